/*
 * The event is also its own listener. Each callback writes its code, and for a goto also the page,
 * into the event that is passed in, not into this.
 */
package cn.com.op40.lib.pagebar;

import java.util.EventObject;

/**
 * 翻页事件。onXxxPage 记下事件码（1 末页, 2 前页, 3 下页, 4 首页, 5 跳页），PageBarView 按事件码分发；
 * 新建的事件码为 0，不分发给任何监听方法。
 */
public class PageEvent extends EventObject implements PageListener {

	private int eventCode = 0;
	private int eventPage = 0;

	public PageEvent(Object source) {
		super(source);
	}

	public int getEventCode() {
		return eventCode;
	}

	public int getEventPage() {
		return eventPage;
	}

	/**
	 * 分发前调用：非跳页事件的页码取来源翻页条的当前页。
	 */
	public void onPageEvent(PageEvent e) {
		// Code 5 is skipped because onGotoPage already stored the requested page. Overwriting it
		// with the current page would lose the jump target.
		if (e.eventCode != 5 && e.getSource() instanceof PageBarView) {
			e.eventPage = ((PageBarView) e.getSource()).getCurrentPage();
		}
	}

	@Override
	public void onFirstPage(PageEvent e) {
		e.eventCode = 4;
	}

	@Override
	public void onNextPage(PageEvent e) {
		e.eventCode = 3;
	}

	@Override
	public void onPrevPage(PageEvent e) {
		e.eventCode = 2;
	}

	@Override
	public void onLastPage(PageEvent e) {
		e.eventCode = 1;
	}

	@Override
	public void onGotoPage(PageEvent e, int pageNo) {
		e.eventCode = 5;
		e.eventPage = pageNo;
	}
}
