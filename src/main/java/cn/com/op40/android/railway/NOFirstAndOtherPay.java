/*
 * Shows the payment-method screen from the othercard layout. onCreate loads the inquiry, booking,
 * route, order and user objects from DataUtils.dataHolder into the inherited fields, sets the
 * title, and wires two actions. The back text ends the screen with a cancelled result. Tapping the
 * "other" layout opens PaymentStyleSelectActivity through clickEvent.
 */
package cn.com.op40.android.railway;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.objects.form.InquiryForm;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.dischannel.rs.entity.BookingInfo;
import cn.com.op40.dischannel.rs.entity.IsBindInfo;
import cn.com.op40.dischannel.rs.entity.OrderInfo;
import cn.com.op40.dischannel.rs.entity.Route;
import cn.com.op40.dischannel.rs.entity.User;

import java.util.ArrayList;
import java.util.HashMap;

public class NOFirstAndOtherPay extends BaseActivity {
	private static final String PAY_ACTION = "PAY_ACTION";
	String paytypes;
	IsBindInfo info2;
	ArrayList<HashMap<String, String>> list;
	String quotaids = "";
	int boundflag = -1;
	boolean selectpaystatusflag = false;
	String deviceID = null;
	TextView totalmoney = null;
	TextView cardtype = null;
	TextView cardnum = null;
	TextView sendpass = null;
	TextView phonesend = null;
	EditText phonepassword = null;
	TextView ordernum = null;//订单号码
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.othercard);
		inquiryForm = (InquiryForm)DataUtils.dataHolder.get("inquiryForm");
		bookingForm = (BookingInfo)DataUtils.dataHolder.get("bookingForm");
		bookingDepartion = (Route)DataUtils.dataHolder.get("bookingDepartion");
		bookingReturn = (Route)DataUtils.dataHolder.get("bookingReturn");
		orderBean = (OrderInfo)DataUtils.dataHolder.get("orderBean");
		userBean = (User)DataUtils.dataHolder.get("userBean");
		TextView backBtn = (TextView)findViewById(R.id.backBtn);
		// Returns RESULT_CANCELED with empty "activity" and "cardtype" extras, so a caller that
		// started this screen for a result sees that no card type was chosen.
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("activity", "");
				intent.putExtra("cardtype", "");
				setResult(RESULT_CANCELED,intent);
				finish();
			}
		});
		TextView titleText = (TextView)findViewById(R.id.titleText);
		titleText.setText(getStringByStringId(R.string.hpe_select_paymethod_text));
		installView();
	}

	private void installView() {
		//选择其他支付方式
		LinearLayout other=(LinearLayout)this.findViewById(R.id.other);
		// Routed through viewListener; the R.id.other case in clickEvent handles this id.
		other.setOnClickListener(viewListener);
	}

	@Override
	public void clickEvent(View uiView) {
		int objID = uiView.getId();
		switch (objID) 
		{
		//选择其他支付方式
		case R.id.other:
			// The screen is not finished here, so backing out of PaymentStyleSelectActivity
			// returns to this screen.
			Intent i = new Intent();
			i.setClass(NOFirstAndOtherPay.this, PaymentStyleSelectActivity.class);
			startActivity(i);
			break;
		}
	}
}
