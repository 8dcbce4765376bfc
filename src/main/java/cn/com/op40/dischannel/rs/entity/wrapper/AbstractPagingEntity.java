/*
 * Subclasses only have to report whether their page holds no data.
 */
package cn.com.op40.dischannel.rs.entity.wrapper;

/**
 * Base of the paged result wrappers.
 */
public abstract class AbstractPagingEntity
{
	public abstract boolean isEmpty();
}
