/*
 * Lays TagView children out from left to right and starts a new row when the next child would pass
 * the right padding. onMeasure and onLayout walk the children the same way and use the same break
 * rule, so a change to one must be made in the other. setTags rebuilds every child from the list
 * and passes each click to the listener with its TagView and Tag.
 */
package com.evrivel.view.tagview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evrivel.visitor_android.R;

import java.util.List;

/**
 * 标签流式布局：每个 Tag 一个 TagView，从左到右排，一行放不下就换行。
 */
public class TagListView extends ViewGroup {

	/**
	 * Read from dimension resources in pixels: horizontal spacing goes between tags in a row,
	 * vertical spacing between rows.
	 */
	private int horizontalSpacing;
	private int verticalSpacing;
	private OnTagClickListener mOnTagClickListener;

	public interface OnTagClickListener {
		void onTagClick(TagView tagView, Tag tag);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.tag_horizontal_spacing);
		verticalSpacing = getResources().getDimensionPixelSize(R.dimen.tag_vertical_spacing);
	}

	public void setTags(List<Tag> tags) {
		removeAllViews();
		for (final Tag tag : tags) {
			final TagView tagView = new TagView(getContext(), tag);
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnTagClickListener != null) {
						mOnTagClickListener.onTagClick(tagView, tag);
					}
				}
			});
			addView(tagView);
		}
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mOnTagClickListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// An UNSPECIFIED width never wraps, so all tags end up in one row.
		int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			// The x > left-padding test keeps a tag wider than the row alone in its own row
			// instead of breaking before it; e.g. with a limit of 300, x 250 and w 80 wrap, while
			// w 400 at the row start stays put.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += rowHeight + verticalSpacing;
				rowHeight = 0;
			}
			// widest is taken before the spacing is added, so the trailing spacing after the last
			// tag in a row is not counted.
			widest = Math.max(widest, x + w);
			x += w + horizontalSpacing;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		// EXACTLY keeps the parent's width; otherwise the content width plus right padding is
		// resolved against the spec.
		int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
				: resolveSize(widest + getPaddingRight(), widthMeasureSpec);
		// y is the top of the last row, so that row's height and the bottom padding complete the
		// height; with no visible children only the paddings remain.
		int height = resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Positions are relative to this view, so the right limit is its width minus the right
		// padding.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += rowHeight + verticalSpacing;
				rowHeight = 0;
			}
			// Children are placed at the sizes onMeasure gave them.
			child.layout(x, y, x + w, y + h);
			x += w + horizontalSpacing;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
