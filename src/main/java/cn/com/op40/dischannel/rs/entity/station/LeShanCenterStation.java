/*
 * LeShanCenter station configuration. It does not override isLineSortByTimeAndPrice, so it keeps
 * the base time-first ordering.
 */
package cn.com.op40.dischannel.rs.entity.station;

import cn.com.op40.android.lshpe.phone.R;

public class LeShanCenterStation extends AbstractStation
{
	@Override
	public int gethomebgid () {
		return R.drawable.hpe_home_bg_ls;
	}
	@Override
	public int gethometitlebgid () {
		return R.drawable.hpe_home_title_bg_ls;
	}
	@Override
	public int getStationArrayId ()
	{
		return R.array.stations_leshan;
	}
	
	@Override
	public int getStationInstructionId ()
	{
		return R.string.hpe_home_scroll_text_leshan;
	}

	@Override
	public int getTitleBgmarginBottom () {
		// A title margin of 195, unlike the 640 most stations return.
		return 195;
	}
	@Override
	public int getHelpMessageArrayId() {
		return R.array.hpe_user_help_message_array;
	}
	@Override
	public String getAppPackageName() {
		return "cn.com.op40.android.lzhpe.phone";
	}
}
