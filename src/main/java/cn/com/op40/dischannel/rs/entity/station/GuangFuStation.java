/*
 * GuangFu station configuration. It uses the plain help array rather than the luzhou variant.
 */
package cn.com.op40.dischannel.rs.entity.station;

import cn.com.op40.android.lshpe.phone.R;

public class GuangFuStation extends AbstractStation
{
	@Override
	public int gethomebgid () {
		return R.drawable.hpe_home_bg_rx;
	}
	@Override
	public int gethometitlebgid () {
		return R.drawable.hpe_home_title_bg_gf;
	}
	@Override
	public int getStationArrayId ()
	{
		return R.array.stations_gf;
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
		return R.array.hpe_user_help_message_array;
	}
	@Override
	public String getAppPackageName() {
		return "cn.com.op40.android.gfhpe.phone";
	}
	/**
	 * Replaces the base refund text with the variant YueGangStation also uses.
	 */
	@Override
	public int getRefundTicketRuleId() {
		return R.string.hpe_refund_rule_text_yg;
	}
}
