/*
 * Shows a pending order fetched by hash, lets the user pick a payment channel and tick the terms
 * box, then runs a payment in two network steps. pay() posts the chosen payment settings;
 * firstGetListen treats a null reply as success and reloads the order; secondGetListen then either
 * reports a balance payment at once or hands the returned charge content to an in-package
 * activity, whose answer arrives in onActivityResult. The fields model, pay_channel, flag, is_pay,
 * is_home, result and dialog carry state between these callbacks. The Home-key receiver is
 * registered in fillData and unregistered in onDestroy.
 */
package com.evrivel.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.evrivel.base.BaseActivity;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.model.ParsePayOrderBaseModel;
import com.evrivel.model.ParsePayOrderBaseModel_eventData;
import com.evrivel.task.PayDetialInitTask;
import com.evrivel.task.ZZLXSmsCheckTask;
import com.evrivel.task.ZZLXTaskListen;
import com.evrivel.util.Utils;
import com.evrivel.view.PayResultDialog;
import com.evrivel.view.TimerTextView2;
import com.evrivel.visitor_android.R;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 支付详情页：选择支付方式、设置支付模式、拉起支付
 */
public class PayDetialActivity extends BaseActivity {

	private RelativeLayout alipay_rl, weixinPay_rl, balancepay_rl;
	private ImageView checkBox, alipay, weixinpay, balance_pay;
	private TextView slide, price;
	private LinearLayout payOrderLL, back, ping_ll;
	// 页面内的参数控件
	private TextView start_date, passenger_number, customer_first_name,
			customer_phone, service_first_name, remark;
	/**
	 * Read from the launching intent; only "order" makes toBack simply finish, and any other
	 * value, null included, opens MineActivity instead.
	 */
	private String curr_type;
	private TimerTextView2 timerView;
	// 支付方式，默认使用支付宝支付
	private String pay_channel = "alipay";
	/**
	 * Mirrors the terms checkbox: true means ticked, and the confirm handler pays only while it is
	 * true.
	 */
	private boolean flag = true;
	/**
	 * Shared by every payment attempt; pay() clears it first, so one attempt's fields never leak
	 * into the next.
	 */
	List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
	/**
	 * is_pay is set by pay() and cleared in onActivityResult, so only one returned result per
	 * attempt is handled; is_home is cleared by pay() and set by the receiver.
	 */
	private boolean is_pay = false, is_home = false;
	// 支付结果的弹框
	private PayResultDialog dialog;

	@Override
	protected void setUpView() {
		start_date = getViewById(R.id.zzlx_activity_pay_detial_info_start_date);
		passenger_number = getViewById(R.id.zzlx_activity_pay_detial_info_passenger_number);
		customer_first_name = getViewById(R.id.zzlx_activity_pay_detial_info_first_name);
		customer_phone = getViewById(R.id.zzlx_activity_pay_detial_info_phone);
		service_first_name = getViewById(R.id.zzlx_activity_pay_detial_info_service_first_name);
		remark = getViewById(R.id.zzlx_activity_pay_detial_info_remark);
		alipay = getViewById(R.id.zzlx_activity_pay_way_alipay);
		weixinpay = getViewById(R.id.zzlx_activity_pay_way_weixinpay);
		checkBox = getViewById(R.id.zzlx_activity_check_box);
		slide = getViewById(R.id.zzlx_activity_pay_slide);
		price = getViewById(R.id.zzlx_activity_pay_price);
		payOrderLL = getViewById(R.id.zzlx_activity_pay_confirm_ll);
		alipay_rl = getViewById(R.id.zzlx_activity_pay_way_alipay_rl);
		weixinPay_rl = getViewById(R.id.zzlx_activity_pay_way_weixinpay_rl);
		timerView = getViewById(R.id.zzlx_activity_order_timerView);
		back = getViewById(R.id.zzlx_activity_order_back);
		ping_ll = getViewById(R.id.zzlx_activity_pay_way_ping_ll);
		balancepay_rl = getViewById(R.id.zzlx_activity_pay_way_balancepay_rl);
		balance_pay = getViewById(R.id.zzlx_activity_pay_way_balancepay);
	}

