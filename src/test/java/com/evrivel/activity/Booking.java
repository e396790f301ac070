/*
 * Shared steps for the booking tests: reset clears static app state and returns the shared
 * backend, and small helpers click, type, read text and wait for the next started activity. open
 * builds each next screen from the Intent the previous one started, so a flow goes screen by
 * screen as a user would. Higher-level steps pick cities and calendar days, turn the date wheel,
 * fill in the SMS code and choose a driver. bookTransfer chains them into a complete airport
 * pickup booking.
 */
package com.evrivel.activity;

import static com.evrivel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import com.evrivel.AppTestSupport;
import com.evrivel.backend.BackendServer;
import com.evrivel.common.DataManager;
import com.evrivel.util.DateUtils;
import com.evrivel.visitor_android.R;

import com.pingplusplus.android.PaymentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Objects;
import java.util.concurrent.ThreadPoolExecutor;

/** 预订与支付测试共用的步骤 */
class Booking {

	/** 后端替身; 未登录; 清掉上个测试留下的进度框与滚轮 */
	static BackendServer reset() {
		// These statics survive between tests in the same JVM, so each test starts with no dialog,
		// logged out, no wheel view and no preset payment result.
		DataManager.progressDialog = null;
		DataManager.isLogin = false;
		DateUtils.getInstance().destoryView();
		PaymentActivity.testPayResult = null;
		return AppTestSupport.backend();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 等 from 打开页面, 它必须是 cls */
	static Intent started(Activity from, Class<?> cls) {
		// peek waits without consuming the Intent; get then removes it, so the next started() call
		// sees the one after it.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	static <T extends Activity> T open(Activity from, Class<T> cls) {
		// The new activity is built from the very Intent that was started, so it gets the extras
		// the app put in.
		return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
	}

	static <T extends Activity> T fromTab(int row, Class<T> cls) {
		MyMainAvtivity main = Robolectric.buildActivity(MyMainAvtivity.class).setup().get();
		click(main, R.id.message_layout);
		// The row exists only after the tab's content has been built.
		waitFor(() -> main.findViewById(row) != null);
		click(main, row);
		return open(main, cls);
	}

	/** from 打开的城市选择页里输入 typed, 依次点 rows 行, 结果交回 from */
	static void pickCity(Activity from, String typed, int... rows) {
		// The Intent is peeked before open consumes it, so the result can be delivered for the
		// same request.
		Intent request = shadowOf(from).peekNextStartedActivity();
		CityChooesActivity picker = open(from, CityChooesActivity.class);
		ListView list = (ListView) picker.findViewById(R.id.zzlx_acitivty_search_listview);
		// The picker reads a different search field depending on DataManager.Search_Type.
		type(picker, DataManager.Search_Type == 1 ? R.id.zzlx_acitivty_webView_search_et : R.id.zzlx_activity_send_citys, typed);
		for (int row : rows) {
			// The test waits before each tap because typing and the previous tap reload the list
			// asynchronously.
			waitFor(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
			list.performItemClick(null, row, row);
		}
		shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** 时间滚轮: 日期轮慢拖 day 行(行高 32 像素)后点确定 */
	static void chooseOnWheels(int day) {
		View wheels = DateUtils.getInstance().getAreaView();
		View wheel = wheels.findViewById(R.id.province);
		long t = SystemClock.uptimeMillis();
		// Dragging up by day × 32 px raises totalScrollY by that many rows, e.g. day 2 moves from
		// y 300 to 236.
		int y = 300 - day * 32;
		if (day > 0) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
			// The move takes 1000 ms, so the detector sees no fling; after passing touchSlop, the
			// UP posts an alignment message instead of starting a tap scroll.
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, y, 0));
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, y, 0));
			// A wait whose condition is always true still idles the main looper once, which
			// delivers the alignment and the selection.
			waitFor(() -> true);
		}
		// With day 0 the wheel is not touched, and its initial item is confirmed.
		wheels.findViewById(R.id.showChoose).performClick();
	}

	static View calendarPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** 日历里第一个文字颜色为 color 的格子(0xff333333 可约, 0xff999999 不可约) */
	static TextView calendarDay(int color) {
		ViewGroup calendar = (ViewGroup) calendarPopup().findViewById(R.id.popupwindow_calendar);
		// Child 0 is skipped; every later child holds seven day cells, which are read from left to
		// right.
		for (int r = 1; r < calendar.getChildCount(); r++) {
			for (int c = 0; c < 7; c++) {
				TextView day = (TextView) ((ViewGroup) calendar.getChildAt(r)).getChildAt(c);
				if (day.getCurrentTextColor() == color) {
					return day;
				}
			}
		}
		// null when no cell in the month shown has that colour.
		return null;
	}

	/** 日历: 点第一个可约的日子(本月没有就翻月) */
	static void pickFirstFreeDay() {
		// The test pages forward month by month until a bookable day appears.
		while (calendarDay(0xff333333) == null) {
			calendarPopup().findViewById(R.id.popupwindow_calendar_next_month).performClick();
		}
		calendarDay(0xff333333).performClick();
	}

	/** 服务详情页(1: 司机 link 的产品 productId; 2: 产品 link), 等详情载入 */
	static ServiceDetialActivity serviceDetail(int type, String link, String productId) {
		// The detail page reads this static, so it has to be set before the page is built.
		DataManager.Server_Detial_Type = type;
		Intent intent = new Intent().putExtra("link", link).putExtra("product_id", productId);
		ServiceDetialActivity detail = Robolectric.buildActivity(ServiceDetialActivity.class, intent).setup().get();
		waitFor(() -> text(detail, R.id.zzlx_server_detial_price).startsWith("¥"));
		return detail;
	}

	/** 点"获取验证码", 等后端替身发出新码, 填进验证码框 */
	static void fillSmsCode(Activity a, BackendServer server, String cell) {
		// The previous code is remembered so that the wait ends only on a newly issued code.
		String old = server.smsCode(cell);
		type(a, R.id.zzlx_activity_order_self_phone_num, cell);
		click(a, R.id.zzlx_activity_order_self_check_num);
		waitFor(() -> server.smsCode(cell) != null && !Objects.equals(old, server.smsCode(cell)));
		// 像用户收到短信时那样, 等取验证码的回复处理完: 否则它带回的旧 zzapiskey 会盖掉随后验证手机号时登录的那个
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
		// This last idle delivers that reply's result to the main thread before the code is typed.
		shadowOf(Looper.getMainLooper()).idle();
		type(a, R.id.zzlx_activity_order_sms_check_num, server.smsCode(cell));
	}

	static void chooseDriver(ChooesDriverActivity drivers, int row) {
		ListView list = (ListView) drivers.findViewById(R.id.zzlx_activity_service_list);
		// A fresh row view is built from the adapter and its choose button is clicked, so the row
		// does not need to be on screen.
		list.getAdapter().getView(row, null, list).findViewById(R.id.zzlx_activity_chooes_this).performClick();
	}

	/** 未登录以 cell 订接机(北京首都机场, 今天起第 day 天, 2 人, 第一位司机), 返回显示订单的支付页 */
	static PayDetialActivity bookTransfer(BackendServer server, String cell, int day) {
		// The form reads this static when it is built; 1 selects pickup.
		DataManager.Take_And_Send = 1;
		TakeSendActivity form = Robolectric.buildActivity(TakeSendActivity.class).setup().get();
		click(form, R.id.zzlx_activity_send_citys);
		// Two taps: one picks a list row, and the second picks a row of the list shown after it.
		pickCity(form, "北京", 0, 0);
		click(form, R.id.zzlx_activity_send_time_rl);
		chooseOnWheels(day);
		click(form, R.id.zzlx_activity_send_num_jia);
		type(form, R.id.zzlx_activity_order_self_name, "王五");
		fillSmsCode(form, server, cell);
		click(form, R.id.zzlx_activity_send_pay);
		ChooesDriverActivity drivers = open(form, ChooesDriverActivity.class);
		chooseDriver(drivers, 0);
		PayDetialActivity pay = open(drivers, PayDetialActivity.class);
		// The payment options become visible once the order has loaded.
		waitFor(() -> pay.findViewById(R.id.zzlx_activity_pay_way_ping_ll).getVisibility() == View.VISIBLE);
		return pay;
	}
}
