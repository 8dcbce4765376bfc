/*
 * GuangZhouTianHe station configuration. It supplies its own station list, title background and
 * package name, and shares the common home background. It keeps the base defaults for refund text,
 * ticket-count text and departure list.
 */
package cn.com.op40.dischannel.rs.entity.station;

import cn.com.op40.android.lshpe.phone.R;

public class GuangZhouTianHeStation extends AbstractStation
{
	@Override
	public int gethomebgid () {
		return R.drawable.hpe_home_bg_rx;
	}
	@Override
	public int gethometitlebgid () {
		return R.drawable.hpe_home_title_bg_gzth;
	}

	@Override
	public int getStationArrayId ()
	{
		return R.array.stations_gzth;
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
		return "cn.com.op40.android.gzthhpe.phone";
	}
}
