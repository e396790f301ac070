/*
 * Drives the booking flow end to end under Robolectric: a service detail page opens
 * DriverOrderActivity, helpers statically imported from Booking fill the form, and paying lands on
 * PayDetialActivity. Each test first triggers the form's validation toasts in a fixed order, then
 * completes the fields. It then checks both the pay page and the order the BackendServer stored
 * for user "1". reset() supplies a new server before every test. Any ConnetUrl field a test points
 * elsewhere is put back in a finally block, so later tests see the real endpoint.
 */
package com.evrivel.activity;

import static com.evrivel.AppTestSupport.waitFor;
import static com.evrivel.activity.Booking.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evrivel.AppTestSupport;
import com.evrivel.backend.BackendServer;
import com.evrivel.common.DataManager;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.util.DateUtils;
import com.evrivel.visitor_android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 服务详情的"预订"到乘客信息页(司机自己的服务 / 固定司机的产品), 未登录用验证码, 提交后到支付页; 备注与地址里的引号原样存下。 */
@RunWith(RobolectricTestRunner.class)
public class DriverOrderActivityTest {
	private BackendServer server;

	@Before
	public void start() {
		server = reset();
	}

	/**
	 * Taps pay and opens the activity the form started; waiting for a non-empty price lets the pay
	 * page fill its fields before callers read them.
	 */
	private PayDetialActivity payPage(DriverOrderActivity form) {
		click(form, R.id.zzlx_activity_order_pay);
		PayDetialActivity pay = open(form, PayDetialActivity.class);
		waitFor(() -> text(pay, R.id.zzlx_activity_pay_price).length() > 0);
		return pay;
	}

	/** 之前在接送机页打开出行时间又取消, 这里选的时间仍只是时:分 */
	@Test
	public void aDriversOwnServiceTakesDayTimePartyAndAQuotedRemarkThenMakesTheOrderAfterACancelledTransferTimePicker() {
		// Set to 1 before the transfer page is built, so the page starts with that value.
		DataManager.Take_And_Send = 1;
		ActivityController<TakeSendActivity> transfer = Robolectric.buildActivity(TakeSendActivity.class).setup();
		click(transfer.get(), R.id.zzlx_activity_send_time_rl);
		// Cancels the picker through the DateUtils singleton's view; later the form's own time
		// wheels must still give a plain hour:minute.
		DateUtils.getInstance().getAreaView().findViewById(R.id.cancel).performClick();
		// The transfer page is taken through its full lifecycle to destroy before the booking flow
		// starts.
		transfer.pause().stop().destroy();

		ServiceDetialActivity detail = serviceDetail(1, "501", "1001");
		click(detail, R.id.zzlx_activity_server_detial_order);
		DriverOrderActivity form = open(detail, DriverOrderActivity.class);
		assertEquals("¥600", text(form, R.id.zzlx_activity_server_detial_price));
		// Tapping the time before any day is picked is refused with a toast, so the day has to be
		// chosen first.
		click(form, R.id.zzlx_activity_order_time_rl);
		assertEquals("请选择日期", toast());
		// With nothing filled in, pay gives the "incomplete input" toast; the later toast at the
		// name step is a different string.
		click(form, R.id.zzlx_activity_order_pay);
		assertEquals("信息输入不完整", toast());

		click(form, R.id.zzlx_activity_order_day_rl);
		pickFirstFreeDay();
		String day = text(form, R.id.zzlx_activity_order_day_tv);
		click(form, R.id.zzlx_activity_order_time_rl);
		chooseOnWheels(0);
		String time = text(form, R.id.zzlx_activity_order_time_tv);
		// The message argument shows the actual text if the match fails; for example "9:05"
		// passes, while a value that also carried a date would not.
		assertTrue(time, time.matches("\\d{1,2}:\\d\\d"));
		// Minus at the starting count of one is refused; one plus then makes the party two, which
		// the stored passenger_number checks.
		click(form, R.id.zzlx_activity_order_num_jian);
		assertEquals("最少为一个人", toast());
		click(form, R.id.zzlx_activity_order_num_jia);
		click(form, R.id.zzlx_activity_order_pay);
		assertEquals("信息不完整", toast());
		type(form, R.id.zzlx_activity_order_self_name, "王五");
		type(form, R.id.zzlx_activity_order_sms_beizhu, "在\"东门\"等");
		fillSmsCode(form, server, "13800000000");

		PayDetialActivity pay = payPage(form);
		assertEquals("¥600", text(pay, R.id.zzlx_activity_pay_price));
		JSONObject order = server.store().ordersOf("1").get(0);
		// The stored start_date joins the shown day and time with one space, so day D and "9:05"
		// become "D 9:05".
		assertEquals(day + " " + time, order.getString("start_date"));
		assertEquals("2", order.getString("passenger_number"));
		assertEquals("501", order.getString("service_id"));
		// The quotes in the remark must come through the request unchanged.
		assertEquals("在\"东门\"等", order.getString("remark"));
	}

