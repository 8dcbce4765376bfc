/*
 * Plain holder filled by NetworkControl.getNetworkType. proxy and port are set only for type 3;
 * otherwise they stay null and 0.
 */
package cn.com.op40.android.net;

/**
 * The active network as NetworkControl sees it. type is 1 for wifi, 2 for a mobile network without
 * a proxy and 3 for a mobile network that goes through the proxy host and port.
 */
public class NetType {
	/**
	 * 0 until set; getNetworkType always sets 1, 2 or 3 before returning.
	 */
	private int type;
	private String proxy;
	private int port;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getProxy() {
		return proxy;
	}

	public void setProxy(String proxy) {
		this.proxy = proxy;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
