/*
 * Opens the service detail screen in each of its three types. It checks the title, prices, sales,
 * driver heads, tabs and reviews, plus sharing, and what happens when the detail cannot be loaded.
 * open() builds the screen from an intent produced by other tests' helpers (a slide tap, a
 * category row, a driver's service) and waits until the tab strip has children. The type is read
 * from the static DataManager.Server_Detial_Type, which the earlier screens set and which the last
 * test sets by hand. openReviews clicks the third tab and waits for either the review list or the
 * empty panel.
 */
package com.evrivel.activity;

import static com.evrivel.AppTestSupport.texts;
import static com.evrivel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivel.AppTestSupport;
import com.evrivel.adapter.FXPageAdapterTest;
import com.evrivel.common.DataManager;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.visitor_android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * 服务详情, 类型 1(司机的服务)、2(轮播/列表, 多位司机)、3(固定司机): 名称、价格、已售、司机头部、标签页、评价; 分享;
 * 取不到详情时进度框收起, 分享与预订不出错。
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceDetialActivityTest {
	private ServiceDetialActivity activity;

	private void open(Intent intent) {
		activity = Robolectric.buildActivity(ServiceDetialActivity.class, intent).setup().get();
		// The tab strip fills only after the detail has loaded, so waiting on it means the whole
		// page is ready.
		waitFor(() -> tabs().getChildCount() > 0);
	}

	private ViewGroup tabs() {
		// The tabs are the first child of the pagetab container, not the container itself.
		return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.zzlx_activity_server_detial_pagetab)).getChildAt(0);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 点评价标签, 等评价列表或"暂无评价"出现 */
	private ListView openReviews() {
		tabs().getChildAt(2).performClick();
		ListView list = (ListView) activity.findViewById(R.id.zzlx_fragment_judge_comment);
		View none = activity.findViewById(R.id.zzlx_fragment_no_comments_ll);
		// Either outcome ends the wait: an adapter when reviews exist, or the visible "暂无评价" panel
		// when none do.
		waitFor(() -> list.getAdapter() != null || none.getVisibility() == View.VISIBLE);
		return list;
	}

	/** 轮播被父容器接手触摸(取消)后照常自动翻页; 说明里的电话链接没有应用能打开时, 留在本页 */
	@Test
	public void type2FromTheSlideShowsCarouselPricesDriverHeadsTabsReviewsAndStaysOnALinkNoAppOpens() {
		open(FXPageAdapterTest.tapSlide(0, 0, 1));
		ViewPager carousel = (ViewPager) activity.findViewById(R.id.zzlx_activity_server_detial_scrollview);
		long t = SystemClock.uptimeMillis();
		// A down followed by a cancel mimics a parent taking over the touch. The carousel must
		// still advance on its own, by one page from where it stood.
		carousel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		carousel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_CANCEL, 10, 10, 0));
		int page = carousel.getCurrentItem();
		waitFor(() -> carousel.getCurrentItem() == page + 1);
		assertEquals("八达岭长城一日游", text(R.id.zzlx_server_detial_title));
		assertEquals("专车接送，不赶时间的长城之旅", text(R.id.zzlx_server_detial_content));
		assertEquals("¥580", text(R.id.zzlx_server_detial_price));
		assertEquals("市场价¥800", text(R.id.zzlx_server_detial_old_price));
		// 销量随其他测试完成的订单增加
		assertTrue(Integer.parseInt(text(R.id.zzlx_activity_server_detial_person)) >= 36);
		assertEquals("3", text(R.id.zzlx_activity_service_detial_drivercount));
		assertEquals(3, ((ViewGroup) activity.findViewById(R.id.zzlx_activity_service_detial_heads)).getChildCount());
		List<String> tabTexts = texts(tabs());
		WebView playway = (WebView) activity.findViewById(R.id.zzlx_driver_detial_playway);
		// The play description is loaded as data with a base URL. The check reads that data for
		// the expected text.
		assertTrue(shadowOf(playway).getLastLoadDataWithBaseURL().data.contains("游览八达岭长城"));
		ListView reviews = openReviews();
		// 其他测试可能已为该产品添加评价: 标签上的数目与列表行数(除去表头)一致
		assertEquals(List.of("玩法", "说明", "评价" + (reviews.getAdapter().getCount() - 1)), tabTexts);
		// The last row is the review checked here, with the reviewer's name first and the comment
		// third.
		List<String> row = texts(reviews.getAdapter().getView(reviews.getAdapter().getCount() - 1, null, reviews));
		assertEquals("李女士", row.get(0));
		assertEquals("长城线路安排得很合理。", row.get(2));

		// With activity checking on, starting an intent that no activity resolves fails, so the
		// tel: link has nowhere to go.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		WebView refund = (WebView) activity.findViewById(R.id.zzlx_server_detial_refund);
		// The refund WebView's client must claim the tel: URL by returning true, and the screen
		// must stay open.
		assertTrue(shadowOf(refund).getWebViewClient().shouldOverrideUrlLoading(refund, "tel:4001234567"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void type3FromTheCategoryListShowsTheFixedDriversPrice() {
		// Slide (1, 0, 1) opens the category list, and row 0 there opens the type 3 product.
		ServiceListAtivity list = ServiceListAtivityTest.open(FXPageAdapterTest.tapSlide(1, 0, 1));
		open(ServiceListAtivityTest.tapRow(list, 0));
		assertEquals(3, DataManager.Server_Detial_Type);
		assertEquals("朱家角古镇慢游", text(R.id.zzlx_server_detial_title));
		assertEquals("¥500", text(R.id.zzlx_server_detial_price));
		// A fixed-driver product hides the driver container and the "起" start-price text.
		assertEquals(View.GONE, activity.findViewById(R.id.zzlx_activity_server_detial_container).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.zzlx_server_detial_startprice).getVisibility());
		assertEquals(List.of("玩法", "说明", "评价1"), texts(tabs()));
	}

	@Test
	public void type1FromADriversServiceShowsTheDriverAndNoComments() {
		// Service item 1 on the driver's screen opens a type 1 detail for that driver's own
		// service.
		DriverDetialActivity driver = DriverDetialActivityTest.open();
		DriverDetialActivityTest.services(driver).performItemClick(null, 1, 1);
		open(shadowOf(driver).getNextStartedActivity());
		assertEquals("故宫胡同半日游", text(R.id.zzlx_server_detial_title));
		assertEquals("王师傅", text(R.id.zzlx_activity_server_detial_dirvername));
		assertEquals("100", text(R.id.zzlx_activity_server_detial_haoping));
		assertEquals("¥150", text(R.id.zzlx_server_detial_price));
		assertEquals("/人", text(R.id.zzlx_server_detial_startprice));
		// With no reviews, the third tab shows no number.
		assertEquals(List.of("玩法", "说明", "评价"), texts(tabs()));
		openReviews();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.zzlx_fragment_no_comments_ll).getVisibility());
	}

	@Test
	public void shareTellsThatNothingWasSharedAndWithoutADetailShareAndOrderDoNothing() {
		open(FXPageAdapterTest.tapSlide(0, 0, 1));
		activity.findViewById(R.id.zzlx_activity_driver_detial_share).performClick();
		// Sharing finishes with the "分享失败" toast.
		waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));

		// 王师傅的一项已不存在的服务
		DataManager.Server_Detial_Type = 1;
		// Product 9999 does not exist for driver 501, so the load toasts "数据获取失败" and leaves no
		// progress dialog.
		ServiceDetialActivity gone = Robolectric.buildActivity(ServiceDetialActivity.class,
				new Intent().putExtra("link", "501").putExtra("product_id", "9999")).setup().get();
		waitFor(() -> "数据获取失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(DataManager.progressDialog);
		gone.findViewById(R.id.zzlx_activity_driver_detial_share).performClick();
		// Share and order must not fail without a detail. Order only toasts that no driver is
		// available and starts no activity.
		gone.findViewById(R.id.zzlx_activity_server_detial_order).performClick();
		assertEquals(gone.getString(R.string.driver_has_no_available), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(gone).getNextStartedActivity());

		String url = ConnetUrl.FX_service;
		// With FX_service unreachable, an existing product must fail the same way. The URL is
		// restored in finally.
		ConnetUrl.FX_service = AppTestSupport.UNREACHABLE;
		try {
			ShadowToast.reset();
			Robolectric.buildActivity(ServiceDetialActivity.class,
					new Intent().putExtra("link", "501").putExtra("product_id", "1001")).setup();
			waitFor(() -> "数据获取失败".equals(ShadowToast.getTextOfLatestToast()));
			assertNull(DataManager.progressDialog);
		} finally {
			ConnetUrl.FX_service = url;
		}
	}
}
