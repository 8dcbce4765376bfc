/*
 * Serializable wrapper around a live, initially empty list of orders, filled through the getter.
 */
package cn.com.op40.android.objects.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrdersBean implements Serializable {

	private static final long serialVersionUID = 8797982552174224167L;
	private List<OrderBean> orderBeans=new ArrayList<OrderBean>();

	public List<OrderBean> getOrderBeans() {
		return orderBeans;
	}
	
}
