/*
 * Loads a list of items from the server into a ListView, with pull-to-refresh and a search bar
 * whose visibility follows the scroll position. init binds the views and calls getData, which
 * posts an FXPageRunnable carrying the private handler. Message 1 on that handler must carry the
 * item list, which is wrapped in a new FXPageAdapter. Each change of first visible row also sends
 * 2 or 3 to the separate handler given through setHandler. refersh_flag ties a pull-to-refresh to
 * the later message 1 that ends it.
 */
package com.evrivel.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.evrivel.activity.SearchDetialActivity;
import com.evrivel.adapter.FXPageAdapter;
import com.evrivel.base.BaseFragment;
import com.evrivel.common.DataManager;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.model.ParseModel_Item;
import com.evrivel.task.FXPageRunnable;
import com.evrivel.util.Utils;
import com.evrivel.view.HeartbeatAnimation;
import com.evrivel.view.RefreshableView;
import com.evrivel.visitor_android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class FXFragment extends BaseFragment implements View.OnClickListener {
	private List<ParseModel_Item> list;
	private FXPageAdapter adMyAdapter;
	/**
	 * First visible row from the previous onScroll call; comparing the new value with it gives the
	 * scroll direction.
	 */
	private int lastVisibleItemPosition = 0;
	private EditText mEditText;
	private ListView heartBeatAnimLv;// 界面
	private ImageView searchImgView;// 搜索图标
	private Handler mHandler;// 处理顶部搜索布局效果Handler
	private LinearLayout searchLL;// 搜索布局
	private RelativeLayout root_rl;
	private LinearLayout searchImgView_ll;
	private boolean flag = false;// 上拉下拉标识
	private RefreshableView refreshableView;// 下拉刷新
	/**
	 * Stays true from a pull-to-refresh until message 1 arrives. While it is set, getData skips
	 * its own progress dialog, and message 1 ends the refresh animation.
	 */
	private boolean refersh_flag = false;// 刷新标识

	@Override
	public View onCreateView(LayoutInflater mInflater, ViewGroup container) {
		return onCreateView(mInflater, container, R.layout.zzlx_fragment_fx);
	}

	@Override
	public void init() {
		root_rl = (RelativeLayout) mView.findViewById(R.id.zzlx_fg_fx_root_rl);
		heartBeatAnimLv = (ListView) mView.findViewById(R.id.heart_beat_anim_lv);
		searchLL = (LinearLayout) mView.findViewById(R.id.zzlx_fg_fx_ll);
		searchImgView = (ImageView) mView.findViewById(R.id.zzlx_fg_fx_imgview);
		searchImgView_ll = (LinearLayout) mView.findViewById(R.id.zzlx_fg_fx_imgview_ll);
		mEditText = (EditText) mView.findViewById(R.id.zzlx_fg_fx_ll_et);
		refreshableView = (RefreshableView) mView.findViewById(R.id.refreshable_view);

		mEditText.setOnClickListener(this);
		searchLL.setOnClickListener(this);
		searchImgView.setOnClickListener(this);
		getData();
		heartBeatAnimLv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					heartBeatAnimLv.getFirstVisiblePosition();
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Only while row 0 is at the top does the pixel offset choose the bar. getScrollY
				// is then just -top, so top -250 gives 250, which is past 200: the search bar is
				// hidden and the icon row shown. Otherwise the bar comes back only if the adapter
				// already holds items.
				if (firstVisibleItem == 0) {
					if (getScrollY() > 200) {
						searchLL.setVisibility(View.INVISIBLE);
						searchImgView_ll.setVisibility(View.VISIBLE);
					} else {
						flag = true;
						if (adMyAdapter != null && adMyAdapter.getCount() > 0) {
							searchLL.setVisibility(View.VISIBLE);
						}
						searchImgView_ll.setVisibility(View.INVISIBLE);
					}
				}
				// Direction is read from row indexes, not pixels, so it fires only when a row
				// boundary is crossed. Going from row 3 to row 4 sends 3 to mHandler, and going
				// from 4 to 3 sends 2.
				if (firstVisibleItem > lastVisibleItemPosition) {
					flag = false;
					onScrollDirectionChanged(flag);
				} else if (firstVisibleItem < lastVisibleItemPosition) {
					flag = true;
					onScrollDirectionChanged(flag);
				}
				lastVisibleItemPosition = firstVisibleItem;
			}
		});
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				// Without network the pull ends at once. With network, message 4 shows the
				// progress dialog in place of the one getData skips while refersh_flag is set.
				if (DataManager.Check_Net) {
					refersh_flag = true;
					handler.sendEmptyMessage(4);
					getData();
				} else {
					refreshableView.finishRefreshing();
					Utils.toastShow("网络不给力哦~");
				}
			}
		}, 0);
	}

	private void onScrollDirectionChanged(boolean isScrollToUp) {
		if (isScrollToUp) {
			mHandler.sendEmptyMessage(2);
		} else {
			mHandler.sendEmptyMessage(3);
		}
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	/**
	 * Each call starts a fresh list and picks the endpoint from DataManager.type: FX_PAGE uses the
	 * local_people resource and SDY_PAGE uses home_page. Either one gets the zzapiskey parameter
	 * when it is non-empty. For any other type no request is posted.
	 */
	private void getData() {
		list = new ArrayList<>();
		String url = ConnetUrl.Location_url + getResources().getString(R.string.local_people);
		if (!refersh_flag) {
			Utils.showProgressDialog(mActivity, "");
		}
		if (DataManager.type == DataManager.FX_PAGE) {// 发现
			if (!TextUtils.isEmpty(Utils.getZzapiskey())) {
				url += ("&zzapiskey=" + Utils.getZzapiskey());
			}
			Utils.postAsync(new FXPageRunnable(list, url, handler));
		} else if (DataManager.type == DataManager.SDY_PAGE) {// 首都游
			url = ConnetUrl.Location_url + getResources().getString(R.string.home_page);
			if (!TextUtils.isEmpty(Utils.getZzapiskey())) {
				url += ("&zzapiskey=" + Utils.getZzapiskey());
			}
			Utils.postAsync(new FXPageRunnable(list, url, handler));
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (refersh_flag) {
					refreshableView.finishRefreshing();
					refersh_flag = false;
				}
				Utils.stopProgressDialog();
				// msg.obj must be a List<ParseModel_Item>. An empty list keeps the old adapter and
				// only shows the data_error toast; the dialog and any refresh have already been
				// closed above.
				list = (List<ParseModel_Item>) msg.obj;
				if (list.size() > 0) {
					searchLL.setVisibility(View.VISIBLE);
					if (DataManager.type == DataManager.FX_PAGE) {
						adMyAdapter = new FXPageAdapter(mActivity, list);
					} else if (DataManager.type == DataManager.SDY_PAGE) {
						adMyAdapter = new FXPageAdapter(mActivity, list);
					}
					heartBeatAnimLv.setAdapter(adMyAdapter);
				} else {
					Utils.toastShow(getResources().getString(R.string.data_error));
				}
				break;
			case 3:
				searchLL.setVisibility(View.VISIBLE);
				searchImgView.setVisibility(View.INVISIBLE);
				break;
			case 4:
				Utils.showProgressDialog(mActivity, "");
				break;
			case 5:
				searchImgView.clearAnimation();
				HeartbeatAnimation.playHeartbeatAnimation(searchImgView, handler);
				break;
			}
		}
	};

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
		case R.id.zzlx_fg_fx_imgview:
		case R.id.zzlx_fg_fx_ll:
		case R.id.zzlx_fg_fx_ll_et:
			Intent intent = new Intent(mActivity, SearchDetialActivity.class);
			mActivity.startActivity(intent);
			mActivity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_in);
			break;
		}
	}

	/**
	 * 滚动的距离
	 */
	public int getScrollY() {
		// Rows above the first visible row are counted at the first child's height, and the part
		// of that child cut off at the top is added. This is exact only when all rows share one
		// height. Example: position 2, height 300, top -50 gives 650. Before any row is laid out
		// the method returns 0.
		int scrollY = 0;
		View c = heartBeatAnimLv.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = heartBeatAnimLv.getFirstVisiblePosition();
		int top = c.getTop();
		scrollY = -top + firstVisiblePosition * c.getHeight();
		return scrollY;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onEvent(mActivity, "user_ad_list");
	}

}
