/*
 * Confirms a finished payment. It reads the order from DataUtils.dataHolder, shows its number and
 * two-decimal total, and hides the back button. onCreate runs installView, installData and
 * installEvent in that order. The complete button gets the inherited viewListener, and clickEvent,
 * which picks the action by view id, replaces this screen with PayDoneActivity.
 */
package cn.com.op40.android.railway;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.dischannel.rs.entity.OrderInfo;

/**
 * 支付成功确认
 */
public class PaymentOKActivity extends BaseActivity {
	private LinearLayout payment_ok_layout;
	private TextView  payment_OK_textview;
	private TextView  payment_OK_netPage;
	private Intent  intent;
	private String text1;
	private String text2;
	private String text3;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);	
		
		// 绑定layout里面的试图控件
		setContentView(R.layout.hpe_payment_success_confirm);
		
		orderBean = (OrderInfo) DataUtils.dataHolder.get("orderBean");
		
		//顶部标题和按钮
		initTopbar(getStringByStringId(R.string.pay_is_success));
		
		// 隐藏返回按钮
		Button backBtn = (Button) findViewById(R.id.backBtn);
		// INVISIBLE hides the button but keeps its space in the layout.
		backBtn.setVisibility(View.INVISIBLE);
		//安铺页面
		installView();
		installData();
		installEvent();
	
	
	}
	/**
	 * 安铺
	 */
	private void installView(){
		TextView tvOrderBill = (TextView )findViewById(R.id.ordernum);
		TextView tvtotalMoney = (TextView )findViewById(R.id.totalmoney);
		// With no order in the holder, both fields keep their layout text instead of failing.
		if(null != orderBean){
			tvtotalMoney.setText(String.format("%.2f", Double.parseDouble(orderBean.getOrdertotal())));
			tvOrderBill.setText(getStringByStringId(R.string.hpe_order_num_text) + " " + orderBean.getUniqueID());
		}
		
	}
	/**
	 * 安铺数据
	 */
	private void installData(){
		
		
	}
	
	/**
	 * 安铺事件
	 */
	private void installEvent(){

		Button completebutton = (Button) findViewById(R.id.completebutton);
		completebutton.setOnClickListener(viewListener);
	}
	
	/**
	 * 页面事件点击处理
	 */
	@Override
	public void clickEvent(View uiView) {
		 
		// 事件对象ID
		int objID = uiView.getId();

		switch (objID) {
		case R.id.completebutton:
			try{
				Intent intentBridge = new Intent();
				intentBridge.setClass(PaymentOKActivity.this, PayDoneActivity.class);
				// Calling finish() first keeps this confirmation screen off the back stack.
				finish();
				startActivity(intentBridge);
				
			} catch (Exception e) {
				alertMessage(getResources()
						.getString(R.string.networkError));
				e.printStackTrace();
			}
			break;
		}
	}

}
