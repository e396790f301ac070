package com.evrivel.activity;

import static com.evrivel.AppTestSupport.waitFor;
import static com.evrivel.activity.Booking.*;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.evrivel.backend.BackendServer;
import com.evrivel.visitor_android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 乘客信息页(由服务详情打开): 司机自己的服务要选日期、时间和人数; 固定司机的产品需接送时要填服务时间。
 * 未登录用验证码, 提交后支付页显示后端替身里的订单。
 */
@RunWith(RobolectricTestRunner.class)
public class DriverOrderActivityTest {
	private BackendServer server;

	@Before
	public void start() {
		server = reset();
	}

	private PayDetialActivity payPage(DriverOrderActivity form) {
		click(form, R.id.zzlx_activity_order_pay);
		PayDetialActivity pay = waitOpen(form, PayDetialActivity.class);
		waitFor(() -> text(pay, R.id.zzlx_activity_pay_price).length() > 0);
		return pay;
	}

	@Test
	public void aDriversOwnServiceTakesDayTimeAndPartyThenMakesTheOrder() {
		ServiceDetialActivity detail = serviceDetail(1, "501", "1001");
		click(detail, R.id.zzlx_activity_server_detial_order);
		DriverOrderActivity form = open(detail, DriverOrderActivity.class);
		assertEquals("王师傅", text(form, R.id.zzlx_activity_server_detial_dirvername));
		assertEquals("¥600", text(form, R.id.zzlx_activity_server_detial_price));
		click(form, R.id.zzlx_activity_order_time_rl);
		assertEquals("请选择日期", toast());
		click(form, R.id.zzlx_activity_order_pay);
		assertEquals("信息输入不完整", toast());

		click(form, R.id.zzlx_activity_order_day_rl);
		pickFirstFreeDay();
		String day = text(form, R.id.zzlx_activity_order_day_tv);
		click(form, R.id.zzlx_activity_order_time_rl);
		chooseOnWheels(0);
		String time = text(form, R.id.zzlx_activity_order_time_tv);
		click(form, R.id.zzlx_activity_order_num_jian);
		assertEquals("最少为一个人", toast());
		click(form, R.id.zzlx_activity_order_num_jia);
		click(form, R.id.zzlx_activity_order_pay);
		assertEquals("信息不完整", toast());
		type(form, R.id.zzlx_activity_order_self_name, "王五");
		type(form, R.id.zzlx_activity_order_self_phone_num, "13800000000");
		type(form, R.id.zzlx_activity_order_sms_check_num, "12345");
		click(form, R.id.zzlx_activity_order_pay);
		assertEquals("验证码格式不正确", toast());
		fillSmsCode(form, server, "13800000000");

		PayDetialActivity pay = payPage(form);
		assertEquals("¥600", text(pay, R.id.zzlx_activity_pay_price));
		JSONObject order = server.store().ordersOf("1").get(0);
		assertEquals(day + " " + time, order.getString("start_date"));
		assertEquals("2", order.getString("passenger_number"));
		assertEquals("501", order.getString("service_id"));
	}

	@Test
	public void aFixedDriverProductWithPickUpNeedsTheServiceTime() {
		ServiceDetialActivity detail = serviceDetail(2, "1003", null);
		click(detail, R.id.zzlx_activity_server_detial_order);
		pickFirstFreeDay();
		calendarPopup().findViewById(R.id.popupwindow_calendar_bt_enter).performClick();
		DriverOrderActivity form = open(detail, DriverOrderActivity.class);
		type(form, R.id.zzlx_activity_order_self_name, "王五");
		fillSmsCode(form, server, "13800000000");
		click(form, R.id.zzlx_activity_order_pay);
		assertEquals("信息输入不完整", toast());

		click(form, R.id.zzlx_activity_order_service_time_rl);
		chooseOnWheels(0);
		type(form, R.id.zzlx_activity_order_service_address, "人民广场");
		PayDetialActivity pay = payPage(form);
		assertEquals("¥500", text(pay, R.id.zzlx_activity_pay_price));
		assertEquals("赵师傅", text(pay, R.id.zzlx_activity_pay_detial_info_service_first_name));
		JSONObject order = server.store().ordersOf("1").get(0);
		assertEquals("人民广场", order.getString("pickup"));
		assertEquals(text(pay, R.id.zzlx_activity_pay_detial_info_start_date), order.getString("start_date"));
	}
}
