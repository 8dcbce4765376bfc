/*
 * Holds one service-fee row: a sequence number, a lower and upper amount bound, a full-fare and a
 * half-fare fee, a remark and a table name. All numbers are boxed, so each getter returns null
 * until set.
 */
package cn.com.op40.android.objects.bean;

/**
 * 服务费对象
 */
public class ServiceFee {
	private Integer xh;//序号
	/**
	 * Nothing here checks that scopestart is at most scopeend, or whether either bound is
	 * inclusive.
	 */
	private Float scopestart;//金额开始区间
	private Float scopeend;//金额结束区间
	/**
	 * Unboxing a fee that was never set, for example in arithmetic, throws NullPointerException.
	 */
	private Float fullserviceprice;//全价票价
	private Float halfserviceprice;//半价票价
	private String remark;//备注
	private String servicepriceTableName;//表名
	
	public Integer getXh() {
		return xh;
	}
	public void setXh(Integer xh) {
		this.xh = xh;
	}
	public Float getScopestart() {
		return scopestart;
	}
	public void setScopestart(Float scopestart) {
		this.scopestart = scopestart;
	}
	public Float getScopeend() {
		return scopeend;
	}
	public void setScopeend(Float scopeend) {
		this.scopeend = scopeend;
	}
	public Float getFullserviceprice() {
		return fullserviceprice;
	}
	public void setFullserviceprice(Float fullserviceprice) {
		this.fullserviceprice = fullserviceprice;
	}
	public Float getHalfserviceprice() {
		return halfserviceprice;
	}
	public void setHalfserviceprice(Float halfserviceprice) {
		this.halfserviceprice = halfserviceprice;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getServicepriceTableName() {
		return servicepriceTableName;
	}
	public void setServicepriceTableName(String servicepriceTableName) {
		this.servicepriceTableName = servicepriceTableName;
	}
	
}
