package com.evrivel.activity;

import static com.evrivel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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

/** 预订与支付测试共用的步骤: 打开下一个页面、选城市、拨滚轮、取验证码。 */
class Booking {

	/** 每个测试前: 后端替身、未登录、清掉上个测试留下的静态对话框与滚轮 */
	static BackendServer reset() {
		BackendServer server = AppTestSupport.backend();
		DataManager.progressDialog = null;
		DataManager.isLogin = false;
		DateUtils.getInstance().destoryView();
		PaymentActivity.testPayResult = null;
		return server;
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

	/** 启动 from 刚打开的页面(必须是 cls) */
	static <T extends Activity> T open(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** 等 from 打开 cls, 再启动它 */
	static <T extends Activity> T waitOpen(Activity from, Class<T> cls) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return open(from, cls);
	}

	/** 在 from 打开的城市选择页里输入 typed, 依次点 rows 行, 把结果交回 from */
	static void pickCity(Activity from, String typed, int... rows) {
		Intent request = shadowOf(from).peekNextStartedActivity();
		CityChooesActivity picker = open(from, CityChooesActivity.class);
		ListView list = (ListView) picker.findViewById(R.id.zzlx_acitivty_search_listview);
		TextView field = (TextView) picker.findViewById(DataManager.Search_Type == 1
				? R.id.zzlx_acitivty_webView_search_et : R.id.zzlx_activity_send_citys);
		if (typed != null) {
			field.setText(typed);
		}
		for (int row : rows) {
			waitFor(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
			list.performItemClick(null, row, row);
		}
		assertEquals(true, picker.isFinishing());
		shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** 行号 row 的"选ta" */
	static void chooseDriver(ChooesDriverActivity drivers, int row) {
		ListView list = (ListView) drivers.findViewById(R.id.zzlx_activity_service_list);
		list.getAdapter().getView(row, null, list).findViewById(R.id.zzlx_activity_chooes_this).performClick();
	}

	/** 以 cell 的身份(未登录, 用验证码)填好接机表单: 北京首都机场, 今天起第 day 天, persons 人, 然后提交 */
	static TakeSendActivity submitTransfer(BackendServer server, String cell, int day, int persons) {
		DataManager.Take_And_Send = 1;
		TakeSendActivity form = Robolectric.buildActivity(TakeSendActivity.class).setup().get();
		click(form, R.id.zzlx_activity_send_citys);
		pickCity(form, "北京", 0, 0);
		click(form, R.id.zzlx_activity_send_time_rl);
		chooseOnWheels(day);
		for (int i = 1; i < persons; i++) {
			click(form, R.id.zzlx_activity_send_num_jia);
		}
		type(form, R.id.zzlx_activity_order_self_name, "王五");
		fillSmsCode(form, server, cell);
		click(form, R.id.zzlx_activity_send_pay);
		return form;
	}

	/** 订一趟接机(2 人, 第一位司机), 返回显示这张订单的支付页 */
	static PayDetialActivity bookTransfer(BackendServer server, String cell, int day) {
		ChooesDriverActivity drivers = waitOpen(submitTransfer(server, cell, day, 2), ChooesDriverActivity.class);
		chooseDriver(drivers, 0);
		PayDetialActivity pay = waitOpen(drivers, PayDetialActivity.class);
		waitFor(() -> pay.findViewById(R.id.zzlx_activity_pay_way_ping_ll).getVisibility() == View.VISIBLE);
		return pay;
	}

	/** 在滚轮上向上拖 dy 像素(慢拖, 不甩), 松手后对齐并回调 */
	static void drag(View wheel, int dy) {
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 300 - dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 300 - dy, 0));
		waitFor(() -> true);
	}

	/** 时间滚轮对话框: 日期轮往后拨 day 行(行高 32 像素)后点确定 */
	static void chooseOnWheels(int day) {
		View wheels = DateUtils.getInstance().getAreaView();
		if (day > 0) {
			drag(wheels.findViewById(R.id.province), day * 32);
		}
		wheels.findViewById(R.id.showChoose).performClick();
	}

	/** 服务详情页, 按调用方的方式打开(type 1: 司机 link 的产品 productId; 2: 产品 link), 等详情载入 */
	static ServiceDetialActivity serviceDetail(int type, String link, String productId) {
		DataManager.Server_Detial_Type = type;
		Intent intent = new Intent().putExtra("link", link).putExtra("product_id", productId);
		ServiceDetialActivity detail = Robolectric.buildActivity(ServiceDetialActivity.class, intent).setup().get();
		waitFor(() -> text(detail, R.id.zzlx_server_detial_price).startsWith("¥"));
		return detail;
	}

	static View calendarPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** 日历里第一个文字颜色为 color 的格子(0xff333333 本月可约, 0xff999999 本月不可约), 没有则 null */
	static TextView calendarDay(int color) {
		ViewGroup calendar = (ViewGroup) calendarPopup().findViewById(R.id.popupwindow_calendar);
		for (int r = 1; r < calendar.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) calendar.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				TextView day = (TextView) row.getChildAt(c);
				if (day.getCurrentTextColor() == color) {
					return day;
				}
			}
		}
		return null;
	}

	/** 日历弹窗: 点第一个可约的日子(本月没有就翻到下月) */
	static void pickFirstFreeDay() {
		while (calendarDay(0xff333333) == null) {
			calendarPopup().findViewById(R.id.popupwindow_calendar_next_month).performClick();
		}
		calendarDay(0xff333333).performClick();
	}

	/** 点"获取验证码", 等后端替身发出新码, 填进验证码框 */
	static void fillSmsCode(Activity a, BackendServer server, String cell) {
		String old = server.smsCode(cell);
		type(a, R.id.zzlx_activity_order_self_phone_num, cell);
		click(a, R.id.zzlx_activity_order_self_check_num);
		waitFor(() -> server.smsCode(cell) != null && !Objects.equals(old, server.smsCode(cell)));
		type(a, R.id.zzlx_activity_order_sms_check_num, server.smsCode(cell));
	}
}
