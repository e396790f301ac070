/*
 * Scroller whose animations always last mDuration milliseconds, whatever duration the caller asks
 * for; setDuration also puts it into a ViewPager by reflection.
 */
package com.evrivel.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 固定时长的Scroller：翻页动画总是用 setDuration 给定的毫秒数
 */
public class FixedSpeedScroller extends Scroller {

	private int mDuration = 1000;

	public FixedSpeedScroller(Context context) {
		super(context);
	}

	/** 设定翻页时长，并用反射替换 ViewPager 私有的 mScroller */
	public void setDuration(ViewPager pager, int duration) {
		mDuration = duration;
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(pager, this);
		} catch (Exception e) {
			// If the field cannot be set, the pager keeps its own scroller and only mDuration
			// changes.
			e.printStackTrace();
		}
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The requested duration is ignored here too.
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
