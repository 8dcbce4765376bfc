/*
 * Sets the visibility of a RelativeLayout or LinearLayout found by id through the inherited
 * getViewById, which uses the activity stored at construction. setText is a no-op that returns
 * false.
 */
package cn.com.op40.android.core.factorys;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.op40.android.core.AbstractViewFactory;

public class LayoutFactory extends AbstractViewFactory 
{
	public LayoutFactory(Activity activity)
	{
		setActivity(activity);
	}
	private static final String WIDGET_RELATIVELAYOUT = "android.widget.RelativeLayout";
	private static final String WIDGET_LINEARLAYOUT = "android.widget.LinearLayout";
	public boolean setText(String id, String str) 
	{
		return false;
	}

	public boolean setVisible(String id, int visibility) 
	{
            Object viewObj = getViewById(id);
            // Matching is on the exact runtime class name, so a subclass of either layout falls
            // through both branches. True is returned whether or not any view changed.
            if (viewObj.getClass().getName().equals(WIDGET_RELATIVELAYOUT)) 
            {
            	RelativeLayout layoutWidget = (RelativeLayout)viewObj;
            	layoutWidget.setVisibility(visibility);
            }
            if (viewObj.getClass().getName().equals(WIDGET_LINEARLAYOUT))
            {
            	LinearLayout layoutWidget = (LinearLayout)viewObj;
            	layoutWidget.setVisibility(visibility);
            }
            return true;
	}
}
