/*
 * Extends ViewPager measurement so that each page's own content height is stored by page index in
 * DataManager.viewPagerHeights. It posts 3 to the given handler whenever a height differs from
 * what this instance reported before. Each page view is measured twice: first without a height
 * limit to read its content height, then again at the pager's own size so that layout is
 * unaffected.
 */
package com.evrivel.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.evrivel.common.DataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 详情页的ViewPager：量出每一页内容的实际高度，按页码存进 DataManager.viewPagerHeights，
 * 高度有变化时给界面的 handler 发 3，界面据此把外层容器设成当前页的高度。
 */
public class ZZLXViewPager extends ViewPager {

	/**
	 * Optional; without it, heights are still stored but no message is sent.
	 */
	private Handler handler;
	/** 本控件上次通知过的各页高度 */
	private Map<Integer, Integer> notifiedHeights = new HashMap<Integer, Integer>();

	public ZZLXViewPager(Context context) {
		super(context);
	}

	public ZZLXViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super 里会先 populate，把各页的 Fragment 视图加进来
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		PagerAdapter adapter = getAdapter();
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth()
				- getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight()
				- getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
		// A size of 0 with UNSPECIFIED lets the child take as much height as its content needs.
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		boolean changed = false;
		// 页面按页码顺序加入（缓存页数大于页数，不会销毁重建），第 n 个页面就是第 n 页
		int position = 0;
		// The loop stops at the adapter count and skips decor children, so position counts only
		// page views.
		for (int i = 0; i < getChildCount() && position < count; i++) {
			View child = getChildAt(i);
			if (((LayoutParams) child.getLayoutParams()).isDecor) {
				continue;
			}
			// 不限高度量一次，得到内容本身的高度
			child.measure(childWidthSpec, unspecified);
			int height = child.getMeasuredHeight();
			// 再按ViewPager自己的尺寸量回去，供布局使用
			child.measure(childWidthSpec, childHeightSpec);
			DataManager.viewPagerHeights.put(position, height);
			Integer old = notifiedHeights.put(position, height);
			// old is an Integer and height an int, so != unboxes old and compares the values.
			if (old == null || old != height) {
				changed = true;
			}
			position++;
		}
		// 还没量过的页先记 0（不沿用别的界面留下的值），保证每一页都有值
		for (; position < count; position++) {
			if (!notifiedHeights.containsKey(position)) {
				DataManager.viewPagerHeights.put(position, 0);
			}
		}
		// One message per measure pass, and only when at least one page's height changed.
		if (changed && handler != null) {
			handler.sendEmptyMessage(3);
		}
	}
}
