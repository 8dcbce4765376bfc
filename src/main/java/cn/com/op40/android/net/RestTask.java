/*
 * Runs one HTTP request on a background thread through an Apache HttpClient and delivers the
 * decoded body as a broadcast carrying the constructor's action. The constructors that take no
 * client build one with getSSLHttpClient, whose ports come from MainConfig.serviceBaseURI, so that
 * URI must be set before construction. doInBackground adds a proxy for network type 3, times the
 * call into a NetworkTestBean and decodes the body, then drops its client, bean and handler.
 * NetworkService also blocks on get() for the same result.
 */
package cn.com.op40.android.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import cn.com.op40.android.config.MainConfig;
import cn.com.op40.android.objects.bean.NetworkTestBean;

import java.io.IOException;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * @comments 该类用于处理网络请求 将请求放入异步执行 执行结果通过广播返回给调用者
 */
public class RestTask extends AsyncTask<HttpUriRequest, Void, String> {

	private String mAction = null;

	public static final String HTTP_RESPONSE = "httpResponse";

	private Context mContext;

	private NetworkTestBean networkTestBean;

	private HttpClient mClient;

	ResponseHandler<String> responseHandler;

	private ProgressDialog progressdialog;

	/**
	 * Without an action, mAction stays null, so onPostExecute builds its broadcast intent with a
	 * null action.
	 */
	public RestTask(Context context) {
		networkTestBean = new NetworkTestBean();
		mContext = context;
		mClient =
				getSSLHttpClient();
		// The socket read timeout is 30 seconds and the connect timeout 10 seconds here; the
		// action constructor allows 20 seconds to connect.
		mClient.getParams().setIntParameter("http.socket.timeout", 30 * 1000);
		mClient.getParams().setIntParameter("http.connection.timeout",
				10 * 1000);
	}

	public RestTask(Context context, String action) {
		this.networkTestBean = new NetworkTestBean();
		mAction = action;
		mContext = context;
		mClient =
				getSSLHttpClient();
		mClient.getParams().setIntParameter("http.socket.timeout", 30 * 1000);
		mClient.getParams().setIntParameter("http.connection.timeout",
				20 * 1000);
	}

	/**
	 * The supplied client is used as is: no timeouts are set on it and getSSLHttpClient is not
	 * called.
	 */
	public RestTask(Context context, String action, HttpClient client) {
		this.networkTestBean = new NetworkTestBean();
		mContext = context;
		mAction = action;
		mClient = client;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(HttpUriRequest... params) {
		String s = "";
		HttpUriRequest request = params[0];

		// Type 3 marks a network that needs a proxy, whose host and port become the client's
		// default route. Any other type, or a null result, leaves the client connecting directly.
		NetType nettype = NetworkControl.getNetworkType(mContext);
		if (nettype != null) {
			// 3: 需要走代理的网络类型
			if (nettype.getType() == 3) {

				HttpHost proxy = new HttpHost(nettype.getProxy(),
						nettype.getPort());
				mClient.getParams().setParameter("http.route.default-proxy",
						proxy);

			}
		}

		responseHandler = new BasicResponseHandler();
		try {
			networkTestBean.setBegintime(String.valueOf(System
					.currentTimeMillis()));

			System.out.println(request.toString() + "--" + responseHandler);
			// BasicResponseHandler returns the body as a string. For status codes of 300 and above
			// it throws HttpResponseException, a ClientProtocolException, which ends in the null
			// return below.
			String mserver = mClient.execute(request, responseHandler);

			// An empty or null body yields null rather than an empty string, and timing and length
			// are recorded only for a non-empty body.
			if (!"".equals(mserver) && mserver != null) {

				networkTestBean.setEndtime(String.valueOf(System
						.currentTimeMillis()));
				networkTestBean.setDifftime(String.valueOf(Long
						.parseLong(networkTestBean.getEndtime())
						- Long.parseLong(networkTestBean.getBegintime())));
				networkTestBean.setDatelength(String.valueOf(mserver.length()));

				// Each body byte is one ISO-8859-1 char, and URL-decoding with that charset keeps
				// each %XX escape as a single byte. Turning the chars back into bytes and reading
				// them as UTF-8 then rebuilds multibyte text. For example, %E4%B8%AD decodes to
				// three chars whose bytes E4 B8 AD form one UTF-8 character. A plus sign in the
				// body becomes a space.
				s = URLDecoder.decode(mserver, "ISO-8859-1");
				s = new String(s.getBytes("ISO-8859-1"), "UTF-8");
				System.out.println(s);
			} else {
				s = null;
			}
			return s;
		}

		catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// These fields are cleared in finally, after the return value has been computed, so
			// the instance's client cannot serve a second call.
			mClient = null;
			networkTestBean = null;
			responseHandler = null;

		}
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs on the main thread. The result is null after any failure or an empty body, so
		// receivers must handle a missing extra value.
		Intent intent = new Intent(mAction);
		intent.putExtra(HTTP_RESPONSE, result);
		if (mContext != null) {
			mContext.sendBroadcast(intent);
		}

	}

	public HttpClient getSSLHttpClient() {
		HttpParams paramsValue = null;
		ClientConnectionManager conManager = null;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore
					.getDefaultType());
			// Loading with null creates an empty trust store. The overridden socket methods in
			// SSLSocketFactoryEx check certificates with the system default trust managers
			// instead.
			trustStore.load(null, null);
			SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			paramsValue = new BasicHttpParams();
			HttpProtocolParams.setVersion(paramsValue, HttpVersion.HTTP_1_1);
			// Sets HTTP/1.1 and ISO-8859-1 as the client's protocol version and default content
			// charset.
			HttpProtocolParams
					.setContentCharset(paramsValue, "ISO-8859-1");
			// 获取服务器URI
			URL configurl = new URL(MainConfig.serviceBaseURI);

			// Registering schemes for both HTTP and HTTPS
			SchemeRegistry schReg = new SchemeRegistry();
			int port;
			// When the base URI has no port, http uses 80 and https 443. Otherwise its port is
			// registered for https as well as http.
			if (configurl.getPort() == -1) {
				port = 80;
			} else {
				port = configurl.getPort();
			}
			// Getting custom port to send packeges to server
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), port));
			schReg.register(new Scheme("https", sf, configurl.getPort() == -1 ? 443 : port));

			conManager = new ThreadSafeClientConnManager(paramsValue, schReg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If any step above throws, the client is still built from whatever params and manager
		// existed at that point, and either may be null.
		return new DefaultHttpClient(conManager, paramsValue);
	}

	private class SSLSocketFactoryEx extends SSLSocketFactory {

		/**
		 * Both createSocket overrides use this context, set up with the system's default trust
		 * managers, rather than the one the superclass built from the trust store passed in.
		 */
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public SSLSocketFactoryEx(KeyStore truststore)
				throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super(truststore);

			// 使用系统默认的证书校验
			TrustManagerFactory tmf = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			sslContext.init(null, tmf.getTrustManagers(), null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException, UnknownHostException {
			Socket sslSocket = sslContext.getSocketFactory().createSocket(socket, host,
					port, autoClose);
			// A socket layered over an existing connection, such as a proxy tunnel, is checked
			// against the host name with the browser-compatible verifier set in getSSLHttpClient
			// before it is returned.
			getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
			return sslSocket;
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}
	}

}
