/*
 * Shows each bound-card string as one text row by splitting its pipe-separated fields and
 * rebuilding them into a masked label. setList replaces the whole backing list, so the caller must
 * then call notifyDataSetChanged for the view to refresh.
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

/**
 * 已绑定银行卡列表。每项为 "卡号前段|银行名|卡类型|绑定ID|卡号后段"，显示为 "银行名(卡类型) 前段****后段"。
 */
public class UserAccountBankCardListAdapter extends BaseAdapter {

	/**
	 * Starts empty, so getCount is 0 until setList is called.
	 */
	private List<String> list = new ArrayList<String>();
	private Context context;

	public UserAccountBankCardListAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<String> list) {
		this.list = list;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.infalttext, parent, false);
		}
		// A limit of -1 keeps trailing empty fields, so "6222|Bank|Debit|7|" still splits into
		// five parts and card[4] is "" instead of an index error; that row reads "Bank(Debit)
		// 6222****".
		String[] card = list.get(position).split("\\|", -1);
		((TextView) convertView.findViewById(R.id.showtext))
				.setText(card[1] + "(" + card[2] + ") " + card[0] + "****" + card[4]);
		return convertView;
	}
}
