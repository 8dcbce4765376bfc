/*
 * Shows train search results as list rows, each row a map of display values, and puts a buy button
 * on every row. The displayed text comes from the adapter's own list. The buy handler instead
 * reads the hosting activity's inquiryResultBeans at the same position, so both lists must be in
 * the same order. The Context passed in must be an InquiryResultsActivity, because every row's
 * listener casts it.
 */
package cn.com.op40.android.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.railway.InquiryResultsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class InquiryResultsAdapter extends BaseAdapter {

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
	
	public InquiryResultsAdapter(Context context){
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
		// A row is inflated only when the list view offers no recycled one; otherwise the old
		// row's views are overwritten below.
		if(convertView==null){
			LayoutInflater mInflater = LayoutInflater.from(this.context);
			convertView = mInflater.inflate(R.layout.hpe_include_train_list,parent, false);
		}

		Map info = list.get(position);
		
		TextView trainnumber = (TextView) convertView.findViewById(R.id.trainnumber);
		TextView carType = (TextView) convertView.findViewById(R.id.carType);
		TextView starttime = (TextView) convertView.findViewById(R.id.starttime);
		
		TextView trainType = (TextView) convertView.findViewById(R.id.trainType);
		TextView totalrunningtime = (TextView) convertView.findViewById(R.id.totalrunningtime);
		TextView stoptime = (TextView) convertView.findViewById(R.id.stoptime);
		
		TextView finalstation = (TextView) convertView.findViewById(R.id.finalstation);
		TextView price = (TextView) convertView.findViewById(R.id.price);
		TextView count = (TextView) convertView.findViewById(R.id.count);
		Button buyBtn = (Button) convertView.findViewById(R.id.buyBtn);
		
		// Every key read here must map to a non-null value, or toString throws
		// NullPointerException.
		trainnumber.setText(info.get("trainNumber").toString());
		carType.setText(info.get("carType").toString());
		starttime.setText(info.get("startTime").toString());
		
		trainType.setText(info.get("trainType").toString());
		totalrunningtime.setText(info.get("totalRunningTime").toString());
		stoptime.setText(info.get("finalstation").toString());
		
		finalstation.setText(R.string.label_finalstation_name);
		price.setText(info.get("price").toString());
		count.setText(info.get("count").toString());
		
		SpannableString spannableString=new SpannableString(count.getText().toString());  
		ForegroundColorSpan fc = new ForegroundColorSpan(context.getResources().getColor(R.color.hpe_remaining_tickets));// 颜色
		
		// Colouring depends only on the text length. A 7-character count colours its third
		// character (span 2 to 3), and an 8-character count colours its third and fourth (span 2
		// to 4). Any other length stays plain.
		if(count.getText().length()==7){
			spannableString.setSpan(fc, 2, 3,0);
		}else if(count.getText().length()==8){
			spannableString.setSpan(fc, 2, 4,0);
		}
		
		 
		count.setText(spannableString); 
		
		//setListener
		buyBtn.setOnClickListener(new BuyButtonListener(position, context));

		return convertView;
	}
	
	
	
	//---- 选中某项
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
	
	
	class BuyButtonListener implements OnClickListener{ 

		private int position = -1;
		private InquiryResultsActivity activity = null;
		
		public BuyButtonListener(int position,Context context){
			this.position = position ;
			// Throws ClassCastException if the adapter was built with a Context that is not an
			// InquiryResultsActivity.
			this.activity = (InquiryResultsActivity) context;
		}
		
		@Override
		public void onClick(View v) {
			
			// Checks the position against the activity's result list, not the adapter's list; a
			// tap past its end does nothing.
			if(position < activity.inquiryResultBeans.size() ){
				
				// The chosen result and its type list go into the shared data holder before
				// navigating, so the next screen can read them. Navigation happens only when the
				// inquiry form's trip type is "0".
				activity.getDataUtils().dataHolder.put("bookingDepartion", activity.inquiryResultBeans.get(position));
				activity.getDataUtils().dataHolder.put("selectPriceList", activity.inquiryResultBeans.get(position).getTypeList());
				
				if(activity.getInquiryForm().getTripType().equals("0")){
					activity.gotoBusInfo();
				}
				
			}
		}
			
	}
}
