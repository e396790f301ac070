/*
 * Drives the transfer booking screen against the local backend using Robolectric. The tests open
 * it from a tab on the main screen, check each form validation, ask for drivers, choose one and
 * land on the pay page. They also cover the station tab's routes and fee rules, and a page
 * recreated on that tab. Each test gets a fresh backend from reset() in the @Before method.
 * Failure paths point one ConnetUrl field at AppTestSupport.UNREACHABLE and restore it in finally,
 * so later steps and tests reach the real endpoint again.
 */
package com.evrivel.activity;

import static com.evrivel.AppTestSupport.texts;
import static com.evrivel.AppTestSupport.waitFor;
import static com.evrivel.activity.Booking.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.evrivel.AppTestSupport;
import com.evrivel.backend.BackendServer;
import com.evrivel.common.DataManager;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.visitor_android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** 接送机/接送站(旅行用车标签)到选司机、支付页; 接站/送站标签与计费规则; 停在送站标签时页面重建(如旋转)。 */
@RunWith(RobolectricTestRunner.class)
public class TakeSendActivityTest {
	/**
	 * Backend from reset(); read after booking to check the order it stored.
	 */
	private BackendServer server;

	@Before
	public void start() {
		// Runs before every test, so each test reads the store of its own backend.
		server = reset();
	}

