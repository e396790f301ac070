/*
 * Billing stand-in for the Ping++ payment screen, not the SDK: it takes no payment and answers
 * unpaid. PayDetialActivity starts it through the manifest's activity-alias .wxapi.WXPayEntryActivity
 * with the charge in extra "com.pingplusplus.android.PaymentActivity.CHARGE". It finishes at once with
 * RESULT_OK and extra "pay_result" = "fail".
 * Test hooks: testPayResult (only a test sets it; null means "fail"), lastCharge (the charge received).
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

	public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

	/** 测试钩子：只有测试自己可以设置；null 时回答 "fail"（未支付）。测试结束后请设回 null。 */
	public static String testPayResult = null;

	/** 测试钩子：最近一次收到的 charge */
	public static String lastCharge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lastCharge = getIntent().getStringExtra(EXTRA_CHARGE);
		Intent result = new Intent();
		// The SDK's screen runs a real payment and can also answer "success", "cancel" or
		// "invalid"; this one runs none.
		result.putExtra("pay_result", testPayResult != null ? testPayResult : "fail");
		setResult(RESULT_OK, result);
		finish();
	}
}
