/*
 * Binds passenger maps to rows that show name, sex, phone, certificate and person type, with a
 * check box and a tappable info view. Tapping the info view sends the row's fields as intent
 * extras to PassengerInfoShowActivity. The info view is shown only for maps whose "canmodify" is
 * true. Listeners read the list again when an event happens, so they act on whatever map is at the
 * row's position at that moment.
 */
package cn.com.op40.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.railway.PassengerInfoShowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Each check box adds or removes its passenger's pid in deleteArray and mirrors that state under
 * "click". setDeleteArray must be called before a box is toggled, and setActivityContext before the info
 * view is tapped, or a NullPointerException follows.
 */
public class PassengerInfoListAdapter extends BaseAdapter {
	//--选中的Item顺序ID
	private int selectItem = -1;
	private List<WeakHashMap<String, Object>> list = new ArrayList<WeakHashMap<String,Object>>();

	/**
	 * This is the caller's own list object: the check box listener adds and removes pids in it
	 * directly.
	 */
	ArrayList<String> deleteArray;
	int positionid;
	Context context;
	Context activityContext;
	
	public ArrayList<String> getDeleteArray() {
		return deleteArray;
	}
	public void setDeleteArray(ArrayList<String> deleteArray) {
		this.deleteArray = deleteArray;
	}
	public void setActivityContext(Context activityContext) {
		this.activityContext = activityContext;
	}
	public PassengerInfoListAdapter(Context context){
		this.context = context;
	}
	public List<WeakHashMap<String, Object>> getList() {
		return list;
	}
	public int getSelectItem() {
		return selectItem;
	}
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
	public void setList(List<WeakHashMap<String, Object>> list) {
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(final int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if(convertView==null){
			
			LayoutInflater mInflater = LayoutInflater.from(this.context);
			convertView = mInflater.inflate(R.layout.hpe_include_passenger_info,parent, false);
		}
		// These are final copies of position for the listeners below. The listeners fetch the map
		// again at event time instead of using the one bound here.
		final int mapid=position;
		final Map passenger = list.get(position);
		final int positionid = position;
		
		TextView pid = (TextView) convertView.findViewById(R.id.pid);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView sex = (TextView) convertView.findViewById(R.id.sex);
		TextView phone = (TextView) convertView.findViewById(R.id.phone);
		
		TextView persionid = (TextView) convertView.findViewById(R.id.persionid);
		final TextView persiontype = (TextView) convertView.findViewById(R.id.persiontype);
		final CheckBox click = (CheckBox) convertView.findViewById(R.id.click);
		TextView personinfo = (TextView) convertView.findViewById(R.id.personinfo);
		TextView peoplenumid = (TextView) convertView.findViewById(R.id.peoplenumid);
		
		personinfo.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				Map passenger = list.get(positionid);
				Intent intent = new Intent();
				intent.putExtra("pid", passenger.get("pid").toString());
				intent.putExtra("passengername", passenger.get("name").toString());
				// "persionid" holds the certificate type and number separated by a space
				String[] idParts = passenger.get("persionid").toString().split(" ");
				intent.putExtra("idtype", idParts[0]);
				// If the value has no space, idnum is sent as an empty string instead of raising
				// an index error.
				intent.putExtra("idnum", idParts.length > 1 ? idParts[1] : "");
				intent.putExtra("persontype", passenger.get("persiontype").toString());
				// layoutid and mapid carry the same position value.
				intent.putExtra("layoutid", positionid);
				intent.putExtra("phone", passenger.get("phone").toString());
				intent.putExtra("gender", passenger.get("sex").toString());
				intent.putExtra("mapid", mapid);
				// The detail screen is started from activityContext, not from the Context used for
				// inflating.
				intent.setClass(activityContext, PassengerInfoShowActivity.class);
				activityContext.startActivity(intent);
			}
		});
		
		pid.setText(passenger.get("pid").toString());
		name.setText(passenger.get("name").toString());
		
		sex.setText(passenger.get("sex").toString());
		phone.setText(passenger.get("phone").toString());
		String certTypeAndID,certID;
		certTypeAndID = passenger.get("persionid").toString();
		// The number after the first space fills the separate number field. For example, "A 123"
		// shows "123", while "A" alone shows nothing.
		if(certTypeAndID.split(" ").length>1){
			certID = certTypeAndID.split(" ")[1];
		}else{
			certID = "";
		}
		
		// When a "cerid" entry exists, it replaces the number part of "persionid": type "A" with
		// cerid "999" shows "A 999".
		if(passenger.get("cerid")!=null){
			persionid.setText(passenger.get("persionid").toString().split(" ")[0]+" "+passenger.get("cerid"));
		}else{
			persionid.setText(passenger.get("persionid").toString());
		}
		persiontype.setText(passenger.get("persiontype").toString());
		
		peoplenumid.setText(certID);
		
		// The previous listener is detached before setChecked. Otherwise, on a recycled row,
		// setChecked would fire the old row's listener and change that passenger's selection.
		click.setOnCheckedChangeListener(null);
		// "click" must hold a non-null Boolean, or unboxing throws NullPointerException.
		click.setChecked((Boolean) passenger.get("click"));
		click.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					
				String passengerId="";
				
				// The membership checks stop a pid from being added twice. "click" changes only
				// when deleteArray actually changes; if the pid was already present, the flag is
				// left as it was.
				passengerId=list.get(positionid).get("pid").toString();
				if(isChecked == true){
					if(!deleteArray.contains(passengerId)){
						deleteArray.add(passengerId);
						list.get(positionid).put("click", true);
					}
				}else{//---取消选中
					if(deleteArray.contains(passengerId)){
						deleteArray.remove(passengerId);
						list.get(positionid).put("click", false);
					}
				}
			}
		});
		// "canmodify" must also be a non-null Boolean. INVISIBLE hides the info view but keeps its
		// layout space.
		if((Boolean) passenger.get("canmodify")==true){
			personinfo.setVisibility(View.VISIBLE);
		}
		else{
			personinfo.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
