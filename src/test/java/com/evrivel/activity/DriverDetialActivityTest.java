/*
 * Opens a driver's detail page the way the discovery slide does and checks its header, tabs,
 * services and reviews against the test backend, as well as what happens when requests fail. open
 * waits until the tab strip fills; services and loadedServices wait until the services list has
 * data. Each test reads views with findViewById only after such a wait. Counts that other tests
 * can raise are checked with lower bounds or against one another.
 */
package com.evrivel.activity;

import static com.evrivel.AppTestSupport.texts;
import static com.evrivel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivel.AppTestSupport;
import com.evrivel.adapter.FXPageAdapterTest;
import com.evrivel.common.DataManager;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.visitor_android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * 司机详情(轮播 driver_detail 打开, 类型 1): 名字、星级、销量、认证, 标签页, 服务与评价。
 */
@RunWith(RobolectricTestRunner.class)
public class DriverDetialActivityTest {
	private DriverDetialActivity activity;

	@Before
	public void openFromTheSlide() {
		activity = open();
	}

	/** 从发现页轮播打开王师傅(501)的详情, 等到标签出现 */
	static DriverDetialActivity open() {
		// The Intent comes from FXPageAdapterTest.tapSlide, so the page opens with the same extras
		// the slide would give it.
		Intent intent = FXPageAdapterTest.tapSlide(0, 0, 0);
		DriverDetialActivity activity = Robolectric.buildActivity(DriverDetialActivity.class, intent).setup().get();
		// Tabs appear only after the detail reply has been handled, so their presence means the
		// page has loaded.
		waitFor(() -> tabs(activity).getChildCount() > 0);
		return activity;
	}

