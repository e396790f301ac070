/*
 * Fixes the startup order that every screen follows inside onCreate: the layout id, then the
 * content view, then view lookup, data filling and listener setup. Each subclass is also the click
 * listener for its own views.
 */
package com.evrivel.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 所有页面的基类: showLayoutView 在 setContentView 之前执行(LoginActivity 在其中设置窗口属性),
 * 之后依次 setUpView、fillData、setListener。
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Holds the simple name of the runtime subclass, for example MineActivity.
	 */
	protected String TAG = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views exist only after setContentView, so setUpView must come after it. fillData runs
		// before setListener, so no click can arrive while data is still being filled.
		int layoutId = showLayoutView();
		setContentView(layoutId);
		setUpView();
		fillData();
		setListener();
	}

	protected abstract int showLayoutView();

	protected abstract void setUpView();

	protected abstract void fillData();

	protected abstract void setListener();

	@SuppressWarnings("unchecked")
	protected <T extends View> T getViewById(int id) {
		// The cast is unchecked, so a wrong target type fails with ClassCastException where the
		// result is assigned.
		return (T) findViewById(id);
	}

	/**
	 * 关闭软键盘
	 */
	protected void closeInput() {
		View focus = getCurrentFocus();
		// With nothing focused there is no window token to use, and the keyboard is left as it is.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
