/*
 * Drives the day-charter form end to end against the test backend: a city, a date from the
 * calendar popup, a time from the wheels, the passenger and day counters, the text fields and the
 * SMS code, then the driver and the pay page, and it checks the stored order. The second test
 * presses each control before its prerequisites are met, expects the matching toast for each, and
 * then checks that the fee-rule link opens a WebViewActivity.
 */
package com.evrivel.activity;

import static com.evrivel.AppTestSupport.waitFor;
import static com.evrivel.activity.Booking.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.evrivel.backend.BackendServer;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.visitor_android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 按天包车(旅行用车标签): 城市带来可约日期, 日历只能选这些日子, 时间、人数、天数, 到支付页; 提示与计费规则。 */
@RunWith(RobolectricTestRunner.class)
public class BaocheDayTest {
	private BackendServer server;

	@Before
	public void start() {
		// reset clears the static state earlier tests left behind and returns the shared server.
		server = reset();
	}

	@Test
	public void dayCharterAsAGuestEndsOnThePayPageWithTheOrder() {
		BaocheDay form = fromTab(R.id.zzlx_fg_llyc_atbc_rl, BaocheDay.class);
		click(form, R.id.zzlx_activity_day_city);
		pickCity(form, "上海", 0);
		assertEquals("上海", text(form, R.id.zzlx_activity_day_city));

		click(form, R.id.zzlx_activity_car_time_rl);
		// After going back a month, a tap on an unbookable day must leave the date empty.
		calendarPopup().findViewById(R.id.popupwindow_calendar_last_month).performClick();
		calendarDay(0xff999999).performClick();
		assertEquals("", text(form, R.id.zzlx_activity_order_time_tv));
		calendarPopup().findViewById(R.id.popupwindow_calendar_next_month).performClick();
		pickFirstFreeDay();
		String day = text(form, R.id.zzlx_activity_order_time_tv);
		assertTrue(day, day.matches("\\d{4}-\\d\\d-\\d\\d"));
		click(form, R.id.zzlx_activity_car_day_rl);
		// Row 0 confirms the wheel without dragging it, so the wheel's initial time is taken.
		chooseOnWheels(0);
		String time = text(form, R.id.zzlx_activity_order_day_tv);
		assertTrue(time, time.matches("\\d{1,2}:\\d\\d"));

		// Each plus raises its counter once, and the order is then expected to hold 2 passengers
		// and 2 days.
		click(form, R.id.zzlx_activity_person_num_jia);
		click(form, R.id.zzlx_activity_day_num_jia);
		type(form, R.id.zzlx_activity_address, "外滩");
		type(form, R.id.zzlx_activity_wantgo, "朱家角");
		type(form, R.id.zzlx_activity_order_self_name, "王五");
		fillSmsCode(form, server, "13800000000");
		click(form, R.id.zzlx_activity_order_pay);

		ChooesDriverActivity drivers = open(form, ChooesDriverActivity.class);
		// The backend offers exactly one driver for this booking.
		assertEquals("当前有1位司机可提供服务", toast());
		chooseDriver(drivers, 0);
		PayDetialActivity pay = open(drivers, PayDetialActivity.class);
		// The price arrives asynchronously, so the test waits for any text before comparing it.
		waitFor(() -> text(pay, R.id.zzlx_activity_pay_price).length() > 0);
		assertEquals("¥1800", text(pay, R.id.zzlx_activity_pay_price));
		JSONObject order = server.store().ordersOf("1").get(0);
		// start_date is the picked day and the picked time joined by one space.
		assertEquals(day + " " + time, order.getString("start_date"));
		assertEquals(2, order.getIntValue("days"));
		assertEquals("2", order.getString("passenger_number"));
		assertEquals("外滩", order.getString("pickup"));
		assertEquals("朱家角", order.getString("destination"));
	}

	@Test
	public void missingInputAndStepsOutOfOrderGiveTheirToastsAndTheFeeRulesOpen() {
		// Built directly rather than from the tab, so no city has been chosen.
		BaocheDay form = Robolectric.buildActivity(BaocheDay.class).setup().get();
		click(form, R.id.zzlx_activity_car_time_rl);
		// Each step checks its own prerequisite: the time needs a city and the wheel needs a date.
		assertEquals(form.getString(R.string.please_select_city), toast());
		click(form, R.id.zzlx_activity_car_day_rl);
		assertEquals(form.getString(R.string.please_select_date), toast());
		click(form, R.id.zzlx_activity_person_num_jian);
		assertEquals(form.getString(R.string.least_one_person), toast());
		click(form, R.id.zzlx_activity_day_num_jian);
		// The minus buttons refuse to go below one person and one day.
		assertEquals(form.getString(R.string.least_one_day), toast());
		click(form, R.id.zzlx_activity_order_pay);
		assertEquals(form.getString(R.string.input_prefer_info), toast());

		click(form, R.id.zzlx_activity_lxyc_charge_rule);
		Intent rules = started(form, WebViewActivity.class);
		assertEquals(ConnetUrl.Charge_rule, rules.getStringExtra("link"));
		assertEquals("按天包车计费规则", rules.getStringExtra("title"));
	}
}
