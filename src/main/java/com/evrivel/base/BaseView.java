/*
 * Base for screen pieces that build their own View from an Activity and a Bundle: the constructor
 * runs init, setListener and fillData in that order, and getView then hands out mView with
 * full-size RelativeLayout params.
 */
package com.evrivel.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class BaseView implements View.OnClickListener {
	protected View mView;
	protected Handler mHandler;
	protected Activity mContext;
	protected LayoutInflater mInflater;
	protected Bundle mBundle;

	public BaseView(Activity context, Bundle bundle) {
		this.mBundle = bundle;
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		// These hooks run inside the superclass constructor, so subclass field initializers run
		// afterwards and overwrite anything they also set here.
		init();
		setListener();
		fillData();
	}

	@Override
	public void onClick(View v) {

	}

	public abstract void init();

	public abstract void setListener();

	public abstract void fillData();

	public void setBundle(Bundle bundle) {

		this.mBundle = bundle;
	}
	
	public View getView(){
		// init must assign mView before this is called; params are added only when none are set
		// yet.
		if(mView.getLayoutParams()==null){
			mView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
		}
		return mView;
	}

	protected View getViewById(int id) {
		return mView.findViewById(id);
	}

	protected <T extends View> T getViewById(View view, int id) {
		return (T) view.findViewById(id);
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
