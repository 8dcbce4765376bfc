/*
 * Robolectric tests of app start against the per-test TicketServer: launching leads to the home
 * screen, which loads the default station's settings from the server. They also check how a
 * missing station, a stopped server and an unknown station id are reported. Settings arrive
 * asynchronously, so tests wait on MainConfig before checking them.
 */
package cn.com.op40.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.op40.android.basic.component.UpdateVersionComponent;
import cn.com.op40.android.config.MainConfig;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.railway.HpeHomeActivity;
import cn.com.op40.android.railway.HpeInquiryHomeActivity;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.dischannel.rs.entity.station.AbstractStation;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTestBase {

	@Test
	public void splashLeadsToHomeWithTheStationSettings() throws Exception {
		// The server keeps these settings as strings; the app reads "5" as 5 pre-sale days and "1"
		// as having a service fee.
		server.stations.table.get("LZ").presaledays = "5";
		server.stations.table.get("LZ").haveServiceFee = "1";
		Activity home = AppDriver.launch();
		assertTrue(home instanceof HpeHomeActivity);

		// The home screen shows before the station settings arrive, so the test waits for the
		// 5-day window.
		AppDriver.waitUntil(() -> MainConfig.preSaleDay == 5);
		AbstractStation station = (AbstractStation) DataUtils.dataHolder.get("defaultstation");
		assertEquals("LZ", station.getStationCode());
		assertEquals(5, station.getPreSaleDays());
		assertTrue(station.openRefundTicket());
		assertTrue(station.haveServiceFee());
		assertTrue(station.usePayStyle(4));

		String version = ((TextView) home.findViewById(R.id.versionname)).getText().toString();
		assertTrue(version, version.contains("泸州中心站") && version.endsWith(" V1.0"));
		assertEquals(home.getString(R.string.hpe_home_scroll_text_luzhou),
				((TextView) home.findViewById(R.id.textViewscrolltop)).getText().toString());
		assertTrue(AppDriver.texts(home.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
				"购票", "我的订单", "个人中心", "车站公告", "关于")));

		AppDriver.waitUntil(() -> server.versionRequests.get() > 0);
		// Waiting past the first version request lets its answer be handled before checking that
		// no update dialog appeared.
		Thread.sleep(300);
		AppDriver.idle();
		assertFalse(UpdateVersionComponent.ISMAJOR);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void serverRefusalShowsItsMessage() throws Exception {
		// With LZ gone, the server's refusal text is shown to the user as it is.
		server.stations.table.remove("LZ");
		AppDriver.launch();
		assertEquals("没有该车站: LZ", AppDriver.alertMessage());
	}

	@Test
	public void noServerShowsTheNetworkErrorAndBuyTicketRetries() throws Exception {
		server.stop();
		Activity home = AppDriver.launch();
		assertEquals(home.getString(R.string.networkError), AppDriver.alert());

		// The field is replaced so that tearDown stops the running server.
		server = AppDriver.startServer();
		AppDriver.click(home, R.id.buyTicketBtn); // loads the station's settings again
		assertTrue(AppDriver.openSearch(home) instanceof HpeInquiryHomeActivity);
	}

	@Test
	public void aStationIdWithoutAStationShowsAnAlert() throws Exception {
		// STATIONID is global state, so it is restored in finally even when an assertion fails,
		// which keeps later tests on the configured station.
		int configured = MainConfig.STATIONID;
		MainConfig.STATIONID = 99;
		try {
			Activity home = AppDriver.launch();
			AppDriver.alertMessage();
			assertTrue(home instanceof HpeHomeActivity);
		} finally {
			MainConfig.STATIONID = configured;
		}
	}
}
