/*
 * Plain holder for one entry in the stationBeans list that TrainBean keeps: train code, start and
 * end times, duration text, a link, a station string and eight fare strings by seat class. Every
 * value is a string stored exactly as set, so times and prices stay display text. No field is
 * parsed, checked or defaulted, and an unset field reads back as null.
 */
package cn.com.op40.dischannel.rs.entity.ticket;

public class StationBean {
	private String staLink;
    private String stations;
    private String trainCode;//1A//车次代码
    /**
     * endTime and startTime are separate strings and nothing checks their order, so an arrival
     * earlier in the day than the start, as on an overnight run, is stored as given.
     */
    private String endTime;//07:18//到达时间
    private String startTime;//07:01//开始时间
    /**
     * Prices keep their currency sign, so comparing or summing them needs the sign stripped and
     * the rest parsed first.
     */
    private String hard_seat_prc;//￥35.5//硬座
    /**
     * takeTime is set on its own and is not computed from startTime and endTime, so changing a
     * time leaves it unchanged.
     */
    private String takeTime;
    private String soft_seat_prc;//￥70//软座
    private String hard_sleeper_prc;//￥48//硬卧
    private String one_seat_prc;//￥631//一等座
    private String soft_sleeper_prc;//￥184//软卧
    private String two_seat_prc;//￥522//二等座
    /**
     * best_seat_prc and vag_sleeper_prc are stored unparsed like the other prices and stay null
     * unless set.
     */
    private String best_seat_prc;
    private String vag_sleeper_prc;

	public void setStaLink(String staLink) {
		this.staLink = staLink;
	}
	public String getStaLink() {
		return this.staLink;
	}

	public void setStations(String stations) {
		this.stations = stations;
	}
	public String getStations() {
		return this.stations;
	}

	public void setTrainCode(String trainCode) {
		this.trainCode = trainCode;
	}
	public String getTrainCode() {
		return this.trainCode;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getEndTime() {
		return this.endTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getStartTime() {
		return this.startTime;
	}

	public void setHard_seat_prc(String hard_seat_prc) {
		this.hard_seat_prc = hard_seat_prc;
	}
	public String getHard_seat_prc() {
		return this.hard_seat_prc;
	}

	public void setTakeTime(String takeTime) {
		this.takeTime = takeTime;
	}
	public String getTakeTime() {
		return this.takeTime;
	}

	public void setSoft_seat_prc(String soft_seat_prc) {
		this.soft_seat_prc = soft_seat_prc;
	}

	public String getSoft_seat_prc() {
		return this.soft_seat_prc;
	}

	public void setHard_sleeper_prc(String hard_sleeper_prc) {
		this.hard_sleeper_prc = hard_sleeper_prc;
	}

	public String getHard_sleeper_prc() {
		return this.hard_sleeper_prc;
	}

	public void setOne_seat_prc(String one_seat_prc) {
		this.one_seat_prc = one_seat_prc;
	}

	public String getOne_seat_prc() {
		return this.one_seat_prc;
	}

	public void setSoft_sleeper_prc(String soft_sleeper_prc) {
		this.soft_sleeper_prc = soft_sleeper_prc;
	}

	public String getSoft_sleeper_prc() {
		return this.soft_sleeper_prc;
	}

	public void setTwo_seat_prc(String two_seat_prc) {
		this.two_seat_prc = two_seat_prc;
	}

	public String getTwo_seat_prc() {
		return this.two_seat_prc;
	}

	public void setBest_seat_prc(String best_seat_prc) {
		this.best_seat_prc = best_seat_prc;
	}

	public String getBest_seat_prc() {
		return this.best_seat_prc;
	}

	public void setVag_sleeper_prc(String vag_sleeper_prc) {
		this.vag_sleeper_prc = vag_sleeper_prc;
	}

	public String getVag_sleeper_prc() {
		return this.vag_sleeper_prc;
	}
}
