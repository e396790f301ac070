/*
 * Shows a product or service detail screen whose layout and order flow depend on
 * DataManager.Server_Detial_Type, which is read as modes 1, 2 and 3. setUpView builds the header
 * for the mode, and fillData posts a background detail request. Its result comes back to the
 * handler as message 7, which sets up sharing and calls showData to fill prices, the three tabs
 * and the image carousel. Opening the review tab for the first time posts a second request whose
 * result arrives as message 5. Messages 1 and 3 resize pagerContainer to the height of the visible
 * page.
 */
package com.evrivel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;
import com.evrivel.adapter.ContentAdapter;
import com.evrivel.base.BaseActivity;
import com.evrivel.common.DataManager;
import com.evrivel.fragment.IntroduceFragment;
import com.evrivel.fragment.JudgeFragment;
import com.evrivel.fragment.PlayWayFragment;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.model.ParseDriverModel_Image;
import com.evrivel.model.ParseServerDetialModel_Item;
import com.evrivel.model.ParseServerDetialModel_Item_DriversOnIt;
import com.evrivel.model.ParseServiceJudgeBase;
import com.evrivel.task.ZZLXDriverJudgeRunnable;
import com.evrivel.task.ZZLXServerDetialRunnable;
import com.evrivel.util.CalendarPopupWindowUtils;
import com.evrivel.util.Logger;
import com.evrivel.util.Utils;
import com.evrivel.view.ImgScrollView;
import com.evrivel.view.PagerSlidingTabStrip;
import com.evrivel.view.ZZLXViewPager;
import com.evrivel.visitor_android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务详情界面
 */
public class ServiceDetialActivity extends BaseActivity {

	private LinearLayout container;
	/**
	 * Driver card views; they are created only in mode 1, so any use outside that mode would find
	 * them null.
	 */
	private TextView driver_name, haoping, tiyan, price, old_price, content,
			person, customService;
	private ImageView star1, star2, star3, star4, star5, head;
	/**
	 * Holds the five star icons in order, so that Utils.showStar can light them by index from
	 * star_level.
	 */
	private List<ImageView> stars;
	private LinearLayout ovalLayout, heads_ll, back, address_ll;
	private Activity mActivity;
	/**
	 * link holds the service id in mode 1. In modes 2 and 3 it holds the product id passed in, or
	 * the fast-selected service id once a detail with lock_schedule "0" switches the screen to
	 * mode 3.
	 */
	private String link, judge, judgeNum;
	private String tiyanNum;
	private String haopings;
	private ImgScrollView lunboScrollView;
	/**
	 * Popup type passed to CalendarPopupWindowUtils in mode 3, together with the loaded detail and
	 * link.
	 */
	private int POP_TYPE_SERVER_DETAIL = 0;
	/**
	 * Popup type for the remaining modes, passed without the detail or link.
	 */
	private int POP_TYPE_OTHER = 1;
	/** 评价页的高度 */
	private int judgeHeight;
	private PagerSlidingTabStrip slidingTabStrip;
	private ZZLXViewPager viewPager;
	/** Tab内容 */
	private ArrayList<String> CONTENT = null;
	private ParseServerDetialModel_Item data;
	private PlayWayFragment playWayFragment;
	private IntroduceFragment introduceFragment;
	private TextView title;
	private JudgeFragment judgeFragment;
	private Map<String, Fragment> mapFragment;
	private ContentAdapter adapter;
	private TextView order;
	private TextView driverCount;
	private ImageView share;
	private UMSocialService mController;
	private String product_id;
	private LinearLayout pagerContainer;
	private List<String> driverSchdeule;
	/**
	 * Set on the first selection of the review tab so that the review list is requested only once
	 * per screen.
	 */
	private boolean judgeFlag = false;
	private TextView startprice;
	/**
	 * Index of the page last selected in the tab strip; messages 3 and 5 use it to look up the
	 * cached height of that page.
	 */
	private int currPosition = 0;

