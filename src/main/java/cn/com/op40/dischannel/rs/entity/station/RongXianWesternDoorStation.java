/*
 * RongXianWesternDoor station configuration. It has price-first sorting and its own station list.
 */
package cn.com.op40.dischannel.rs.entity.station;

import cn.com.op40.android.lshpe.phone.R;

public class RongXianWesternDoorStation extends AbstractStation
{
	@Override
	public int gethomebgid () {
		return R.drawable.hpe_home_bg_rx;
	}
	@Override
	public int gethometitlebgid () {
		return R.drawable.hpe_home_title_bg_rx;
	}

	@Override
	public int getStationArrayId ()
	{
		return R.array.stations_rongxian;
	}
	
	@Override
	public int getStationInstructionId ()
	{
		return R.string.hpe_string_none;
	}

	@Override
	public int getTitleBgmarginBottom () {
		return 640;
	}
	@Override
	public boolean isLineSortByTimeAndPrice() {
		return false;
	}
	@Override
	public int getHelpMessageArrayId() {
		return R.array.hpe_user_help_message_array_luzhou;
	}
	@Override
	public String getAppPackageName() {
		return "cn.com.op40.android.rxhpe.phone";
	}

	/**
	 * Replaces the shared default departure list with a station-specific array, so this station
	 * offers different departure choices.
	 */
	@Override
	public int getDepartionStationArrayId()
	{
		return R.array.stations_departion_rx;
	}
}
