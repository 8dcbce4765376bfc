package cn.com.op40.dischannel.rs.entity.wrapper;

import cn.com.op40.dischannel.rs.entity.OrderInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Paged wrapper holding a return code and the order list.
 */
public class Orders extends AbstractPagingEntity
{

	private String returnCode;

	private List<OrderInfo> orders = new ArrayList<OrderInfo>();

	public Orders()
	{
	}

	/**
	 * @return the orders
	 */
	public OrderInfo[] getOrders()
	{
		// Returns a new array on each call, so editing it does not change this wrapper.
		return orders.toArray(new OrderInfo[orders.size()]);
	}

	/**
	 * @param orders
	 *            the orders to set
	 */
	public void setOrders(OrderInfo[] orders)
	{
		// Arrays.asList keeps the passed array as a fixed-size backing list. Later writes to that
		// array show through here.
		this.orders = Arrays.asList(orders);
	}

	public boolean isEmpty()
	{
		return null == orders || orders.isEmpty();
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
