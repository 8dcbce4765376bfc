/*
 * Carries a paged list of station records, taken in and handed out as arrays; the getter builds a
 * new array from the list on every call.
 */
package cn.com.op40.dischannel.rs.entity.wrapper;

import cn.com.op40.dischannel.rs.entity.StationInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Stations extends AbstractPagingEntity
{
	private List<StationInfo> stationInfos = new ArrayList<StationInfo>();
	
	public Stations(){
		
	}

	/**
	 * @return the stationInfos
	 */
	public StationInfo[] getStationInfos()
	{
		return stationInfos.toArray(new StationInfo[stationInfos.size()]);
	}

	/**
	 * @param stationInfos the stationInfos to set
	 */
	public void setStationInfos(StationInfo[] stationInfos)
	{
		this.stationInfos = Arrays.asList(stationInfos);
	}
	
	public boolean isEmpty()
	{
		// True when the list is null or holds no stations.
		return null == stationInfos || stationInfos.isEmpty();
	}

}
