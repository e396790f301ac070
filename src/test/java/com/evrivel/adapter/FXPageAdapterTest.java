/*
 * Taps carousel slides in the main screen's discovery feed and checks which screen each slide's
 * Intent opens and the "link" extra it carries. tapSlide is public and static so other tests, such
 * as the web page test, can reach a page through a slide. A second test checks that a two-slide
 * carousel lays out pages on both sides of the current one.
 */
package com.evrivel.adapter;

import static com.evrivel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.evrivel.AppTestSupport;
import com.evrivel.activity.DriverDetialActivity;
import com.evrivel.activity.MyMainAvtivity;
import com.evrivel.activity.ServiceDetialActivity;
import com.evrivel.activity.ServiceListAtivity;
import com.evrivel.activity.WebViewActivity;
import com.evrivel.common.DataManager;
import com.evrivel.visitor_android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/**
 * 发现页轮播: 每种链接类型打开对应页面, 带上轮播的链接。
 */
@RunWith(RobolectricTestRunner.class)
public class FXPageAdapterTest {

	/** 从主界面发现页点第 row 行的第 slide 张轮播, 返回它启动的 Intent (其他测试也用它进入页面) */
	public static Intent tapSlide(int tab, int row, int slide) {
		AppTestSupport.backend();
		MyMainAvtivity main = Robolectric.buildActivity(MyMainAvtivity.class).setup().get();
		// Tab 1 taps contacts_layout; any other value stays on the tab the main screen opens with.
		if (tab == 1) {
			main.findViewById(R.id.contacts_layout).performClick();
		}
		// 切换标签后页面才换上, 每次重新找列表
		waitFor(() -> feed(main).getAdapter() != null);
		ListView feed = feed(main);
		// The row view is built through the adapter's getView, so rows not yet laid out still
		// work; its ViewPager holds that row's slides.
		ViewPager pager = (ViewPager) feed.getAdapter().getView(row, null, feed).findViewById(R.id.list_item_iv);
		((View) pager.getAdapter().instantiateItem(pager, slide)).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	private static ListView feed(MyMainAvtivity main) {
		return (ListView) main.findViewById(R.id.heart_beat_anim_lv);
	}

	private static void assertOpens(Intent intent, Class<?> screen, String link) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(link, intent.getStringExtra("link"));
	}

	/** 两张图的轮播: 当前页两侧都有图 */
	@Test
	public void aTwoSlideCarouselShowsBothNeighbours() {
		AppTestSupport.backend();
		MyMainAvtivity main = Robolectric.buildActivity(MyMainAvtivity.class).setup().get();
		waitFor(() -> feed(main).getAdapter() != null);
		ViewPager pager = (ViewPager) feed(main).getChildAt(0).findViewById(R.id.list_item_iv);
		Set<Integer> pages = new HashSet<>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The child's offset from the current scroll, divided by the page width, gives its
			// page relative to the current one; for example, with width 400 and scrollX 400, left
			// 0 gives -1 and left 800 gives 1.
			pages.add((pager.getChildAt(i).getLeft() - pager.getScrollX()) / pager.getWidth());
		}
		assertEquals(Set.of(-1, 0, 1), pages);
	}

	@Test
	public void eachSlideTypeOpensItsScreenWithTheLink() {
		// Each tapSlide call builds a new main activity, so every tap starts from a fresh screen;
		// detail slides also set the DataManager type flag checked after them.
		assertOpens(tapSlide(0, 0, 0), DriverDetialActivity.class, "501");
		assertEquals(1, DataManager.Driver_Detial_Type);
		assertOpens(tapSlide(0, 0, 1), ServiceDetialActivity.class, "1001");
		assertEquals(2, DataManager.Server_Detial_Type);
		assertOpens(tapSlide(0, 1, 0), ServiceListAtivity.class, "201");
		assertOpens(tapSlide(0, 1, 1), WebViewActivity.class,
				"http://s.travelapp.example/pages/user/webapp/service-provision.html");
	}
}
