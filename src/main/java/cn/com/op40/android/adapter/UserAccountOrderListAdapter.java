/*
 * Binds order summary maps to rows showing order code, journey, date, price, ticket count and
 * status, and colours the status text by its value.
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

public class UserAccountOrderListAdapter extends BaseAdapter {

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

	public UserAccountOrderListAdapter(Context context){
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

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row is reused when offered; all six fields are set again below, so none keeps
		// old text.
		if(convertView==null){
			LayoutInflater mInflater = LayoutInflater.from(this.context);
			convertView = mInflater.inflate(R.layout.hpe_account_order_list_item,parent, false);
		}

		Map info = list.get(position);

		TextView orderCodeText = (TextView) convertView.findViewById(R.id.orderCode);
		TextView journeyInfoText = (TextView) convertView.findViewById(R.id.journeyInfoText);
		TextView orderDateText = (TextView) convertView.findViewById(R.id.orderDateText);

		TextView orderPriceText = (TextView) convertView.findViewById(R.id.orderPriceText);
		TextView ticketCountText = (TextView) convertView.findViewById(R.id.ticketCountText);
		TextView orderStatusText = (TextView) convertView.findViewById(R.id.orderStatusText);


		// All six keys must map to non-null values, or toString throws NullPointerException.
		orderCodeText.setText(info.get("orderCode").toString());

		journeyInfoText.setText(info.get("journeyInfo").toString());
		orderDateText.setText(info.get("orderDate").toString());

		orderPriceText.setText(info.get("orderPrice").toString());
		ticketCountText.setText(info.get("ticketCount").toString());
		orderStatusText.setText(info.get("orderStatus").toString());

		// Only the exact status "完成" gets opaque black text; any other value, even one with extra
		// spaces, gets opaque 0xff00587d. Both branches set a colour because a recycled row keeps
		// its previous colour.
		if(info.get("orderStatus").toString().equals("完成")){
			orderStatusText.setTextColor(0xff000000);
		}else{
			orderStatusText.setTextColor(0xff00587d);
		}

		return convertView;
	}



	//---- 选中某项
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
}
