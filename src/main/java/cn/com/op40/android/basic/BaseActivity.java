/*
 * Abstract base for the app's screens. onCreate pulls shared state from the Application-wide
 * DataUtils.dataHolder map (user, network status, device id), builds the text, layout and button
 * factories and the reusable dialog builders, and registers the activity with
 * ActivityStackControlUtil; onDestroy tears the factories down again. Subclasses react through
 * hook methods that do nothing by default: clickEvent for views using viewListener,
 * executeButtonClick for the warning alerts, and the positive, negative and neutral hooks for the
 * choice dialogs. One loadingDialog field is shared by the three loading-dialog methods and closed
 * by closeProgressDialog, which the alert methods call first. onKeyDown consumes Back to offer an
 * exit confirmation.
 */
package cn.com.op40.android.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.op40.android.core.factorys.ButtonFactory;
import cn.com.op40.android.core.factorys.LayoutFactory;
import cn.com.op40.android.core.factorys.TextFactory;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.net.HttpReq;
import cn.com.op40.android.net.NetworkService;
import cn.com.op40.android.net.RestTask;
import cn.com.op40.android.objects.form.InquiryForm;
import cn.com.op40.android.usercenter.UserLoginActivity;
import cn.com.op40.android.utils.ActivityStackControlUtil;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.android.utils.StringUtil;
import cn.com.op40.dischannel.rs.entity.BookingInfo;
import cn.com.op40.dischannel.rs.entity.ConstantPassenger;
import cn.com.op40.dischannel.rs.entity.OrderInfo;
import cn.com.op40.dischannel.rs.entity.Route;
import cn.com.op40.dischannel.rs.entity.User;
import cn.com.op40.dischannel.rs.entity.ticket.TicketTypeList;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

import org.json.JSONObject;

public abstract class BaseActivity extends Activity
{
	public final boolean isDebug = false;
	
	protected Toast toast;
	/**
	 * Created lazily and shared by alertMessage and alertMessageWithClkEvent; each call overwrites
	 * the message, title and close button, so only the latest settings apply.
	 */
	protected AlertDialog.Builder alertDialog;
	/**
	 * Only read in onKeyDown, where a showing progress dialog absorbs a Back press; nothing in
	 * this class assigns it.
	 */
	protected ProgressDialog progress;
	protected Runnable runnable;
	public AlertDialog.Builder quitDialog;
	public AlertDialog.Builder selectDialog;
	
	protected boolean iserweima = false;
	
	protected TextFactory textFactory;
	protected LayoutFactory layoutFactory;
	protected ButtonFactory buttonFactory;
	
	protected NetworkService networkService;
	protected DataUtils dataUtils;
	protected View.OnClickListener viewListener;
	

	protected InquiryForm inquiryForm = new InquiryForm();
	protected BookingInfo bookingForm = new BookingInfo();
	protected TicketTypeList ticketTypes = new TicketTypeList();
	protected Route  bookingDepartion = null;
	protected Route  bookingReturn = null;
	protected OrderInfo orderBean = null;
	/**
	 * Refreshed from dataHolder in onCreate and on every onResume; null means no user is stored
	 * there.
	 */
	public  User  userBean = null;
	
	protected HashMap<String, Object> results = new HashMap<String, Object>();
	protected JSONObject jObject;
	protected String   imei = null;
    /**
     * Created during construction, so it is tied to the thread that builds the activity.
     */
    protected Handler msgHandler = new Handler();
    protected String WSDL = "";
    /**
     * Holds "-1" only until onCreate replaces it with the dataHolder value, which may be null.
     */
    protected String networkStatus = "-1";
    public boolean completeBooking = false; 
    /**
     * Seconds left in the countdown dialog; shared by the timer task, which decrements it, and the
     * dialog's key listener, which zeroes it.
     */
    public int fixTime;
    
	protected static String appPackageName = "";
	
	public int[] yyyymmdd = new int[4];
	
	public int money = 15;//设置默认值15元 
	public int ticketType = 0;//列车类型（高铁、特快、普通列车）
	
	public ConstantPassenger constantPassenger = new ConstantPassenger();
	
	public boolean issplite = true; //是否由父activity 释放dialog的标记
	
