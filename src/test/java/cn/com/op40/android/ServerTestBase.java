/*
 * JUnit runs setUp before and tearDown after every test of a subclass, so each test starts against
 * its own server with the payment switches at their defaults.
 */
package cn.com.op40.android;

import org.junit.After;
import org.junit.Before;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;

import ticketserver.TicketServer;

/**
 * What each test class shares: a fresh stand-in server for every test, and the SDK stand-ins'
 * switches set back to unpaid afterwards.
 */
public abstract class ServerTestBase {

	protected TicketServer server;

	@Before
	public void setUp() throws Exception {
		server = AppDriver.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
		WXAPIFactory.installed = false;
		WXAPIFactory.payErrCode = -2;
		PayTask.resultStatus = "6001";
		PayActivity.payResult = "cancel";
	}
}
