/*
 * HeJiang station configuration. It has its own home and title backgrounds and its own station
 * list, and it uses price-first line sorting. Refund text, ticket-count text and departure list
 * come from the base defaults.
 */
package cn.com.op40.dischannel.rs.entity.station;

import cn.com.op40.android.lshpe.phone.R;

public class HeJiangStation extends AbstractStation
{
	@Override
	public int gethomebgid () {
		return R.drawable.hpe_home_bg_hj;
	}
	@Override
	public int gethometitlebgid () {
		return R.drawable.hpe_home_title_bg_hj;
	}
	@Override
	public int getStationArrayId ()
	{
		return R.array.stations_hejiang;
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
		return "cn.com.op40.android.hjhpe.phone";
	}
}
