package cn.com.op40.dischannel.rs.entity.wrapper;

import cn.com.op40.dischannel.rs.entity.Route;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Paged wrapper for outbound and return routes. The totals are stored apart from the list sizes
 * and are not derived from them.
 */
public class Trips extends AbstractPagingEntity
{
	private int outboundTotal;

	private int inboundTotal;

	private List<Route> outboundRoutes = new ArrayList<Route>();

	private List<Route> returnRoutes = new ArrayList<Route>();

	/**
	 * Both route lists start empty, so isEmpty is true until a setter fills one.
	 */
	public Trips()
	{
	}

	/**
	 * @return the outboundRoutes
	 */
	public Route[] getOutboundRoutes()
	{
		return outboundRoutes.toArray(new Route[outboundRoutes.size()]);
	}

	/**
	 * @param outboundRoutes
	 *            the outboundRoutes to set
	 */
	public void setOutboundRoutes(Route[] outboundRoutes)
	{
		// Keeps a fixed-size view over the passed array.
		this.outboundRoutes =Arrays.asList(outboundRoutes);
	}

	/**
	 * @return the returnRoutes
	 */
	public Route[] getReturnRoutes()
	{
		return returnRoutes.toArray(new Route[returnRoutes.size()]);
	}

	/**
	 * @param returnRoutes
	 *            the returnRoutes to set
	 */
	public void setReturnRoutes(Route[] returnRoutes)
	{
		this.returnRoutes = Arrays.asList(returnRoutes);
	}
	
	public boolean isEmpty()
	{
		// True only when both directions are empty. A one-way result with outbound routes only is
		// not empty.
		return (null == outboundRoutes || outboundRoutes.isEmpty()) && (null == returnRoutes || returnRoutes.isEmpty());
	}

	/**
	 * @return the outboundTotal
	 */
	public int getOutboundTotal()
	{
		return outboundTotal;
	}

	/**
	 * @param outboundTotal the outboundTotal to set
	 */
	public void setOutboundTotal(int outboundTotal)
	{
		this.outboundTotal = outboundTotal;
	}

	/**
	 * @return the inboundTotal
	 */
	public int getInboundTotal()
	{
		return inboundTotal;
	}

	/**
	 * @param inboundTotal the inboundTotal to set
	 */
	public void setInboundTotal(int inboundTotal)
	{
		this.inboundTotal = inboundTotal;
	}

}
