/*
 * Offers three travel services as tappable tiles, each starting an activity, and logs an analytics
 * event on every resume. The first two tiles both start TakeSendActivity. The only difference
 * between their launches is the value written to the static DataManager.Take_And_Send just before
 * the start. The third tile starts BaocheDay without setting anything.
 */
package com.evrivel.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.evrivel.activity.BaocheDay;
import com.evrivel.activity.TakeSendActivity;
import com.evrivel.base.BaseFragment;
import com.evrivel.common.DataManager;
import com.evrivel.visitor_android.R;

/**
 * 旅游出行
 */
public class LXYCFragmet extends BaseFragment implements View.OnClickListener {
	/**
	 * Reused for every launch; each click assigns it and reads it right away.
	 */
	private Intent intent;
	private RelativeLayout jsj_rl, jsz_rl, anbc_rl;

	@Override
	public View onCreateView(LayoutInflater mInflater, ViewGroup container) {
		return onCreateView(mInflater, container, R.layout.zzlx_fragment_llyc);
	}

	@Override
	public void init() {
		jsj_rl = (RelativeLayout) mView.findViewById(R.id.zzlx_fg_llyc_jsj_rl);
		jsz_rl = (RelativeLayout) mView.findViewById(R.id.zzlx_fg_llyc_jsz_rl);
		anbc_rl = (RelativeLayout) mView.findViewById(R.id.zzlx_fg_llyc_atbc_rl);
		jsj_rl.setOnClickListener(this);
		jsz_rl.setOnClickListener(this);
		anbc_rl.setOnClickListener(this);
	}

	@Override
	public void handlerMessage(Message msg) {
	}

	@Override
	public void updateViewStatues() {
	}

	@Override
	public void onInternetStatuesChanged(int internetType, boolean internetStatues) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zzlx_fg_llyc_jsj_rl:// 接送机
			DataManager.Take_And_Send = 1;// 接机
			intent = new Intent(mActivity, TakeSendActivity.class);
			mActivity.startActivity(intent);
			break;
		case R.id.zzlx_fg_llyc_jsz_rl:// 接送站
			// Same screen as the case above, started after storing 3 where that case stores 1.
			DataManager.Take_And_Send = 3;
			intent = new Intent(mActivity, TakeSendActivity.class);
			mActivity.startActivity(intent);
			break;
		case R.id.zzlx_fg_llyc_atbc_rl:// 按天包车
			intent = new Intent(mActivity, BaocheDay.class);
			mActivity.startActivity(intent);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onEvent(mActivity, "user_car_service");
	}
}
