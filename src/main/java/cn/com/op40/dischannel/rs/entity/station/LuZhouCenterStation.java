/*
 * LuZhouCenter station configuration. It has its own scrolling instruction text and price-first
 * sorting. Its package name matches the package of the imported R class.
 */
package cn.com.op40.dischannel.rs.entity.station;

import cn.com.op40.android.lshpe.phone.R;

public class LuZhouCenterStation extends AbstractStation
{
	@Override
	public int gethomebgid () {
		return R.drawable.hpe_home_bg_lz;
	}
	@Override
	public int gethometitlebgid () {
		return R.drawable.hpe_home_title_bg_lz;
	}
	@Override
	public int getStationArrayId ()
	{
		return R.array.stations_luzhou;
	}
	
	@Override
	public int getStationInstructionId ()
	{
		return R.string.hpe_home_scroll_text_luzhou;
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
		return "cn.com.op40.android.lshpe.phone";
	}
	/**
	 * Overrides the base empty text with the ticket-count instruction that GuangChangStation also
	 * uses.
	 */
	@Override
	public int getTicketCountInstructionId() {
				return R.string.hpe_ticket_count_instruction_lz;
	}
}
