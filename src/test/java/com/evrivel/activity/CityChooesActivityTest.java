package com.evrivel.activity;

import static com.evrivel.AppTestSupport.texts;
import static com.evrivel.AppTestSupport.waitFor;
import static com.evrivel.activity.Booking.reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivel.common.DataManager;
import com.evrivel.visitor_android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** 城市选择页: 输入即按后端替身列出匹配项, 点一行带回选择; 没有匹配时显示"无"面板。 */
@RunWith(RobolectricTestRunner.class)
public class CityChooesActivityTest {

	@Before
	public void start() {
		reset();
	}

	private CityChooesActivity picker(int searchType, String city) {
		DataManager.Search_Type = searchType;
		Intent intent = new Intent();
		if (city != null) {
			intent.putExtra("city", city);
		}
		return Robolectric.buildActivity(CityChooesActivity.class, intent).setup().get();
	}

	/** 等列表出现, 返回各行文字 */
	private List<String> rows(Activity picker) {
		ListView list = (ListView) picker.findViewById(R.id.zzlx_acitivty_search_listview);
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))));
		}
		return out;
	}

	private void tap(Activity picker, int row) {
		((ListView) picker.findViewById(R.id.zzlx_acitivty_search_listview)).performItemClick(null, row, row);
	}

	@Test
	public void dayCharterCityReturnsItsProductAndFreeDates() {
		CityChooesActivity picker = picker(1, null);
		((TextView) picker.findViewById(R.id.zzlx_acitivty_webView_search_et)).setText("北京");
		assertEquals(List.of("北京"), rows(picker));
		tap(picker, 0);
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("北京", result.getStringExtra("name"));
		assertEquals(2001, result.getIntExtra("product_id", 0));
		ArrayList<String> days = result.getStringArrayListExtra("driver_schdeule");
		assertTrue(days.size() > 0 && days.get(0).matches("\\d{4}-\\d\\d-\\d\\d"));
	}

	@Test
	public void transferCityThenRouteOrARouteForAGivenCity() {
		DataManager.Take_And_Send = 1;
		CityChooesActivity picker = picker(2, null);
		((TextView) picker.findViewById(R.id.zzlx_activity_send_citys)).setText("上海");
		assertEquals(List.of("上海"), rows(picker));
		tap(picker, 0);
		assertEquals(List.of("浦东国际机场 → 上海市区"), rows(picker));
		tap(picker, 0);
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("浦东国际机场 → 上海市区", result.getStringExtra("name"));
		assertEquals("上海", result.getStringExtra("city"));
		assertEquals(3006, result.getIntExtra("product_id", 0));

		CityChooesActivity routes = picker(2, "北京");
		assertEquals(List.of("首都国际机场 → 北京市区", "大兴国际机场 → 北京市区"), rows(routes));
	}

	@Test
	public void nothingMatchingShowsTheNonePanel() {
		CityChooesActivity picker = picker(2, null);
		((TextView) picker.findViewById(R.id.zzlx_activity_send_citys)).setText("火星");
		View none = picker.findViewById(R.id.zzlx_activity_city_choose_none_ll);
		waitFor(() -> none.getVisibility() == View.VISIBLE);
		CityChooesActivity single = picker(1, null);
		((TextView) single.findViewById(R.id.zzlx_acitivty_webView_search_et)).setText("火星");
		waitFor(() -> single.findViewById(R.id.zzlx_activity_city_choose_none_ll).getVisibility() == View.VISIBLE);
	}
}
