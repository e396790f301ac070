/*
 * Drives MineActivity's order list and detail views against the BackendServer. Orders are created
 * without the UI: signIn runs the app's own login task and saves the user, and placeOrder posts
 * the cart and stage requests directly and returns the order hash. open builds MineActivity with
 * the extras the mine tab sends, optionally with a hash that opens straight onto that order's
 * detail. Helpers then find rows by hash and read visible texts, where null means hidden. A reload
 * is detected by a new adapter instance or by DataManager.progressDialog going back to null. Any
 * ConnetUrl field a test redirects is restored in a finally block.
 */
package com.evrivel.activity;

import static com.evrivel.AppTestSupport.texts;
import static com.evrivel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrivel.AppTestSupport;
import com.evrivel.backend.BackendServer;
import com.evrivel.common.DataManager;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.internet.HttpUtil;
import com.evrivel.model.ParseOrderListBase_Order;
import com.evrivel.model.ParserUserInfoBase;
import com.evrivel.task.VerificationCodeLogin;
import com.evrivel.util.BusinessUtil;
import com.evrivel.util.Utils;
import com.evrivel.visitor_android.R;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

/**
 * 我的订单: 列表、详情(倒计时、拨打司机电话)、取消、再次支付、评价司机, 对着后端替身。
 */
@RunWith(RobolectricTestRunner.class)
public class MineActivityOrdersTest {
	/**
	 * Hash of a finished order already in the store for user 1; its driver is 王师傅, and its row
	 * starts out with a review button.
	 */
	private static final String SEED = "seedfinished0001";
	private static int day = 50;// 每张新订单用不同的出发日, 司机 502 那天须空闲
	private BackendServer server;
	private MineActivity mine;
	/**
	 * Kept so tests can pause, resume, stop or restart the same activity.
	 */
	private ActivityController<MineActivity> controller;

	@Before
	public void start() {
		server = AppTestSupport.backend();
		// Both statics are reset before each test, because later waits depend on login turning
		// true and on the progress dialog returning to null.
		DataManager.isLogin = false;
		DataManager.progressDialog = null;
	}

