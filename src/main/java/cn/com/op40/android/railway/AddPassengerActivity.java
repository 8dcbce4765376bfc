/*
 * Collects a new passenger's name, gender, document type and number, and mobile number, checks
 * them, and registers the passenger with the server before reloading the passenger list. onCreate
 * reads the existing passenger list and a station from DataUtils.dataHolder and wires the pickers.
 * The save button validates the input, registers the receiver for PASSENGER_REG_ACTION and sends a
 * "passengerreg" request through RestTask. On a "success" reply the receiver switches to
 * FIND_PASSENGER_ACTION and requests "findPassenger" page 1. dataReceive then stores the parsed
 * list back in dataHolder and finishes with result code 22.
 */
package cn.com.op40.android.railway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.net.HttpReq;
import cn.com.op40.android.net.RestTask;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.android.utils.JsonDataParseUtil;
import cn.com.op40.android.utils.StringUtil;
import cn.com.op40.android.utils.VerifyUtil;
import cn.com.op40.dischannel.rs.entity.PassengerInfo;
import cn.com.op40.dischannel.rs.entity.station.AbstractStation;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class AddPassengerActivity  extends BaseActivity {
	
	/**
	 * Supplies the passenger-type and document-type labels offered by the pickers; which
	 * dataHolder entry it comes from depends on the fromCenter extra.
	 */
	private AbstractStation station;   //当前车站
	TextView certificate_type = null;  //证件类型
	TextView sex = null;               //性别
	EditText certificate_Num = null;   //证件号码
	EditText phone_Num = null;         //手机号码
	TextView passenger_type = null;    //旅客类型
	EditText name = null;//乘客姓名
	/**
	 * Existing passengers, read only to reject a duplicate document number; when the dataHolder
	 * entry is absent this is null and that check is skipped.
	 */
	private ArrayList<PassengerInfo> passengerInfoBeans=null;
	
	private String[] genders = new String[]{};
	/**
	 * Start empty and are replaced with the station's arrays in onCreate before any picker can
	 * open.
	 */
	private String[] passengerTypes = new String[]{};
	private String[] certificateTypes = new String[]{};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hpe_add_passenger_info);

		// Unchecked cast of whatever is stored under "passengerInfoBeans"; yields null if nothing
		// was stored.
		passengerInfoBeans = (ArrayList<PassengerInfo>) DataUtils.dataHolder.get("passengerInfoBeans");
		//fromCenter:来至个人用户中心默认车站；否则  为车票预定的乘车站
		boolean centerFlag = getIntent().getBooleanExtra("fromCenter", true);
		// The extra defaults to true, so an intent without it uses the personal-centre default
		// station.
		if(centerFlag){
			//获取个人中心默认车站
			station = (AbstractStation) DataUtils.dataHolder.get("defaultstation");
		}else{
			station = (AbstractStation) DataUtils.dataHolder.get("station");
		}
		
		initTopbar(getResources().getString(R.string.hpe_add_passenger_btn_text));
		
		name = (EditText) findViewById(R.id.passenger_name);
		
		//不同国家旅客类型、证件类型（车站决定）
		passengerTypes = station.getPassengerTypeIdArray();
		// Both calls need station to be non-null, so the chosen dataHolder entry must be filled
		// before this screen starts.
		certificateTypes = station.getDocumentTypeIdArray();
				
		//证件类型
		certificate_type = (TextView) findViewById(R.id.certificate_type);
		certificate_type.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				selectDialog.setTitle(getString(R.string.hpe_passenger_info_text_certificate_type));
				selectDialog.setItems(certificateTypes,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// which indexes certificateTypes, so the field shows the station's
							// label itself; the save handler later compares this text with string
							// resources.
							certificate_type.setText(certificateTypes[which]);
						}
					});
				selectDialog.setNegativeButton(
						getResources().getString(R.string.btn_cancle_text), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
					});
				// selectDialog is shared with the passenger-type picker, so its title, items and
				// cancel button are set again on every click before create().
				selectDialog.create().show();
			}
			});
		
		
		//性别选择
		sex = (TextView) findViewById(R.id.sex);
		sex.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(AddPassengerActivity.this, GenderInfoActivity.class);
				// The chosen gender comes back in onActivityResult, which tells it apart by
				// resultCode 1, not by this request code 99.
				startActivityForResult(i, 99);
			}
		});

		certificate_Num = (EditText) findViewById(R.id.certificate_Num);
		phone_Num = (EditText) findViewById(R.id.phone_Num);
		
		//乘客类型选择
		passenger_type = (TextView) findViewById(R.id.passenger_type);
		passenger_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectDialog.setTitle(getString(R.string.user_regist_alert_title_passenger_type));
				selectDialog.setItems(passengerTypes,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							passenger_type.setText(passengerTypes[which]);
						}
					});
				selectDialog.setNegativeButton(
						getResources().getString(R.string.btn_cancle_text), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
					});
				selectDialog.create().show();
			}
			});


		Button save_ok = (Button) findViewById(R.id.save_ok);
		save_ok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String mobile;
				if(name.getText().toString().trim().length()== 0){
					alertMessage(getResources().getString(R.string.verify_passenger_name_not_null));
					return;
				}else{
					if(!name.getText().toString().trim().matches("(^[\u4E00-\u9FA5]{2,8}$)|(^[A-Za-z\\s]{1,20}$)")){
						alertMessage(getResources().getString(R.string.verify_passenger_name_is_real));
						return;
					}
				}
				String gender = sex.getText().toString().trim();
				// The sex field still showing the user_gender label means no gender was picked.
				if(gender.equals(getResources().getString(R.string.user_gender))){
					alertMessage(getResources().getString(R.string.verify_passenger_gender_select));
					return;
				}
				// The field still shows its own title text, or is blank, when no document type was
				// picked.
				if(certificate_type.getText().toString().trim().equals(getResources().getString(R.string.hpe_passenger_info_text_certificate_type)) || certificate_type.getText().toString().equals("")){
					alertMessage(getResources().getString(R.string.verify_passenger_cert_type_select));
					return;
				}
				if(certificate_type.getText().toString().trim().equals(getResources().getString(R.string.user_cert_idCard))){
					// Unlike the other types, the ID card number is passed to idVerify untrimmed.
					if(!VerifyUtil.idVerify(certificate_Num.getText().toString())){
						alertMessage(getResources().getString(R.string.verify_passenger_cert_id_is_real));
						return;
					}
				}
				
				// For gangAoCard the number must be non-empty, at most 15 characters, start with
				// "W" and continue with digits only; "W1234567" passes, "W12A" fails, and "W"
				// alone fails because the empty remainder does not match one or more digits.
				if(certificate_type.getText().toString().trim().equals(getResources().getString(R.string.user_cert_gangAoCard))){
					String certID = certificate_Num.getText().toString().trim();
					// This check must come before substring(0,1), which throws on an empty string.
					if(certID.length() == 0){
						alertMessage(getResources().getString(R.string.verify_passenger_cert_id_is_real));
						return;
					}
					
					String certID_hed = certificate_Num.getText().toString().trim().substring(0,1);
					String certID_end = certificate_Num.getText().toString().trim().substring(1);
					//校验证件号码的长度
					
					if(certificate_Num.getText().toString().trim().length()>15){
						alertMessage(getString(R.string.user_regist_alert_message_input_corect_credit_number_other));
						return;
					}
					if(!certID_hed.equals("W")){
						alertMessage(getString(R.string.user_regist_alert_message_input_corect_credit_number_other));
						return;
					}
					if(!certID_end.matches("(^[0-9]+$)")){
						alertMessage(getString(R.string.user_regist_alert_message_input_corect_credit_number_other));
						return;
					}
				}
				
				// Same rules as gangAoCard, except the leading letter must be "T".
				if(certificate_type.getText().toString().trim().equals(getResources().getString(R.string.user_cert_taiWanCard))){
					String certID = certificate_Num.getText().toString().trim();
					if(certID.length() == 0){
						alertMessage(getResources().getString(R.string.verify_passenger_cert_id_is_real));
						return;
					}
					
					String certID_hed = certificate_Num.getText().toString().trim().substring(0,1);
					String certID_end = certificate_Num.getText().toString().trim().substring(1);
					//校验证件号码的长度
					
					if(certificate_Num.getText().toString().trim().length()>15){
						alertMessage(getString(R.string.user_regist_alert_message_input_corect_credit_number_other));
						return;
					}
					if(!certID_hed.equals("T")){
						alertMessage(getString(R.string.user_regist_alert_message_input_corect_credit_number_other));
						return;
					}
					if(!certID_end.matches("(^[0-9]+$)")){
						alertMessage(getString(R.string.user_regist_alert_message_input_corect_credit_number_other));
						return;
					}
				}
				
				if(certificate_type.getText().toString().trim().equals(getResources().getString(R.string.user_cert_militaryCard))){
					String certID = certificate_Num.getText().toString().trim();
					if(certID.length() == 0){
						alertMessage(getResources().getString(R.string.verify_passenger_cert_id_is_real));
						return;
					}	
					String certID_hed = certID.substring(0,1);
					String certID_end = certID.substring(1);
					//校验证件号码的长度
					
					if(certificate_Num.getText().toString().trim().length()>15){
						alertMessage(getString(R.string.user_regist_alert_message_input_corect_credit_number_other));
						return;
					}
					if(!certID_hed.matches("[\u4e00-\u9fa5]")){
						alertMessage(getString(R.string.user_regist_alert_message_input_corect_credit_number_other));
						return;
					}
					if(!certID_end.matches("(^[0-9]+$)")){
						alertMessage(getString(R.string.user_regist_alert_message_input_corect_credit_number_other));
						return;
					}
					
				}
				if(certificate_type.getText().toString().trim().equals(getResources().getString(R.string.user_cert_passportCard))){
					String certID = certificate_Num.getText().toString().trim();
					if(certID.length() == 0 ){
						alertMessage(getResources().getString(R.string.verify_passenger_cert_id_is_real));
						return;
					}else {
						if(certID.length()>15){
							alertMessage(getString(R.string.user_regist_alert_message_input_corect_credit_number_other));
							return;
						}
					
						if(certID.matches("([\u4e00-\u9fa5])")){
							alertMessage(getResources().getString(R.string.user_regist_alert_message_input_corect_credit_number_other));
							return;
						}
					}
					
					String certID_hed = certID.substring(0,1);
					String certID_end = certID.substring(1);
			
					if(certID.length() != 9){
						alertMessage(getString(R.string.user_regist_alert_message_input_corect_credit_number_other));
						return;
					}else{
						// On a one-character string, [GPSD]+ only accepts an uppercase G, P, S or
						// D.
						if(!certID_hed.matches("([GPSD]+)")){
							alertMessage(getString(R.string.user_regist_alert_message_input_corect_credit_number_other));
							return;
						}else if("G".equals(certID_hed)||"D".equals(certID_hed)){
								// G and D need exactly 8 digits after the letter, for example
								// "G12345678".
								if(!certID_end.matches("(^[0-9]{8}$)")){
									alertMessage(getString(R.string.user_regist_alert_message_input_corect_credit_number_other));
									return;
	
								}
						}else if("P".equals(certID_hed)){
								// P needs a literal dot and then 7 digits, for example
								// "P.1234567", which is also 9 characters long.
								if(!certID_end.matches("^(\\.[0-9]{7})$")){
									alertMessage(getString(R.string.user_regist_alert_message_input_corect_credit_number_other));
									return;
									}					
						}else if("S".equals(certID_hed)){
								// S accepts either the dotted form or 8 plain digits.
								if(!certID_end.matches("^(\\.[0-9]{7})$|^([0-9]{8})$")){
									alertMessage(getString(R.string.user_regist_alert_message_input_corect_credit_number_other));
									return;
								}
						
						}
							
					}				
				}
				
				if(phone_Num.getText().toString().trim().length() == 0){
					alertMessage(getResources().getString(R.string.verify_passenger_mobile_not_null));
					return;
				}
				// The accepted mobile format comes from StringUtil.getPhoneNumberFormat.
				if(!phone_Num.getText().toString().trim().matches(StringUtil.getPhoneNumberFormat())){
					alertMessage(getResources().getString(R.string.verify_passenger_mobile_is_real));
					return;
				}
				//赋值
				String username = name.getText().toString().trim();
				mobile = phone_Num.getText().toString().trim();
				String occupations = passenger_type.getText().toString().trim();//旅客类别
				String documenttype = certificate_type.getText().toString().trim();//证件类型
				String documentid = certificate_Num.getText().toString().trim();//证件号码
				
				//验证旅客证件号码是否重复
				if(passengerInfoBeans!=null){
					// Compared case-insensitively, so "w123" clashes with a stored "W123".
					for(int i=0;i<passengerInfoBeans.size();i++){
						String certID = passengerInfoBeans.get(i).getCertID();
						if(documentid.equalsIgnoreCase(certID)){
							alertMessage(getResources().getString(R.string.user_regist_alert_message_confirm_user_cardNumber_has_used));
							return;
						}
					}
				}
				
				
				//同联系人证件号码验证
				if(documentid.equalsIgnoreCase(userBean.getIdentificationNumber())){
					// Reached when the number equals the logged-in user's own identification
					// number, also compared case-insensitively.
					alertMessage(getResources().getString(R.string.user_regist_alert_message_confirm_user_cardNumber_has_used));
					return;
				}
		
				
				
				//提交乘客信息
				closeProgressDialog();
				// Any earlier progress dialog is closed first; this one is only closed in the
				// FIND_PASSENGER_ACTION branch of the receiver.
				showProgressDialog(getResources().getString(R.string.alert_title_warning),
						getResources().getString(R.string.hint_content_handling));
				// Registered before the task starts so the reply cannot arrive unheard; RestTask
				// is built with the same action string so its broadcast matches this filter.
				registerReceiver(receiver, 
						new IntentFilter("PASSENGER_REG_ACTION" ));
				try {
					WeakHashMap<String,String> params = new WeakHashMap<String,String>();
					params.put("pid","");
					params.put("userid",userBean.getUserID());
					params.put("username",username);
					params.put("mobile",mobile);
					String occupationsCode="";
					// Matching uses endsWith on the resource label. An unpicked field still holds
					// the hpe_passenger_info_text_passenger_type label and maps to "1", the
					// soldier label maps to "3" and the child label to "2". Any other text sends
					// "".
					if(getResources().getString(R.string.hpe_passenger_info_text_passenger_type).endsWith(occupations)){
						occupationsCode="1";
					}else if(getResources().getString(R.string.ticket_type_soldier1).endsWith(occupations)){
						occupationsCode="3";
					}else if(getResources().getString(R.string.ticket_type_child).endsWith(occupations)){
						occupationsCode="2";
					}
					
					params.put("occupations",occupationsCode);
					String genderCode;
					// Only a label matching the end of gender_for_bean gives "1"; every other
					// gender text gives "2".
					if(getResources().getString(R.string.gender_for_bean).endsWith(gender)
							){
						genderCode="1";
					}else{
						genderCode="2";
					}
					params.put("gender",genderCode);
					
					String documenttypeCode="";
					// Document types map to "1"–"5" in this order; text matching none of the
					// labels is sent as "".
					if(getResources().getString(R.string.user_cert_idCard).endsWith(documenttype)){
						documenttypeCode="1";
					}else if(getResources().getString(R.string.user_cert_militaryCard).endsWith(documenttype)){
						documenttypeCode="2";
					}else if(getResources().getString(R.string.user_cert_passportCard).endsWith(documenttype)){
						documenttypeCode="3";
					}else if(getResources().getString(R.string.user_cert_gangAoCard).endsWith(documenttype)){
						documenttypeCode="4";
					}else if(getResources().getString(R.string.user_cert_taiWanCard).endsWith(documenttype)){
						documenttypeCode="5";
					}
					
					params.put("documenttype",documenttypeCode);
					params.put("documentid",documentid);
					// The request is sent as GET under the name "passengerreg"; the reply arrives
					// as a broadcast carrying the "httpResponse" extra.
					HttpReq httpReq = new HttpReq("passengerreg", params,"GET");
					RestTask restTask = new RestTask(getApplicationContext(),"PASSENGER_REG_ACTION");
					restTask.execute(httpReq.getRequest());
				} catch (Exception e) {
					// The receiver stays registered here; onDestroy's conditional unregister
					// covers that case.
					alertMessage(getResources().getString(R.string.networkError));
					e.printStackTrace();
				}
				
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Depending on how far the save flow got, the receiver may or may not be registered at
		// this point, hence the conditional call.
		unregisterIfRegistered(receiver);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked; resultCode 0 carries "cardtype" and resultCode 1 carries
		// "gender".
		if(data!=null && resultCode == 0){
			certificate_type.setText(data.getStringExtra("cardtype"));
		}
		if(data!=null && resultCode == 1){
			sex.setText(data.getStringExtra("gender"));
		}
	}
	
	/**
	 * One receiver handles both steps in turn: the registration reply, then the refreshed
	 * passenger list.
	 */
	private BroadcastReceiver receiver=new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent){
				try{
				String response = intent.getStringExtra("httpResponse");
				String actionString = intent.getAction();
				System.out.println("---------PASSENGER_REG_JSON:"+response);
				System.out.println("---------PASSENGER_REG_Action:"+actionString);
					// Unregistered on every broadcast before dispatch, so each registration
					// handles at most one reply; the success branch registers it again for the
					// second request.
					unregisterReceiver(receiver);//只能对唯一的接听作用
	
						if (actionString.equalsIgnoreCase("PASSENGER_REG_ACTION")){
							try{
			                	// The server must reply with the plain text "success"; a null
			                	// response throws here and is caught below, showing the network
			                	// error.
			                	if("success".equalsIgnoreCase(response.trim())){
									registerReceiver(receiver, new IntentFilter("FIND_PASSENGER_ACTION" ));
									try {
										WeakHashMap<String,String> params = new WeakHashMap<String,String>();
										params.put("userid", userBean.getUserID());
										params.put("currentPage", "1");
										HttpReq httpReq = new HttpReq("findPassenger", params,"GET");
										RestTask restTask = new RestTask(getApplicationContext(),"FIND_PASSENGER_ACTION");
										restTask.execute(httpReq.getRequest());
										
									} catch (Exception e) {
										alertMessage(getResources().getString(R.string.networkError));
										e.printStackTrace();
									}
			                	}else{
			                		alertMessage(getResources().getString(R.string.networkError));
			                	}
			                }catch(Exception e){
			                	alertMessage(getResources().getString(R.string.networkError));
							 	e.printStackTrace();
			                }finally{
			                	// Clears the shared results map after the registration step; the
			                	// outer finally clears it again.
			                	results.clear();
			                }
						}else if (actionString.equalsIgnoreCase("FIND_PASSENGER_ACTION")){
								// On a null list response the error is shown and the progress
								// dialog is left open.
								if (response != null) {
								    dataReceive(response);
									closeProgressDialog();
								} else {
									alertMessage(getResources().getString(R.string.networkError));
								}
						}else{
							// Broadcasts with any other action are ignored, though the outer
							// finally still runs.
							return;
						}
					
				}catch(Exception e){
					alertMessage(getResources().getString(R.string.networkError));
					e.printStackTrace();
				}finally{
					// Clearing the map removes its entries but not the passenger list that
					// dataReceive already stored in dataHolder.
					results.clear();
				}
			
		}
	};
	
	private void dataReceive(String jsonString) {
			// The map returned by the parser replaces results, and its "passengerInfoBeans" entry
			// replaces the stored list, so the calling screen sees the new passenger.
			results = JsonDataParseUtil.parsePassengerInfo(jsonString);
			DataUtils.dataHolder.put("passengerInfoBeans",(ArrayList<PassengerInfo>) results.get("passengerInfoBeans"));
				Intent i = new Intent();
				i.setClass(AddPassengerActivity.this, BookingPassengerActivity.class);
				// The intent is only returned as result data with code 22 and is not started;
				// finish() then closes this screen.
				setResult(22, i);
				finish();
	}
}
