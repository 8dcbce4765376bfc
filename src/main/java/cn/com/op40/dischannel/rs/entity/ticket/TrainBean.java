/*
 * Holds one train as a search result row: code, grade and type, from and to stations with their
 * times, start and end times, duration, several link strings, and a list of StationBean entries.
 * All scalar values are strings stored as set, with no parsing or checking.
 */
package cn.com.op40.dischannel.rs.entity.ticket;

import java.util.ArrayList;
import java.util.List;

public class TrainBean {
	private String codeLink;
	private String aFromLink;
	private String aToLink;
	private String takeTime;
	private String stationLink;
	private String trainGrade;//D//列车标识（动车组D，城际C，普通快车无，高铁G）
	private String fromStation;
	/**
	 * fromStime and toStime are kept apart from startTime and endTime; no accessor derives one
	 * pair from the other.
	 */
	private String fromStime;
	private String endTime;
	private String toStation;
	private String toStime;
	private String startTime;
	private String trainCode;//1A//车次代码
	private String trainType;
	private String stationName;
	/**
	 * Created with the object and never replaced, as there is no setter; getStationBeans returns
	 * this same list, so callers fill it by adding to it and it is never null.
	 */
	private List<StationBean> stationBeans = new ArrayList<>();

	public String getTrainType() {
		return trainType;
	}

	public void setTrainType(String trainType) {
		this.trainType = trainType;
	}

	public List<StationBean> getStationBeans() {
		return stationBeans;
	}

	public void setTrainCode(String trainCode) {
		this.trainCode = trainCode;
	}
	public String getTrainCode() {
		return this.trainCode;
	}

	public void setCodeLink(String codeLink) {
		this.codeLink = codeLink;
	}
	public String getCodeLink() {
		return this.codeLink;
	}

	public void setTrainGrade(String trainGrade) {
		this.trainGrade = trainGrade;
	}
	public String getTrainGrade() {
		return this.trainGrade;
	}

	public void setFromStation(String fromStation) {
		this.fromStation = fromStation;
	}
	public String getFromStation() {
		return this.fromStation;
	}

	public void setFromStime(String fromStime) {
		this.fromStime = fromStime;
	}
	public String getFromStime() {
		return this.fromStime;
	}

	/**
	 * JavaBeans introspection names this property AFromLink, not aFromLink, because the first two
	 * letters after get or set are both capitals; the same holds for AToLink.
	 */
	public void setAFromLink(String aFromLink) {
		this.aFromLink = aFromLink;
	}
	public String getAFromLink() {
		return this.aFromLink;
	}

	public void setToStation(String toStation) {
		this.toStation = toStation;
	}
	public String getToStation() {
		return this.toStation;
	}

	public void setAToLink(String aToLink) {
		this.aToLink = aToLink;
	}
	public String getAToLink() {
		return this.aToLink;
	}

	public void setToStime(String toStime) {
		this.toStime = toStime;
	}
	public String getToStime() {
		return this.toStime;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}
	public String getStationName() {
		return this.stationName;
	}

	public void setStationLink(String stationLink) {
		this.stationLink = stationLink;
	}
	public String getStationLink() {
		return this.stationLink;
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

	public void setTakeTime(String takeTime) {
		this.takeTime = takeTime;
	}
	public String getTakeTime() {
		return this.takeTime;
	}
}