	public String userid = "1234568837";
	public boolean quitcounter = false;
	public String stateData;
	public long beginTime;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The cast requires the application class to be DataUtils; otherwise onCreate fails with
		// ClassCastException.
		this.dataUtils = getDataUtils();
		
		// The factories must exist before onDestroy, because clearFactory calls into all three
		// without null checks.
		this.setTextFactory();
		this.setLayoutFactory();
		this.setButtonFactory();
	
		// Both builders must exist before a key press arrives, since onKeyDown uses quitDialog
		// without a null check.
		this.getAlertDialog();	//selectDialog实例化
		this.getQuitDialog();	//退出对话框实例化
		
		// Registration lets finishProgram and killProgram reach this activity; initTopbar's back
		// button and removeActivity take it off again.
		ActivityStackControlUtil.add(this);
		
		this.userBean = (User)DataUtils.dataHolder.get("userBean");
		this.networkStatus = (String)DataUtils.dataHolder.get("networkStatus");
		this.networkService = new NetworkService(this);
		
		
		
		// The device id is resolved once per process: the dataHolder cache first, then
		// TelephonyManager, then a generated key, and the result is stored back so later screens
		// skip the lookup.
		imei = (String)DataUtils.dataHolder.get("imei");
		
		// 获取设备唯一识别码
		if (imei == null) {
			TelephonyManager phoneMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			imei = phoneMgr.getDeviceId();
			if (imei == null) {
				// 无法获取设备号时生成唯一标识
				imei = StringUtil.GetUniqueKey(); 
				
			}
			DataUtils.dataHolder.put("imei", imei);
		}
		// Forwards every click to clickEvent, so a subclass overrides one method instead of
		// writing listeners.
		viewListener = new View.OnClickListener()
		{
			public void onClick(View uiView)
			{
				clickEvent(uiView);
			}
		};
		
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Releases the factories' widgets before the references are dropped; it relies on onCreate
		// having built them.
		this.clearFactory();
		
