/*
 * Builds one padded, centred TextView from a Tag, reading it once at construction: the title, the
 * Tag's background or R.drawable.tag_bg when that id is 0, the left and right icons, and the
 * selected state from isChecked.
 */
package com.evrivel.view.tagview.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.evrivel.visitor_android.R;

/**
 * 一个标签的 View：显示 Tag 的标题、背景和左右图标，选中状态取 Tag.isChecked()。
 */
public class TagView extends TextView {

	public TagView(Context context, Tag tag) {
		super(context);
		int padH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		int padV = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
		setPadding(padH, padV, padH, padV);
		setGravity(Gravity.CENTER);
		setTextColor(0xff333333);
		setText(tag.getTitle());
		setBackgroundResource(tag.getBackgroundResId() != 0 ? tag.getBackgroundResId() : R.drawable.tag_bg);
		// A resource id of 0 leaves that side without a drawable.
		setCompoundDrawablesWithIntrinsicBounds(tag.getLeftDrawableResId(), 0, tag.getRightDrawableResId(), 0);
		setSelected(tag.isChecked());
	}
}
