/*
 * Draws 26 letters in equal-height cells and turns the touch Y position into a cell index. It
 * consumes every touch it receives and highlights the chosen letter in red while the finger is
 * down. On release or cancel it clears the highlight, the background and the floating text. The
 * listener and the floating TextView are optional and can be set in either order.
 */
package cn.com.op40.android.railway;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.op40.android.lshpe.phone.R;

/**
 * 车站列表右侧的 A-Z 字母索引条。触摸时把所触字母交给监听器，并在 setTextView 给出的浮层中显示该字母。
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener listener;
	private TextView textDialog;
	/**
	 * -1 means no letter is chosen. It also means the first touch on a valid cell always reports,
	 * because any valid index differs from it.
	 */
	private int chosenIndex = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// For example, a height of 520 gives 20 px cells, and the text is 80% of the smaller of
		// cell height and view width.
		float cellHeight = (float) getHeight() / LETTERS.length;
		paint.setTextSize(Math.min(cellHeight * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosenIndex ? Color.RED : Color.DKGRAY);
			float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
			// The baseline is the bottom of cell i minus half the spare space; with 20 px cells
			// and 16 px text, letter A sits at 18.
			canvas.drawText(LETTERS[i], x, cellHeight * (i + 1) - (cellHeight - paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// For example, y 130 in a 520 px view gives 0.25 × 26 = 6.5, truncated to 6, which is "G".
		// Touches outside the view give indices outside 0..25 and are ignored below, except that
		// values between -1 and 0 truncate to 0.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			setBackgroundColor(Color.TRANSPARENT);
			chosenIndex = -1;
			if (textDialog != null) {
				textDialog.setVisibility(View.INVISIBLE);
			}
		} else {
			setBackgroundResource(R.drawable.sidebar_background);
			// A letter is reported only when it changes, so dragging within one cell fires the
			// listener once.
			if (index != chosenIndex && index >= 0 && index < LETTERS.length) {
				chosenIndex = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (textDialog != null) {
					textDialog.setText(LETTERS[index]);
					textDialog.setVisibility(View.VISIBLE);
				}
			}
		}
		invalidate();
		// Returning true makes the whole gesture, including the final UP, come to this view.
		return true;
	}
}