	@Test
	public void aFixedDriverProductTakesDateAndPartyThenNeedsTheServiceTimeForAQuotedPickUpAndAFailedOrderStaysHere() {
		// This product flow asks for the date and the party in a calendar popup on the detail
		// page, before the form opens.
		ServiceDetialActivity detail = serviceDetail(2, "1003", null);
		click(detail, R.id.zzlx_activity_server_detial_order);
		TextView enter = (TextView) calendarPopup().findViewById(R.id.popupwindow_calendar_bt_enter);
		assertEquals(detail.getString(R.string.input_order), enter.getText().toString());
		// Confirming before a date is picked is refused, and the popup stays open, so the same
		// button is tapped again later.
		enter.performClick();
		assertEquals("请选择出发时间", toast());
		calendarPopup().findViewById(R.id.zzlx_activity_send_num_jian).performClick();
		assertEquals(detail.getString(R.string.zzlx_num_tip), toast());
		// Raises the party to two, which the pay page later shows as "2人".
		calendarPopup().findViewById(R.id.zzlx_activity_send_num_jia).performClick();
		pickFirstFreeDay();
		enter.performClick();
		DriverOrderActivity form = open(detail, DriverOrderActivity.class);
		assertEquals("¥500", text(form, R.id.zzlx_activity_server_detial_price));
		type(form, R.id.zzlx_activity_order_self_name, "王五");
		fillSmsCode(form, server, "13800000000");
		// Name and SMS code alone are not enough here: without a service time, pay is still
		// refused.
		click(form, R.id.zzlx_activity_order_pay);
		assertEquals("信息输入不完整", toast());

		click(form, R.id.zzlx_activity_order_service_time_rl);
		chooseOnWheels(0);
		type(form, R.id.zzlx_activity_order_service_address, "人民广场\"北口\"");
		// Saves the shared static URL and points it at an unreachable address; the finally block
		// restores it even if an assertion fails.
		String stage = ConnetUrl.Add_Shop_Car_state;
		ConnetUrl.Add_Shop_Car_state = AppTestSupport.UNREACHABLE;
		try {
			click(form, R.id.zzlx_activity_order_pay);
			waitFor(() -> "网络不给力哦~".equals(toast()));
			// After the failure no progress dialog may remain and no next activity may have
			// started, so the user stays on the filled form.
			assertNull(DataManager.progressDialog);
			assertNull(shadowOf(form).getNextStartedActivity());
		} finally {
			ConnetUrl.Add_Shop_Car_state = stage;
		}
		// Retrying from the same form must succeed with the fields kept from before the failure.
		PayDetialActivity pay = payPage(form);
		assertEquals("赵师傅", text(pay, R.id.zzlx_activity_pay_detial_info_service_first_name));
		assertEquals("2人", text(pay, R.id.zzlx_activity_pay_detial_info_passenger_number));
		JSONObject order = server.store().ordersOf("1").get(0);
		assertEquals("500", order.getString("total_price"));
		assertEquals("人民广场\"北口\"", order.getString("pickup"));
		// The stored start_date must equal the start date the pay page displays.
		assertEquals(text(pay, R.id.zzlx_activity_pay_detial_info_start_date), order.getString("start_date"));
	}
}
