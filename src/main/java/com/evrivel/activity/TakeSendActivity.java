/*
 * Hosts two tabs of one pickup-and-drop-off screen, for airports or for stations, each tab a
 * SendAndTakeFragment in a ViewPager under a sliding tab strip. The shared
 * DataManager.Take_And_Send value picks both the kind and the current tab: 1 and 2 are the
 * airport's take and send tabs, 3 and 4 the station's. Each page change flips that value within
 * its pair and refreshes both fragments. The fare-rules link, the choose-driver button and
 * activity results all route by this value.
 */
package com.evrivel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.evrivel.adapter.ContentAdapter;
import com.evrivel.base.BaseActivity;
import com.evrivel.common.DataManager;
import com.evrivel.fragment.SendAndTakeFragment;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.view.PagerSlidingTabStrip2;
import com.evrivel.visitor_android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 飞机或者车站接送页面
 */
public class TakeSendActivity extends BaseActivity {

	private LinearLayout back;
	private TextView title, rule;
	private ViewPager viewPager;
	private Button chooseDriver;
	private Activity mActivity;
	private Intent intent;
	private PagerSlidingTabStrip2 slidingTabStrip;
	/**
	 * Tab titles in page order, take first; the same strings are the keys of mapFragment.
	 */
	private ArrayList<String> CONTENT = null;
	private ContentAdapter adapter;
	private SendAndTakeFragment takeFragment;
	private SendAndTakeFragment sendFragment;
	private Map<String, Fragment> mapFragment;

	@Override
	protected void setUpView() {
		back = (LinearLayout) getViewById(R.id.zzlx_activity_send_back);
		title = (TextView) getViewById(R.id.zzlx_activity_send_title);
		rule = (TextView) getViewById(R.id.zzlx_activity_lxyc_charge_rule);
		viewPager = (ViewPager) getViewById(R.id.zzlx_activity_send_viewpager);
		slidingTabStrip = (PagerSlidingTabStrip2) getViewById(R.id.zzlx_driver_send_pagetab);
		chooseDriver = (Button) getViewById(R.id.zzlx_activity_send_pay);
	}

