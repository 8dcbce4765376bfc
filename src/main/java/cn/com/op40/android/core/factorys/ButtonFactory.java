/*
 * Sets the visibility of a Button or ImageButton found by id through the inherited getViewById,
 * which works from the activity the constructor stores. setText changes nothing and returns false.
 */
package cn.com.op40.android.core.factorys;

import android.app.Activity;
import android.widget.Button;
import android.widget.ImageButton;

import cn.com.op40.android.core.AbstractViewFactory;

public class ButtonFactory extends AbstractViewFactory 
{
	public ButtonFactory(Activity activity)
	{
		setActivity(activity);
	}
	private static final String WIDGET_BUTTON = "android.widget.Button";
	private static final String WIDGET_IMAGEBUTTON = "android.widget.ImageButton";
	public boolean setText(String id, String str) 
	{
		return false;
	}

	public boolean setVisible(String id, int visibility) 
	{
            Object viewObj = getViewById(id);
            // The runtime class name must equal the constant exactly, so a subclass of either
            // button type matches neither branch and is left unchanged. True is still returned,
            // and a null lookup result throws NullPointerException at getClass.
            if (viewObj.getClass().getName().equals(WIDGET_IMAGEBUTTON)) 
            {
            	ImageButton buttonWidget = (ImageButton)viewObj; 
            	buttonWidget.setVisibility(visibility);
            }
            if (viewObj.getClass().getName().equals(WIDGET_BUTTON))
            {
            	Button buttonWidget = (Button)viewObj; 
            	buttonWidget.setVisibility(visibility);
            }
            return true;
	}
}
