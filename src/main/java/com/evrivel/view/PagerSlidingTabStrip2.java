/*
 * Subclass that adds nothing to PagerSlidingTabStrip; its constructors pass straight through, so
 * it behaves exactly like its parent under another class name.
 */
package com.evrivel.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 接送机页面的标签栏，用法与 PagerSlidingTabStrip 相同
 */
public class PagerSlidingTabStrip2 extends PagerSlidingTabStrip {

	public PagerSlidingTabStrip2(Context context) {
		super(context);
	}

	public PagerSlidingTabStrip2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PagerSlidingTabStrip2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