	@Override
	protected void fillData() {
		mActivity = this;
		takeFragment = new SendAndTakeFragment();
		sendFragment = new SendAndTakeFragment();
		// 页面重建(如旋转)时系统已恢复两个标签页, ViewPager 接着用它们, 这里也用它们
		String restored = "android:switcher:" + R.id.zzlx_activity_send_viewpager + ":";
		// When the restored fragment for tab 1 is found, both fields are replaced by the restored
		// fragments at positions 0 and 1, so later calls reach the fragments actually shown.
		if (getSupportFragmentManager().findFragmentByTag(restored + 1) != null) {
			takeFragment = (SendAndTakeFragment) getSupportFragmentManager().findFragmentByTag(restored + 0);
			sendFragment = (SendAndTakeFragment) getSupportFragmentManager().findFragmentByTag(restored + 1);
		}
		CONTENT = new ArrayList<String>();
		mapFragment = new HashMap<String, Fragment>();
		// Tabs are built from the first (take) tab, so a send mode (2 or 4) left by a swipe before
		// the page was recreated goes back to its take mode; the restored page position then
		// switches it to send again. Any other value leaves CONTENT and mapFragment empty.
		if (DataManager.Take_And_Send == 2 || DataManager.Take_And_Send == 4) {
			DataManager.Take_And_Send -= 1;
		}
		// Value 1 builds airport tabs and 3 station tabs; each title string is both a tab label
		// and the key for its fragment.
		if (DataManager.Take_And_Send == 1) {
			title.setText(R.string.airplane);
			CONTENT.add(getResources().getString(R.string.take_airplane));
			CONTENT.add(getResources().getString(R.string.send_airplane));
			mapFragment.put(
					getResources().getString(R.string.take_airplane),
					takeFragment);
			mapFragment.put(
					getResources().getString(R.string.send_airplane),
					sendFragment);
		} else if (DataManager.Take_And_Send == 3) {
			title.setText(R.string.station);
			CONTENT.add(getResources().getString(R.string.take_station));
			CONTENT.add(getResources().getString(R.string.send_station));
			mapFragment.put(
					getResources().getString(R.string.take_station),
					takeFragment);
			mapFragment.put(
					getResources().getString(R.string.send_station),
					sendFragment);
		} 
		// The map given to ContentAdapter holds the same fragment objects that this activity later
		// calls directly.
		adapter = new ContentAdapter(getSupportFragmentManager(), mapFragment,
				CONTENT);
		viewPager.setAdapter(adapter);
		slidingTabStrip.setViewPager(viewPager);
		setTabsValue();
		slidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// With two tabs, each selection toggles the value within its pair, e.g. 1 becomes
				// 2 on moving to the send tab and 1 again on coming back; values outside 1 to 4
				// stay as they are.
				if (DataManager.Take_And_Send == 1) {
					DataManager.Take_And_Send = 2;
				} else if (DataManager.Take_And_Send == 2) {
					DataManager.Take_And_Send = 1;
				} else if (DataManager.Take_And_Send == 3) {
					DataManager.Take_And_Send = 4;
				} else if (DataManager.Take_And_Send == 4) {
					DataManager.Take_And_Send = 3;
				} 
				// Both fragments are refreshed so each can read the new value.
				takeFragment.notifyData();
				sendFragment.notifyData();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the fragment of the current tab, by the same value pairs as the
		// choose-driver button; values outside 1 to 4 reach neither fragment.
		if (DataManager.Take_And_Send == 1 || DataManager.Take_And_Send == 3){
			takeFragment.onActivityResult(requestCode, resultCode, data);
		} else if (DataManager.Take_And_Send == 2 || DataManager.Take_And_Send == 4){
			sendFragment.onActivityResult(requestCode, resultCode, data);
		} 
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕
		slidingTabStrip.setShouldExpand(true);
		slidingTabStrip.setDividerColor(Color.TRANSPARENT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the take values 1 and 3 log an event, so resuming on a send tab logs nothing.
		if (DataManager.Take_And_Send == 1) {
			MobclickAgent.onEvent(mActivity, "user_car_flight");
		} else if (DataManager.Take_And_Send == 3) {
			MobclickAgent.onEvent(mActivity, "user_car_station");
		} 
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		rule.setOnClickListener(this);
		chooseDriver.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.zzlx_activity_lxyc_charge_rule:
			// 收费标准
			intent = new Intent(mActivity, WebViewActivity.class);
			// Values 1 and 2 open the airport fare rules and 3 and 4 the station ones; any other
			// value starts WebViewActivity with no link or title.
			if (DataManager.Take_And_Send == 1
					|| DataManager.Take_And_Send == 2) {
				intent.putExtra("link", ConnetUrl.Charge_rule_flight);
				intent.putExtra("title",
						getResources().getString(R.string.pay_rules_airplane));
			} else if (DataManager.Take_And_Send == 3
					|| DataManager.Take_And_Send == 4) {
				intent.putExtra("link", ConnetUrl.Charge_rule_train);
				intent.putExtra("title",
						getResources().getString(R.string.pay_rules_station));
			} 
			mActivity.startActivity(intent);
			// Slides in from the bottom; WebViewActivity slides back down when its close button is
			// tapped.
			mActivity.overridePendingTransition(R.anim.slide_bottom_in,
					R.anim.slide_bottom_out);
			break;
		case R.id.zzlx_activity_send_pay:
			// Handed to the current tab's fragment; outside 1 to 4 the button does nothing.
			if (DataManager.Take_And_Send == 1 || DataManager.Take_And_Send == 3){
				takeFragment.chooseDriver();
			} else if (DataManager.Take_And_Send == 2 || DataManager.Take_And_Send == 4){
				sendFragment.chooseDriver(); 
			}
			break;
		case R.id.zzlx_activity_send_back:
			mActivity.finish();
			break;
		}
	}

	@Override
	protected int showLayoutView() {
		return R.layout.zzlx_activity_takeandsend;
	}
}
