package cn.com.op40.android.basic.views.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.com.op40.android.lshpe.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：显示 WheelAdapter 的若干项，当前项居中；上下拖动换项，
 * 换项时通知 OnWheelChangedListener，拖动开始和结束时通知 OnWheelScrollListener。
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private float itemHeight;
	private float lastY;
	private float scrollOffset;
	private boolean scrolling;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable centerDrawable;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(24 * context.getResources().getDisplayMetrics().density);
		paint.setTextAlign(Paint.Align.CENTER);
		setBackgroundResource(R.drawable.wheel_bg);
		centerDrawable = context.getResources().getDrawable(R.drawable.wheel_val);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		itemHeight = (fm.descent - fm.ascent) * 1.5f;
		int maxLength = adapter == null ? 1 : Math.max(1, adapter.getMaximumLength());
		int width = (int) (paint.measureText("0") * (maxLength + 2));
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		centerDrawable.setBounds(0, (int) (centerY - itemHeight / 2), getWidth(), (int) (centerY + itemHeight / 2));
		centerDrawable.draw(canvas);
		if (adapter == null) {
			return;
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			float y = centerY + i * itemHeight + scrollOffset - (fm.ascent + fm.descent) / 2;
			canvas.drawText(adapter.getItem(index), getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			// 拖过半项即换项：向下拖到上一项，向上拖到下一项
			while (scrollOffset > itemHeight / 2 && currentItem > 0) {
				scrollOffset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (scrollOffset < -itemHeight / 2 && adapter != null && currentItem < adapter.getItemsCount() - 1) {
				scrollOffset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			scrollOffset = 0;
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			invalidate();
			break;
		}
		return true;
	}
}
