/*
 * Per-station configuration for a ticketing app. Runtime values are pushed in through setters:
 * codes, a refund flag, presale days, a service-fee flag and id allow-lists. Android resource ids
 * come from subclasses or from overridable defaults. Subclasses must supply the station list, home
 * backgrounds, title margin, instruction text, help array and package name. String flags become
 * booleans only by an exact match with "1". A null id array means no restriction for payment types
 * and a fixed fallback rule for ticket types.
 */
package cn.com.op40.dischannel.rs.entity.station;

import cn.com.op40.android.lshpe.phone.R;

public abstract class AbstractStation {
	// 站点代码 String
	private String stationCode;
	// 站点编号 int
	private int stationId;
	// 站点名称
	private String stationName;
	// 能否退票 String，"1" 为可退
	private String canRefund;
	// 可提前预售票天数 String
	private String presaledays;
	// 是否有电子客票服务费 String，"1" 为有
	private String haveServiceFee;
	// 乘车人类型 String[]
	private String[] passengerTypeIdArray;
	// 证件类型 String[]
	private String[] documentTypeIdArray;
	// 车票类型
	private String[] ticketTypeIdArray;
	// 支付选择
	private String[] payTypeIdArray;
	public String getStationCode() {
		return stationCode;
	}

	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}

	public int getStationId() {
		return stationId;
	}

	public void setStationId(int stationId) {
		this.stationId = stationId;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public void setCanRefund(String canRefund) {
		this.canRefund = canRefund;
	}

	public void setPresaledays(String presaledays) {
		this.presaledays = presaledays;
	}

	public void setHaveServiceFee(String haveServiceFee) {
		this.haveServiceFee = haveServiceFee;
	}

	public void setPassengerTypeIdArray(String[] passengerTypeIdArray) {
		this.passengerTypeIdArray = passengerTypeIdArray;
	}

	public void setDocumentTypeIdArray(String[] documentTypeIdArray) {
		this.documentTypeIdArray = documentTypeIdArray;
	}

	public void setTicketTypeIdArray(String[] ticketTypeIdArray) {
		this.ticketTypeIdArray = ticketTypeIdArray;
	}
	public void setPayTypeIdArray(String[] payTypeIdArray) {
		this.payTypeIdArray = payTypeIdArray;
	}

	/**
	 * 站点列表资源id
	 */
	public abstract int getStationArrayId();
	public abstract int gethometitlebgid();
	public abstract int gethomebgid();
	public abstract int getTitleBgmarginBottom();
	public abstract int getStationInstructionId();


	/**旅客类型
	 * @return
	 */
	public String[] getPassengerTypeIdArray() {
		return passengerTypeIdArray;
	}

	/**证件类型
	 * @return
	 */
	public String[] getDocumentTypeIdArray() {
		return documentTypeIdArray;
	}

	/**
	 * 退票规则说明
	 * 
	 * @return
	 */
	public int getRefundTicketRuleId() {
		// Default refund-rule text shared by every subclass that does not override it.
		return R.string.hpe_refund_rule_text;

	}

	/**
	 * 可提前预售票天数
	 * 
	 * @return
	 */
	public int getPreSaleDays() {
		// Requires presaledays to have been set to a decimal integer string; a null or non-numeric
		// value makes Integer.parseInt throw NumberFormatException.
		return Integer.parseInt(presaledays);

	}

	/**
	 * 是否可使用该支付方式，未设置支付方式时全部可用
	 * 
	 * @param typeid 支付方式id
	 * @return
	 */
	public boolean usePayStyle(int typeid){
		// A null array means nothing has been configured, and every payment type is allowed.
		if (payTypeIdArray != null) {
			for (String typeStringId : payTypeIdArray) {
				// Ids are compared as decimal text: typeid 3 matches "3" but not "03" or " 3". If
				// no entry matches, the method returns false.
				if(typeStringId.equals(String.valueOf(typeid)))
				{
					return true;
				}
			}
			return false;
		}
		return true;

	}
	
	/**
	 * 乘车人信息旁说明
	 * 
	 * @return
	 */
	public int getTicketCountInstructionId() {
		return R.string.hpe_string_none;
	}

	/**
	 * 车票类型
	 * 
	 * @param typeid 
	 * 
	 * @return
	 */
	public boolean getSelectedTicketType(int typeid) {
		// When the array is set, it acts as an allow-list; for example ["1","5"] gives true for 1
		// and 5 and false for anything else.
		boolean result = true;
		if (ticketTypeIdArray != null) {
			for (String typeStringId : ticketTypeIdArray) {
				if (typeStringId.equals(String.valueOf(typeid))) {
					return result;
				}
			}
			return false;
		} else {// 未设置车票类型时的默认选择
			// With no array configured, types 0, 2, 3 and 4 are rejected and any other id, such as
			// 1 or 5, keeps the initial true.
			switch (typeid) {
			case 0:
				result = false;
				break;
			case 2:
				result = false;
				break;
			case 3:
				result = false;
				break;
			case 4:
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * 出发站选项
	 * 
	 * @return
	 */
	public int getDepartionStationArrayId() {
		return R.array.stations_departion;
	}

	/**
	 * 为true时对车次列表的车次先按时间排序，然后同时间车次再按价格排序；为false时先按价格排序，然后同价车次再按时间排序。
	 * 
	 * @return
	 */
	public boolean isLineSortByTimeAndPrice() {
		// Default ordering is time first, then price; subclasses that return false switch to price
		// first.
		return true;
	}

	/**
	 * 购票界面使用帮助文字id
	 * 
	 * @return
	 */
	public abstract int getHelpMessageArrayId();

	/**
	 * 应用包名
	 */
	public abstract String getAppPackageName();

	/**
	 * 乘客种类选项
	 * 
	 * @return
	 */
	public int getPassengerTypeArrayId() {
		return R.array.passengerTypes0;
	}

	/**
	 * 证件种类选项
	 * 
	 * @return
	 */
	public int getCertificateTypeArrayId() {
		return R.array.certificateTypes0;
	}

	/**
	 * 能否退票
	 * @return
	 */
	public boolean openRefundTicket() {
		// Only the exact string "1" enables refunds; null, "0" or " 1" all give false.
		return "1".equals(canRefund);
	}

	/**
	 * 是否有电子客票服务费
	 * @return
	 */
	public boolean haveServiceFee(){
		// Same exact-match rule as refunds: only "1" reports a service fee.
		return "1".equals(haveServiceFee);
	}
	

}
