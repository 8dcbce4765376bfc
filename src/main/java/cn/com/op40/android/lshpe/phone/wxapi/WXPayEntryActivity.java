/*
 * Receives WeChat SDK callbacks for payment results and turns them into app state or a hint
 * dialog. The IWXAPI built in onCreate dispatches the launching intent, and later ones from
 * onNewIntent, to onResp. On success it stores a flag in DataUtils.dataHolder, clears the paying
 * state in PaymentStyleSelectActivity and closes. An error or a cancel instead shows a
 * non-cancelable dialog whose button does the same clearing and closing.
 */
package cn.com.op40.android.lshpe.phone.wxapi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.railway.PaymentStyleSelectActivity;
import cn.com.op40.android.utils.DataUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

@SuppressWarnings({"unused", "unused"})
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private IWXAPI api;
	
	public void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        api.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the intent the SDK is about to
		// handle.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: 微信支付回调
		if (resp.getType() == 5) {
			// Only error codes 0, -1 and -2 are handled here; any other code on a payment response
			// leaves the activity open with no dialog.
			if (resp.errCode == 0) {
				DataUtils.dataHolder.put("wechatpay", "true");
				PaymentStyleSelectActivity.setOnPaying(false);
				finish();
			}
			else if (resp.errCode == -1)
			{
				showWXHintDialog(getStringByStringId(R.string.btn_ok_text),resp.errStr);
			}
			else if (resp.errCode == -2)
			{
				showWXHintDialog(getStringByStringId(R.string.btn_ok_text),getStringByStringId(R.string.wechat_pay_cancel));
			}
		}
		else
		{
			finish();
		}
	}
	protected void executePositiveButtonClick() {
		super.executePositiveButtonClick();
		PaymentStyleSelectActivity.setOnPaying(false);
		finish();
	}
	private void showWXHintDialog(String btnCaption,String hint){
		// 构造一个AlertDialog.Builder
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(false);
		// Because the builder is non-cancelable, the positive button is the way out of the dialog,
		// and it routes to executePositiveButtonClick.
		builder.setMessage(hint);
		builder.setPositiveButton(btnCaption,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						
						executePositiveButtonClick();
					}
				});
		builder.setOnKeyListener( new DialogInterface.OnKeyListener() {
			private int i = 0;
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
				// Counts every key event the dialog receives and checks only the second one for
				// BACK. Returning false leaves every key unconsumed.
				i++;
				if (i==2)
				if(keyCode == android.view.KeyEvent.KEYCODE_BACK)
				{
					System.out.println("keyCode");
				}
				
				return false;
			} 
		} 
		); 
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}
}