	@Test
	public void airportPickUpAsAGuestThenChooseADriverEndsOnThePayPageAndAFailedDriverListOrCartOrABusyDriverIsRefused() {
		TakeSendActivity form = fromTab(R.id.zzlx_fg_llyc_jsj_rl, TakeSendActivity.class);
		assertEquals("接送机", text(form, R.id.zzlx_activity_send_title));
		// Validation comes in a fixed order: the route needs a city first, and paying with an
		// empty form is refused before any field-level check.
		click(form, R.id.zzlx_activity_send_round);
		assertEquals("请先选择城市", toast());
		click(form, R.id.zzlx_activity_send_pay);
		assertEquals("请输入完整信息", toast());
		click(form, R.id.zzlx_activity_send_citys);
		pickCity(form, "北京", 0, 0);
		assertEquals("北京", text(form, R.id.zzlx_activity_send_citys));
		assertEquals("首都国际机场 → 北京市区", text(form, R.id.zzlx_activity_send_round));
		click(form, R.id.zzlx_activity_send_time_rl);
		chooseOnWheels(4);
		String when = text(form, R.id.zzlx_activity_send_time_tv);
		// Only the yyyy-MM-dd HH:mm shape is checked, because the chosen value depends on the
		// clock; the text is kept to compare with the stored order's start_date.
		assertTrue(when, when.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		// The count starts at one, so tapping minus here is refused with a toast and leaves it at
		// one.
		click(form, R.id.zzlx_activity_send_num_jian);
		assertEquals("最少为一个人", toast());
		// Six taps raise the count from 1 to 7; at seven passengers the driver search below
		// answers with the no-driver toast.
		for (int i = 0; i < 6; i++) {
			click(form, R.id.zzlx_activity_send_num_jia);
		}
		type(form, R.id.zzlx_activity_order_self_name, "王五");
		type(form, R.id.zzlx_activity_order_self_phone_num, "13800000000");
		type(form, R.id.zzlx_activity_order_sms_beizhu, "航班晚点请等");
		click(form, R.id.zzlx_activity_send_pay);
		// With name and phone filled, the next check is the SMS code, so paying without one fails
		// here.
		assertEquals("验证码格式不正确", toast());
		fillSmsCode(form, server, "13800000000");
		click(form, R.id.zzlx_activity_send_pay);
		waitFor(() -> "您选择的时间暂无司机提供服务".equals(toast()));
		// Paying with a valid code signs the guest in, which shows in the shared
		// DataManager.isLogin flag.
		assertTrue(DataManager.isLogin);
		String choice = ConnetUrl.Chooes_Driver;
		// A failed driver request must close the progress dialog and start no screen; the count is
		// still seven at this point.
		ConnetUrl.Chooes_Driver = AppTestSupport.UNREACHABLE;
		try {
			click(form, R.id.zzlx_activity_send_pay);
			waitFor(() -> "网络不给力哦~".equals(toast()));
			assertNull(DataManager.progressDialog);
			assertNull(shadowOf(form).peekNextStartedActivity());
		} finally {
			ConnetUrl.Chooes_Driver = choice;
		}

		// Five taps bring the count from 7 to 2; the stored order's passenger_number must match
		// that.
		for (int i = 0; i < 5; i++) {
			click(form, R.id.zzlx_activity_send_num_jian);
		}
		click(form, R.id.zzlx_activity_send_pay);
		ChooesDriverActivity drivers = open(form, ChooesDriverActivity.class);
		assertEquals("当前有2位司机可提供服务", toast());
		ListView list = (ListView) drivers.findViewById(R.id.zzlx_activity_service_list);
		List<String> first = texts(list.getAdapter().getView(0, null, list));
		// Rows are built through the adapter, so their texts can be read without laying out the
		// list; the first row carries name, price button and introduction.
		assertTrue(first.toString(), first.containsAll(List.of("王师傅", "¥200 选ta", "老北京，熟悉京郊各条线路")));
		assertTrue(texts(list.getAdapter().getView(1, null, list)).containsAll(List.of("刘师傅", "¥220 选ta")));
		// Tapping a row opens DriverDetialActivity with the driver's bean under "bean" in the
		// "bundle" extra.
		list.performItemClick(null, 1, 1);
		Intent details = started(drivers, DriverDetialActivity.class);
		assertTrue(details.getBundleExtra("bundle").containsKey("bean"));
		String cart = ConnetUrl.Add_Shop_Car;
		// A failed add-to-cart while choosing a driver shows the network toast and clears the
		// progress dialog.
		ConnetUrl.Add_Shop_Car = AppTestSupport.UNREACHABLE;
		try {
			chooseDriver(drivers, 0);
			waitFor(() -> "网络不给力哦~".equals(toast()));
			assertNull(DataManager.progressDialog);
		} finally {
			ConnetUrl.Add_Shop_Car = cart;
		}

		chooseDriver(drivers, 0);
		PayDetialActivity pay = open(drivers, PayDetialActivity.class);
		// The price arrives after a request, so wait for it to be filled before comparing.
		waitFor(() -> text(pay, R.id.zzlx_activity_pay_price).length() > 0);
		assertEquals("¥200", text(pay, R.id.zzlx_activity_pay_price));
		// The first order of user "1" carries stage "3", the chosen time, the count of two, the
		// route and the remark.
		JSONObject order = server.store().ordersOf("1").get(0);
		assertEquals("3", order.getString("stage"));
		assertEquals(when, order.getString("start_date"));
		assertEquals("2", order.getString("passenger_number"));
		assertEquals("首都国际机场 → 北京市区", order.getString("destination"));
		assertEquals("航班晚点请等", order.getString("remark"));

		// 再选同一位司机: 他那天已有这张订单, 提示后进度框收起
		chooseDriver(drivers, 0);
		waitFor(() -> "该司机当天已有安排，请重新选择".equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void stationDropOffTabListsItsRoutesAndTheFeeRulesOpen() {
		TakeSendActivity form = fromTab(R.id.zzlx_fg_llyc_jsz_rl, TakeSendActivity.class);
		assertEquals("接送站", text(form, R.id.zzlx_activity_send_title));
		TextView number = (TextView) form.findViewById(R.id.zzlx_activity_send_number);
		assertEquals("请输入列车号 (选填)", number.getHint().toString());
		ViewPager pages = (ViewPager) form.findViewById(R.id.zzlx_activity_send_viewpager);
		// Moving to page 1 switches DataManager.Take_And_Send to 4 and hides the train number
		// field.
		pages.setCurrentItem(1);
		assertEquals(4, DataManager.Take_And_Send);
		assertEquals(View.GONE, number.getVisibility());
		// The drop-off page's views are looked up under its own child view, so its fields are read
		// rather than the first match in the activity.
		View dropOff = pages.getChildAt(1);
		dropOff.findViewById(R.id.zzlx_activity_send_citys).performClick();
		pickCity(form, "北京", 0, 0);
		// On the drop-off page the route runs from the city to the station, the reverse of the
		// pick-up direction.
		assertEquals("北京市区 → 北京南站", ((TextView) dropOff.findViewById(R.id.zzlx_activity_send_round)).getText().toString());

		click(form, R.id.zzlx_activity_lxyc_charge_rule);
		Intent rules = started(form, WebViewActivity.class);
		// The fee rules button starts WebViewActivity with the train fee link and the station
		// title.
		assertEquals(ConnetUrl.Charge_rule_train, rules.getStringExtra("link"));
		assertEquals("接送站计费规则", rules.getStringExtra("title"));
	}

	@Test
	public void aPageRecreatedOnTheDropOffTabStaysThereAndItsFormStillChecksInput() {
		// Set before building, as when the page is entered from the station tab; selecting page 1
		// then changes it to 4.
		DataManager.Take_And_Send = 3;
		ActivityController<TakeSendActivity> page = Robolectric.buildActivity(TakeSendActivity.class).setup();
		((ViewPager) page.get().findViewById(R.id.zzlx_activity_send_viewpager)).setCurrentItem(1);
		// recreate() rebuilds the activity as on a configuration change; the title, tab labels,
		// page index 1 and the value 4 must survive it.
		TakeSendActivity form = page.recreate().get();
		assertEquals("接送站", text(form, R.id.zzlx_activity_send_title));
		assertEquals(List.of("接站", "送站"), texts(form.findViewById(R.id.zzlx_driver_send_pagetab)));
		assertEquals(1, ((ViewPager) form.findViewById(R.id.zzlx_activity_send_viewpager)).getCurrentItem());
		assertEquals(4, DataManager.Take_And_Send);
		click(form, R.id.zzlx_activity_send_pay);
		assertEquals("请输入完整信息", toast());
	}
}
