/*
 * Shows one notification's HTML text, taken from the "content" entry of DataUtils.dataHolder and
 * rendered with Html.fromHtml into a text view. A close button finishes the activity. The caller
 * must place the content in dataHolder before starting this screen.
 */
package cn.com.op40.android.railway;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.utils.DataUtils;

import java.util.List;
import java.util.WeakHashMap;

public class SystemNotificationDetailActivity extends BaseActivity {
	public ListView notificationList;
	public static List<WeakHashMap<String, Object>> notifications;
	
	public void onCreate(Bundle bundle){
		super.onCreate(bundle);
		setContentView(R.layout.hpe_system_notification_detail);
		initTopbar(getStringByStringId(R.string.station_notification_detail));
		Button closeButton = (Button)findViewById(R.id.closeBtn);
		closeButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				finish();
			}
		});
		initView();
	}
	
	public void initView(){
		TextView contentText = (TextView)findViewById(R.id.contentText);
		// The cast expects a String under "content"; another type there throws ClassCastException.
		contentText.setText(Html.fromHtml((String)DataUtils.dataHolder.get("content")));
	}

	
	
	public void onDestroy(){
		super.onDestroy();
	}
}
