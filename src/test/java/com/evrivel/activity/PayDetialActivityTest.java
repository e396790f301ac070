package com.evrivel.activity;

import static com.evrivel.AppTestSupport.waitFor;
import static com.evrivel.activity.Booking.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrivel.backend.BackendServer;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.util.BusinessUtil;
import com.evrivel.view.PayResultDialog;
import com.evrivel.visitor_android.R;
import com.pingplusplus.android.PaymentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * 支付页: 显示刚下的订单与倒计时, 选渠道与协议勾选, 余额够/不够, 支付宝/微信经支付替身回答未支付,
 * 替身回答成功时的成功框, 结果框的按钮, 返回键。
 */
@RunWith(RobolectricTestRunner.class)
public class PayDetialActivityTest {
	private BackendServer server;

	@Before
	public void start() {
		server = reset();
	}

	@After
	public void end() {
		PaymentActivity.testPayResult = null;
	}

	/** 等到一个新的支付结果框, 返回它的标题 */
	private String resultTitle(Dialog old) {
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayResultDialog
				&& ShadowDialog.getLatestDialog() != old && ShadowDialog.getLatestDialog().isShowing());
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.zzlx_pay_result_title)).getText().toString();
	}

	private void resultButton(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/** 支付页拉起的支付替身照常回答, 把它的结果交回支付页 */
	private void answerFromPaymentScreen(PayDetialActivity pay) {
		String alias = pay.getPackageName() + ".wxapi.WXPayEntryActivity";
		IntentForResult[] found = new IntentForResult[1];
		waitFor(() -> {
			for (IntentForResult r; (r = shadowOf(pay).getNextStartedActivityForResult()) != null; ) {
				found[0] = alias.equals(r.intent.getComponent().getClassName()) ? r : found[0];
			}
			return found[0] != null;
		});
		IntentForResult request = found[0];
		assertEquals(0, request.requestCode);
		PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class, request.intent).setup().get();
		shadowOf(pay).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private static int resId(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private JSONObject lastOrder(String userId) {
		return server.store().ordersOf(userId).get(0);
	}

	@Test
	public void showsTheOrderWithItsTotalAndCountdown() {
		PayDetialActivity pay = bookTransfer(server, "13800000000", 6);
		assertTrue(text(pay, R.id.zzlx_activity_pay_detial_info_start_date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertEquals("2人", text(pay, R.id.zzlx_activity_pay_detial_info_passenger_number));
		assertEquals("王五", text(pay, R.id.zzlx_activity_pay_detial_info_first_name));
		assertEquals("13800000000", text(pay, R.id.zzlx_activity_pay_detial_info_phone));
		assertEquals("王师傅", text(pay, R.id.zzlx_activity_pay_detial_info_service_first_name));
		assertEquals("¥200", text(pay, R.id.zzlx_activity_pay_price));
		assertTrue(text(pay, R.id.zzlx_activity_order_timerView).matches("2\\d分\\d+秒"));
	}

	@Test
	public void channelsFollowTheTapsAndAnUntickedAgreementBlocksPaying() {
		PayDetialActivity pay = bookTransfer(server, "13800000000", 8);
		click(pay, R.id.zzlx_activity_pay_way_weixinpay_rl);
		assertEquals(R.drawable.radio_button_default, resId(pay.findViewById(R.id.zzlx_activity_pay_way_weixinpay)));
		assertEquals(R.drawable.radio_button_disable, resId(pay.findViewById(R.id.zzlx_activity_pay_way_alipay)));
		click(pay, R.id.zzlx_activity_pay_way_balancepay_rl);
		assertEquals(R.drawable.radio_button_default, resId(pay.findViewById(R.id.zzlx_activity_pay_way_balancepay)));
		assertEquals(R.drawable.radio_button_disable, resId(pay.findViewById(R.id.zzlx_activity_pay_way_weixinpay)));

		View confirm = pay.findViewById(R.id.zzlx_activity_pay_confirm_ll);
		click(pay, R.id.zzlx_activity_check_box);
		assertEquals(0.5f, confirm.getAlpha(), 0.001);
		assertFalse(confirm.isClickable());
		assertEquals(R.drawable.check_box_disable, resId(pay.findViewById(R.id.zzlx_activity_check_box)));
		confirm.performClick();
		waitFor(() -> true);
		assertFalse(ShadowDialog.getLatestDialog() instanceof PayResultDialog);
		assertEquals(null, lastOrder("1").getString("payment_type_id"));
		click(pay, R.id.zzlx_activity_check_box);
		assertEquals(0.9f, confirm.getAlpha(), 0.001);
		assertTrue(confirm.isClickable());

		click(pay, R.id.zzlx_activity_pay_slide);
		Intent terms = shadowOf(pay).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
		assertEquals(ConnetUrl.Layer_solide, terms.getStringExtra("link"));
		assertEquals("法律条款", terms.getStringExtra("title"));
	}

	@Test
	public void aBalanceThatCoversTheTotalPaysAndTheSuccessButtonsLeadOn() {
		PayDetialActivity pay = bookTransfer(server, "13800000000", 10);
		double before = server.store().userByMobile("13800000000").getDoubleValue("balance");
		click(pay, R.id.zzlx_activity_pay_way_balancepay_rl);
		click(pay, R.id.zzlx_activity_pay_confirm_ll);
		assertEquals("支付成功", resultTitle(null));
		JSONObject order = lastOrder("1");
		assertEquals("6", order.getString("stage"));
		assertEquals(before - 200, server.store().userByMobile("13800000000").getDoubleValue("balance"), 0.001);
		float alpha = pay.findViewById(R.id.zzlx_activity_pay_confirm_ll).getAlpha();
		assertTrue("alpha " + alpha, alpha >= 0 && alpha <= 1);

		resultButton(R.id.zzlx_pay_result_positive);
		assertEquals(MyMainAvtivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		resultButton(R.id.zzlx_pay_result_negative);
		Intent mine = shadowOf(pay).getNextStartedActivity();
		assertEquals(MineActivity.class.getName(), mine.getComponent().getClassName());
		assertEquals(1, mine.getIntExtra("id", 0));
		assertEquals(order.getString("hash"), mine.getStringExtra("hash"));
	}

	@Test
	public void aBalanceThatFallsShortFailsAndRetryPaysAgain() {
		PayDetialActivity pay = bookTransfer(server, "13900000000", 12);
		click(pay, R.id.zzlx_activity_pay_way_balancepay_rl);
		click(pay, R.id.zzlx_activity_pay_confirm_ll);
		assertEquals("支付失败", resultTitle(null));
		assertEquals("50.00", server.store().userByMobile("13900000000").getString("balance"));
		assertEquals("3", lastOrder("2").getString("stage"));
		Dialog first = ShadowDialog.getLatestDialog();
		resultButton(R.id.zzlx_pay_result_negative);
		assertEquals("支付失败", resultTitle(first));
		resultButton(R.id.zzlx_pay_result_positive);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void alipayAndWechatThroughThePaymentStandInStayUnpaid() {
		PayDetialActivity pay = bookTransfer(server, "13800000000", 14);
		click(pay, R.id.zzlx_activity_pay_confirm_ll);
		answerFromPaymentScreen(pay);
		assertEquals("支付失败", resultTitle(null));
		assertEquals("alipay", JSON.parseObject(PaymentActivity.lastCharge).getString("channel"));
		resultButton(R.id.zzlx_pay_result_positive);
		Dialog first = ShadowDialog.getLatestDialog();

		click(pay, R.id.zzlx_activity_pay_way_weixinpay_rl);
		click(pay, R.id.zzlx_activity_pay_confirm_ll);
		answerFromPaymentScreen(pay);
		assertEquals("支付失败", resultTitle(first));
		assertEquals("wx", JSON.parseObject(PaymentActivity.lastCharge).getString("channel"));
		JSONObject order = lastOrder("1");
		assertEquals("4", order.getString("stage"));
		assertEquals("0", order.getString("total_payed"));
	}

	@Test
	public void aPaymentScreenAnsweringSuccessShowsTheSuccessDialog() {
		PaymentActivity.testPayResult = "success";
		PayDetialActivity pay = bookTransfer(server, "13800000000", 16);
		click(pay, R.id.zzlx_activity_pay_confirm_ll);
		answerFromPaymentScreen(pay);
		assertEquals("支付成功", resultTitle(null));
	}

	@Test
	public void backClosesAPageOpenedFromAnOrderAndElseOpensMyOrders() {
		PayDetialActivity pay = bookTransfer(server, "13800000000", 18);
		click(pay, R.id.zzlx_activity_order_back);
		Intent mine = shadowOf(pay).getNextStartedActivity();
		assertEquals(MineActivity.class.getName(), mine.getComponent().getClassName());
		assertEquals(1, mine.getIntExtra("id", 0));
		assertEquals("pay_detial", mine.getStringExtra("mine_type"));

		BusinessUtil.order_pay(pay, lastOrder("1").getString("hash"), "order");
		PayDetialActivity fromOrder = open(pay, PayDetialActivity.class);
		waitFor(() -> text(fromOrder, R.id.zzlx_activity_pay_price).length() > 0);
		assertEquals("¥200", text(fromOrder, R.id.zzlx_activity_pay_price));
		click(fromOrder, R.id.zzlx_activity_order_back);
		assertTrue(fromOrder.isFinishing());
	}
}
