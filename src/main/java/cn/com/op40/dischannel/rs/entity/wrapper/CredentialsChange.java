/*
 * Pairs the current credentials with the new ones for a credentials change; both start as new
 * Credentials objects, so the getters return non-null values unless a setter is given null.
 */
package cn.com.op40.dischannel.rs.entity.wrapper;

import cn.com.op40.dischannel.rs.entity.Credentials;

public class CredentialsChange
{
	private Credentials currentCredentials = new Credentials();

	private Credentials newCredentials = new Credentials();

	public Credentials getCurrentCredentials()
	{
		return currentCredentials;
	}

	public void setCurrentCredentials(Credentials currentCredentials)
	{
		this.currentCredentials = currentCredentials;
	}

	public Credentials getNewCredentials()
	{
		return newCredentials;
	}

	public void setNewCredentials(Credentials newCredentials)
	{
		this.newCredentials = newCredentials;
	}
}
