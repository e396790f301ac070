/*
 * Exercises LoginActivity as reached from the mine tab. Setup opens the main activity, switches to
 * the mine fragment, taps the head view and builds LoginActivity from the intent started for
 * result. One submit button changes meaning with the mode, and its label (登录, 快速登录, 注册, 确认, 确认登录)
 * is how the tests tell which mode is active. Each flow talks to the BackendServer. It is judged
 * by toasts, by the page finishing with result code 8, by DataManager.isLogin and by the values
 * saved through SpHelper. Shared static state a test changes (ConnetUrl endpoints,
 * UMSocialService.nextOpenId, stored passwords) is put back afterwards.
 */
package com.evrivel.activity;

import static com.evrivel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evrivel.AppTestSupport;
import com.evrivel.backend.BackendServer;
import com.evrivel.common.DataManager;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.util.SpHelper;
import com.evrivel.view.TimerTextView;
import com.evrivel.visitor_android.R;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Objects;

/**
 * 登录页(从我的标签打开): 密码登录、短信登录、注册、找回密码、微信登录。
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private BackendServer server;
	private LoginActivity login;

	@Before
	public void openFromTheMineTab() {
		server = AppTestSupport.backend();
		// Must start signed out; otherwise tapping the head would not lead to the login page.
		DataManager.isLogin = false;
		MyMainAvtivity main = Robolectric.buildActivity(MyMainAvtivity.class).setup().get();
		main.findViewById(R.id.setting_layout).performClick();
		waitFor(() -> main.findViewById(R.id.zzlx_fragment_mine_head) != null);
		main.findViewById(R.id.zzlx_fragment_mine_head).performClick();
		// The login page is built from the exact intent the mine tab started for result, so any
		// extras it set are kept.
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	@After
	public void resetOpenId() {
		// Puts back the default open id, because two tests change this static and the change would
		// otherwise carry into later tests.
		UMSocialService.nextOpenId = "o_standin_openid";
	}

	private void type(int id, String text) {
		((TextView) login.findViewById(id)).setText(text);
	}

	private void tap(int id) {
		login.findViewById(id).performClick();
	}

	/**
	 * The submit button's label, which the tests read to tell which mode the page is in.
	 */
	private String buttonText() {
		return ((TextView) login.findViewById(R.id.zzlx_activity_sms_login_btn)).getText().toString();
	}

	/**
	 * Types the phone and password and taps submit; in password mode this logs in, and in other
	 * modes the same tap submits that mode's form.
	 */
	private void passwordLogin(String phone, String password) {
		type(R.id.zzlx_activity_order_self_phone_num, phone);
		type(R.id.zzlx_activity_login_psw, password);
		tap(R.id.zzlx_activity_sms_login_btn);
	}

	/** 输入手机号并点“获取验证码”, 等后端替身给出新验证码后填入 */
	private void requestAndTypeCode(String phone) {
		// Remembers the code the server holds for this number before the request, so the wait
		// below ends only on a newly issued code, not a leftover one.
		String before = server.smsCode(phone);
		type(R.id.zzlx_activity_order_self_phone_num, phone);
		tap(R.id.zzlx_activity_order_self_check_num);
		waitFor(() -> server.smsCode(phone) != null && !Objects.equals(before, server.smsCode(phone)));
		type(R.id.zzlx_activity_order_sms_check_num, server.smsCode(phone));
	}

	/**
	 * Waits for the page to finish, then checks result code 8, the global login flag and the name
	 * saved under the "userNmae" key.
	 */
	private void assertSignedIn(String name) {
		waitFor(login::isFinishing);
		assertEquals(8, shadowOf(login).getResultCode());
		assertTrue(DataManager.isLogin);
		assertEquals(name, SpHelper.getString("userNmae", ""));
	}

	@Test
	public void passwordLoginSignsIn() {
		assertEquals("登录", buttonText());
		passwordLogin("13800000000", "123456");
		assertSignedIn("张三");
		assertEquals("13800000000", SpHelper.getString("phoneNumber", ""));
	}

	@Test
	public void passwordLoginMistakesGiveTheirToasts() {
		// An empty password, a five-character one and a wrong seven-character one each give their
		// own toast; only the last comes from the server, so only it is awaited.
		passwordLogin("13800000000", "");
		assertEquals("信息不完整", ShadowToast.getTextOfLatestToast());
		passwordLogin("13800000000", "12345");
		assertEquals("密码不能少于六位", ShadowToast.getTextOfLatestToast());
		passwordLogin("13800000000", "1234567");
		waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A rejected login must leave the page open and the user signed out.
		assertFalse(login.isFinishing());
		assertFalse(DataManager.isLogin);
	}

	/** 连不上后端时: 关掉进度框, 提示网络, 留在本页且模式不变 */
	@Test
	public void failedRequestsSaySoAndKeepThePage() {
		// Keeps the three endpoints, then points all of them at an unreachable address with one
		// chained assignment; the finally block restores each one.
		String password = ConnetUrl.Password_Login, weChat = ConnetUrl.WeiXin_Login, reset = ConnetUrl.Reset_Password;
		ConnetUrl.Password_Login = ConnetUrl.WeiXin_Login = ConnetUrl.Reset_Password = AppTestSupport.UNREACHABLE;
		try {
			passwordLogin("13800000000", "123456");
			waitFor(() -> "网络不给力哦~".equals(ShadowToast.getTextOfLatestToast()));
			assertNull(DataManager.progressDialog);
			// The next wait looks for the same message, so without clearing it would pass at once
			// on the old toast.
			ShadowToast.reset();
			tap(R.id.zzlx_activity_weixin_login_btn);
			waitFor(() -> "网络不给力哦~".equals(ShadowToast.getTextOfLatestToast()));
			// The failed WeChat request must not switch the page into another mode.
			assertEquals("登录", buttonText());
			// Switches to reset mode; the SMS code request still works because only the three
			// endpoints above were redirected.
			tap(R.id.zzlx_activity_login_psw_reback);
			requestAndTypeCode("13900000000");
			type(R.id.zzlx_activity_login_psw, "newpass");
			ShadowToast.reset();
			tap(R.id.zzlx_activity_sms_login_btn);
			waitFor(() -> "网络不给力哦~".equals(ShadowToast.getTextOfLatestToast()));
			// After the failed reset the page is still in reset mode, not finishing and not signed
			// in.
			assertEquals("确认", buttonText());
			assertFalse(login.isFinishing());
			assertFalse(DataManager.isLogin);
		} finally {
			ConnetUrl.Password_Login = password;
			ConnetUrl.WeiXin_Login = weChat;
			ConnetUrl.Reset_Password = reset;
		}
	}

	/** 倒计时结束后一秒内再取验证码, 仍是每秒减一 */
	@Test
	public void smsLoginWithTheCodeTheServerSentAndTheCountdownRestartsOnce() {
		tap(R.id.zzlx_activity_login_status);
		assertEquals("快速登录", buttonText());
		// Asking for a code with no phone typed is refused with a toast.
		tap(R.id.zzlx_activity_order_self_check_num);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		requestAndTypeCode("13900000000");
		TimerTextView countdown = (TimerTextView) login.findViewById(R.id.zzlx_activity_order_self_check_num);
		// Idles the main looper one second at a time until the countdown stops, capped at 60
		// rounds so a timer that never stops cannot loop forever.
		for (int i = 0; i < 60 && countdown.isRun(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertEquals("获取验证码", countdown.getText().toString());
		requestAndTypeCode("13900000000");
		// One simulated second after the second request the label must read 58 and keep running,
		// so the count still drops by one per second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("58", countdown.getText().toString());
		assertTrue(countdown.isRun());
		String code = server.smsCode("13900000000");
		// Types a code that is sure to differ from the real one: "1111" if the real code is
		// "0000", otherwise "0000".
		type(R.id.zzlx_activity_order_sms_check_num, code.equals("0000") ? "1111" : "0000");
		tap(R.id.zzlx_activity_sms_login_btn);
		waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
		type(R.id.zzlx_activity_order_sms_check_num, code);
		tap(R.id.zzlx_activity_sms_login_btn);
		assertSignedIn("李四");
	}

	@Test
	public void registerMakesANewSignedInUser() {
		tap(R.id.zzlx_activity_login_bottom_tv2);
		assertEquals("注册", buttonText());
		requestAndTypeCode("13700000001");
		type(R.id.zzlx_activity_login_psw, "secret1");
		tap(R.id.zzlx_activity_sms_login_btn);
		// A new account signs in under the name 匿名用户.
		assertSignedIn("匿名用户");
		String id = server.store().userByMobile("13700000001").getString("id");
		// The store keeps the password as typed, the saved id must be the new user's, and that
		// user's first notification is the registration notice.
		assertEquals("secret1", server.store().userByMobile("13700000001").getString("password"));
		assertEquals(id, SpHelper.getString("id", ""));
		assertEquals("注册成功", server.store().notificationsOf(id).get(0).getString("label"));
	}

	@Test
	public void resetPasswordThenOnlyTheNewOneSignsIn() {
		try {
			tap(R.id.zzlx_activity_login_psw_reback);
			assertEquals("确认", buttonText());
			requestAndTypeCode("13900000000");
			type(R.id.zzlx_activity_login_psw, "newpass");
			tap(R.id.zzlx_activity_sms_login_btn);
			// A successful reset switches the page back to password mode.
			waitFor(() -> "登录".equals(buttonText()));
			assertEquals("密码已重置，请用新密码登录", ShadowToast.getTextOfLatestToast());
			// The old password 654321 is now rejected, and only newpass signs in.
			passwordLogin("13900000000", "654321");
			waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
			passwordLogin("13900000000", "newpass");
			assertSignedIn("李四");
		} finally {
			// Restores the password that other tests use for this number, even when an assertion
			// above fails.
			server.store().userByMobile("13900000000").put("password", "654321");
		}
	}

	@Test
	public void weChatWithABoundOpenIdGoesOnToLogin() {
		// With this open id, the WeChat button ends signed in as 张三, and the page is left in
		// password mode.
		UMSocialService.nextOpenId = "wx-openid-zhangsan";
		type(R.id.zzlx_activity_order_self_phone_num, "13800000000");
		type(R.id.zzlx_activity_login_psw, "123456");
		tap(R.id.zzlx_activity_weixin_login_btn);
		assertSignedIn("张三");
		assertEquals("登录", buttonText());
	}

	/** 确认登录后发绑定请求; 绑定失败时留在本页并提示, 登录本身不绑定 */
	@Test
	public void weChatWithAnUnboundOpenIdAsksToConfirmAndBindsAfterLogin() {
		UMSocialService.nextOpenId = "o_unbound_test";
		// An open id that no account holds switches the page into confirm-login mode.
		tap(R.id.zzlx_activity_weixin_login_btn);
		waitFor(() -> "确认登录".equals(buttonText()));
		// In that mode the WeChat button, the mode switch, the reset link and the bottom area must
		// all be hidden.
		for (int id : new int[] { R.id.zzlx_activity_weixin_login_btn, R.id.zzlx_activity_login_status,
				R.id.zzlx_activity_login_psw_reback, R.id.zzlx_activity_login_bottom }) {
			assertNotEquals(View.VISIBLE, login.findViewById(id).getVisibility());
		}
		JSONObject other = server.store().userByMobile("13800000000");
		other.put("wechat_openid", "o_unbound_test");// 其间另一账号绑定了这个微信
		// Because another user now holds this open id, the password login shows the conflict
		// toast, keeps the page open and leaves this user unbound.
		passwordLogin("13900000000", "654321");
		waitFor(() -> "该微信已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		JSONObject user = server.store().userByMobile("13900000000");
		assertNull(user.getString("wechat_openid"));

		// Freeing the open id lets the same login go through.
		other.remove("wechat_openid");
		passwordLogin("13900000000", "654321");
		assertSignedIn("李四");
		// remove both checks that the bind happened and clears it, so later tests find this user
		// unbound.
		assertEquals("o_unbound_test", user.remove("wechat_openid"));
	}
}
