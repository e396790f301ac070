package com.evrivel.activity;

import static com.evrivel.AppTestSupport.texts;
import static com.evrivel.AppTestSupport.waitFor;
import static com.evrivel.activity.Booking.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** 城市选择页(表单上选城市见各表单的测试): 带城市时直接列出线路, 点一行带回; 没有匹配时显示"无"面板。 */
@RunWith(RobolectricTestRunner.class)
public class CityChooesActivityTest {

	@Before
	public void start() {
		reset();
		DataManager.Take_And_Send = 1;
	}

	private CityChooesActivity picker(int searchType, String city) {
		DataManager.Search_Type = searchType;
		return Robolectric.buildActivity(CityChooesActivity.class, new Intent().putExtra("city", city)).setup().get();
	}

	@Test
	public void routesOfTheGivenCityAreListedAndATapReturnsOne() {
		CityChooesActivity picker = picker(2, "北京");
		ListView list = (ListView) picker.findViewById(R.id.zzlx_acitivty_search_listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(List.of("大兴国际机场 → 北京市区"), texts(list.getAdapter().getView(1, null, list)));
		list.performItemClick(null, 1, 1);
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("大兴国际机场 → 北京市区", result.getStringExtra("name"));
		assertEquals("北京", result.getStringExtra("city"));
		assertEquals(3003, result.getIntExtra("product_id", 0));
	}

	@Test
	public void nothingMatchingShowsTheNonePanel() {
		CityChooesActivity route = picker(2, null);
		type(route, R.id.zzlx_activity_send_citys, "火星");
		waitFor(() -> route.findViewById(R.id.zzlx_activity_city_choose_none_ll).getVisibility() == View.VISIBLE);
		CityChooesActivity single = picker(1, null);
		type(single, R.id.zzlx_acitivty_webView_search_et, "火星");
		waitFor(() -> single.findViewById(R.id.zzlx_activity_city_choose_none_ll).getVisibility() == View.VISIBLE);
	}
}
