/*
 * Abstract click listener holding the Activity, and optionally an ImageView and a TextView, for
 * subclasses to act on. The setActivity overloads set one, two or all three fields, and each
 * returns true.
 */
package cn.com.op40.android.core.events;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ClickEvent implements View.OnClickListener {
    
	public Activity activity;
	public ImageView button;
	public TextView textView;
	
	   
	
	/**
	 * 为监听赋予ACTIVITY
	 * @param activity
	 * @return
	 */
	public boolean setActivity(Activity activity) {
		this.activity=activity;
		return true ;
	}
	
	public boolean setActivity(Activity activity,ImageView button) {
		this.activity=activity;
		this.button = button;		
		return true ;
	}
	
	public boolean setActivity(Activity activity,ImageView button,TextView textView) {
		this.activity=activity;
		this.button = button;
		this.textView=textView;
		return true ;
	}
	
}
