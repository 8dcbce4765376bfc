package cn.com.op40.android.net;

import android.content.Context;
import android.os.Looper;

import java.util.WeakHashMap;

public class NetworkService {

	protected String action;
	protected HttpReq httpreq;
	private Context context;
	public NetworkService(Context context) {
		this.context = context;
	}

	/**
	 * Blocks the calling thread until the request ends. Returns "" when the request throws. params
	 * is cleared afterwards, even on failure.
	 */
	public String init(String type, WeakHashMap params, String method) {
		String result = "";
		
			httpreq = new HttpReq(type, params, method);	
			
		
		// A thread keeps its looper, so it is prepared only once (the main thread has one).
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		
		RestTask task = new RestTask(context);
		try {
			task.execute(httpreq.getRequest());
			result = task.get();// 会阻塞
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			params.clear();
		}

		return result;
	};


}
