/*
 * TextView that carries an int index, set by setIndex and read by getIndex, so a click handler can
 * tell which list row the view belongs to; it is 0 until set.
 */
package com.evrivel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带行号的TextView：列表里的按钮用它记住自己所在的行
 */
public class MyTextView extends TextView {

	/** 所在列表行的位置 */
	private int index;

	public MyTextView(Context context) {
		super(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
