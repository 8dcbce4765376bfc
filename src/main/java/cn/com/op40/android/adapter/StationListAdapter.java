/*
 * Scans the rows it was built with from the top and returns the index of the first row whose
 * "cityPy" value starts with the given letter. The letter index bar uses this to jump the station
 * list.
 */
package cn.com.op40.android.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 车站列表。各行的 "cityPy" 为车站拼音首字母，供字母索引条定位。
 */
public class StationListAdapter extends SimpleAdapter {

	private List<? extends Map<String, ?>> data;

	public StationListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		this.data = data;
	}

	/**
	 * 首个拼音以该字母开头（不分大小写）的行号，没有时为 -1。
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < data.size(); i++) {
			String py = String.valueOf(data.get(i).get("cityPy"));
			// Both sides are upper-cased, so a section of 'b' or 'B' matches "beijing" and also
			// "BJ".
			if (py.length() > 0 && Character.toUpperCase(py.charAt(0)) == Character.toUpperCase(section)) {
				return i;
			}
		}
		return -1;
	}
}
