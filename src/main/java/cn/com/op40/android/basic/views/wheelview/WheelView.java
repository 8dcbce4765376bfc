/*
 * A bare View subclass with only the inflation constructor, so it draws nothing beyond View's
 * default.
 */
package cn.com.op40.android.basic.views.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮选择器：监听器 OnWheelChangedListener 与 OnWheelScrollListener 所指的视图。
 */
public class WheelView extends View {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