		quitDialog = null;
		selectDialog = null;
		networkService = null;
	}
	
	/**
	 * Unregisters a screen's receiver when the screen goes, unless its reply already did.
	 */
	protected void unregisterIfRegistered(BroadcastReceiver receiver)
	{
		try
		{
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, which the catch below absorbs.
			unregisterReceiver(receiver);
		}
		catch(IllegalArgumentException e)
		{
			// already unregistered when its reply came
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Re-reading the user here picks up a login or logout made on another screen before
		// returning to this one.
		initLoginStatus();
	}
	
	/**
	 * 动态设置是否登陆 
	 */
	public void initLoginStatus() {
		this.userBean = (User)DataUtils.dataHolder.get("userBean");
	}
	
	/**
	 * 添加常用乘客，Ajax
	 * @return
	 */
	public int addConstantPassenger(){
	    // Stays 1 if building the request throws IOException; becomes 0 once the request is handed
	    // to RestTask, which runs it asynchronously, so 0 does not mean the server accepted it.
	    int returncode = 1;
		try {			
			WeakHashMap<String,Object> params = new WeakHashMap<String, Object>();
			// Needs a stored userBean; with none, this throws NullPointerException, which the
			// IOException catch does not handle.
			params.put("username", userBean.getUsername());
			params.put("password", userBean.getPassword());
			HttpReq httpReq = new HttpReq("addConstantPassenger", params, "GET");
			RestTask restTask = new RestTask(this.getApplicationContext(), "PASSENGER_REGISTER_ACTION");
			restTask.execute(httpReq.getRequest()); 
			returncode = 0;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return returncode;
	}
	
	/**
	 * 增加常用乘客(登录后自动注册用户），Ajax
	 */
	public int addConstantPassenger(String username, String password){
		int returncode = 1;
		try {			
			WeakHashMap<String,Object> params = new WeakHashMap<String, Object>();
			params.put("username", username);
			params.put("password", password);
			HttpReq httpReq = new HttpReq("addConstantPassenger", params, "GET");
			RestTask restTask = new RestTask(this.getApplicationContext(), "PASSENGER_REGISTER_ACTION");
			restTask.execute(httpReq.getRequest()); 
			returncode = 0;		
		} catch (IOException e) {
			e.printStackTrace();
		}
		return returncode;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		//按home键程序结束运行
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			
			ActivityStackControlUtil.finishProgram();
			
		}
		
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			boolean isDialogShow = false;
			// A Back press while the progress dialog shows only closes that dialog; the exit
			// prompt appears on a later press.
			if ( (progress!= null) && progress.isShowing()) {
				isDialogShow = true;
                progress.dismiss();
			}
			
			if (!isDialogShow) {
				// The shared quitDialog builder is reconfigured on every Back press, so title,
				// message and buttons are always current.
				quitDialog.setTitle(this.getResources().getString(R.string.alert_title_exit));
				quitDialog.setCancelable(false);
				quitDialog.setMessage(this.getResources().getString(R.string.alert_msg_exit));
				quitDialog.setPositiveButton(this.getResources().getString(R.string.btn_ok_text), new DialogInterface.OnClickListener()
				{
				      public void onClick(DialogInterface dialoginterface, int i)
				      {
				    	  	// Finishes every registered activity and then ends the process.
				    	  	ActivityStackControlUtil.killProgram();
							System.exit(0);
				      }
				    });
				quitDialog.setNegativeButton(this.getResources().getString(R.string.btn_cancle_text), new DialogInterface.OnClickListener()
			    {
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
					}
				});
				quitDialog.create().show();
			} 
		}
		
		// Returning true for Back and Home keeps the framework from handling them, so Back never
		// finishes the activity directly.
		return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME
				|| super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Hook for views that use viewListener; empty here, so unhandled clicks do nothing.
	 */
	public void clickEvent(View uiView){
		
	}
	
	public DataUtils getDataUtils()
	{
		return   (DataUtils)getApplication();
	}
	
	/**
	 * 初始化标题栏：设置标题以及返回按钮
	 * @param title
	 */
	public void initTopbar(final String title){
		
		// Requires a content view that contains backBtn and titleText; otherwise findViewById
		// returns null and this throws.
		TextView backBtn = (TextView)this.findViewById(R.id.backBtn);
		final BaseActivity activity = this;
		backBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
			    // Removing from the stack before finish keeps ActivityStackControlUtil from later
			    // finishing an activity that is already gone.
			    ActivityStackControlUtil.remove(activity);
			    			    
				activity.finish();
			}
		});
		
		TextView titleText = (TextView)this.findViewById(R.id.titleText);
		titleText.setText(title);
	}
	
	// 消息提示框 
	public void alertMessage(final String message)
	{
		 // 关闭等待框
	     closeProgressDialog();
	     // Closing the loading dialog first keeps the warning from appearing behind a spinner.
	     if (alertDialog == null) {
	    	 alertDialog = new AlertDialog.Builder(this);
	     }
	     
	     alertDialog.setMessage(message).setCancelable(false)
	     .setTitle(this.getResources().getString(R.string.alert_title_warning))
	     .setNegativeButton(this.getResources().getString(R.string.btn_close_text), new DialogInterface.OnClickListener()
	     {
	    	 public void onClick(DialogInterface dialog, int id)
	    	 {
	    		    // 关闭dialog
	        		dialog.cancel();
	        		// 执行事件
	        		executeButtonClick();
	 		        
	        		// 处理未登录的情况
	        		if(message.equals(getResources().getString(R.string.verify_not_login))) {
	        				        			
	        			// Only a message equal to the verify_not_login resource text leads to the
	        			// login screen; any other text just closes after running
	        			// executeButtonClick.
	        			Intent intent = new Intent();	
	        			intent.setClass(getApplication(), UserLoginActivity.class);
	        			startActivity(intent);					
	        		}
	        		
	    	 }
	     });
	     
	     // 创建弹出框
	     alertDialog.create();
	     alertDialog.show();
	}

	/**
	 * 按钮点击事件
	 * */
	protected void executeButtonClick() {
		
	}
	//loading dialog
	Dialog loadingDialog;
	/**
	 * Spins the taiji view with a linear interpolator, so the rotation runs at a constant speed;
	 * this variant can be dismissed by touching outside it.
	 */
	public void showProgressDialog(String titleString,String message) {		
		View v = LayoutInflater.from(this).inflate(R.layout.taiji, null);
		TextView t = (TextView) v.findViewById(R.id.taiji);
		Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
		LinearInterpolator lin = new LinearInterpolator();
		rotate.setInterpolator(lin);
		t.startAnimation(rotate);
		TextView title = (TextView) v.findViewById(R.id.title);
		TextView mess = (TextView) v.findViewById(R.id.message);
		title.setText(titleString);
		mess.setText(message);
		// Each show call replaces loadingDialog, so closeProgressDialog only dismisses the most
		// recently shown one.
		loadingDialog = new Dialog(this);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setContentView(v);
		loadingDialog.setCanceledOnTouchOutside(true);
		loadingDialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		loadingDialog.show();	
	}
	//loading dialog
	public void showProgressDialogOn(String titleString,String message) {		
		// Like showProgressDialog, but an outside touch does not dismiss it, and a Back press sets
		// quitcounter for the caller to check.
		View v = LayoutInflater.from(this).inflate(R.layout.taiji, null);
		TextView t = (TextView) v.findViewById(R.id.taiji);
		Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
		LinearInterpolator lin = new LinearInterpolator();
		rotate.setInterpolator(lin);
		t.startAnimation(rotate);
		TextView title = (TextView) v.findViewById(R.id.title);
		TextView mess = (TextView) v.findViewById(R.id.message);
		title.setText(titleString);
		mess.setText(message);
		loadingDialog = new Dialog(this);
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			private int i = 0;
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The counter counts every key event, down and up alike, so it reaches 2 on the
				// release of the first press; if that key is Back, quitcounter is set.
				i++;
				if(i==2&&keyCode==KeyEvent.KEYCODE_BACK){
					System.out.println("keyCode");
					quitcounter = true;
				}
				// Returning false leaves the dialog's own Back handling in place, so the press
				// also cancels the dialog.
				return false;
			}
		});
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setContentView(v);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		loadingDialog.show();	
	}
	//loading dialog
	TextView countdownText;
	/**
	 * Shows the loading layout and reuses its title view as a countdown of x seconds, closing the
	 * dialog when the count runs out.
	 */
	public void showCountdownDialog(String titleString,String message, int x) {	
		View v = LayoutInflater.from(this).inflate(R.layout.taiji, null);
		TextView t = (TextView) v.findViewById(R.id.taiji);
		Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
		LinearInterpolator lin = new LinearInterpolator();
		rotate.setInterpolator(lin);
		t.startAnimation(rotate);
		countdownText = (TextView) v.findViewById(R.id.title);
		TextView messageText = (TextView) v.findViewById(R.id.message);
		countdownText.setText(titleString);
		messageText.setText(message);
		loadingDialog = new Dialog(this);
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			private int i = 0;
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				i++;
				if(i==2&&keyCode==KeyEvent.KEYCODE_BACK){
					System.out.println("keyCode");
					// Zeroing fixTime and cancelling the timer stops further ticks, so an early
					// Back does not let a pending tick close a later dialog.
					fixTime = 0;
					if(timer!=null){
						timer.cancel();
					}
				}
				return false;
			}
		});
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setContentView(v);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		loadingDialog.show();	
		fixTime = x;
			timer = new Timer();
			// The first tick runs at once, then one tick per second; with x of 3 the title shows
			// 3秒, 2秒 and 1秒, and the fourth tick closes the dialog.
			timer.schedule(new MyCountTask(), 0, 1000);
		
			if(fixTime==0){
			    timer.cancel();
			}

		
	}
	 /**
	  * Replaced by each showCountdownDialog call; MyCountTask reads this field, so it always acts
	  * on the newest timer.
	  */
	 private Timer timer;
	 /**倒计时任务*/
     class MyCountTask extends TimerTask{
             /**
              * Runs on the Timer's background thread and posts its work to the UI thread, because
              * the text view and dialog may only be changed there.
              */
             public void run(){
                     BaseActivity.this.runOnUiThread(new Runnable() {
                             @Override
                             public void run() {                                    
                                     // Displays the current value and then decrements it, so the
                                     // count shown ends at 1 and the tick that finds 0 closes the
                                     // dialog.
                                     if(fixTime>0){
                                    	 countdownText.setText(fixTime+"秒");
                                    	 fixTime-- ;
                                     }
                                     else{
                                    	    timer.cancel(); 
                                    	    closeProgressDialog();
                                     }
                             }
                     });
             }

     }
	public void closeProgressDialog() {
		// Setting the field to null makes repeated calls harmless, since later calls find nothing
		// to dismiss.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	/**
	 *  自定义Toast
	 *  @note   消息显示后会自动消失
	 */
	public void showToast(String message) {
		
		// Any toast still on screen is cancelled, so the new message replaces it rather than
		// queueing behind it.
		closeToast();
		
		 if (toast == null) {
			 toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		 } else {
			 toast.setText(message);
		 }
		 
		 toast.show();
		 
	}
	
	public void closeToast() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
	
	public NetworkService getNetworkService() {
		return networkService;
	}
	
	public InquiryForm getInquiryForm()
	{
		return inquiryForm;
	}
	
	public String getImei() {
		return imei;
	}
	
	//初始化textFactory
	public void setTextFactory()
	{
		textFactory = new TextFactory(this);
	}
	
	public void setLayoutFactory()
	{
		layoutFactory = new LayoutFactory(this);
	}
	
	public void setButtonFactory()
	{
		buttonFactory = new ButtonFactory(this);
	}
	
	public TextFactory getTextFactory()
	{
		return textFactory;
	}
	
	public LayoutFactory getLayoutFactory()
	{
		return this.layoutFactory;
	}
	
	public ButtonFactory getButtonFactory()
	{
		return this.buttonFactory;
	}
	
	/**
	 * 选择对话框实例化
	 * @return
	 */
	public boolean getAlertDialog()
	{
		if (selectDialog == null)
		{
			selectDialog = new AlertDialog.Builder(this);
		}
		
		return true;
	}
	
	/**
	 * 退出对话框实例化
	 * @return
	 */
	public boolean getQuitDialog()
	{
		if (quitDialog == null)
		{
			quitDialog = new AlertDialog.Builder(this);
		}
		
		return true;
	}
	
	public void clearFactory()
	{
		// Each factory is cleared before the references are dropped; calling this twice throws
		// NullPointerException, because the fields are then null.
		textFactory.clearWidghts();
		layoutFactory.clearWidghts();
		buttonFactory.clearWidghts();
		
		textFactory = null;
		layoutFactory = null;
		buttonFactory = null;
	}
	
	protected void removeActivity() {
		
		ActivityStackControlUtil.remove(this);
		finish();
		
	}
	
	protected String getStringByStringId(int id) {
  		return this.getResources().getString(id);
  	}
	
    /**
     * 显示是否确认（判断）对话框
     */
	protected void getTheSelected(final String hint) {
		// A fresh builder each call, so nothing from earlier dialogs carries over; the local
		// selectDialog hides the field of the same name.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(hint);
		builder.setPositiveButton(getResources().getString(R.string.btn_ok_text), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				executePositiveButtonClick();
			}

		});
		builder.setNegativeButton(getResources().getString(R.string.btn_cancle_text), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				executeNegativeButtonClick();
			}

		});
		Dialog selectDialog = builder.create();
		selectDialog.show();
	}
	
	protected void getThreeButtonDialog(String neutral, final String hint) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(hint);
		builder.setPositiveButton(getResources().getString(R.string.btn_ok_text), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				executePositiveButtonClick();
			}
		});
		
		builder.setNegativeButton(getResources().getString(R.string.btn_cancle_text), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				 try {  
		                // The mShowing field is looked up on the superclass of the dialog's
		                // runtime class; any reflection failure is printed and the negative hook
		                // still runs.
		                Field field = dialog.getClass().getSuperclass()  
		                        .getDeclaredField("mShowing");  
		                field.setAccessible(true);  
		                // 将mShowing设为true，使对话框在点击后可以正常关闭  
		                field.set(dialog, true);  
		            } catch (Exception e) {  
		                e.printStackTrace();  
		            }  
				executeNegativeButtonClick();
			}
		});
		
		// The neutral button sets the same field to false before running its hook, the opposite of
		// the negative button.
		builder.setNeutralButton(neutral, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				 try {  
		                Field field = dialog.getClass().getSuperclass()  
		                .getDeclaredField("mShowing");      
		                field.setAccessible(true);  
		                // 将mShowing设为false，使对话框在点击后不被关闭 
		                field.set(dialog, false);  
		            } catch (Exception e) {  
		                e.printStackTrace();  
		            }  
				executeNeutralButtonClick();
			}
			
		});
		
		Dialog selectDialog = builder.create();
		selectDialog.show();                          
		
	}

	/**
	 * 显示提示框
	 *  @note   必须自行确认才能消失
	 */
	protected void getHintWithButton(String btnCaption, final String hint) {
		// A single button whose caption the caller supplies; the dialog stays cancellable by Back,
		// as no setCancelable call is made.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(hint);
		builder.setPositiveButton(btnCaption, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				executePositiveButtonClick();
			}

		});
				
		Dialog selectDialog = builder.create();
		selectDialog.show();
	}
	
	/** 执行Positive按钮事件
	 * 子类重写
	 */
	protected void executePositiveButtonClick() {
	
	}

	/** 执行NegativeButton按钮事件
	 * 子类重写
	 */
	protected void executeNegativeButtonClick() {
		
	}
	
	/** 执行NeutralButton按钮事件
	 * 子类重写
	 */
	protected void executeNeutralButtonClick() {
		
	}
	
	/**
	 * 消息提示框（添加点击事件）
	 */
	protected void alertMessageWithClkEvent(final String hint)
	{
		 // 关闭等待框
	     closeProgressDialog();
		 
	     // Shares the lazily created builder with alertMessage but never opens the login screen,
	     // whatever the hint says.
	     if (alertDialog == null) {
	    	 alertDialog = new AlertDialog.Builder(this);
	     }
	     
	     alertDialog.setMessage(hint).setCancelable(false)
	     .setTitle(this.getResources().getString(R.string.alert_title_warning))
	     .setNegativeButton(this.getResources().getString(R.string.btn_close_text), new DialogInterface.OnClickListener()
	     {
	    	 public void onClick(DialogInterface dialog, int id)
	    	 {// 关闭dialog
	        		dialog.cancel();
	        		// 执行事件
	        		executeButtonClick();
	    	 }
	     });
	     
	     // 创建弹出框
	     alertDialog.create();
	     alertDialog.show();
	}
	
	/**
	 * Shows the bitmap inside a non-cancellable dialog titled with the message, after closing any
	 * loading dialog.
	 */
	public void alterShowImage(String message, Bitmap bm) {
		
		// 关闭等待框
	    closeProgressDialog();
		 
	    // its own builder, so the shared one keeps no image view and this keeps no old message
	    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		
	    // The white background keeps transparent parts of the bitmap visible against the dialog.
	    ImageView iv = new ImageView(this); 
	    iv.setBackgroundColor(this.getResources().getColor(R.color.white));
	    iv.setImageBitmap(bm);
	     
	    alertDialog.setView(iv).setTitle(message).setCancelable(false)
	     .setNegativeButton(this.getResources().getString(R.string.btn_close_text), new DialogInterface.OnClickListener()
	     {
	    	 public void onClick(DialogInterface dialog, int id)
	    	 {// 关闭dialog
	    		   dialog.cancel();
	    	 }
	     });
	     
	    // 创建弹出框
	    alertDialog.create();
	    alertDialog.show();
	     
	}
	
	/**
	 * 隐藏身份证号中间部分
	 * @param idCard
	 * @return
	 */
	protected String hideIDCardString(String idCard) {
		// Keeps the first six and everything from index 14 on; an 18-character number becomes its
		// first 6 characters, eight asterisks and its last 4. Input shorter than 14 characters
		// throws StringIndexOutOfBoundsException.
		return idCard.substring(0, 6) + "********" + idCard.substring(14);
	}

	 // 获取IP地址
    public String getIPAddr() {
		WifiManager wm = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		
		// Turns Wi-Fi on if it is off, as a side effect of merely asking for the address.
		if (!wm.isWifiEnabled())
			wm.setWifiEnabled(true);
		
		WifiInfo wi = wm.getConnectionInfo();
		
		int ipAdd = wi.getIpAddress();
	
		// The int holds the address lowest byte first; 0x0101A8C0 gives 192.168.1.1. Zero, meaning
		// no address, returns null.
		return  ipAdd == 0 ? null : (ipAdd & 0xFF) + "." + ((ipAdd >> 8) & 0xFF) + "." + ((ipAdd >> 16) & 0xFF) + "." + (ipAdd >> 24 & 0xFF);  
		
	}


}
