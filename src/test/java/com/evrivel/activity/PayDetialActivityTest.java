/*
 * Exercises the payment screen that Booking.bookTransfer opens. It covers the order summary and
 * countdown, the back button and the terms link, paying from a balance that is large enough or too
 * small, the agreement tick box, failed requests, and the Alipay and WeChat channels. For those
 * two channels, answerFromPaymentScreen runs the payment screen and hands its result back. reset()
 * starts each test and returns the server, whose store the assertions read for order stage,
 * balance and payment fields. Results appear in a PayResultDialog. resultTitle waits for a new
 * one, and callers pass the previous dialog so a repeated result is told apart from the old one.
 */
package com.evrivel.activity;

import static com.evrivel.AppTestSupport.waitFor;
import static com.evrivel.activity.Booking.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrivel.AppTestSupport;
import com.evrivel.backend.BackendServer;
import com.evrivel.common.DataManager;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.util.BusinessUtil;
import com.evrivel.view.PayResultDialog;
import com.evrivel.visitor_android.R;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 支付页: 订单与倒计时, 渠道与协议, 余额够/不够, 支付宝/微信经支付替身, 结果框按钮, 返回。 */
@RunWith(RobolectricTestRunner.class)
public class PayDetialActivityTest {
	/**
	 * The server from reset(). Its store is read to check orders and balances after each payment
	 * attempt.
	 */
	private BackendServer server;

	@Before
	public void start() {
		server = reset();
	}

