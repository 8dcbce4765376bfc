/*
 * YueGang station configuration. It uses its own help-message array and refund-rule text instead
 * of the shared ones.
 */
package cn.com.op40.dischannel.rs.entity.station;

import cn.com.op40.android.lshpe.phone.R;

public class YueGangStation extends AbstractStation
{

	@Override
	public int gethomebgid () {
		return R.drawable.hpe_home_bg_rx;
	}
	@Override
	public int gethometitlebgid () {
		return R.drawable.hpe_home_title_bg_yg;
	}
	@Override
	public int getStationArrayId ()
	{
		return R.array.stations_yg;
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
		return R.array.hpe_user_help_message_array_yg;
	}
	@Override
	public String getAppPackageName() {
		return "cn.com.op40.android.yghpe.phone";
	}
	/**
	 * Uses the same refund-rule resource as GuangFuStation instead of the base default.
	 */
	@Override
	public int getRefundTicketRuleId() {
		return R.string.hpe_refund_rule_text_yg;
	}
	
}
