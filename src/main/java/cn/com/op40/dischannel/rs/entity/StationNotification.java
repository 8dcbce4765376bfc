/*
 * Plain holder for one notice's fields, all strings set through setters; only content, leaveDate
 * and msgCode have getters.
 */
package cn.com.op40.dischannel.rs.entity;

/**
 * One notice of stationNotice's NoticemessageList.
 */
public class StationNotification {
	private String carryStationId;
	private String content;
	/**
	 * leaveDate and sendTime are stored as given, not parsed as dates.
	 */
	private String leaveDate;
	/**
	 * msgCode is text; nothing here checks it or makes it unique.
	 */
	private String msgCode;
	private String noticeType;
	private String regBusNo;
	private String sendTime;

	public void setCarryStationId(String carryStationId) {
		this.carryStationId = carryStationId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLeaveDate() {
		return leaveDate;
	}

	public void setLeaveDate(String leaveDate) {
		this.leaveDate = leaveDate;
	}

	public String getMsgCode() {
		return msgCode;
	}

	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
	}

	public void setNoticeType(String noticeType) {
		this.noticeType = noticeType;
	}

	public void setRegBusNo(String regBusNo) {
		this.regBusNo = regBusNo;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
}
