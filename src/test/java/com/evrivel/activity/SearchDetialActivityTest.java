/*
 * Opens the search screen as the main screen does: it clicks the search bar and builds
 * SearchDetialActivity from the intent that click started. It then checks hot places and themes,
 * typed searches for places and drivers, the no-match panel and failed-request toasts. type()
 * clicks the EditText before setting its text, and the tests then wait on the results ListView's
 * visibility. Any test that points a ConnetUrl field at AppTestSupport.UNREACHABLE restores it in
 * finally, because the field is static.
 */
package com.evrivel.activity;

import static com.evrivel.AppTestSupport.texts;
import static com.evrivel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrivel.AppTestSupport;
import com.evrivel.common.DataManager;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.visitor_android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * 搜索: 热门地点与主题, 城市/司机类型, 输入搜索, 无结果, 结果打开分类列表。
 */
@RunWith(RobolectricTestRunner.class)
public class SearchDetialActivityTest {
	private SearchDetialActivity activity;
	private GridView themes;

	@Before
	public void openFromTheSearchBar() {
		AppTestSupport.backend();
		MyMainAvtivity main = Robolectric.buildActivity(MyMainAvtivity.class).setup().get();
		main.findViewById(R.id.zzlx_fg_fx_ll).performClick();
		// Takes the intent the main activity recorded when the search bar was clicked, so the
		// search screen gets the same extras.
		Intent intent = shadowOf(main).getNextStartedActivity();
		activity = Robolectric.buildActivity(SearchDetialActivity.class, intent).setup().get();
		themes = (GridView) activity.findViewById(R.id.zzlx_search_detical_city_gridView);
		// Every test starts only after the themes have loaded, so the grid's adapter is never null
		// in the tests.
		waitFor(() -> themes.getAdapter() != null);
	}

	private ListView results() {
		return (ListView) activity.findViewById(R.id.zzlx_search_detical_city_listView);
	}

	private void type(String text) {
		EditText edit = (EditText) activity.findViewById(R.id.zzlx_search_detical_city_edit);
		// The field is clicked before setText, and the tests expect results to follow from the
		// text change.
		edit.performClick();
		edit.setText(text);
	}

	private String nextScreenLink() {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Each caller thereby also checks that the next screen is the category list.
		assertEquals(ServiceListAtivity.class.getName(), next.getComponent().getClassName());
		return next.getStringExtra("link");
	}

	@Test
	public void hotPlacesAndThemesShowAndOpenTheirListOrStayEmptyWhenTheRequestFails() {
		String url = ConnetUrl.Hot_Category;
		ConnetUrl.Hot_Category = AppTestSupport.UNREACHABLE;
		try {
			// Built with no intent while Hot_Category is unreachable. Once the progress dialog has
			// cleared, its theme grid must have no adapter.
			SearchDetialActivity failed = Robolectric.buildActivity(SearchDetialActivity.class).setup().get();
			waitFor(() -> DataManager.progressDialog == null);
			assertNull(((GridView) failed.findViewById(R.id.zzlx_search_detical_city_gridView)).getAdapter());
		} finally {
			ConnetUrl.Hot_Category = url;
		}
		View tags = activity.findViewById(R.id.zzlx_search_detical_city_tagListView);
		// The hot place tags must appear in this order.
		assertEquals(List.of("北京", "上海"), texts(tags));
		assertEquals(2, themes.getAdapter().getCount());
		assertEquals("长城一日游", texts(themes.getAdapter().getView(0, null, themes)).get(0));
		((android.view.ViewGroup) tags).getChildAt(1).performClick();
		assertEquals("102", nextScreenLink());
		// Position 1 is the second theme, whose list link is "202".
		themes.performItemClick(null, 1, 1);
		assertEquals("202", nextScreenLink());
	}

	@Test
	public void typedCitySearchListsMatchesAndOpensTheListOrSaysTheRequestFailed() {
		String url = ConnetUrl.Index_Search;
		ConnetUrl.Index_Search = AppTestSupport.UNREACHABLE;
		try {
			type("长城");
			// With Index_Search unreachable, typing must toast the network message and close the
			// progress dialog.
			waitFor(() -> "网络不给力哦~".equals(ShadowToast.getTextOfLatestToast()));
			assertNull(DataManager.progressDialog);
		} finally {
			ConnetUrl.Index_Search = url;
		}
		type("长城");
		waitFor(() -> results().getVisibility() == View.VISIBLE);
		assertEquals("长城一日游", texts(results().getAdapter().getView(0, null, results())).get(0));
		results().performItemClick(null, 0, 0);
		assertEquals("201", nextScreenLink());
	}

	/** 有结果时隐藏"没有找到"面板, 无结果时隐藏上一次的行 */
	@Test
	public void cityWithoutMatchShowsTheNonePanelInPlaceOfTheLastRows() {
		// The no-match panel, which swaps places with the results list.
		View none = activity.findViewById(R.id.zzlx_activity_city_choose_none_ll);
		type("上海");
		waitFor(() -> results().getVisibility() == View.VISIBLE);
		// "拉萨" has no match, so the panel shows and the rows left from "上海" are hidden with GONE.
		type("拉萨");
		waitFor(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, results().getVisibility());
		// A match again brings the list back and hides the panel.
		type("古镇");
		waitFor(() -> results().getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.getVisibility());
		assertEquals("古镇慢游", texts(results().getAdapter().getView(0, null, results())).get(0));
	}

	@Test
	public void driverTypeFromTheMenuSearchesDrivers() {
		activity.findViewById(R.id.zzlx_search_detical_city_city).performClick();
		// The city/driver menu opens as a PopupWindow, found through the application shadow.
		PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) menu.getContentView().findViewById(R.id.popmenu_listview);
		// Item 1 switches the search to drivers, and the label then reads "司机".
		items.performItemClick(null, 1, 1);
		assertEquals("司机", ((TextView) activity.findViewById(R.id.zzlx_search_detical_city_city)).getText().toString());
		type("王");
		waitFor(() -> results().getVisibility() == View.VISIBLE);
		assertEquals("王师傅", texts(results().getAdapter().getView(0, null, results())).get(0));
		// Preset to 2 so that the later check for 1 shows the tap on the result sets the type
		// itself.
		DataManager.Driver_Detial_Type = 2;// 如选司机页留下的类型
		results().performItemClick(null, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DriverDetialActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("501", next.getStringExtra("link"));
		assertEquals(1, DataManager.Driver_Detial_Type);
		// "孙" finds no driver and must produce the no-driver toast.
		type("孙");
		waitFor(() -> "暂无当前司机数据".equals(ShadowToast.getTextOfLatestToast()));
	}
}
