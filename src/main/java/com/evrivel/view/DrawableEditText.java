/*
 * Adds a clear button to a text field: the right compound drawable slot holds a delete icon, shown
 * only while the field has focus and holds text. The text watcher and onFocusChanged both
 * recompute that visibility. A tap on the icon's strip empties the text, and every focus change is
 * also passed to the optional listener.
 */
package com.evrivel.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.evrivel.visitor_android.R;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示删除图标，点它清空内容；焦点变化时回调 OnHasFocusListener。
 */
public class DrawableEditText extends EditText {

	private Drawable mClearDrawable;
	private OnHasFocusListener mOnHasFocusListener;

	public interface OnHasFocusListener {
		void hasFocus(boolean isFocus);
	}

	public DrawableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 2 is the right-hand slot, so an icon set there in layout XML is kept; otherwise
		// the default delete icon is loaded.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.edittext_delete);
		}
		// setCompoundDrawables draws with the bounds as given, so they must be set here; this
		// width is also the width of the tap area in onTouchEvent.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setClearIconVisible(hasFocus() && s.length() > 0);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void setOnHasFocusListener(OnHasFocusListener listener) {
		mOnHasFocusListener = listener;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setClearIconVisible(focused && getText().length() > 0);
		if (mOnHasFocusListener != null) {
			mOnHasFocusListener.hasFocus(focused);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			int right = getWidth() - getPaddingRight();
			// The tap area is an icon-wide strip just inside the right padding, checked only while
			// the icon is shown. Clearing fires onTextChanged, which hides the icon, and the event
			// still goes to super for normal cursor handling.
			if (event.getX() <= right && event.getX() >= right - mClearDrawable.getBounds().width()) {
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}
}
