/*
 * Shows a paging bar for a list and tells registered PageListener objects when the user moves
 * between pages. The page_bar layout, with first, previous, next and last buttons and text fields,
 * is inflated in the constructor and attached in onFinishInflate. A button click reaches onClick,
 * which changes currentPage; measurePage then recounts pageCount and startIndex and display
 * redraws, and only after that is a PageEvent built and handed to notifyListeners. setPageSize and
 * setCount each trigger the same recount.
 */
package cn.com.op40.lib.pagebar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.op40.android.lshpe.phone.R;

import java.util.HashSet;
import java.util.Iterator;

public class PageBarView extends LinearLayout implements View.OnClickListener {
	private int pageCount = 0;
	private int perPage = 10;
	private int itemCount = 0;
	/**
	 * Pages count from 1; startIndex is the zero-based position of the first item on currentPage.
	 */
	private int currentPage = 1;
	private int startIndex = 0;

	/**
	 * A HashSet, so adding the same listener twice keeps one entry and the order in which
	 * listeners are called is not fixed.
	 */
	protected HashSet<PageListener> listeners = new HashSet<PageListener>();
	private PageEvent pEvent = null;
	private LayoutInflater mInflater;

	private LinearLayout layout;
	private ImageButton btFirstPage;
	private ImageButton btPrevPage;
	private ImageButton btNextPage;
	private ImageButton btLastPage;
	private TextView tPageCount;
	private TextView tPerPage;
	private TextView tCurrentPage;
	private TextView tPageInfo;

