/*
 * Station settings handed to AbstractStation through overrides that each return a constant:
 * resource ids for the station list, home images and help text, a fixed bottom margin, a package
 * name and false for sorting lines.
 */
package cn.com.op40.dischannel.rs.entity.station;

import cn.com.op40.android.lshpe.phone.R;

/**
 * 自贡总站
 */
public class ZiGongZongStation extends AbstractStation {

	@Override
	public int getStationArrayId() {
		return R.array.stations_zigongzong;
	}

	@Override
	public boolean isLineSortByTimeAndPrice() {
		return false;
	}

	@Override
	public int gethometitlebgid() {
		return R.drawable.hpe_home_title_bg__zgz;
	}

	@Override
	public int gethomebgid() {
		return R.drawable.hpe_home_bg_rx;
	}
	
	@Override
	public int getTitleBgmarginBottom() {
		return 640;
	}

	@Override
	public int getHelpMessageArrayId() {
		return R.array.hpe_user_help_message_array_luzhou;
	}

	@Override
	public String getAppPackageName() {
		// The returned string is not the package the R class is imported from, and nothing here
		// links the two.
		return "cn.com.op40.android.zgzhpe.phone";
	}

	@Override
	public int getStationInstructionId() {
		return R.string.hpe_string_none;
	}
}
