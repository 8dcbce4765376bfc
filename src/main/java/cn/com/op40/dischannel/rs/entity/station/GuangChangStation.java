/*
 * GuangChang station configuration with its own title background and station list. The home
 * background is shared with several other stations.
 */
package cn.com.op40.dischannel.rs.entity.station;

import cn.com.op40.android.lshpe.phone.R;

public class GuangChangStation extends AbstractStation
{
	@Override
	public int gethomebgid () {
		return R.drawable.hpe_home_bg_rx;
	}
	@Override
	public int gethometitlebgid () {
		return R.drawable.hpe_home_title_bg_gc;
	}
	@Override
	public int getStationArrayId ()
	{
		return R.array.stations_guangchang;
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
		return "cn.com.op40.android.gchpe.phone";
	}
	
	/**
	 * Swaps the base empty instruction for the same ticket-count text that LuZhouCenterStation
	 * uses.
	 */
	@Override
	public int getTicketCountInstructionId() {
		return R.string.hpe_ticket_count_instruction_lz;
	}
}
