/*
 * Shows notification titles and dates from a list of maps. A row is filled only when its position
 * is below the total set through setCount. getCount still returns the list size, so the two values
 * are independent.
 */
package cn.com.op40.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.op40.android.lshpe.phone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class SystemNotificationListAdapter extends BaseAdapter {

	/**
	 * Starts at 0, so until setCount is called no row receives text.
	 */
	private int totleCount = 0;
	
	private int selectItem = -1;
	
	private List<WeakHashMap<String, Object>> list = new ArrayList<WeakHashMap<String,Object>>();

	private Context context;
	
	public SystemNotificationListAdapter(Context context){
		
		this.context = context;
	}
	
	public List<WeakHashMap<String, Object>> getList() {
		return list;
	}

	public void setList(List<WeakHashMap<String, Object>> list) {
		this.list = list;
	}
	
	public void gotoPage(int nextPage){
		
	}

	public void setCount(int count){
		
		this.totleCount = count;
	}
	
	
	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView==null){
			LayoutInflater mInflater = LayoutInflater.from(context);
			
			convertView = mInflater.inflate(R.layout.hpe_system_notification_list_item,parent, false);
		}
		
		// Rows at or beyond totleCount are returned just as inflated or recycled, keeping any text
		// they already held.
		if(totleCount > position){

			Map info = list.get(position);
			
			TextView notificationTitleText = (TextView) convertView.findViewById(R.id.notificationTitleText);
			TextView notificationDateText = (TextView) convertView.findViewById(R.id.notificationDateText);
			
			// Appending "" turns a missing key into the text "null" instead of throwing.
			notificationTitleText.setText(info.get("title")+"");
			notificationDateText.setText(info.get("date")+"");
			
		}
		
		return convertView;
	}
	//---- 选中某项
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
}
