/*
 * Fills ticket rows with the journey, order date, check-in time, entrance and boarding method read
 * from a list of maps.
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

public class UserAccountTicketListAdapter extends BaseAdapter {

	//--选中的Item顺序ID
	private int selectItem = -1;
	/**
	 * setList replaces this with the given reference and does not copy it.
	 */
	public List<WeakHashMap<String, Object>> list = new ArrayList<WeakHashMap<String,Object>>();

	public List<WeakHashMap<String, Object>> getList() {
		return list;
	}

	public void setList(List<WeakHashMap<String, Object>> list) {
		this.list = list;
	}

	Context context;

	public UserAccountTicketListAdapter(Context context){
		this.context = context;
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

		// Ids are just positions, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A row is inflated only when no recycled one is offered. All five fields are overwritten
		// below, so a recycled row shows none of its old data.
		if(convertView==null){
			LayoutInflater mInflater = LayoutInflater.from(this.context);
			convertView = mInflater.inflate(R.layout.hpe_account_ticket_list_item,parent, false);
		}

		Map info = list.get(position);

		TextView journeyInfoText= (TextView) convertView.findViewById(R.id.journeyInfoText);
		TextView orderDateText= (TextView) convertView.findViewById(R.id.orderDateText);
		TextView checkinTimeText= (TextView) convertView.findViewById(R.id.checkinTimeText);
		TextView ticketEntranceText= (TextView) convertView.findViewById(R.id.ticketEntranceText);

		TextView boardMethodText = (TextView) convertView.findViewById(R.id.boardMethodText);

		// Each key must hold a non-null value, or toString throws NullPointerException; there is
		// no fallback text.
		journeyInfoText.setText(info.get("journeyInfo").toString());
		orderDateText.setText(info.get("orderDate").toString());
		checkinTimeText.setText(info.get("checkinTime").toString());

		ticketEntranceText.setText(info.get("ticketEntrance").toString());
		boardMethodText.setText(info.get("boardMethod").toString());


		return convertView;
	}



	//---- 选中某项
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
}