	/**
	 * Created with no Looper argument on the thread that builds the activity, so every case runs
	 * on the UI thread and may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Detail response; a null obj means the request produced no model.
			case 7:
				if (msg.obj != null) {
					data = (ParseServerDetialModel_Item) msg.obj;
					// A lock_schedule of "0" switches the screen to mode 3 and hides the mode 1 or
					// 2 header. showData and the order button then follow mode 3 rules even though
					// setUpView built the header for the earlier mode.
					if ("0".equals(data.lock_schedule)) {
						DataManager.Server_Detial_Type = 3;
						container.setVisibility(View.GONE);
					}
					// Price suffix rule: lock_schedule "0" with measure_id 1 hides the suffix,
					// while any other lock_schedule with measure_id 1 shows it. measure_id 3 shows
					// it with the text "/人", and every other measure_id shows it with its current
					// text.
					if ("0".equals(data.lock_schedule)
							&& data.measure_id == 1) {
						startprice.setVisibility(View.GONE);
					} else if (!"0".equals(data.lock_schedule)
							&& data.measure_id == 1) {
						startprice.setVisibility(View.VISIBLE);
					} else if (data.measure_id == 3) {
						startprice.setText("/人");
						startprice.setVisibility(View.VISIBLE);
					} else {
						startprice.setVisibility(View.VISIBLE);
					}
					if (DataManager.Server_Detial_Type == 3)
						link = data.fastSelectedProductService.service_id;
					// mController is assigned only here, after the detail response arrives. The
					// share click does nothing before that; onActivityResult dereferences it.
					mController = UMServiceFactory
							.getUMSocialService("com.umeng.share");
					// The share title and body both use share.text; the image and target link come
					// from the same share block.
					String imgUrl = data.share.image;
					String targetUrl = data.share.link;
					String title = data.share.text;
					String sharedContent = data.share.text;
					Utils.umengShared(mController, mActivity, imgUrl,
							targetUrl, title, sharedContent);
					showData(data);
				} else {
					// 详情没有取到(如产品已不存在): 收起进度框
					Utils.stopProgressDialog();
					Utils.toastShow("数据获取失败");
				}
				break;
			case 1:
				// obj is unboxed to int, so this message must carry an Integer height.
				judgeHeight = (int) msg.obj;
				Utils.setViewHeight(pagerContainer, judgeHeight);
				break;
			// Resets the pager to the cached height of the current page.
			case 3:
				Utils.setViewHeight(pagerContainer,
						DataManager.viewPagerHeights.get(currPosition));
				break;
			case 5:
				// Closes the dialog opened when the review tab was first selected.
				Utils.stopProgressDialog();
				ParseServiceJudgeBase base = (ParseServiceJudgeBase) msg.obj;
				// A null result (failed request) leaves the review tab empty.
				if (base == null) {
					break;
				}
				// A non-empty review list shows the detail's review_count, while an empty one
				// shows "0". Only a non-empty list asks the fragment to measure itself, which uses
				// this handler. An empty list falls back to the cached height of the current page.
				if (base.data != null && base.data.size() > 0) {
					judgeFragment.upData(base,
							data.service.extraProperies.review_count);
				} else {
					judgeFragment.upData(base, "0");
				}
				if (base.data != null && base.data.size() > 0) {
					judgeFragment.getHeight(handler);
				} else {
					judgeHeight = DataManager.viewPagerHeights.get(currPosition);
					Utils.setViewHeight(pagerContainer, judgeHeight);
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected int showLayoutView() {
		return R.layout.zzlx_activity_service_detial;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zzlx_activity_server_detial_back:
			finish();
			break;
		case R.id.zzlx_activity_driver_detial_share:
			if (mController == null) {// 详情未载入, 还没有分享内容
				break;
			}
			// A new listener is registered on every share click. Code 200 shows the success toast,
			// 40000 shows the cancel toast, and any other code shows the failure toast.
			mController.registerListener(new SocializeListeners.SnsPostListener() {
				@Override
				public void onStart() {
					Utils.toastShow("开始分享...");
				}

				@Override
				public void onComplete(SHARE_MEDIA platform, int eCode,
						SocializeEntity entity) {
					if (200 == eCode) {
						Utils.toastShow("分享成功");
					} else if (40000 == eCode) {
						Utils.toastShow("分享取消");
					} else {
						Utils.toastShow("分享失败");
					}
				}
			});
			mController.openShare(mActivity, false);
			break;
		case R.id.zzlx_activity_server_detial_customService:
			Utils.callService(mActivity);
			break;
		case R.id.zzlx_activity_server_detial_order:
			// Parses the schedule from the loaded detail; before the detail arrives the schedule
			// is null, which the mode 3 and other branches reject with a toast.
			if (null == data || null == data.extraProperies) {
				driverSchdeule = null;
			} else {
				driverSchdeule = Utils
						.getDriverSchdeule(data.extraProperies.driver_schdeule);
			}

				// Type 1 opens the order screen once the detail is loaded, without checking the
				// schedule. Types 3 and others require at least one schedule entry.
				if (DataManager.Server_Detial_Type == 1) {
				if (null == data || null == data.extraProperies) {
					Utils.toastShow(R.string.driver_has_no_available);
					return;
				}
				// good_rate and review_count come from haopings and tiyanNum, which showData fills
				// from good_rate and sold_count, each defaulting to "0".
				Intent intent = new Intent(mActivity, DriverOrderActivity.class);
				intent.putExtra("first_name", data.service.first_name);
				intent.putExtra("star_level",
						data.service.extraProperies.star_level);
				intent.putExtra("good_rate", haopings);
				intent.putExtra("review_count", tiyanNum);
				intent.putExtra("price", "¥" + data.price);
				intent.putExtra("driver_url", data.service.image_url);
				intent.putExtra("product_id", product_id);
				intent.putExtra("service_id", link);
				intent.putExtra("need_pick_up",
						data.extraProperies.need_pick_up);
				// This cast requires Utils.getDriverSchdeule to return an ArrayList.
				intent.putStringArrayListExtra("driverSchdeule",
						(ArrayList<String>) driverSchdeule);
				mActivity.startActivity(intent);
			} else if (DataManager.Server_Detial_Type == 3) {
				if (null == driverSchdeule || driverSchdeule.size() == 0) {
					Utils.toastShow(R.string.driver_has_no_available);
					return;
				}
				CalendarPopupWindowUtils.show(mActivity, order, driverSchdeule,
						POP_TYPE_SERVER_DETAIL, data, product_id, link, 0,
						null, 0);

			} else {
				// Driver_Choose_Type is set before the schedule check, so it is 1 even when the
				// popup does not open.
				DataManager.Driver_Choose_Type = 1;
				if (null == driverSchdeule || driverSchdeule.size() == 0) {
					Utils.toastShow(R.string.driver_has_no_available);
					return;
				}
				CalendarPopupWindowUtils.show(mActivity, order, driverSchdeule,
						POP_TYPE_OTHER, null, product_id, null, 0, null,
						data.extraProperies.need_pick_up);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void setUpView() {
		// Kept as the Context for toasts, dialogs, popups and intents started from listeners.
		mActivity = this;
		container = (LinearLayout) getViewById(R.id.zzlx_activity_server_detial_container);
		address_ll = (LinearLayout) getViewById(R.id.list_item_address_ll);
		// The mode is read once here. A later switch to mode 3 in the handler hides the container
		// but does not rebuild it.
		if (DataManager.Server_Detial_Type == 1) {
			View item_driver = View
					.inflate(this,
							R.layout.zzlx_activity_server_detial_container_item,
							null);
			driver_name = (TextView) item_driver
					.findViewById(R.id.zzlx_activity_server_detial_dirvername);
			haoping = (TextView) item_driver
					.findViewById(R.id.zzlx_activity_server_detial_haoping);
			tiyan = (TextView) item_driver
					.findViewById(R.id.zzlx_activity_server_detial_tiyanPerson);
			star1 = (ImageView) item_driver
					.findViewById(R.id.zzlx_activity_server_detial_star1);
			star2 = (ImageView) item_driver
					.findViewById(R.id.zzlx_activity_server_detial_star2);
			star3 = (ImageView) item_driver
					.findViewById(R.id.zzlx_activity_server_detial_star3);
			star4 = (ImageView) item_driver
					.findViewById(R.id.zzlx_activity_server_detial_star4);
			star5 = (ImageView) item_driver
					.findViewById(R.id.zzlx_activity_server_detial_star5);
			stars = new ArrayList<ImageView>();
			stars.add(star1);
			stars.add(star2);
			stars.add(star3);
			stars.add(star4);
			stars.add(star5);
			head = (ImageView) item_driver
					.findViewById(R.id.zzlx_activity_server_detial_head);
			container.addView(item_driver);
		} else if (DataManager.Server_Detial_Type == 2) {
			View headsView = View
					.inflate(this,
							R.layout.zzlx_activity_server_detial_container_item_head,
							null);
			driverCount = (TextView) headsView
					.findViewById(R.id.zzlx_activity_service_detial_drivercount);
			heads_ll = (LinearLayout) headsView
					.findViewById(R.id.zzlx_activity_service_detial_heads);
			container.addView(headsView);
		} else if (DataManager.Server_Detial_Type == 3) {
			container.setVisibility(View.GONE);
		}
		pagerContainer = (LinearLayout) getViewById(R.id.zzlx_activity_server_detial_ll);
		// 轮播ScrollView
		lunboScrollView = (ImgScrollView) getViewById(R.id.zzlx_activity_server_detial_scrollview);
		ovalLayout = (LinearLayout) getViewById(R.id.zzlx_activity_server_detial_ovalLayout);
		person = (TextView) getViewById(R.id.zzlx_activity_server_detial_person);
		content = (TextView) getViewById(R.id.zzlx_server_detial_content);
		title = (TextView) getViewById(R.id.zzlx_server_detial_title);
		price = (TextView) getViewById(R.id.zzlx_server_detial_price);
		old_price = (TextView) getViewById(R.id.zzlx_server_detial_old_price);
		// setFlags replaces all paint flags with strike-through plus anti-aliasing, so the market
		// price is drawn crossed out.
		old_price.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		customService = (TextView) getViewById(R.id.zzlx_activity_server_detial_customService);
		order = (TextView) getViewById(R.id.zzlx_activity_server_detial_order);
		back = (LinearLayout) getViewById(R.id.zzlx_activity_server_detial_back);
		share = (ImageView) getViewById(R.id.zzlx_activity_driver_detial_share);
		slidingTabStrip = (PagerSlidingTabStrip) getViewById(R.id.zzlx_activity_server_detial_pagetab);
		viewPager = (ZZLXViewPager) getViewById(R.id.zzlx_activity_server_detial_viewpager);
		startprice = (TextView) getViewById(R.id.zzlx_server_detial_startprice);
	}

	@Override
	protected void fillData() {
		// Lets the pager post height messages back into this activity's handler.
		viewPager.setHandler(handler);
		Intent intent = getIntent();
		// Mode 1 requests the detail with both product_id and service_id from the intent. Modes 2
		// and 3 use the "link" extra as the product id when it is non-empty. Otherwise they take
		// the product id from the Parcelable-style "item" model in the "item" bundle, which also
		// pre-fills data until the response replaces it.
		if (DataManager.Server_Detial_Type == 1) {
			link = intent.getStringExtra("link");
			product_id = intent.getStringExtra("product_id");
			Utils.postAsync(new ZZLXServerDetialRunnable(handler, ConnetUrl.FX_service + product_id + "&service_id=" + link + "&zzapiskey=" + Utils.getZzapiskey()));
		} else if (DataManager.Server_Detial_Type == 2 || DataManager.Server_Detial_Type == 3) {
			if (!TextUtils.isEmpty(intent.getStringExtra("link"))) {
				link = intent.getStringExtra("link");
				product_id = link;
				Utils.postAsync(new ZZLXServerDetialRunnable(handler, ConnetUrl.FX_service + link + "&zzapiskey=" + Utils.getZzapiskey()));
			} else {
				data = (ParseServerDetialModel_Item) intent.getBundleExtra("item").get("item");
				product_id = data.id;
				Utils.postAsync(new ZZLXServerDetialRunnable(handler, ConnetUrl.FX_service + data.id + "&zzapiskey=" + Utils.getZzapiskey()));
			}
		}
		// The dialog is closed by showData on success or by the null branch of message 7.
		Utils.showProgressDialog(mActivity, "");
	}

	/** 用以 友盟分享回调使用 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Umeng returns an SSO handler only for request codes it owns; for any other code the
		// result goes only to super.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		Logger.e("", requestCode + resultCode + "=========");
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 显示数据
	 * 
	 * @param data
	 */
	private void showData(final ParseServerDetialModel_Item data) {
		// Mode 1 fills the driver card. Empty good_rate and sold_count become "0" both on screen
		// and in the extras used by the order button.
		if (DataManager.Server_Detial_Type == 1) {
			driver_name.setText(data.service.first_name);
			haopings = data.service.extraProperies.good_rate;
			if (TextUtils.isEmpty(haopings))
				haopings = "0";
			haoping.setText(haopings);
			tiyanNum = data.sold_count;
			if (TextUtils.isEmpty(tiyanNum))
				tiyanNum = "0";
			tiyan.setText(tiyanNum);
			Utils.showStar(data.service.extraProperies.star_level, stars);
			Utils.displayHeadImg(data.service.image_url, head);
			if ("0".equals(data.lock_schedule) && data.measure_id == 1) {
				startprice.setVisibility(View.GONE);
			} else if (!"0".equals(data.lock_schedule) && data.measure_id == 1) {
				startprice.setVisibility(View.VISIBLE);
			} else if (data.measure_id == 3) {
				startprice.setText("/人");
				startprice.setVisibility(View.VISIBLE);
			} else {
				startprice.setVisibility(View.VISIBLE);
			}
			container.setVisibility(View.VISIBLE);
		}
		price.setText("¥" + data.price);
		// Mode 3 repeats the same suffix rule as message 7, because the mode may have been set
		// before this screen opened and not by the handler.
		if (DataManager.Server_Detial_Type == 3) {
			if ("0".equals(data.lock_schedule) && data.measure_id == 1) {
				startprice.setVisibility(View.GONE);
			} else if (!"0".equals(data.lock_schedule) && data.measure_id == 1) {
				startprice.setVisibility(View.VISIBLE);
			} else if (data.measure_id == 3) {
				startprice.setText("/人");
				startprice.setVisibility(View.VISIBLE);
			} else {
				startprice.setVisibility(View.VISIBLE);
			}
		}
		String soldCount = data.sold_count;
		// Example: sold_count null or "" shows "0"; "37" shows "37".
		if (null != soldCount && !"".equals(soldCount))
			person.setText(soldCount);
		else
			person.setText("0");
		address_ll.setVisibility(View.VISIBLE);
		content.setText(data.title);
		title.setText(data.name);
		// Mode 2 replaces the single price with the starting price and adds the driver avatars.
		if (DataManager.Server_Detial_Type == 2) {
			price.setText("¥" + data.extraProperies.price_from);
			showHeads();
		}
		old_price.setText("市场价¥" + data.old_price);
		if (DataManager.Server_Detial_Type == 3) {
			if ("0".equals(data.lock_schedule) && data.measure_id == 1) {
				startprice.setVisibility(View.GONE);
			} else if (!"0".equals(data.lock_schedule) && data.measure_id == 1) {
				startprice.setVisibility(View.VISIBLE);
			} else if (data.measure_id == 3) {
				startprice.setText("/人");
				startprice.setVisibility(View.VISIBLE);
			} else {
				startprice.setVisibility(View.VISIBLE);
			}
		}
		// Tab title example: review_count "12" gives "评价12", while null, "" or "0" gives plain
		// "评价". The page listener finds the review tab by matching this title.
		judgeNum = data.extraProperies.review_count;
		judge = "评价";
		if (null != judgeNum && !"".equals(judgeNum) && !"0".equals(judgeNum))
			judge += judgeNum;
		// The three titles are also the keys of mapFragment, so they must stay distinct for each
		// page to get its own fragment.
		CONTENT = new ArrayList<String>();
		CONTENT.add("玩法");
		CONTENT.add("说明");
		CONTENT.add(judge);
		playWayFragment = new PlayWayFragment();
		playWayFragment.setContent(data.content);
		introduceFragment = new IntroduceFragment();
		Map<String, String> description = new HashMap<String, String>();
		description.put("route", data.extraProperies.route_description);
		description.put("price", data.extraProperies.price_description);
		description.put("refund", data.extraProperies.refund_description);
		description.put("service", data.extraProperies.service_description);
		description.put("book_notice", data.extraProperies.book_notice);
		description.put("other_description",
				data.extraProperies.other_description);
		introduceFragment.setData(description);
		DataManager.Service_Judge_Type = 1;
		judgeFragment = new JudgeFragment();
		mapFragment = new HashMap<String, Fragment>();
		mapFragment.put(CONTENT.get(0), playWayFragment);
		mapFragment.put(CONTENT.get(1), introduceFragment);
		mapFragment.put(CONTENT.get(2), judgeFragment);
		adapter = new ContentAdapter(getSupportFragmentManager(), mapFragment, CONTENT);
		// A limit of 7 is larger than the three pages, so the pager keeps every fragment alive and
		// cached heights stay valid.
		viewPager.setOffscreenPageLimit(7);
		viewPager.setAdapter(adapter);
		slidingTabStrip.setViewPager(viewPager);
		setTabsValue();
		slidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currPosition = position;
				// The first visit posts the review request and waits for message 5. Later visits
				// reuse judgeHeight from message 1 or 5. Other pages use their cached height.
				if (judge.equals(CONTENT.get(position))) {
					if (!judgeFlag) {
						judgeFlag = true;
						Utils.postAsync(new ZZLXDriverJudgeRunnable(
								handler,
								ConnetUrl.Review_Service_List + product_id + "&zzapiskey=" + Utils.getZzapiskey()));
						Utils.showProgressDialog(mActivity, "");
					} else {
						Utils.setViewHeight(pagerContainer, judgeHeight);
					}
				} else {
					Utils.setViewHeight(pagerContainer,
							DataManager.viewPagerHeights.get(position));
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		List<ParseDriverModel_Image> allImages = data.allImages;
		// Builds one center-cropped ImageView per image, paired by index with its originalUrl;
		// with no images the carousel is not started.
		if (allImages != null && allImages.size() > 0) {
			ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
			ArrayList<String> luoboUrls = new ArrayList<String>();
			for (int i = 0; i < allImages.size(); i++) {

				ImageView imgView = new ImageView(this);
				imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				luoboUrls.add(allImages.get(i).originalUrl);
				imageViews.add(imgView);
			}

			lunboScrollView.start(this, imageViews, luoboUrls, 4000,
					ovalLayout, R.layout.xy_xml_lunbo_dot,
					R.id.xy_lunbo_item_dot, R.drawable.xy_lunbo_dot_focused,
					R.drawable.xy_lunbo_dot_normal, true);

		}
		Utils.stopProgressDialog();
	}

	/**
	 * Adds one avatar per driver on the service. With an empty list it returns early, leaving the
	 * header container and the driver count unchanged.
	 */
	private void showHeads() {
		List<ParseServerDetialModel_Item_DriversOnIt> driversOnIt = data.driversOnIt;
		if (driversOnIt.size() > 0) {
			for (int i = 0; i < driversOnIt.size(); i++) {
				View view = View.inflate(mActivity, R.layout.zzlx_head_img,
						null);
				ImageView imageView = (ImageView) view.findViewById(R.id.zzlx_heads_head);
				Utils.displayHeadImg(driversOnIt.get(i).image_url, imageView);
				heads_ll.addView(view);
			}
		} else {
			return;
		}
		container.setVisibility(View.VISIBLE);
		driverCount.setText(data.driver_count);
	}

	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		slidingTabStrip.setShouldExpand(true);
		// 设置Tab的分割线是透明的
		slidingTabStrip.setDividerColor(Color.TRANSPARENT);
	}

	@Override
	protected void setListener() {
		customService.setOnClickListener(this);
		order.setOnClickListener(this);
		back.setOnClickListener(this);
		share.setOnClickListener(this);
	}

	/**
	 * 友盟事件统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Records a product-detail view event on every resume, including returns from the order
		// screen or the share dialog.
		MobclickAgent.onEvent(mActivity, "user_product_view_detail");
	}

}
