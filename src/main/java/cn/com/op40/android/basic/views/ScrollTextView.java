/*
 * Sets itself up as a single-line marquee in the constructor and always reports focus, so the
 * scrolling runs without real focus.
 */
package cn.com.op40.android.basic.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：单行、无限循环滚动。一个界面里可有多个，所以不依赖焦点，始终按获得焦点处理。
 */
public class ScrollTextView extends TextView {

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee without limit.
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
