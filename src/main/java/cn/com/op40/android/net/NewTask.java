/*
 * Calls a SOAP 1.1 web service operation in the background and broadcasts the reply. The
 * constructor's action is used both as the operation name and as the broadcast action. The public
 * WSDL field supplies the endpoint and has to be assigned before execute, because doInBackground
 * reads it to build the transport. The result string, or null after an I/O or XML parse failure,
 * goes to onPostExecute, which sends it under the httpResponse extra.
 */
package cn.com.op40.android.net;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;
import org.xmlpull.v1.XmlPullParserException;

public class NewTask extends AsyncTask<WeakHashMap<String, Object>, Integer, String> {

	private static final String serviceNameSpace = "http://service.ticket.hpe.com";

	private String mAction = null;

	public static final String HTTP_RESPONSE = "httpResponse";

	private Context mContext;

	public String WSDL ;

	public NewTask(Context context, String action){
		mContext = context;
		mAction = action;
	}

	@Override
	protected void onPostExecute(String result) {
		Intent intent = new Intent(mAction);
		intent.putExtra(HTTP_RESPONSE, result);
		if (mContext != null) {
			mContext.sendBroadcast(intent);
		}
	}

	@Override
	protected String doInBackground(WeakHashMap<String, Object>... params) {
		WeakHashMap<String, Object> param = params[0];
		// 获取调用方法
		String method = mAction;
		// 创建一个新的SoapObject对象
		System.out.println("1");
		SoapObject request = new SoapObject(serviceNameSpace, method);
		// The first map must hold a HashMap of string name/value pairs under the key params, and
		// each pair becomes a request property. When that entry is absent, the request goes out
		// with no properties.
		HashMap hm = (HashMap<String, String>) param.get("params");
		if (hm != null) {
			Iterator<Map.Entry<String, String>> paramKeyIterator = hm.entrySet()
					.iterator();
			while (paramKeyIterator.hasNext()) {
				Map.Entry<String, String> e = paramKeyIterator
						.next(); // 获取元素
				// 调用SoapObject对象的addProperty()方法为请求添加参数。
				// addProperty的形参是两个，第一个是参数名，第二个是参数值。
				String name = e.getKey(); // 获取 key
				String value = e.getValue(); // 获取 value
				request.addProperty(name, value);
			}
		}
		System.out.println("2");
		System.out.println(method);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		System.out.println("3");
		// With dotNet set, ksoap2 uses .NET-style encoding when it serialises the request.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		System.out.println("4");
		AndroidHttpTransport transport = new AndroidHttpTransport(WSDL);
		System.out.println("5");
		try {
			// The SOAP action is the namespace string followed directly by the method name, with
			// no separator added.
			transport.call(serviceNameSpace + method, envelope);
			System.out.println("6");
			Object result = envelope.getResponse();
			System.out.println("7");
			System.out.println(result.toString());
		return result.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}
}
