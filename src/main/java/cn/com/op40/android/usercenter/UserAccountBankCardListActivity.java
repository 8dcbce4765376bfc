/*
 * Lists the bank cards bound to the logged-in user and lets the user unbind one. On create it
 * posts an "isbound" request and registers a broadcast receiver for the reply; the receiver parses
 * the cards into pipe-joined strings and hands them to the list adapter. Tapping a row stores that
 * card's bind id, sets hintflag to 1 and asks for confirmation. The positive button then posts an
 * "unbind" request, and the same receiver handles its reply. The hintflag field carries state
 * between the receiver and the dialog button, so what the button does depends on which dialog is
 * showing.
 */
package cn.com.op40.android.usercenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.op40.android.adapter.UserAccountBankCardListAdapter;
import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.net.HttpReq;
import cn.com.op40.android.net.RestTask;
import cn.com.op40.android.utils.JsonDataParseUtil;
import cn.com.op40.dischannel.rs.entity.IsBind;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * 银行卡管理
 *
 */
public class UserAccountBankCardListActivity extends BaseActivity {

	private static final String INQUIRY_MORE_ACTION = "INQUIRY_MORE_ACTION";
	
	private int loadingMore = 0;
	private int currentPage = 1;
	private View footerView;
	/**
	 * One entry per card as "top|name|type|bindid|bottom"; the adapter shows these strings and the
	 * click handler reads the bind id from field index 3.
	 */
	private List<String> bankcards = new ArrayList<String>();
	/**
	 * Parsed reply of the "isbound" request; its card list is the source of bankcards.
	 */
	private IsBind userCardBindingInfo = null;
	/**
	 * Bind id of the card picked for removal, sent as "Bindid" in the unbind request.
	 */
	private String bindId = "";
	/**
	 * Which dialog is pending: 1 is the unbind confirmation, 2 is unbind success and 3 is unbind
	 * failure. It is 0 until a row is tapped, and executePositiveButtonClick branches on it.
	 */
	private int hintflag = 0;
	public ListView bandCardsList;
	private UserAccountBankCardListAdapter bankcardAdapter = null;
	public static final int USER_ACCOUNT_ORDERS = 4;
	private int totalCount;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.hpe_account_bank_card_list);
		initTopbar(getStringByStringId(R.string.hpe_user_center_text_mybankcard));

		bankcards= new ArrayList<String>();
		initView();
		
	}
	
	public void initView() {
		
		footerView = View.inflate(UserAccountBankCardListActivity.this,
			R.layout.hpe_listview_footer, null);
		getBankCardInfo();
	}

	/**
	 * 获取绑定的所有银行卡信息
	 */
	private void getBankCardInfo() {
		 if (bandCardsList != null) {
			 bandCardsList.setOnScrollListener(null);
		 }
	     try {
	        	closeProgressDialog();
				// The request is sent only when networkStatus is "1"; any other value shows the
				// network error alert instead.
				if(networkStatus.equals("1")) {
					 showProgressDialog(getResources().getString(R.string.alert_title_warning), getResources()
							 .getString(R.string.is_retrieving_bind_info));
					try {
						// The receiver is registered before the task runs so the "isbound"
						// broadcast carrying the reply can reach it.
						registerReceiver(receiver, new IntentFilter("isbound"));
						WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
						params.put("userid", userBean.getUserID());
						params.put("username", userBean.getUsername());
						
						HttpReq httpreq = new HttpReq("isbound", params, "POST");
						try {
							RestTask task = new RestTask(getApplicationContext(), "isbound");
							task.execute(httpreq.getRequest());
						} catch (IOException e) {
							e.printStackTrace();
						}
						params.clear();
					} catch (Exception e) {  
						alertMessage(getResources().getString(R.string.networkError));
						e.printStackTrace();
					}
				} else {
					alertMessage(getResources().getString(R.string.networkError));
				}
			} catch (Exception e) {  
				alertMessage(getResources().getString(R.string.networkError));
			}
	}


	/**
	 * Called from the receiver once cards are parsed. It rebuilds the adapter over bankcards and
	 * attaches the click listener again on each call, and it looks up the ListView only the first
	 * time.
	 */
	protected void initData() {
		// 设置adapter
		bankcardAdapter = new UserAccountBankCardListAdapter(getApplicationContext());
		bankcardAdapter.setList(bankcards);
		if (bandCardsList == null) {
			bandCardsList = (ListView) findViewById(R.id.cardList);
		}
		bandCardsList.setAdapter(bankcardAdapter);
		bankcardAdapter.notifyDataSetChanged();
		
			bandCardsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                  String cardInfo = bankcards.get(position);
            	  // Field 3 of the joined string is the bind id: for "6222|Bank|1|B77|1234" the
            	  // split gives "B77".
            	  bindId = cardInfo.split("\\|")[3];
            	  
            	  hintflag = 1;
  				  // Confirmation dialog; its positive button reaches executePositiveButtonClick
  				  // with hintflag 1.
  				  getTheSelected(getResources().getString(
  						R.string.askdeletebindcard));
					
              }
            
        });
			
	}
	
	/**
	 * 广播接受者
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String response = intent.getStringExtra("httpResponse");
				String actionString = intent.getAction();
				// A null reply closes the progress dialog and alerts, but the receiver stays
				// registered.
				if (response == null) {
					closeProgressDialog();
					alertMessage(getStringByStringId(R.string.networkError));
				} else {
					// Unregistered before handling, so each registration serves one reply; the
					// next request registers it again.
					unregisterReceiver(receiver);
					if(actionString.equalsIgnoreCase("isbound")) {
						// Cleared first so a reload replaces the list rather than appending to it.
						// If no cards come back, initData is not called and no adapter is set.
						bankcards.clear();
						try {
							closeProgressDialog();
							userCardBindingInfo = JsonDataParseUtil.parseISBindTOListCard(response);
							if(userCardBindingInfo != null && userCardBindingInfo.getCards()!=null && userCardBindingInfo.getCards().size() > 0) {
								for(int i=0;i<userCardBindingInfo.getCards().size();i++)
								{
									String card_top = userCardBindingInfo.getCards().get(i).getCard_top(); //头卡号
									String card_name = userCardBindingInfo.getCards().get(i).getCard_name(); //银行卡name
									String card_type = userCardBindingInfo.getCards().get(i).getCard_type().trim(); //卡类型
									String card_bindid = userCardBindingInfo.getCards().get(i).getBindid(); //绑定ID
									String card_bottom = userCardBindingInfo.getCards().get(i).getCard_bottom(); //尾卡号
									bankcards.add(card_top + "|" + card_name + "|" + card_type + "|" + card_bindid + "|" + card_bottom);
								}
								initData();
							}
						} catch (Exception e) {
							alertMessage(getStringByStringId(R.string.networkError));
							e.printStackTrace();
				       }
					}
					if(actionString.equalsIgnoreCase("unbind"))
					{
						JSONObject jObject = new JSONObject(response);
		                String strRet = jObject.getString("ret").trim();
		                // A "ret" of "1" means success, and hintflag 2 makes the OK button close
		                // this screen. Any other value sets hintflag 3 and shows the server's
		                // errmsg.
		                if("1".equals(strRet)) {
		                	 hintflag =2;
		                	 getHintWithButton(getResources().getString(R.string.btn_ok_text),
									getResources().getString(R.string.deletebindcardsuccess));
		                } else {
		                	hintflag =3;
	                        String strerrmsg = jObject.getString("errmsg").trim();
	                        alertMessage(strerrmsg);
		                }
					}
				}
			    } catch (Exception e) {
				alertMessage(context.getResources().getString(R.string.networkError));
				e.printStackTrace();
		    }
		}

	};
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The guarded call is used because the receiver may already have unregistered itself after
		// a reply.
		unregisterIfRegistered(receiver);
	}
	
	@Override
	protected void executePositiveButtonClick() {
		super.executePositiveButtonClick();
		// hintflag 1 means the user confirmed removal. The code posts "unbind" with the chosen
		// bindId and the username, and registers for the reply before sending.
		if (hintflag == 1) {
	    	closeProgressDialog();
			try {
				registerReceiver(receiver, new IntentFilter("unbind"));
				WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
				params.put("Bindid", bindId);
				params.put("Username", userBean.getUsername());
				HttpReq httpreq = new HttpReq("unbind", params, "POST");
				try {
					RestTask task = new RestTask(getApplicationContext(), "unbind");
					task.execute(httpreq.getRequest());
				} catch (IOException e) {
					e.printStackTrace();
				}
				params.clear();
			} catch (Exception e) {  
				alertMessage(getResources().getString(R.string.networkError));
				e.printStackTrace();
			}
		} else if (hintflag == 2) {
			// hintflag 2 means the unbind succeeded, so OK leaves the screen; hintflag 3 does
			// nothing beyond the base handling.
			finish();
		} else if (hintflag == 3) {
		}
	}
	
	@Override
	protected void executeNegativeButtonClick() {
		super.executeNegativeButtonClick();
	}
}
