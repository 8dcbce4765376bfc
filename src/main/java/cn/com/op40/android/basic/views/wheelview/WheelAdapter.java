package cn.com.op40.android.basic.views.wheelview;

public interface WheelAdapter {

	/**
	 * Text shown for the wheel item at the given index.
	 */
	String getItem(int index);

	/**
	 * Gets items count.
	 * 
	 * @return the count of wheel items
	 */
	int getItemsCount();

	/**
	 * Gets a maximum length of wheel items. Used to calculate maximum value.
	 * 
	 * @return the maximum length of string item
	 */
	int getMaximumLength();

}
