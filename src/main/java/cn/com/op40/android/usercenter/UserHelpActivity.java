/*
 * Shows the default station's help messages as a list, one row per entry in the station's
 * string-array resource.
 */
package cn.com.op40.android.usercenter;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.dischannel.rs.entity.station.AbstractStation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserHelpActivity extends BaseActivity {
	private ListView listview;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hpe_user_help);
		this.initTopbar(this.getStringByStringId(R.string.hpe_user_help_title));
		this.initView();
	}
	public void initView(){
		this.listview=(ListView)this.findViewById(R.id.userhelpList);
		//获取默认车站
		AbstractStation station=(AbstractStation)DataUtils.dataHolder.get("defaultstation");
		List<Map<String, String>> data=new ArrayList<Map<String,String>>();
		String[] messageList=this.getResources().getStringArray(station.getHelpMessageArrayId());
		for(int i=0;i<messageList.length;i++){
			Map<String, String> item=new HashMap<String, String>();
			// Each row map also carries its index as "id", but only "content" is bound to
			// R.id.helpcontent, so the index is never displayed.
			item.put("id", i+"");
			item.put("content", messageList[i]);
			data.add(item);
		}		
		SimpleAdapter adapter = new SimpleAdapter(this.getApplicationContext(), data,R.layout.hpe_user_help_list_item, new String[]{"content"}, new int[]{R.id.helpcontent});
		this.listview.setAdapter(adapter);
	}
	
}