	private PayDetialInitTask task;
	private ParsePayOrderBaseModel model;
	private Handler handler;
	/**
	 * Captured when the second payment step succeeds, then passed to MineActivity from the success
	 * dialog.
	 */
	private String hash;
	// 获取订单信息的回调函数
	private ZZLXTaskListen taskListen = new ZZLXTaskListen() {
		@Override
		public void getResult(Object object) {
			Utils.stopProgressDialog();
			if (object != null) {
				// model is kept even when error is not "0", so later users check its parts for
				// null rather than trusting it.
				model = (ParsePayOrderBaseModel) object;
				if ("0".equals(model.error)) {
					showData();
				} else {
					Utils.toastShow(model.message);
				}
			} else {
				Utils.toastShow("数据获取失败");
			}
		}
	};

	@Override
	protected void fillData() {
		// Paired with unregisterReceiver in onDestroy; registering here means the receiver lives
		// as long as the activity.
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		// handleMessage is empty, so any message sent to this handler is ignored.
		handler = new Handler() {
			public void handleMessage(Message m) {
			}
		};
		task = new PayDetialInitTask();
		task.setListener(taskListen);
		// Without a "hash" extra the request is just Cart_Stage plus the key; with one,
		// "&hash=<value>" is appended.
		String src = ConnetUrl.Cart_Stage + Utils.getZzapiskey();
		if (!TextUtils.isEmpty(getIntent().getStringExtra("hash"))) {
			src += "&hash=" + getIntent().getStringExtra("hash");
		}
		task.execute(src);
		curr_type = getIntent().getStringExtra("curr_type");
		Utils.showProgressDialog(PayDetialActivity.this, "");
	}

	private void showData() {
		// Reached only from taskListen when error is "0"; model.data, item and item.service are
		// read without null checks.
		ParsePayOrderBaseModel_eventData eventData = model.data.eventData;
		if (eventData != null) {
			if (eventData.order != null) {
				start_date.setText(eventData.order.start_date);
			}
			passenger_number.setText(eventData.item.passenger_number + "人");
			if (eventData.order != null && eventData.order.customer != null) {
				customer_first_name
						.setText(eventData.order.customer.first_name);
				customer_phone.setText(eventData.order.customer.phone);
			}
			service_first_name.setText(eventData.item.service.first_name);
			remark.setText(eventData.item.remark);
			price.setText("¥" + eventData.item.total_price);
			// 支付倒计时
			if (eventData != null && eventData.order != null) {
				long[] life = Utils.getTime(eventData.order.remainingTime);
				// When Utils.getTime yields null or an empty array, the timer falls back to {30,
				// 0}.
				if (life != null && life.length > 0) {
					timerView.setTimes(life);
					timerView.beginRun();
				} else {
					long[] tmp = new long[2];
					tmp[0] = 30;
					timerView.setTimes(tmp);
					timerView.beginRun();
				}
			}
			// Set even when the order is absent and no countdown was started.
			timerView.setHandler(handler);
		}
		// Payment choices stay hidden until order data has been shown.
		ping_ll.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		// 确认按钮默认的透明度
		payOrderLL.setAlpha(0.9f);
		alipay_rl.setOnClickListener(this);
		weixinPay_rl.setOnClickListener(this);
		balancepay_rl.setOnClickListener(this);
		checkBox.setOnClickListener(this);
		slide.setOnClickListener(this);
		payOrderLL.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	protected int showLayoutView() {
		return R.layout.zzlx_activity_pay_detial;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zzlx_activity_order_back:
			toBack();
			break;
		case R.id.zzlx_activity_pay_way_alipay_rl:
			// 选择支付宝支付
			pay_channel = "alipay";
			alipay.setBackgroundResource(R.drawable.radio_button_default);
			weixinpay.setBackgroundResource(R.drawable.radio_button_disable);
			balance_pay.setBackgroundResource(R.drawable.radio_button_disable);
			break;
		case R.id.zzlx_activity_pay_way_weixinpay_rl:
			// 选择微信支付
			pay_channel = "wx";
			weixinpay.setBackgroundResource(R.drawable.radio_button_default);
			alipay.setBackgroundResource(R.drawable.radio_button_disable);
			balance_pay.setBackgroundResource(R.drawable.radio_button_disable);
			break;
		case R.id.zzlx_activity_pay_way_balancepay_rl:
			// 选择余额支付
			pay_channel = "balance";
			balance_pay.setBackgroundResource(R.drawable.radio_button_default);
			alipay.setBackgroundResource(R.drawable.radio_button_disable);
			weixinpay.setBackgroundResource(R.drawable.radio_button_disable);
			break;
		case R.id.zzlx_activity_check_box:
			// Unticking dims the confirm button to 0.5 and makes it unclickable; ticking restores
			// 0.9 and clicks.
			if (flag) {
				flag = false;
				// 按钮虚化，不可点击
				payOrderLL.setAlpha(0.5f);
				payOrderLL.setClickable(false);
				checkBox.setBackgroundResource(R.drawable.check_box_disable);
			} else {
				flag = true;
				payOrderLL.setAlpha(0.9f);
				payOrderLL.setClickable(true);
				checkBox.setBackgroundResource(R.drawable.check_box_default);
			}
			break;
		case R.id.zzlx_activity_pay_slide:
			Intent it = new Intent(PayDetialActivity.this, WebViewActivity.class);
			it.putExtra("link", ConnetUrl.Service_provision);
			it.putExtra("title", "法律条款");
			startActivity(it);
			overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
			break;
		case R.id.zzlx_activity_pay_confirm_ll:
			// 点击确认按钮，启动支付流程; 订单没有取到(请求失败或出错)时无从支付
			if (flag && model != null && model.data != null && model.data.eventData != null
					&& model.data.eventData.order != null) {
				pay(pay_channel);
				// Disabled so repeated taps cannot start parallel payments; every result path
				// re-enables clicks, but the 0.7 alpha stays until the checkbox is toggled.
				payOrderLL.setClickable(false);
				payOrderLL.setAlpha(0.7f);
			}
			break;
		}
	}

