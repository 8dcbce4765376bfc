package cn.com.op40.lib.pagebar;

import java.util.EventListener;

/**
 * PageBarView holds listeners in a set, so each distinct listener is called once per event.
 */
public interface PageListener extends EventListener {
	/**
	 * 首页事件
	 * 
	 * @param e
	 */
	public void onFirstPage(PageEvent e);

	/**
	 * 下页事件
	 * 
	 * @param e
	 */
	public void onNextPage(PageEvent e);

	/**
	 * 前页事件
	 * 
	 * @param e
	 */
	public void onPrevPage(PageEvent e);

	/**
	 * 末页事件
	 * 
	 * @param e
	 */
	public void onLastPage(PageEvent e);

	/**
	 * 跳页事件
	 * 
	 * @param e
	 * @param pageNo
	 */
	public void onGotoPage(PageEvent e, int pageNo);
}