	static ViewGroup tabs(DriverDetialActivity activity) {
		// The first child of the pagetab view holds one view per tab.
		return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.zzlx_driver_detial_pagetab)).getChildAt(0);
	}

	/** 点"服务"标签, 等服务列表出现 */
	static ListView services(DriverDetialActivity activity) {
		// For a driver with a story, index 1 is the services tab.
		tabs(activity).getChildAt(1).performClick();
		return loadedServices(activity);
	}

	/** 等服务标签页建好且列表有了数据: 标签页在司机详情返回后才建 */
	private static ListView loadedServices(DriverDetialActivity activity) {
		waitFor(() -> {
			ListView list = (ListView) activity.findViewById(R.id.zzlx_fg_driver_server_listview);
			// The list is null until the tab's fragment exists, and its adapter is null until the
			// data arrives.
			return list != null && list.getAdapter() != null;
		});
		return (ListView) activity.findViewById(R.id.zzlx_fg_driver_server_listview);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsNameStarsSalesLicenceAndTabs() {
		assertEquals("王师傅", text(R.id.zzlx_activity_driver_detial_driverName));
		// 销量随其他测试的下单增加
		assertTrue(Integer.parseInt(text(R.id.zzlx_activity_driver_detial_server_num)) >= 121);
		assertEquals("已认证", text(R.id.zzlx_activity_driver_detial_licence));
		// Star 4 must be full and star 5 half, which is checked through the drawable each
		// background was created from.
		assertEquals(R.drawable.star_orange, shadowOf(activity.findViewById(R.id.zzlx_activity_driver_detial_star4)
				.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.star_half, shadowOf(activity.findViewById(R.id.zzlx_activity_driver_detial_star5)
				.getBackground()).getCreatedFromResId());
		List<String> tabTexts = texts(tabs(activity));
		// Index 2 is checked apart because the review tab text ends with a count that changes.
		assertEquals(List.of("故事", "服务", "认证"), List.of(tabTexts.get(0), tabTexts.get(1), tabTexts.get(3)));
		assertTrue(tabTexts.get(2).matches("评价\\d+"));
	}

	@Test
	public void serviceTabListsServicesAndARowOpensServiceDetailsType1AndIsLoadedAsTheFirstTabOfADriverWithoutAStory() {
		ListView list = services(activity);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(List.of("八达岭长城一日游", "¥600", "已售", "36"), texts(list.getAdapter().getView(0, null, list)));
		list.performItemClick(null, 1, 1);
		// getNextStartedActivity consumes the Intent that the row tap started.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ServiceDetialActivity.class.getName(), next.getComponent().getClassName());
		// A service row sets the static detail type to 1 before it starts the detail page.
		assertEquals(1, DataManager.Server_Detial_Type);
		assertEquals("501", next.getStringExtra("link"));
		assertEquals("1002", next.getStringExtra("product_id"));

		// 刘师傅(502)没有故事: "服务"是第一个标签, 不点也列出服务
		DriverDetialActivity noStory = Robolectric.buildActivity(DriverDetialActivity.class,
				new Intent().putExtra("link", "502")).setup().get();
		// No tab is clicked here, so the services list must load by itself as the first tab.
		ListView services = loadedServices(noStory);
		assertEquals("服务", texts(tabs(noStory)).get(0));
		assertTrue(services.getAdapter().getCount() > 0);
	}

	@Test
	public void reviewTabListsTheDriversReviews() {
		tabs(activity).getChildAt(2).performClick();
		ListView list = (ListView) activity.findViewById(R.id.zzlx_fragment_judge_comment);
		waitFor(() -> list.getAdapter() != null);
		// 其他测试可能已为该司机添加评价: 表头与标签上的数目与评价行数一致
		int count = list.getAdapter().getCount() - 1;
		assertTrue(count >= 2);
		assertEquals(List.of(count + " 条评价"), texts(list.getAdapter().getView(0, null, list)));
		assertEquals("评价" + count, texts(tabs(activity)).get(2));
		// The last row is built fresh, then passed back as convertView for the row above, which
		// checks that stars are reset on reuse.
		View last = list.getAdapter().getView(count, null, list);
		List<String> row = texts(last);
		assertEquals("李女士", row.get(0));
		assertEquals("师傅很准时，讲解也很好。", row.get(2));
		// 李女士(10 分)的行复用来显示 Tom(8 分, 四星): 第五颗是空星
		assertEquals("Tom", texts(list.getAdapter().getView(count - 1, last, list)).get(0));
		assertEquals(R.drawable.star_empty, shadowOf(last.findViewById(R.id.zzlx_fragment_judge_item_star5)
				.getBackground()).getCreatedFromResId());
	}

	/** 请求失败时关掉进度框, 那一部分留空 */
	@Test
	public void failedRequestsCloseTheSpinnerAndLeaveTheirPartEmpty() {
		String services = ConnetUrl.Service_List, reviews = ConnetUrl.Review_Driver_List, detail = ConnetUrl.Public_Detail;
		// All three URLs point at an address with no service, so every request fails.
		ConnetUrl.Service_List = ConnetUrl.Review_Driver_List = ConnetUrl.Public_Detail = AppTestSupport.UNREACHABLE;
		try {
			tabs(activity).getChildAt(1).performClick();
			// A closed spinner shows that the failed request has been handled.
			waitFor(() -> DataManager.progressDialog == null);
			// A failed services request leaves the list without an adapter.
			assertNull(((ListView) activity.findViewById(R.id.zzlx_fg_driver_server_listview)).getAdapter());
			tabs(activity).getChildAt(2).performClick();
			waitFor(() -> DataManager.progressDialog == null);
			DriverDetialActivity failed = Robolectric.buildActivity(DriverDetialActivity.class,
					FXPageAdapterTest.tapSlide(0, 0, 0)).setup().get();
			waitFor(() -> DataManager.progressDialog == null);
			// When the detail request fails, no tabs are ever built.
			assertEquals(0, tabs(failed).getChildCount());
		} finally {
			// The static URLs are restored in finally, so a failure here cannot break later tests.
			ConnetUrl.Service_List = services;
			ConnetUrl.Review_Driver_List = reviews;
			ConnetUrl.Public_Detail = detail;
		}
	}
}