	public PageBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = LayoutInflater.from(context);
		// Inflated with no parent, so nothing shows until onFinishInflate adds this layout as a
		// child of the bar.
		layout = (LinearLayout) mInflater.inflate(R.layout.page_bar, null);
		btFirstPage = (ImageButton) layout.findViewById(R.id.pager_first);
		btFirstPage.setOnClickListener(this);
		btPrevPage = (ImageButton) layout.findViewById(R.id.pager_prev);
		btPrevPage.setOnClickListener(this);
		btNextPage = (ImageButton) layout.findViewById(R.id.pager_next);
		btNextPage.setOnClickListener(this);
		btLastPage = (ImageButton) layout.findViewById(R.id.pager_last);
		btLastPage.setOnClickListener(this);
		tPageCount = (TextView) layout.findViewById(R.id.pager_count);
		tPerPage = (TextView) layout.findViewById(R.id.pager_per);
		tCurrentPage = (TextView) layout.findViewById(R.id.pager_current);
		tPageInfo = (TextView) layout.findViewById(R.id.pager_info);
	}

	public PageBarView(Context context) {
		this(context, null);
		// Made in code, the bar is not inflated, so its layout is attached here.
		onFinishInflate();
	}

	/**
	 * 添加监听器
	 * 
	 * @param listener
	 */
	public void addPagedListener(PageListener listener) {
		if (listeners == null) {
			listeners = new HashSet<PageListener>();
		}
		listeners.add(listener);
	}

	/**
	 * 移除监听器
	 * 
	 * @param listener
	 */
	public void removePagedListtener(PageListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
			// Removing a listener also sends a fresh PageEvent to those that remain.
			pEvent = new PageEvent(this);
			notifyListeners(pEvent);
		}
	}

	/**
	 * 消息通知
	 * 
	 * @param e
	 */
	public void notifyListeners(PageEvent e) {
		Iterator<PageListener> iter = listeners.iterator();
		while (iter.hasNext()) {
			PageListener listener = iter.next();
			e.onPageEvent(e);
			// 1 末页, 2 前页, 3 下页, 4 首页, 5 跳页
			switch (e.getEventCode()) {
			// A code outside 1 to 5 matches no case, so that listener is not called.
			case 1:
				listener.onLastPage(e);
				break;
			case 2:
				listener.onPrevPage(e);
				break;
			case 3:
				listener.onNextPage(e);
				break;
			case 4:
				listener.onFirstPage(e);
				break;
			case 5:
				listener.onGotoPage(e, e.getEventPage());
				break;
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		// Counting first sets the layout's visibility and text before it is added to the bar.
		measurePage();
		addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		super.onFinishInflate();
	}

	/**
	 * 计算
	 */
	public void measurePage() {
		/** 计算页面数 */
		measurePageCount();
	}

	/**
	 * 以当前设定(页面尺寸/条目)重新计算
	 */
	public void reMeasure() {
		// Each setter already recounts, so the three steps end in the same state as one
		// measurePageCount with the current perPage and itemCount.
		setPageSize(perPage);
		setCount(itemCount);
		measurePageCount();
	}

	/**
	 * 设定每页面尺寸
	 * 
	 * @param pageSize
	 */
	public void setPageSize(int pageSize) {
		perPage = pageSize;
		measurePage();
	}

	/**
	 * 获取每页面尺寸
	 * 
	 * @return
	 */
	public int getPageSize() {
		return perPage;
	}

	/**
	 * 设定条目始数据量
	 * 
	 * @param itemCount
	 */
	public void setCount(int itemCount) {
		this.itemCount = itemCount;
		measurePage();
	}

	/**
	 * 获取页面总数
	 * 
	 * @return
	 */
	public int getPageCount() {
		return pageCount;
	}

	/**
	 * 获取当前页
	 * 
	 * @return
	 */
	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * 获取开始下标
	 * 
	 * @return
	 */
	public int getStartIndex() {
		return startIndex;
	}

	/**
	 * 下页
	 */
	private void nextPage() {
		if (currentPage < pageCount)
			currentPage++;
		else
			currentPage = pageCount;
		// The recount runs before listeners hear of the move, so getCurrentPage and getStartIndex
		// already return the new page when they are called back.
		measurePage();
		if (null != listeners) {
			pEvent = new PageEvent(this);
			pEvent.onNextPage(pEvent);
			notifyListeners(pEvent);
		}
	}

	/**
	 * 前页
	 */
	private void prevPage() {
		if (currentPage > 0)
			currentPage--;
		else
			currentPage = 1;
		measurePage();
		if (null != listeners) {
			pEvent = new PageEvent(this);
			pEvent.onPrevPage(pEvent);
			notifyListeners(pEvent);
		}
	}

	/**
	 * 末页
	 */
	private void lastPage() {
		currentPage = pageCount;
		measurePage();
		if (null != listeners) {
			pEvent = new PageEvent(this);
			pEvent.onLastPage(pEvent);
			notifyListeners(pEvent);
		}
	}

	/**
	 * 首页
	 */
	private void firstPage() {
		currentPage = 1;
		measurePage();
		if (null != listeners) {
			pEvent = new PageEvent(this);
			pEvent.onFirstPage(pEvent);
			notifyListeners(pEvent);
		}
	}

	private void display() {
		// The whole bar is hidden while one page holds everything; otherwise, with 25 items at 10
		// per page, page 1 hides first and previous, page 2 shows all four buttons, and page 3
		// hides next and last.
		if (itemCount < perPage || pageCount == 1) {
			layout.setVisibility(View.INVISIBLE);
		} else {
			layout.setVisibility(View.VISIBLE);
			if (currentPage <= 1) {
				btFirstPage.setVisibility(View.INVISIBLE);
				btPrevPage.setVisibility(View.INVISIBLE);
				btNextPage.setVisibility(View.VISIBLE);
				btLastPage.setVisibility(View.VISIBLE);
			} else if (currentPage < pageCount) {
				btFirstPage.setVisibility(View.VISIBLE);
				btLastPage.setVisibility(View.VISIBLE);
				btNextPage.setVisibility(View.VISIBLE);
				btPrevPage.setVisibility(View.VISIBLE);
			} else if (currentPage == pageCount) {
				btFirstPage.setVisibility(View.VISIBLE);
				btPrevPage.setVisibility(View.VISIBLE);
				btNextPage.setVisibility(View.INVISIBLE);
				btLastPage.setVisibility(View.INVISIBLE);
			}
			tCurrentPage.setText("" + currentPage);
			tPageCount.setText("" + pageCount);
			tPerPage.setText("" + perPage);
			tPageInfo.setText("每页 " + perPage + " 条 共 " + pageCount + " 页");
			Log.d("PageBar", "view.PageBarView ： size:" + perPage + " itemCount:"
					+ itemCount + " pageCount:" + pageCount + " current:"
					+ currentPage);
		}
	}

	private void measurePageCount() {
		/** 计算页面数 */
		if (itemCount < perPage) {
			pageCount = 1;
		} else if (itemCount % perPage == 0) {
			pageCount = itemCount / perPage;
		} else {
			pageCount = itemCount / perPage + 1;
		}
		// For page 3 at 10 per page, startIndex is (3 - 1) * 10 = 20.
		startIndex = (currentPage - 1) * perPage;
		// If setCount or setPageSize leaves currentPage past the last page, firstPage moves to
		// page 1, recounts and notifies listeners, so display then runs a second time.
		if (currentPage > pageCount) {
			firstPage();
		}
		display();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pager_info) {
			// 信息栏点击不处理
		} else if (v.getId() == R.id.pager_first) {
			firstPage();
		} else if (v.getId() == R.id.pager_prev) {
			prevPage();
		} else if (v.getId() == R.id.pager_next) {
			nextPage();
		} else if (v.getId() == R.id.pager_last) {
			lastPage();
		}
	}
}