	/** 如应用一样用密码登录并保存用户信息 */
	private void signIn(String cell, String secret, String type) {
		// The handler runs on the main looper and saves the parsed user as the app does; the
		// method returns only once DataManager.isLogin is true.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				BusinessUtil.saveUserInfo((ParserUserInfoBase) msg.obj);
			}
		};
		Utils.postAsync(new VerificationCodeLogin(cell, secret, handler, type, null));
		waitFor(() -> DataManager.isLogin);
	}

	/** 如应用下单一样: add-cart, 再 cart-stage-leaf id=8; 返回订单 hash */
	private String placeOrder() {
		String key = Utils.getZzapiskey();
		// Puts product 1001 in the cart first; the reply is not read.
		HttpUtil.httpPostWithJSON(ConnetUrl.Add_Shop_Car + key, "{\"products\":[{\"id\":1001,\"quantity\":1}]}");
		// The post-increment gives every order its own date: with day at 50, the first order
		// starts 50 days from today at 09:00 and day becomes 51, which is why the tests compare
		// against day - 1.
		String body = "{\"Order\":{\"start_date\":\"" + LocalDate.now().plusDays(day++) + " 09:00\",\"pickup\":\"北京饭店\","
				+ "\"destination\":\"八达岭\",\"flight_no\":\"\"},\"OrderItem\":{\"service_id\":\"502\",\"remark\":\"带儿童座椅\","
				+ "\"passenger_number\":\"2\"},\"Customer\":{\"first_name\":\"张三\",\"phone\":\"13800000000\"}}";
		// The stage request with id=8 carries the order, item and customer fields; the hash is
		// read from data.hash, and a reply without data fails the test with an exception.
		String reply = HttpUtil.httpPostWithJSON(ConnetUrl.Add_Shop_Car_state + key + "&id=8", body);
		return JSON.parseObject(reply).getJSONObject("data").getString("hash");
	}

	/** 我的标签页构造的意图: id 1, is_driver */
	private MineActivity open(String hash) {
		// Sends id 1 and is_driver 0; the hash extra is added only when one is given, and with it
		// the activity opens directly on that order's detail.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineActivity.class).putExtra("id", 1)
				.putExtra("is_driver", 0);
		if (hash != null) {
			intent.putExtra("hash", hash);
		}
		controller = Robolectric.buildActivity(MineActivity.class, intent).setup();
		mine = controller.get();
		return mine;
	}

	private ListView list() {
		return (ListView) mine.findViewById(R.id.zzlx_view_order_lists);
	}

	private void waitForList() {
		waitFor(() -> list().getAdapter() != null);
	}

	/**
	 * Scans the adapter items in order, comparing hashes; an order that is absent throws an
	 * AssertionError naming the hash.
	 */
	private int position(String hash) {
		for (int i = 0; i < list().getAdapter().getCount(); i++) {
			if (hash.equals(((ParseOrderListBase_Order) list().getAdapter().getItem(i)).hash)) {
				return i;
			}
		}
		throw new AssertionError("no order " + hash);
	}

	/** 该订单所在行(新绑定的视图) */
	private View row(String hash) {
		// Passing null as the recycled view makes the adapter bind a fresh row, so the row shows
		// the item's current data and not what an old view held.
		return list().getAdapter().getView(position(hash), null, list());
	}

	private String text(View parent, int id) {
		View v = parent.findViewById(id);
		// Returns null for any view that is not VISIBLE, so assertNull on it means the view is
		// hidden, whether GONE or INVISIBLE.
		return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
	}

	private void waitForDetail() {
		waitFor(() -> mine.findViewById(R.id.zzlx_view_order_detial_rl) != null
				&& mine.findViewById(R.id.zzlx_view_order_detial_rl).getVisibility() == View.VISIBLE);
	}

	/** 点底部菜单中写着 label 的一项 */
	private void choose(String label) {
		// Searches the touchable views of the latest dialog for a TextView with exactly this
		// label; the error lists every text in the dialog to show what was offered.
		Dialog sheet = ShadowDialog.getLatestDialog();
		View root = sheet.getWindow().getDecorView();
		for (View v : root.getTouchables()) {
			if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no " + label + " in " + texts(root));
	}

	@Test
	public void ordersFromTheMineTabListEachOrder() {
		signIn("13800000000", "123456", "password");
		String hash = placeOrder();
		MyMainAvtivity main = Robolectric.buildActivity(MyMainAvtivity.class).setup().get();
		// Switches to the mine tab and waits for its fragment before tapping the orders entry.
		main.findViewById(R.id.setting_layout).performClick();
		waitFor(() -> main.findViewById(R.id.zzlx_fragment_mine_order) != null);
		main.findViewById(R.id.zzlx_fragment_mine_order).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The tab passes user id 1, the user these orders belong to.
		assertEquals(1, intent.getIntExtra("id", 0));
		mine = Robolectric.buildActivity(MineActivity.class, intent).setup().get();
		waitForList();
		assertEquals("我的订单", text(mine.getWindow().getDecorView(), R.id.zzlx_acitivty_mine_title));
		View unpaid = row(hash);
		assertEquals("八达岭长城一日游", text(unpaid, R.id.zzlx_view_order_list_item_title));
		assertEquals("¥680", text(unpaid, R.id.zzlx_view_order_list_item_price));
		// The date of the order just placed; see the day counter in placeOrder.
		assertEquals(LocalDate.now().plusDays(day - 1) + " 09:00", text(unpaid, R.id.zzlx_view_order_list_item_startdata));
		assertEquals("待支付", text(unpaid, R.id.zzlx_view_order_list_item_status));
		// An unpaid row shows a cancel button and 去支付, while the finished seed row below has no
		// cancel.
		assertNotNull(text(unpaid, R.id.zzlx_view_order_list_item_cancle));
		assertEquals("去支付", text(unpaid, R.id.zzlx_view_order_list_item_pay));
		View finished = row(SEED);
		assertEquals("服务已完成", text(finished, R.id.zzlx_view_order_list_item_status));
		assertNull(text(finished, R.id.zzlx_view_order_list_item_cancle));
		// With rows present, the empty background stays GONE.
		assertEquals(View.GONE, mine.findViewById(R.id.zzlx_view_order_bg).getVisibility());
	}

	/** 没有订单是空背景; 唯一的订单取消后服务器不再列出它时, 回到列表也是空背景, 不留旧行 */
	@Test
	public void aUserWithoutOrdersSeesTheEmptyBackgroundAlsoAfterTheListEmpties() {
		String cell = "13700000081";
		// Uses a new number with no orders: the code is requested over HTTP, then read back from
		// the server for an SMS login.
		HttpUtil.httpGet(ConnetUrl.Sms_get_num + cell + "&zzapiskey=" + Utils.getZzapiskey());
		signIn(cell, server.smsCode(cell), "sms");
		open(null);
		waitFor(() -> mine.findViewById(R.id.zzlx_view_order_bg).getVisibility() == View.VISIBLE);
		// No orders means no adapter is set at all.
		assertNull(list().getAdapter());

		// Placing one order and reopening the page gives a list that holds it.
		String hash = placeOrder();
		open(null);
		waitForList();
		list().performItemClick(row(hash), position(hash), position(hash));
		waitForDetail();
		mine.findViewById(R.id.zzlx_view_order_detial_cancle).performClick();
		choose("确定取消行程?");
		waitFor(() -> "已取消".equals(text(mine.getWindow().getDecorView(), R.id.zzlx_view_order_detial_item_status)));
		// Moving the order to user "0" makes the server stop listing it for this user.
		server.store().orderByHash(hash).put("user_id", "0");
		// Back from the detail reloads the list; with nothing returned, the background must show
		// again and the old row must not remain.
		mine.findViewById(R.id.zzlx_acitivty_mine_back).performClick();
		waitFor(() -> mine.findViewById(R.id.zzlx_view_order_bg).getVisibility() == View.VISIBLE);
		assertNull(list().getAdapter());
		assertEquals(0, list().getChildCount());
	}

	@Test
	public void tappingARowShowsTheDetailAndOffersToCallTheDriver() {
		signIn("13800000000", "123456", "password");
		String hash = placeOrder();
		open(null);
		waitForList();
		list().performItemClick(row(hash), position(hash), position(hash));
		waitForDetail();
		View screen = mine.getWindow().getDecorView();
		assertEquals("订单详情", text(screen, R.id.zzlx_acitivty_mine_title));
		assertEquals("待支付", text(screen, R.id.zzlx_view_order_detial_item_status));
		// A just-placed unpaid order shows 29 or 30 minutes left; the pattern accepts either, so a
		// second's delay cannot fail the test.
		assertTrue(text(screen, R.id.zzlx_view_order_detial_timerView).matches("(29|30)分\\d+秒"));
		assertEquals("八达岭长城一日游", text(screen, R.id.zzlx_view_order_detial_item_title));
		assertEquals("¥680", text(screen, R.id.zzlx_view_order_detial_item_price));
		assertEquals(LocalDate.now().plusDays(day - 1) + " 09:00", text(screen, R.id.zzlx_view_order_detial_start_date));
		assertEquals(server.store().orderByHash(hash).getString("order_no"), text(screen, R.id.zzlx_view_order_detial_order_id));
		assertEquals("带儿童座椅", text(screen, R.id.zzlx_view_order_detial_order_remark));
		assertEquals("2", text(screen, R.id.zzlx_view_order_detial_passenger_number));
		assertEquals("刘师傅", text(screen, R.id.zzlx_view_order_detial_dirvername));
		assertEquals("去支付", text(screen, R.id.zzlx_view_order_detial_pay));

		// The phone button asks first; only after 确定 does it start an ACTION_CALL intent for the
		// driver's number.
		mine.findViewById(R.id.zzlx_view_order_detial_cell).performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您是否拨打：13600000002"));
		choose("确定");
		Intent call = shadowOf(mine).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13600000002", call.getDataString());

		// Back leaves the detail for the list and puts the list title back.
		mine.findViewById(R.id.zzlx_acitivty_mine_back).performClick();
		assertEquals("我的订单", text(screen, R.id.zzlx_acitivty_mine_title));
		assertEquals(View.VISIBLE, list().getVisibility());
	}

	@Test
	public void cancellingFromTheListReloadsItCancelledOrSaysItFailed() {
		signIn("13800000000", "123456", "password");
		String hash = placeOrder();
		open(null);
		waitForList();
		String cancel = ConnetUrl.Order_Cancel;
		// The cancel request goes to an unreachable address; the failure must toast 订单取消失败 and
		// dismiss the progress dialog.
		ConnetUrl.Order_Cancel = AppTestSupport.UNREACHABLE;
		try {
			row(hash).findViewById(R.id.zzlx_view_order_list_item_cancle).performClick();
			choose("确定取消行程?");
			waitFor(() -> "订单取消失败".equals(ShadowToast.getTextOfLatestToast()) && DataManager.progressDialog == null);
		} finally {
			ConnetUrl.Order_Cancel = cancel;
		}
		// Remembers the current adapter, because a successful cancel reloads the list with a new
		// one and the wait below keys on that change.
		Object before = list().getAdapter();
		row(hash).findViewById(R.id.zzlx_view_order_list_item_cancle).performClick();
		choose("确定取消行程?");
		waitFor(() -> list().getAdapter() != before);
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
		// The server records the cancel as stage "11", and the reloaded row hides both cancel and
		// pay.
		assertEquals("11", server.store().orderByHash(hash).getString("stage"));
		View cancelled = row(hash);
		assertEquals("已取消", text(cancelled, R.id.zzlx_view_order_list_item_status));
		assertNull(text(cancelled, R.id.zzlx_view_order_list_item_cancle));
		assertNull(text(cancelled, R.id.zzlx_view_order_list_item_pay));
	}

	/** 回到详情时重新载入: 失败则留着上次的内容; 不足一分钟的剩余时间照实倒数; 取消后重新载入 */
	@Test
	public void theDetailCountsDownTheTimeLeftAndCancellingReloadsItCancelled() {
		signIn("13800000000", "123456", "password");
		String hash = placeOrder();
		open(hash);
		waitForDetail();
		View screen = mine.getWindow().getDecorView();
		String detail = ConnetUrl.Order_Detial;
		// Points the detail URL at a loopback address the request cannot reach; pause then resume
		// triggers the reload that must fail.
		ConnetUrl.Order_Detial = "http://127.0.0.1:1/customerv1/order/show?zzapiskey=";
		try {
			controller.pause().resume();
			waitFor(() -> DataManager.progressDialog == null);
		} finally {
			ConnetUrl.Order_Detial = detail;
		}
		// A failed reload keeps the status loaded before it.
		assertEquals("待支付", text(screen, R.id.zzlx_view_order_detial_item_status));
		// Sets the deadline 45 seconds from now, so the next reload shows under a minute left.
		server.store().orderByHash(hash).put("deadline", System.currentTimeMillis() + 45_000);
		controller.pause().resume();
		waitFor(() -> DataManager.progressDialog == null);
		String left = text(screen, R.id.zzlx_view_order_detial_timerView);
		assertTrue(left, left.matches("0分4\\d秒"));
		// 重新载入后仍是每秒减一
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// For "0分45秒", the characters from index 2 to 4 are "45", so one second later the view
		// must read "0分44秒".
		int second = Integer.parseInt(left.substring(2, 4));
		assertEquals("0分" + (second - 1) + "秒", text(screen, R.id.zzlx_view_order_detial_timerView));
		mine.findViewById(R.id.zzlx_view_order_detial_cancle).performClick();
		choose("确定取消行程?");
		waitFor(() -> "已取消".equals(text(screen, R.id.zzlx_view_order_detial_item_status)));
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
		assertEquals("11", server.store().orderByHash(hash).getString("stage"));
		// After the cancel, the detail hides cancel, pay and the whole timer row.
		assertNull(text(screen, R.id.zzlx_view_order_detial_cancle));
		assertNull(text(screen, R.id.zzlx_view_order_detial_pay));
		assertEquals(View.GONE, mine.findViewById(R.id.zzlx_activity_order_timerView_ll).getVisibility());
	}

	/** 第一次点直接去支付; 第二次点停在第 4 步的订单, 先退回第 3 步再去支付(退回失败时提示, 可再点) */
	@Test
	public void payAgainOpensThePayScreenEachTimeForTheTappedOrder() {
		signIn("13800000000", "123456", "password");
		// Two orders: one stays unpaid, and the other is moved on to stage "4" by the Pay_first
		// request with id=3 and the alipay pair.
		String unpaid = placeOrder(), stage4 = placeOrder();
		List<BasicNameValuePair> alipay = List.of(new BasicNameValuePair("PaymentType", "15"),
				new BasicNameValuePair("channel", "alipay"));
		HttpUtil.httpPost(ConnetUrl.Pay_first + Utils.getZzapiskey() + "&id=3&hash=" + stage4, alipay);
		assertEquals("4", server.store().orderByHash(stage4).getString("stage"));
		open(null);
		waitForList();

		// An unpaid order's pay button opens PayDetialActivity at once, with that order's hash and
		// curr_type "order".
		row(unpaid).findViewById(R.id.zzlx_view_order_list_item_pay).performClick();
		Intent pay = shadowOf(mine).getNextStartedActivity();
		assertEquals(PayDetialActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(unpaid, pay.getStringExtra("hash"));
		assertEquals("order", pay.getStringExtra("curr_type"));

		// 退回请求失败: 提示网络, 之后还能再点
		String previous = ConnetUrl.Order_Previous;
		// Redirects the step-back request to an unreachable address, so tapping the stage-4 row
		// gives the network toast and starts no activity.
		ConnetUrl.Order_Previous = "http://127.0.0.1:1/customerv1/shop/cart-stage-leaf?id=3&previous=1&hash=";
		try {
			row(stage4).findViewById(R.id.zzlx_view_order_list_item_pay).performClick();
			waitFor(() -> "网络不给力哦~".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			ConnetUrl.Order_Previous = previous;
		}
		assertNull(shadowOf(mine).getNextStartedActivity());
		// 回复到来前又点了另一行的取消: 仍为第 4 步的订单去支付
		row(stage4).findViewById(R.id.zzlx_view_order_list_item_pay).performClick();
		// After both taps, the started intent must still carry the stage-4 hash, and the server
		// must have moved that order back to stage "3".
		row(unpaid).findViewById(R.id.zzlx_view_order_list_item_cancle).performClick();
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda keep the intent it polled, because
		// getNextStartedActivity hands each intent out only once.
		waitFor(() -> (next[0] = shadowOf(mine).getNextStartedActivity()) != null);
		assertEquals(stage4, next[0].getStringExtra("hash"));
		assertEquals("3", server.store().orderByHash(stage4).getString("stage"));
	}

	@Test
	public void reviewingTheDriverOfAFinishedOrder() {
		signIn("13800000000", "123456", "password");
		open(null);
		waitForList();
		// For the finished seed order the pay button reads 评价司机 and opens DriverJudgeActivity for
		// result.
		View pay = row(SEED).findViewById(R.id.zzlx_view_order_list_item_pay);
		assertEquals("评价司机", ((TextView) pay).getText().toString());
		pay.performClick();
		Intent intent = shadowOf(mine).getNextStartedActivityForResult().intent;
		assertEquals("王师傅", intent.getStringExtra("driver_name"));
		DriverJudgeActivity judge = Robolectric.buildActivity(DriverJudgeActivity.class, intent).setup().get();
		assertTrue(texts(judge.getWindow().getDecorView()).contains("王师傅"));
		((RatingBar) judge.findViewById(R.id.zzlx_activity_driver_judge_ratingbar)).setRating(4.5f);
		((EditText) judge.findViewById(R.id.zzlx_activity_driver_judge_content)).setText("一路顺利，讲解细致");
		// A 4.5 rating with text submits, finishes the page with result code 6 and returns the
		// order hash.
		judge.findViewById(R.id.zzlx_activity_driver_judge_submit).performClick();
		waitFor(judge::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(6, shadowOf(judge).getResultCode());
		Intent result = shadowOf(judge).getResultIntent();
		assertEquals(SEED, result.getStringExtra("hash"));

		// Feeding that result back to the list reloads it with a new adapter, after which the seed
		// row has no review button.
		Object before = list().getAdapter();
		shadowOf(mine).receiveResult(intent, 6, result);
		waitFor(() -> list().getAdapter() != before);
		assertNull(text(row(SEED), R.id.zzlx_view_order_list_item_pay));
		// The review must appear in driver 501's list with its text and with rate "9" for the 4.5
		// given above.
		String reviews = HttpUtil.httpGet(ConnetUrl.Review_Driver_List + "501&zzapiskey=" + Utils.getZzapiskey());
		assertTrue(reviews, reviews.contains("一路顺利，讲解细致") && reviews.contains("\"rate\":\"9\""));
	}

	/** 从详情评价司机, 回到详情时它重新载入, 不再有评价按钮 */
	@Test
	public void afterAReviewFromTheDetailItReloadsWithoutTheReviewButton() {
		signIn("13800000000", "123456", "password");
		String hash = placeOrder();
		server.store().orderByHash(hash).put("stage", "8");// 行程已完成
		open(hash);
		waitForDetail();
		View screen = mine.getWindow().getDecorView();
		waitFor(() -> "评价司机".equals(text(screen, R.id.zzlx_view_order_detial_pay)));
		mine.findViewById(R.id.zzlx_view_order_detial_pay).performClick();
		Intent intent = shadowOf(mine).getNextStartedActivityForResult().intent;
		// The list activity is paused and stopped while the review page runs, and restarted
		// afterwards, as in a real round trip.
		controller.pause().stop();
		DriverJudgeActivity judge = Robolectric.buildActivity(DriverJudgeActivity.class, intent).setup().get();
		((EditText) judge.findViewById(R.id.zzlx_activity_driver_judge_content)).setText("准时");
		judge.findViewById(R.id.zzlx_activity_driver_judge_submit).performClick();
		waitFor(judge::isFinishing);
		shadowOf(mine).receiveResult(intent, 6, shadowOf(judge).getResultIntent());
		controller.restart().start().resume();
		// The restart reloads the detail; the review button must vanish, and the server must have
		// marked the order commented "1".
		waitFor(() -> text(screen, R.id.zzlx_view_order_detial_pay) == null);
		assertEquals("1", server.store().orderByHash(hash).getString("commented"));
	}

	@Test
	public void anEmptyReviewIsRefused() {
		signIn("13800000000", "123456", "password");
		// Opened straight from an intent with the three extras, without going through the list.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverJudgeActivity.class).putExtra("hash", SEED)
				.putExtra("driver_name", "王师傅").putExtra("driver_img", "");
		Activity judge = Robolectric.buildActivity(DriverJudgeActivity.class, intent).setup().get();
		((EditText) judge.findViewById(R.id.zzlx_activity_driver_judge_content)).setText("   ");
		// Text made only of spaces counts as empty: the page shows a toast and stays open.
		judge.findViewById(R.id.zzlx_activity_driver_judge_submit).performClick();
		assertEquals("请填写正确信息", ShadowToast.getTextOfLatestToast());
		assertTrue(!judge.isFinishing());
	}
}
