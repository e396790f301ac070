/*
 * Keeps the host activity and the inflated root view for subclasses. The framework's onCreateView
 * hands off to the two-argument form. Subclasses implement that form by calling the three-argument
 * helper with their layout id, and the helper inflates into mView and then calls init.
 */
package com.evrivel.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 所有 Fragment 的基类: onCreateView(inflater, container, layoutId) 填充布局到 mView 后调用 init()。
 */
public abstract class BaseFragment extends Fragment {
	protected Activity mActivity;
	protected View mView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return onCreateView(inflater, container);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, int layoutId) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mView = inflater.inflate(layoutId, container, false);
		// init runs after mView is set, so subclasses can look up their views from it.
		init();
		return mView;
	}

	public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

	public abstract void init();

	public abstract void handlerMessage(Message msg);

	public abstract void updateViewStatues();

	public abstract void onInternetStatuesChanged(int type, boolean statues);
}
