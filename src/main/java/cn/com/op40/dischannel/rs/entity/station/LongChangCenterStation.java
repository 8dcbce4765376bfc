/*
 * LongChangCenter station configuration. It inherits time-first line sorting from the base class
 * and uses the plain help array.
 */
package cn.com.op40.dischannel.rs.entity.station;

import cn.com.op40.android.lshpe.phone.R;

public class LongChangCenterStation extends AbstractStation
{
	@Override
	public int gethomebgid () {
		return R.drawable.hpe_home_bg_lc;
	}
	@Override
	public int gethometitlebgid () {
		return R.drawable.hpe_home_title_bg_lc;
	}

	@Override
	public int getStationArrayId ()
	{
		return R.array.stations_longchang;
	}
	
	@Override
	public int getStationInstructionId ()
	{
		return R.string.hpe_home_scroll_text_longchang;
	}

	@Override
	public int getTitleBgmarginBottom () {
		// Returns 0 for the title margin, where most stations return 640.
		return 0;
	}
	@Override
	public int getHelpMessageArrayId() {
		return R.array.hpe_user_help_message_array;
	}
	@Override
	public String getAppPackageName() {
		return "cn.com.op40.android.lchpe.phone";
	}
}
