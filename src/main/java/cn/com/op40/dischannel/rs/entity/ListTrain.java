/*
 * Holds a departure time string and a list of schedule results.
 */
package cn.com.op40.dischannel.rs.entity;

import java.util.List;

import cn.com.op40.dischannel.rs.entity.ticket.ODScheduleInfoRES;

/**
 * Body of trainNumberQuantity: the departure time and the trains found in the local timetable.
 * XmlUtil repeats a trains element per train only when the list is an ArrayList.
 */
public class ListTrain {
	private String departureTime;
	/**
	 * The getter returns this same list, not a copy, so changes made through it show here; it is
	 * null until set.
	 */
	private List<ODScheduleInfoRES> trains;

	public String getDepartureTime() {
		return departureTime;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	public List<ODScheduleInfoRES> getTrains() {
		return trains;
	}

	public void setTrains(List<ODScheduleInfoRES> trains) {
		this.trains = trains;
	}
}
