/*
 * Tests the city and route picker on its own, building it with a Search_Type and an optional city
 * extra. A given city lists its routes, and a tap returns the name, the city and the product id.
 * No match, or a city without routes, shows the none panel. After two quick searches, a tap must
 * return the row that is shown on screen. Take_And_Send is set to 1 before every test.
 */
package com.evrivel.activity;

import static com.evrivel.AppTestSupport.texts;
import static com.evrivel.AppTestSupport.waitFor;
import static com.evrivel.activity.Booking.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.evrivel.common.DataManager;
import com.evrivel.visitor_android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** 城市选择页(表单上选城市见各表单的测试): 带城市时直接列出线路, 点一行带回; 没有匹配时显示"无"面板; 快速改字后点的是屏上那行。 */
@RunWith(RobolectricTestRunner.class)
public class CityChooesActivityTest {

	@Before
	public void start() {
		reset();
		// The picker may read this static, so it is fixed before any picker is built.
		DataManager.Take_And_Send = 1;
	}

	private CityChooesActivity picker(int searchType, String city) {
		// Set before build so that the new activity sees this search type.
		DataManager.Search_Type = searchType;
		return Robolectric.buildActivity(CityChooesActivity.class, new Intent().putExtra("city", city)).setup().get();
	}

	@Test
	public void routesOfTheGivenCityAreListedAndATapReturnsOneAlsoAfterTheCityFieldIsTappedAgain() {
		CityChooesActivity picker = picker(2, "北京");
		ListView list = (ListView) picker.findViewById(R.id.zzlx_acitivty_search_listview);
		waitFor(() -> list.getAdapter() != null);
		// The city given in the extra yields two rows, and row 1 is checked.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(List.of("大兴国际机场 → 北京市区"), texts(list.getAdapter().getView(1, null, list)));
		// 再点城市框(城市被清掉)但不输入, 点的仍是线路
		assertTrue(picker.findViewById(R.id.zzlx_activity_send_citys).requestFocus());
		list.performItemClick(null, 1, 1);
		// The picker returns its choice through the result Intent, read here without finishing any
		// real navigation.
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("大兴国际机场 → 北京市区", result.getStringExtra("name"));
		assertEquals("北京", result.getStringExtra("city"));
		// product_id comes back as an int extra, with 0 as the default when it is missing.
		assertEquals(3003, result.getIntExtra("product_id", 0));
	}

	@Test
	public void nothingMatchingOrAGivenCityWithoutRoutesShowsTheNonePanel() {
		CityChooesActivity route = picker(2, null);
		// Both search types are checked with a city that matches nothing.
		type(route, R.id.zzlx_activity_send_citys, "火星");
		waitFor(() -> route.findViewById(R.id.zzlx_activity_city_choose_none_ll).getVisibility() == View.VISIBLE);
		CityChooesActivity single = picker(1, null);
		type(single, R.id.zzlx_acitivty_webView_search_et, "火星");
		waitFor(() -> single.findViewById(R.id.zzlx_activity_city_choose_none_ll).getVisibility() == View.VISIBLE);
		// A city given in the extra but without routes shows the panel without any typing.
		CityChooesActivity noRoutes = picker(2, "杭州");
		waitFor(() -> noRoutes.findViewById(R.id.zzlx_activity_city_choose_none_ll).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aTapAfterQuickRetypingReturnsTheRowOnScreen() {
		CityChooesActivity single = picker(1, null);
		ListView list = (ListView) single.findViewById(R.id.zzlx_acitivty_search_listview);
		type(single, R.id.zzlx_acitivty_webView_search_et, "包车");
		type(single, R.id.zzlx_acitivty_webView_search_et, "北京");
		// 两次搜索依次执行; 排在它们后面的标记跑完时两个回复都已发出
		AtomicBoolean both = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> both.set(true));
		waitFor(both::get);
		// One idle pass then delivers both replies to the main thread in the order they were sent.
		waitFor(() -> true);
		// Row 1 must hold the result of the last search, and the tap must return that same row
		// with its product id.
		assertEquals(List.of("上海"), texts(list.getAdapter().getView(1, null, list)));
		list.performItemClick(null, 1, 1);
		assertEquals("上海", shadowOf(single).getResultIntent().getStringExtra("name"));
		assertEquals(2002, shadowOf(single).getResultIntent().getIntExtra("product_id", 0));
	}
}
