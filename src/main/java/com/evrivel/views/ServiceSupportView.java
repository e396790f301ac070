/*
 * Shows the support screen, where tapping the call text starts a service call through
 * Utils.callService; the view is its own click listener.
 */
package com.evrivel.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrivel.base.BaseView;
import com.evrivel.util.Utils;
import com.evrivel.visitor_android.R;

public class ServiceSupportView extends BaseView {

	private TextView cell_phone;

	public ServiceSupportView(Activity activity, Bundle mBundle) {
		super(activity, mBundle);
	}

	@Override
	public void init() {
		mView = mInflater.inflate(R.layout.zzlx_view_supportservice, null);
		cell_phone = (TextView) getViewById(mView, R.id.zzlx_view_support_service_call_tv);
	}

	@Override
	public void setListener() {
		cell_phone.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zzlx_view_support_service_call_tv:
			Utils.callService(mContext);
			break;
		}
		// The base handler runs after the switch for every click, including the call text.
		super.onClick(v);
	}
	
	@Override
	public void fillData() {

	}

}
