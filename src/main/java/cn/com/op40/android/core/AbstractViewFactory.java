/*
 * Base for helpers that find an Activity's views by resource-name string and cache them in a
 * WeakHashMap keyed by that name. getViewById needs both setAppPackageFullName and setActivity
 * called first, because it resolves the name through the activity's resources. show and hidden
 * pass through to the subclass's setVisible, and bindClickEvent attaches one ClickEvent to several
 * views.
 */
package cn.com.op40.android.core;

import android.app.Activity;
import android.view.View;

import cn.com.op40.android.core.events.ClickEvent;

import java.util.WeakHashMap;

public abstract class AbstractViewFactory {
       
       public Activity activity;
       /**
        * app包全名
        */
       private String appPackageFullName;
       
       /**
        * 控件对象列表
        */
       protected WeakHashMap<String, Object> objList;
       
       
      public AbstractViewFactory() {
           objList = new WeakHashMap<String, Object>();
       }
       /**
        *             
        * 方法功能：设置包名称
        * 传递参数：@param appPackageFullName 
        * 返回类型：void
        */
  	public void setAppPackageFullName(String appPackageFullName) {
		this.appPackageFullName = appPackageFullName;
	}
  	
	/**
	 * 设置activity
	 * @param activity
	 * @return true/false
	 */
	public boolean setActivity(Activity activity) {
		this.activity=activity;
		return true;
	}
      
	/**
	 * 根据ID获取控件对象
	 * @param id
	 * @return view
	 */
	public Object getViewById(String id) {
	     Object viewObj = null;
	     try {
	    	 // A cached null (view not found) also counts as absent, so a missing id is looked up
	    	 // again on every call. Any exception is printed and the method returns null.
	    	 if (objList.get(id) == null) {
	    		 objList.put(id,activity.findViewById(activity.getResources().getIdentifier(id, "id", appPackageFullName)));
	    	 }
	    	 viewObj = objList.get(id);
	     }
	     catch(Exception ex) {
	    	ex.printStackTrace();
	     }
	     return viewObj;
	}
	
	/**
	 * 为一组控件绑定统一的事件TRIGGER
	 * @param ids
	 * @param eventTrigger 事件响应类
	 * @return true
	 */
	public boolean bindClickEvent(String[] ids,ClickEvent eventTrigger) {
	    for (String id : ids) {
	    	// The cast assumes that every id names a View.
	    	View viewObj = (View)this.getViewById(id);
	    	viewObj.setOnClickListener(eventTrigger);
	    }
	    return true;
	}
	
	public boolean show(String id) {
		this.setVisible(id,View.VISIBLE);
		return true;
	}
	
	public boolean hidden(String id) {
		this.setVisible(id,View.GONE);
		return true;
	}
	
	public abstract boolean setText(String id,String text);
	
	public abstract boolean setVisible(String id,int visible);
	
	
	/**
	 * Leaves objList null. After this, getViewById throws inside its try block, which catches the
	 * error, so it returns null.
	 */
	public boolean clearWidghts() {
		objList.clear();
		objList = null;
		
		return true;
	}
	
	
}
