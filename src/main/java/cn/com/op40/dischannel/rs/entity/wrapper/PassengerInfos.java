/*
 * Carries a paged list of passenger records together with a return code; records go in and out as
 * arrays, and the getter copies the list into a new array on each call.
 */
package cn.com.op40.dischannel.rs.entity.wrapper;

import cn.com.op40.dischannel.rs.entity.PassengerInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PassengerInfos extends AbstractPagingEntity
{
	private String returnCode;

	private List<PassengerInfo> passengerInfos = new ArrayList<PassengerInfo>();

	public PassengerInfos()
	{
	}

	/**
	 * @return the passengerInfos
	 */
	public PassengerInfo[] getPassengerInfos()
	{
		return passengerInfos.toArray(new PassengerInfo[passengerInfos.size()]);
	}

	/**
	 * @param passengerInfos
	 *            the passengerInfos to set
	 */
	public void setPassengerInfos(PassengerInfo[] passengerInfos)
	{
		// Arrays.asList wraps the given array rather than copying it, so the stored list is
		// fixed-size and follows later changes to that array.
		this.passengerInfos = Arrays.asList(passengerInfos);
	}

	public boolean isEmpty()
	{
		return null == passengerInfos || passengerInfos.isEmpty();
	}

	/**
	 * @return the code
	 */
	public String getReturnCode()
	{
		return returnCode;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setReturnCode(String code)
	{
		this.returnCode = code;
	}
	

}
