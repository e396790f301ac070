package com.evrivel.activity;

import static com.evrivel.AppTestSupport.waitFor;
import static com.evrivel.activity.Booking.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evrivel.backend.BackendServer;
import com.evrivel.common.DataManager;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.visitor_android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 接送机/接送站(旅行用车标签): 城市与路线、滚轮选时间、人数、未登录时的短信验证码,
 * 选司机后支付页显示后端替身里的新订单; 漏填时的提示; 接站/送站标签与计费规则。
 */
@RunWith(RobolectricTestRunner.class)
public class TakeSendActivityTest {
	private BackendServer server;

	@Before
	public void start() {
		server = reset();
	}

	private TakeSendActivity fromTab(int row) {
		MyMainAvtivity main = Robolectric.buildActivity(MyMainAvtivity.class).setup().get();
		click(main, R.id.message_layout);
		waitFor(() -> main.findViewById(row) != null);
		click(main, row);
		return open(main, TakeSendActivity.class);
	}

	@Test
	public void airportPickUpAsAGuestEndsOnThePayPageWithTheOrder() {
		TakeSendActivity form = fromTab(R.id.zzlx_fg_llyc_jsj_rl);
		assertEquals("接送机", text(form, R.id.zzlx_activity_send_title));
		click(form, R.id.zzlx_activity_send_citys);
		pickCity(form, "北京", 0, 0);
		assertEquals("北京", text(form, R.id.zzlx_activity_send_citys));
		assertEquals("首都国际机场 → 北京市区", text(form, R.id.zzlx_activity_send_round));
		click(form, R.id.zzlx_activity_send_time_rl);
		chooseOnWheels(4);
		String when = text(form, R.id.zzlx_activity_send_time_tv);
		assertTrue(when, when.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		click(form, R.id.zzlx_activity_send_num_jia);
		type(form, R.id.zzlx_activity_order_self_name, "王五");
		type(form, R.id.zzlx_activity_order_sms_beizhu, "航班晚点请等");
		fillSmsCode(form, server, "13800000000");
		click(form, R.id.zzlx_activity_send_pay);

		ChooesDriverActivity drivers = waitOpen(form, ChooesDriverActivity.class);
		assertTrue(DataManager.isLogin);
		assertEquals("当前有2位司机可提供服务", toast());
		chooseDriver(drivers, 0);
		PayDetialActivity pay = waitOpen(drivers, PayDetialActivity.class);
		waitFor(() -> text(pay, R.id.zzlx_activity_pay_price).length() > 0);
		assertEquals("¥200", text(pay, R.id.zzlx_activity_pay_price));
		assertEquals(when, text(pay, R.id.zzlx_activity_pay_detial_info_start_date));
		JSONObject order = server.store().ordersOf("1").get(0);
		assertEquals("3", order.getString("stage"));
		assertEquals(when, order.getString("start_date"));
		assertEquals("2", order.getString("passenger_number"));
		assertEquals("首都国际机场 → 北京市区", order.getString("destination"));
		assertEquals("航班晚点请等", order.getString("remark"));
	}

	@Test
	public void missingInputAndARouteBeforeACityAreRefused() {
		TakeSendActivity form = fromTab(R.id.zzlx_fg_llyc_jsj_rl);
		click(form, R.id.zzlx_activity_send_round);
		assertEquals("请先选择城市", toast());
		click(form, R.id.zzlx_activity_send_num_jian);
		assertEquals("最少为一个人", toast());
		click(form, R.id.zzlx_activity_send_pay);
		assertEquals("请输入完整信息", toast());
		click(form, R.id.zzlx_activity_send_citys);
		pickCity(form, "北京", 0, 0);
		click(form, R.id.zzlx_activity_send_time_rl);
		chooseOnWheels(4);
		type(form, R.id.zzlx_activity_order_self_name, "王五");
		type(form, R.id.zzlx_activity_order_self_phone_num, "13800000000");
		type(form, R.id.zzlx_activity_order_sms_check_num, "12");
		click(form, R.id.zzlx_activity_send_pay);
		assertEquals("验证码格式不正确", toast());
		assertEquals(null, shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void stationDropOffTabListsItsRoutesAndTheFeeRulesOpen() {
		TakeSendActivity form = fromTab(R.id.zzlx_fg_llyc_jsz_rl);
		assertEquals("接送站", text(form, R.id.zzlx_activity_send_title));
		EditText number = (EditText) form.findViewById(R.id.zzlx_activity_send_number);
		assertEquals("请输入列车号 (选填)", number.getHint().toString());
		ViewPager pages = (ViewPager) form.findViewById(R.id.zzlx_activity_send_viewpager);
		pages.setCurrentItem(1);
		assertEquals(4, DataManager.Take_And_Send);
		assertEquals(View.GONE, number.getVisibility());
		View dropOff = pages.getChildAt(1);
		dropOff.findViewById(R.id.zzlx_activity_send_citys).performClick();
		pickCity(form, "北京", 0, 0);
		assertEquals("北京市区 → 北京南站", ((TextView) dropOff.findViewById(R.id.zzlx_activity_send_round)).getText().toString());

		click(form, R.id.zzlx_activity_lxyc_charge_rule);
		Intent rules = shadowOf(form).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
		assertEquals(ConnetUrl.Charge_rule_train, rules.getStringExtra("link"));
		assertEquals("接送站计费规则", rules.getStringExtra("title"));
	}
}