	public void toBack() {
		if ("order".equals(curr_type)) {
			finish();
		} else {
			Intent intent = new Intent(PayDetialActivity.this,
					MineActivity.class);
			// MineActivity receives id 1 and marks the caller as "pay_detial".
			intent.putExtra("id", 1);
			intent.putExtra("mine_type", "pay_detial");
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back always goes through toBack instead of the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toBack();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	// 支付流程的第一步：设置支付模式
	ZZLXTaskListen firstGetListen = new ZZLXTaskListen() {

		@Override
		public void getResult(Object object) {
			// A non-null object is an error text: it is toasted and the button re-enabled. Null
			// means the payment settings were accepted, so the order is fetched again to obtain
			// its paymentContent.
			if (object != null) {
				Utils.toastShow(object.toString());
				Utils.stopProgressDialog();
				payOrderLL.setClickable(true);
			} else {
				PayDetialInitTask task = new PayDetialInitTask();
				task.setListener(secondGetListen);
				task.execute(ConnetUrl.Cart_Stage + Utils.getZzapiskey()
						+ "&hash=" + model.data.eventData.order.hash);
			}
		}
	};
	// 支付流程的第二步：拉起支付
	ZZLXTaskListen secondGetListen = new ZZLXTaskListen() {

		@Override
		public void getResult(Object object) {
			// A null reply casts to null and falls into the else branch.
			ParsePayOrderBaseModel models = (ParsePayOrderBaseModel) object;
			// A failed request (null) is handled like an error reply.
			if (models != null && "0".equals(models.error)) {
				String resp = models.data.eventData.paymentContent;
				hash = model.data.eventData.order.hash;
				// For balance, paymentContent "true" shows the success dialog; any other value,
				// null included, shows the failure dialog.
				if ("balance".equals(pay_channel)) {
					Utils.stopProgressDialog();
					// 同渠道支付的结果一样, 确认按钮恢复可点
					payOrderLL.setClickable(true);
					if ("true".equals(resp)) {
						successDialog();
					} else {
						failedDialog();
					}
					dialog.show();
				} else {
					Utils.stopProgressDialog();
					// 使用Pingpp拉起支付
					Intent intent = new Intent();
					String packageName = getPackageName();
					// The target activity is named inside this app's own package; request code 0
					// is what onActivityResult checks for.
					ComponentName componentName = new ComponentName(
							packageName, packageName + ".wxapi.WXPayEntryActivity");
					intent.setComponent(componentName);
					intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", resp);
					startActivityForResult(intent, 0);
				}
			} else {
				Utils.toastShow(models == null ? "网络不给力哦~" : models.message);
				Utils.stopProgressDialog();
				payOrderLL.setClickable(true);
			}
		}
	};

	private void pay(String pay_way) {
		is_home = false;
		// is_home is cleared first so a Home press from an earlier attempt cannot hide this
		// result.
		Utils.showProgressDialog(PayDetialActivity.this, "");
		ZZLXSmsCheckTask task = new ZZLXSmsCheckTask();
		// 每次支付只提交本次选择的参数
		params.clear();
		// Example: pay_channel "wx" sends [PaymentType=15, channel=wx]; "balance" sends only
		// [PaymentType=17].
		if ("balance".equals(pay_way)) {
			params.add(new BasicNameValuePair("PaymentType", "17"));
		} else {
			params.add(new BasicNameValuePair("PaymentType", "15"));
			params.add(new BasicNameValuePair("channel", pay_way));
		}

		task.setListener(firstGetListen, params);
		// Needs model.data.eventData.order, which the confirm handler checks; the retry in
		// failedDialog calls pay() again with the same order.
		task.execute(ConnetUrl.Pay_first + Utils.getZzapiskey() + "&id=3"
				+ "&hash=" + model.data.eventData.order.hash);
		// Set right after the task is started; the listeners run later, so the flag is already
		// true when a result returns.
		is_pay = true;
	}

	private String result;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Buttons are re-enabled and is_pay cleared for any returning result, but dialogs appear
		// only for request 0 with RESULT_OK while is_home is false.
		if (is_pay) {
			payOrderLL.setClickable(true);
			// 处理支付结果，按Home键离开时不处理
			if (requestCode == 0 && resultCode == RESULT_OK) {
				if (!is_home) {
					// Stored in a field because onResume reads it to choose the statistics event.
					result = data.getExtras().getString("pay_result");
					if ("success".equals(result)) {
						successDialog();
					} else {
						failedDialog();
					}
					dialog.show();
				}
			}
			is_pay = false;
		}

	}

	/**
	 * Builds a type 1 dialog without showing it; callers must call show(). Confirm just closes it,
	 * while cancel closes it and retries with the current channel.
	 */
	private void failedDialog() {
		dialog = new PayResultDialog(this, R.style.dialog, 1);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setClicklistener(new PayResultDialog.ClickListenerInterface() {

			@Override
			public void doConfirm() {
				dialog.dismiss();
			}

			@Override
			public void doCancel() {
				dialog.dismiss();
				pay(pay_channel);
			}
		});
	}

	/**
	 * Builds a type 0 dialog without showing it; confirm opens the main screen, and cancel opens
	 * MineActivity with id 1 and the saved hash.
	 */
	private void successDialog() {
		dialog = new PayResultDialog(this, R.style.dialog, 0);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setClicklistener(new PayResultDialog.ClickListenerInterface() {

			@Override
			public void doConfirm() {
				Intent intent = new Intent(PayDetialActivity.this,
						MyMainAvtivity.class);
				startActivity(intent);
			}

			@Override
			public void doCancel() {
				Intent intent = new Intent(PayDetialActivity.this,
						MineActivity.class);
				intent.putExtra("id", 1);
				intent.putExtra("hash", hash);
				startActivity(intent);
			}
		});
	}

	/**
	 * Only a Home press while pay_channel is "wx" changes state; the recent-apps reason is matched
	 * but does nothing.
	 */
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_HOME_KEY_LONG = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {

				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					if ("wx".equals(pay_channel)) {
						is_home = true;
					}

				} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
				}
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume, so on returning from a successful payment result
		// is already "success"; before any payment it is null and the fill event is logged.
		if ("success".equals(result)) {
			// 支付成功，自定义统计事件
			MobclickAgent.onEvent(this, "user_order_pay_success");
		} else {
			// 未支付，自定义统计事件
			MobclickAgent.onEvent(this, "user_order_fill");
		}
	}

	@Override
	protected void onDestroy() {
		finish();
		// Must pair with the registerReceiver call in fillData.
		unregisterReceiver(mHomeKeyEventReceiver);
		super.onDestroy();
	}
}
