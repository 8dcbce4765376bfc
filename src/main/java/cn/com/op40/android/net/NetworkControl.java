/*
 * Maps the connectivity service's active network to a NetType. Wifi is checked first, and any
 * other connected network is split on whether a system default proxy is configured.
 */
package cn.com.op40.android.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

public class NetworkControl {

	/**
	 * Describes the active network, or returns null when there is none or it is not connected. A
	 * mobile network with a default proxy host gives type 3 with that host and port.
	 */
	public static NetType getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is treated the same as having no network.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return null;
		}
		NetType netType = new NetType();
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			netType.setType(1);
			return netType;
		}
		String proxy = Proxy.getDefaultHost();
		int port = Proxy.getDefaultPort();
		// Every non-wifi network falls through to here. The proxy is used only when both a host
		// and a positive port exist, so a host with port -1 gives type 2.
		if (proxy != null && port > 0) {
			netType.setType(3);
			netType.setProxy(proxy);
			netType.setPort(port);
		} else {
			netType.setType(2);
		}
		return netType;
	}
}
