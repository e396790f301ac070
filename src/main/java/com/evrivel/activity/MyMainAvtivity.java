/*
 * Hosts the four bottom tabs of the main screen and swaps one fragment at a time into
 * R.id.content. A tab click looks up its index in TAB_IDS, and showTab builds a fresh fragment for
 * that index. The first two indexes both use FXFragment and are told apart only by the static
 * DataManager.type, which is set just before the fragment is created. The FXFragment gets this
 * activity's handler so that its list scrolling can hide or show the bottom bar.
 */
package com.evrivel.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evrivel.base.BaseActivity;
import com.evrivel.common.DataManager;
import com.evrivel.fragment.FXFragment;
import com.evrivel.fragment.LXYCFragmet;
import com.evrivel.fragment.MineFragment;
import com.evrivel.visitor_android.R;

/**
 * 主界面: 发现、深度游、旅行用车、我的 四个标签
 */
public class MyMainAvtivity extends BaseActivity {
	/**
	 * The position in this array is the tab index that showTab uses: 0 and 1 open FXFragment, 2
	 * opens LXYCFragmet and 3 opens MineFragment.
	 */
	private static final int[] TAB_IDS = { R.id.news_layout, R.id.contacts_layout, R.id.message_layout,
			R.id.setting_layout };
	private View bottom;// 底部标签栏

	/**
	 * 发现页列表滚动: 2 向上滚动显示底部标签栏, 3 向下滚动隐藏
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				bottom.setVisibility(View.VISIBLE);
				break;
			case 3:
				bottom.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	protected int showLayoutView() {
		return R.layout.zzlx_activity_main;
	}

	@Override
	protected void setUpView() {
		bottom = getViewById(R.id.zzlx_activity_main_bottom);
	}

	@Override
	protected void fillData() {
		showTab(0);
	}

	@Override
	protected void setListener() {
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The ids are distinct, so at most one index matches. A click on a view that is not a tab
		// does nothing.
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == v.getId()) {
				showTab(i);
			}
		}
	}

	/**
	 * DataManager.type 决定 FXFragment 加载哪一组轮播, 须在页面创建前设置
	 */
	private void showTab(int index) {
		Fragment fragment;
		if (index == 0 || index == 1) {
			DataManager.type = index == 0 ? DataManager.FX_PAGE : DataManager.SDY_PAGE;
			FXFragment fxFragment = new FXFragment();
			fxFragment.setHandler(handler);
			fragment = fxFragment;
		} else if (index == 2) {
			fragment = new LXYCFragmet();
		} else {
			fragment = new MineFragment();
		}
		for (int i = 0; i < TAB_IDS.length; i++) {
			findViewById(TAB_IDS[i]).setSelected(i == index);
		}
		// Every tab switch shows the bar again, because a scroll on the previous page may have
		// left it GONE.
		bottom.setVisibility(View.VISIBLE);
		// A new fragment replaces the old one on every click, even for the tab already shown, so
		// that page is rebuilt from scratch.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
	}
}
