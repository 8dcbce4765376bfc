/*
 * Holds one serializable product record: its identifiers, ticket type, medium and status, usage
 * and remaining counts, owning order and validity window, plus a list of the journeys it covers.
 * Methods come before most field declarations, which Java allows. Each accessor reads or writes
 * only its own field.
 */
package cn.com.op40.dischannel.rs.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String productid = null;
	/**
	 * Starts as an empty list so callers can add journeys at once. It becomes null only if a
	 * caller passes null to the setter.
	 */
	private ArrayList<JourneyInfo> journeyArrayList =new ArrayList<JourneyInfo>(); 
	
	public String getProductid() {
		return productid;
	}

	/**
	 * Returns the field itself. Adding to the result changes this product's journeys.
	 */
	public ArrayList<JourneyInfo> getJourneyArrayList() {
		return this.journeyArrayList;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show up
	 * here.
	 */
	public void setJourneyArrayList(ArrayList<JourneyInfo> journeyArrayList) {
		this.journeyArrayList = journeyArrayList;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getProductNumber() {
		return productNumber;
	}

	public void setProductNumber(String productNumber) {
		this.productNumber = productNumber;
	}

	public String getTicketType() {
		return ticketType;
	}

	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getSegementInfo() {
		return segementInfo;
	}

	public void setSegementInfo(String segementInfo) {
		this.segementInfo = segementInfo;
	}

	public String getProductMedia() {
		return productMedia;
	}

	public void setProductMedia(String productMedia) {
		this.productMedia = productMedia;
	}

	public String getProductStatus() {
		return productStatus;
	}

	public void setProductStatus(String productStatus) {
		this.productStatus = productStatus;
	}

	public String getProductTotal() {
		return productTotal;
	}

	public void setProductTotal(String productTotal) {
		// The totals and counts are all Strings. A caller doing arithmetic, such as total minus
		// used, must parse them and handle null or non-numeric text.
		this.productTotal = productTotal;
	}

	public String getLogicNumber() {
		return logicNumber;
	}

	public void setLogicNumber(String logicNumber) {
		this.logicNumber = logicNumber;
	}

	public String getPhysicsNumber() {
		return physicsNumber;
	}

	public void setPhysicsNumber(String physicsNumber) {
		this.physicsNumber = physicsNumber;
	}

	public String getAvailabledate() {
		return availabledate;
	}

	public void setAvailabledate(String availabledate) {
		this.availabledate = availabledate;
	}

	public String getSurplusTotal() {
		return surplusTotal;
	}

	public void setSurplusTotal(String surplusTotal) {
		this.surplusTotal = surplusTotal;
	}

	public String getSurplusNumber() {
		return surplusNumber;
	}

	public void setSurplusNumber(String surplusNumber) {
		this.surplusNumber = surplusNumber;
	}

	public String getUsedTotal() {
		return usedTotal;
	}

	public void setUsedTotal(String usedTotal) {
		this.usedTotal = usedTotal;
	}

	public String getUsedNumber() {
		return usedNumber;
	}

	public void setUsedNumber(String usedNumber) {
		this.usedNumber = usedNumber;
	}

	public String getOrderid() {
		return orderid;
	}

	/**
	 * No code here links this value to OrderInfo.orderID or OrderInfo.orderpnr. A caller must set
	 * it to match the owning order.
	 */
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	/**
	 *产品编码
	 */
	private String productNumber = null;
	/**
	 *票种 OneTime + | + autodoor + | + One
	 */
	private String ticketType = null;
	/**
	 * 产品类型
	 */
	private String productType = null;
	/**
	 * 行程信息
	 */
	private String segementInfo = null;
	/**
	 *介质类型
	 */
	private String productMedia = null;
	/**
	 * 产品状态
	 */
	private String productStatus = null;
	/**
	 * 产品总数
	 */
	private String productTotal = null;
	/**
	 * 逻辑序列号
	 */
	private String logicNumber = null;
	/**
	 * 物理序列号
	 */
	private String physicsNumber = null;
	/**
	 * 日期  从系统获取
	 */
	private String availabledate = null;
	/**
	 * 剩余总数
	 */
	private String surplusTotal = null;
	/**
	 * 剩余数量
	 */
	private String surplusNumber = null;
	/**
	 * 已使用总数
	 */
	private String usedTotal = null;
	/**
	 * 已使用数量
	 */
	private String usedNumber = null;
	/**
	 * 产品所属订单号
	 */
	private String orderid = null;
	
	/**
	 * Start and stop are kept as two separate strings here. OrderInfo.bookTime holds both in one
	 * string, and no code converts between the two forms.
	 */
	private String stopTime;
	
	private String startTime;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStopTime() {
		return stopTime;
	}

	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}
	
}
