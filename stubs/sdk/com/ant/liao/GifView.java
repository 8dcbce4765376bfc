/*
 * Stand-in for the GifView widget library (com.ant.liao, served by no registry): shows the
 * drawable it is given at the size set by setShowDimension, and runs it when it is animated.
 */
package com.ant.liao;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {

	public enum GifImageType {
		WAIT_FINISH, SYNC_DECODER, COVER
	}

	private int showWidth = -1;

	private int showHeight = -1;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_XY);
	}

	public void setGifImage(int resId) {
		setImageResource(resId);
		if (getDrawable() instanceof Animatable) {
			((Animatable) getDrawable()).start();
		}
	}

	public void setShowDimension(int width, int height) {
		showWidth = width;
		showHeight = height;
		requestLayout();
	}

	/** How frames are decoded; a drawable needs no decoding here. */
	public void setGifImageType(GifImageType type) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (showWidth > 0 && showHeight > 0) {
			setMeasuredDimension(showWidth, showHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
