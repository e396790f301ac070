/*
 * Checks that WebViewActivity shows the title and loads the link it is started with. One case is
 * the day charter fee rules reached from the main screen, the other a carousel slide from the
 * discovery feed. The helpers build the page from an Intent and read its title view and the last
 * URL its WebView loaded, through the Robolectric shadow.
 */
package com.evrivel.activity;

import static com.evrivel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrivel.AppTestSupport;
import com.evrivel.adapter.FXPageAdapterTest;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.visitor_android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 网页: 显示给定的标题并加载链接。
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	private static WebViewActivity open(Intent intent) {
		return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
	}

	private static String loaded(WebViewActivity page) {
		return shadowOf((WebView) page.findViewById(R.id.zzlx_activity_webview_web)).getLastLoadedUrl();
	}

	private static String title(WebViewActivity page) {
		return ((TextView) page.findViewById(R.id.zzlx_acitivty_webView_title)).getText().toString();
	}

	@Test
	public void dayCharterFeeRulesShowTheirTitleAndPage() {
		AppTestSupport.backend();
		MyMainAvtivity main = Robolectric.buildActivity(MyMainAvtivity.class).setup().get();
		main.findViewById(R.id.message_layout).performClick();
		// The charter entry exists only once the tab's view is shown, so wait before clicking it.
		waitFor(() -> main.findViewById(R.id.zzlx_fg_llyc_atbc_rl) != null);
		main.findViewById(R.id.zzlx_fg_llyc_atbc_rl).performClick();
		// The Intent the main screen started becomes the input for building BaocheDay, just as the
		// fee rules Intent then builds the web page.
		BaocheDay day = Robolectric.buildActivity(BaocheDay.class, shadowOf(main).getNextStartedActivity()).setup().get();
		day.findViewById(R.id.zzlx_activity_lxyc_charge_rule).performClick();
		WebViewActivity page = open(shadowOf(day).getNextStartedActivity());
		assertEquals("按天包车计费规则", title(page));
		assertEquals(ConnetUrl.Charge_rule, loaded(page));
	}

	@Test
	public void webviewSlideLoadsItsLink() {
		// Second slide of row 1 on the first tab; its page shows an empty title and loads the
		// slide's link.
		WebViewActivity page = open(FXPageAdapterTest.tapSlide(0, 1, 1));
		assertEquals("", title(page));
		assertEquals("http://s.travelapp.example/pages/user/webapp/service-provision.html", loaded(page));
	}
}