	/** 等一个新的结果框, 返回标题 */
	private String resultTitle(Dialog old) {
		// Passing null accepts any showing PayResultDialog. Passing a dialog excludes it, which is
		// how a second dialog with the same title is detected.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayResultDialog
				&& ShadowDialog.getLatestDialog() != old && ShadowDialog.getLatestDialog().isShowing());
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.zzlx_pay_result_title)).getText().toString();
	}

	private void resultButton(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/** 支付页拉起的支付替身照常回答, 结果交回支付页 */
	private void answerFromPaymentScreen(PayDetialActivity pay) {
		// The payment launch is recognised only by this component class name under the app's own
		// package.
		String alias = pay.getPackageName() + ".wxapi.WXPayEntryActivity";
		// A one-element array lets the lambda record its find, since captured locals must be
		// effectively final.
		IntentForResult[] found = new IntentForResult[1];
		waitFor(() -> {
			// Drains every activity started for a result and keeps the last one whose class
			// matches the alias. Launches for other screens are dropped.
			for (IntentForResult r; (r = shadowOf(pay).getNextStartedActivityForResult()) != null; ) {
				found[0] = alias.equals(r.intent.getComponent().getClassName()) ? r : found[0];
			}
			return found[0] != null;
		});
		// Building PaymentActivity with the captured intent runs it. Its result code and result
		// intent are then delivered to the pay activity as if that screen had returned.
		PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class, found[0].intent).setup().get();
		shadowOf(pay).receiveResult(found[0].intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private static int resId(PayDetialActivity pay, int id) {
		// Reads the resource id the background drawable was created from. The tests use this to
		// tell which radio or check-box image is shown.
		return shadowOf(pay.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private JSONObject lastOrder(String userId) {
		// Takes the first entry of the user's orders as the order just booked.
		return server.store().ordersOf(userId).get(0);
	}

	@Test
	public void showsTheOrderTheTermsAndBackLeadsToMyOrdersOrClosesWhenOpenedFromAnOrder() {
		PayDetialActivity pay = bookTransfer(server, "13800000000", 6);
		assertEquals("2人", text(pay, R.id.zzlx_activity_pay_detial_info_passenger_number));
		assertEquals("王五", text(pay, R.id.zzlx_activity_pay_detial_info_first_name));
		assertEquals("13800000000", text(pay, R.id.zzlx_activity_pay_detial_info_phone));
		assertEquals("王师傅", text(pay, R.id.zzlx_activity_pay_detial_info_service_first_name));
		assertEquals("¥200", text(pay, R.id.zzlx_activity_pay_price));
		// Matches "2", one digit, "分", digits, then "秒", for example "29分59秒". The countdown must
		// therefore read between 20 and 29 minutes.
		assertTrue(text(pay, R.id.zzlx_activity_order_timerView).matches("2\\d分\\d+秒"));
		click(pay, R.id.zzlx_activity_order_back);
		// Back from a freshly booked order leads to MineActivity with id 1 and mine_type
		// "pay_detial".
		Intent mine = started(pay, MineActivity.class);
		assertEquals(1, mine.getIntExtra("id", 0));
		assertEquals("pay_detial", mine.getStringExtra("mine_type"));

		// Reopens payment for the existing order by its hash with the "order" source. Back on that
		// screen then finishes it instead of opening MineActivity.
		BusinessUtil.order_pay(pay, lastOrder("1").getString("hash"), "order");
		PayDetialActivity fromOrder = open(pay, PayDetialActivity.class);
		waitFor(() -> text(fromOrder, R.id.zzlx_activity_pay_price).equals("¥200"));
		click(fromOrder, R.id.zzlx_activity_order_back);
		assertTrue(fromOrder.isFinishing());

		// This control opens the terms page. Its extras must carry the service-provision link and
		// the "法律条款" title.
		click(pay, R.id.zzlx_activity_pay_slide);
		Intent terms = started(pay, WebViewActivity.class);
		assertEquals(ConnetUrl.Service_provision, terms.getStringExtra("link"));
		assertEquals("法律条款", terms.getStringExtra("title"));
	}

	@Test
	public void aBalanceThatCoversTheTotalPaysAndTheSuccessButtonsLeadOn() {
		PayDetialActivity pay = bookTransfer(server, "13800000000", 10);
		double before = server.store().userByMobile("13800000000").getDoubleValue("balance");
		click(pay, R.id.zzlx_activity_pay_way_balancepay_rl);
		assertEquals(R.drawable.radio_button_default, resId(pay, R.id.zzlx_activity_pay_way_balancepay));
		click(pay, R.id.zzlx_activity_pay_confirm_ll);
		// Read straight after the click: while the payment runs, the confirm button must be dimmed
		// to an alpha strictly between 0 and 0.9.
		float alpha = pay.findViewById(R.id.zzlx_activity_pay_confirm_ll).getAlpha();
		assertTrue("alpha " + alpha, alpha > 0 && alpha < 0.9f);
		assertEquals("支付成功", resultTitle(null));
		JSONObject order = lastOrder("1");
		assertEquals("6", order.getString("stage"));
		// The balance must fall by exactly the ¥200 price. The 0.001 tolerance absorbs double
		// rounding.
		assertEquals(before - 200, server.store().userByMobile("13800000000").getDoubleValue("balance"), 0.001);

		// On success the positive button leads to the main screen, and the negative button to
		// MineActivity carrying the order hash.
		resultButton(R.id.zzlx_pay_result_positive);
		started(pay, MyMainAvtivity.class);
		resultButton(R.id.zzlx_pay_result_negative);
		Intent mine = started(pay, MineActivity.class);
		assertEquals(1, mine.getIntExtra("id", 0));
		assertEquals(order.getString("hash"), mine.getStringExtra("hash"));
	}

	@Test
	public void anUntickedAgreementBlocksPayingAndAShortBalanceOrATimedOutOrderFailsAndLeavesConfirmUsable() {
		// This user's balance is 50.00, as asserted below, which is too little for the order.
		PayDetialActivity pay = bookTransfer(server, "13900000000", 12);
		click(pay, R.id.zzlx_activity_pay_way_balancepay_rl);
		View confirm = pay.findViewById(R.id.zzlx_activity_pay_confirm_ll);
		click(pay, R.id.zzlx_activity_check_box);
		// Unticking the agreement dims confirm to 0.5 and makes it unclickable.
		assertEquals(0.5f, confirm.getAlpha(), 0.001);
		assertFalse(confirm.isClickable());
		assertEquals(R.drawable.check_box_disable, resId(pay, R.id.zzlx_activity_check_box));
		confirm.performClick();
		// A condition that already holds still passes through waitFor once before the order is
		// checked for an unset payment_type_id.
		waitFor(() -> true);
		assertNull(lastOrder("2").getString("payment_type_id"));
		click(pay, R.id.zzlx_activity_check_box);
		assertEquals(0.9f, confirm.getAlpha(), 0.001);
		confirm.performClick();
		assertEquals("支付失败", resultTitle(null));
		// A failed balance payment leaves the balance at "50.00" and the stage at "3".
		assertEquals("50.00", server.store().userByMobile("13900000000").getString("balance"));
		assertEquals("3", lastOrder("2").getString("stage"));
		Dialog first = ShadowDialog.getLatestDialog();
		// The negative button on a failure retries, which must raise a new failure dialog distinct
		// from first.
		resultButton(R.id.zzlx_pay_result_negative);
		assertEquals("支付失败", resultTitle(first));
		// The positive button only closes the dialog and leaves confirm clickable for another try.
		resultButton(R.id.zzlx_pay_result_positive);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(confirm.isClickable());

		// A deadline of 0 puts the order past its deadline. Confirm then toasts the timeout,
		// leaves no progress dialog and stays clickable.
		lastOrder("2").put("deadline", 0L);
		confirm.performClick();
		waitFor(() -> "订单已超时取消，请重新下单".equals(toast()));
		assertNull(DataManager.progressDialog);
		assertTrue(confirm.isClickable());
	}

	@Test
	public void alipayAndWechatStayUnpaidUnlessThePaymentScreenAnswersSuccessAndFailedRequestsSaySo() {
		PayDetialActivity pay = bookTransfer(server, "13800000000", 14);
		// The original URLs are kept so finally can restore them, since ConnetUrl fields are
		// static and later tests share them.
		String payFirst = ConnetUrl.Pay_first, stage = ConnetUrl.Cart_Stage;
		try {
			// Step 2 makes only Cart_Stage unreachable. Step 1 makes both unreachable. Each step
			// must toast the network message, close the progress dialog and leave confirm
			// clickable.
			for (int step = 2; step >= 1; step--) {// 先是第二步失败, 再是第一步
				ConnetUrl.Cart_Stage = AppTestSupport.UNREACHABLE;
				ConnetUrl.Pay_first = step == 1 ? AppTestSupport.UNREACHABLE : payFirst;
				// Clearing toasts makes the wait see this attempt's toast rather than the previous
				// step's.
				ShadowToast.reset();
				click(pay, R.id.zzlx_activity_pay_confirm_ll);
				waitFor(() -> "网络不给力哦~".equals(toast()));
				assertNull(DataManager.progressDialog);
				assertTrue(pay.findViewById(R.id.zzlx_activity_pay_confirm_ll).isClickable());
			}
			// Built without intent extras, this pay screen cannot load its order and toasts
			// "数据获取失败". Its confirm must then not open a progress dialog.
			PayDetialActivity failed = Robolectric.buildActivity(PayDetialActivity.class).setup().get();
			waitFor(() -> "数据获取失败".equals(toast()));
			assertNull(DataManager.progressDialog);
			click(failed, R.id.zzlx_activity_pay_confirm_ll);
			assertNull(DataManager.progressDialog);
		} finally {
			ConnetUrl.Pay_first = payFirst;
			ConnetUrl.Cart_Stage = stage;
		}
		// With no channel picked, the charge goes out as "alipay", as lastCharge shows below.
		click(pay, R.id.zzlx_activity_pay_confirm_ll);
		answerFromPaymentScreen(pay);
		assertEquals("支付失败", resultTitle(null));
		assertEquals("alipay", JSON.parseObject(PaymentActivity.lastCharge).getString("channel"));
		resultButton(R.id.zzlx_pay_result_positive);
		Dialog first = ShadowDialog.getLatestDialog();

		// Choosing WeChat swaps the two radio drawables. The next charge must use channel "wx".
		click(pay, R.id.zzlx_activity_pay_way_weixinpay_rl);
		assertEquals(R.drawable.radio_button_default, resId(pay, R.id.zzlx_activity_pay_way_weixinpay));
		assertEquals(R.drawable.radio_button_disable, resId(pay, R.id.zzlx_activity_pay_way_alipay));
		click(pay, R.id.zzlx_activity_pay_confirm_ll);
		answerFromPaymentScreen(pay);
		assertEquals("支付失败", resultTitle(first));
		assertEquals("wx", JSON.parseObject(PaymentActivity.lastCharge).getString("channel"));
		// After both channel failures the order sits at stage "4" with total_payed "0", so nothing
		// counts as paid.
		assertEquals("4", lastOrder("1").getString("stage"));
		assertEquals("0", lastOrder("1").getString("total_payed"));

		// Makes the next PaymentActivity answer success. The negative button retries, which
		// launches the payment screen again.
		PaymentActivity.testPayResult = "success";
		Dialog second = ShadowDialog.getLatestDialog();
		resultButton(R.id.zzlx_pay_result_negative);
		answerFromPaymentScreen(pay);
		assertEquals("支付成功", resultTitle(second));
	}
}
