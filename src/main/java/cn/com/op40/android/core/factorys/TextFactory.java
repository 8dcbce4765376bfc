/*
 * Changes the text or visibility of a TextView or EditText found by id through the inherited
 * getViewById, which relies on the activity the constructor stores. Each method branches on the
 * view's exact runtime class name and reports true whether or not a branch matched.
 */
package cn.com.op40.android.core.factorys;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.op40.android.core.AbstractViewFactory;

/**
 * 文本控件工厂
 * */
public class TextFactory extends AbstractViewFactory {

    private static final String WIDGET_TEXTVIEW = "android.widget.TextView";
    private static final String WIDGET_EDITTEXT = "android.widget.EditText";


    public TextFactory(Activity activity) {
        setActivity(activity);
    }

    /**
     * 设置控件文本
     * */
    public boolean setText(String id, String str) {
        Object viewObj = getViewById(id);
        // EditText extends TextView, but the exact name comparison sends an EditText only to the
        // second branch. A custom TextView subclass takes neither branch, so its text stays
        // unchanged.
        if (viewObj.getClass().getName().equals(WIDGET_TEXTVIEW)) {
            TextView textWidget = (TextView) viewObj;
            textWidget.setText(str);
        }
        if (viewObj.getClass().getName().equals(WIDGET_EDITTEXT)) {
            EditText textWidget = (EditText) viewObj;
            textWidget.setText(str);
        }
        return true;
    }

    /**
     * 设置控件可见
     * */
    public boolean setVisible(String id, int visibility) {
        // As in setText, a null result from the lookup makes getClass throw NullPointerException
        // here.
        Object viewObj = getViewById(id);
        if (viewObj.getClass().getName()
                .equals(WIDGET_TEXTVIEW)) {
            TextView textWidget = (TextView) viewObj;
            textWidget.setVisibility(visibility);
        }
        if (viewObj.getClass().getName().equals(WIDGET_EDITTEXT)) {
            EditText textWidget = (EditText) viewObj;
            textWidget.setVisibility(visibility);
        }
        return true;
    }
}
