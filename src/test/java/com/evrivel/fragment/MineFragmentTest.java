/*
 * Exercises the Mine tab of the main screen against the local backend. Signed out, its entries
 * start LoginActivity; after sign-in the tab shows the user's name and signature, and its entries
 * open MineActivity pages for profile, feedback, customer service, notifications and settings.
 * Pages are started for result: tap() takes the pending request from the main activity's shadow,
 * the page is built from that Intent, and returnResult hands the page's result code back to the
 * main activity, which is how the tab refreshes. Each test clears the static login flag, builds a
 * fresh main activity and opens the tab, and restoreSeedUsers undoes the user edits the tests
 * write into the store.
 */
package com.evrivel.fragment;

import static com.evrivel.AppTestSupport.texts;
import static com.evrivel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evrivel.AppTestSupport;
import com.evrivel.activity.LoginActivity;
import com.evrivel.activity.MineActivity;
import com.evrivel.activity.MyMainAvtivity;
import com.evrivel.backend.BackendServer;
import com.evrivel.common.DataManager;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.util.Utils;
import com.evrivel.visitor_android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * 我的标签: 未登录进登录页, 登录后显示用户; 资料修改、头像、意见反馈、客服、消息通知、退出登录。
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
	private BackendServer server;
	private MyMainAvtivity main;

	@Before
	public void openTheMineTab() {
		server = AppTestSupport.backend();
		// isLogin is static and outlives a test, so clear it to start every test signed out.
		DataManager.isLogin = false;
		main = Robolectric.buildActivity(MyMainAvtivity.class).setup().get();
		showMineTab();
	}

	private void showMineTab() {
		main.findViewById(R.id.setting_layout).performClick();
		// The tab's views appear only after the switch, so wait for the head image before using
		// them.
		waitFor(() -> main.findViewById(R.id.zzlx_fragment_mine_head) != null);
	}

	@After
	public void restoreSeedUsers() {
		// Undoes what the profile and driver tests change on these two users, so later tests on
		// the same store see the seeded values.
		JSONObject zhang = server.store().userByMobile("13800000000");
		zhang.put("first_name", "张三");
		zhang.put("self_introduction", "喜欢自驾游");
		server.store().userByMobile("13900000000").remove("is_driver");
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private IntentForResult tap(int id) {
		main.findViewById(id).performClick();
		// The click may start a page only after a response, so wait;
		// getNextStartedActivityForResult then consumes the request, leaving the next tap to find
		// a new one.
		waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
		return shadowOf(main).getNextStartedActivityForResult();
	}

	/** 点我的标签的一项, 用它启动的 intent 打开 MineActivity */
	private MineActivity openPage(int id) {
		return Robolectric.buildActivity(MineActivity.class, tap(id).intent).setup().get();
	}

	/** 页面结束后把结果交回我的标签 */
	private void returnResult(IntentForResult request, Activity page) {
		// Waits for the page to finish, then delivers its result code with null data, so the tab
		// can react only to the code.
		waitFor(page::isFinishing);
		shadowOf(main).receiveResult(request.intent, shadowOf(page).getResultCode(), null);
	}

	private void signIn(String phone, String password) {
		// Signed out, the head entry starts LoginActivity for result; handing back its result
		// refreshes the tab with the user.
		IntentForResult request = tap(R.id.zzlx_fragment_mine_head);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
		((EditText) login.findViewById(R.id.zzlx_activity_order_self_phone_num)).setText(phone);
		((EditText) login.findViewById(R.id.zzlx_activity_login_psw)).setText(password);
		login.findViewById(R.id.zzlx_activity_sms_login_btn).performClick();
		returnResult(request, login);
	}

	private void chooseInSheet(String item) {
		Dialog sheet = ShadowDialog.getLatestDialog();
		// Searches the touchable views of the latest dialog for the item text; on a miss, the
		// error lists every text in the sheet.
		for (View v : sheet.getWindow().getDecorView().getTouchables()) {
			if (v instanceof TextView && item.equals(((TextView) v).getText().toString())) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no " + item + " in " + texts(sheet.getWindow().getDecorView()));
	}

	@Test
	public void signedOutEntriesOpenLoginAndResult8ShowsTheUser() {
		assertEquals("登录", text(main, R.id.zzlx_fragment_mine_name));
		IntentForResult request = tap(R.id.zzlx_fragment_mine_mail);
		assertEquals(LoginActivity.class.getName(), request.intent.getComponent().getClassName());
		// An unrelated result code such as 10 leaves the tab signed out.
		shadowOf(main).receiveResult(request.intent, 10, null);
		assertEquals("登录", text(main, R.id.zzlx_fragment_mine_name));
		signIn("13800000000", "123456");
		assertEquals("张三", text(main, R.id.zzlx_fragment_mine_name));
		assertEquals("喜欢自驾游", text(main, R.id.zzlx_fragment_mine_personalSignature));
	}

	@Test
	public void editNameAndSignatureShowsThemOnTheTab() {
		signIn("13800000000", "123456");
		IntentForResult request = tap(R.id.zzlx_fragment_mine_name);
		// The name entry starts MineActivity with id 6.
		assertEquals(6, request.intent.getIntExtra("id", 0));
		MineActivity page = Robolectric.buildActivity(MineActivity.class, request.intent).setup().get();
		assertEquals("张三", text(page, R.id.zzlx_view_personal_setting_name));
		// This field follows the signature: it reads 25 with the five-character seeded text and 26
		// after the four-character one.
		assertEquals("25", text(page, R.id.zzlx_view_personal_setting_last));
		((EditText) page.findViewById(R.id.zzlx_view_personal_setting_name)).setText("张三丰");
		((EditText) page.findViewById(R.id.zzlx_view_personal_setting_qianming)).setText("爱看山水");
		assertEquals("26", text(page, R.id.zzlx_view_personal_setting_last));
		page.findViewById(R.id.zzlx_acitivty_mine_save).performClick();
		returnResult(request, page);
		// Saving finishes with code 9, and the new name is shown on the tab and stored on the
		// backend user.
		assertEquals(9, shadowOf(page).getResultCode());
		assertEquals("张三丰", text(main, R.id.zzlx_fragment_mine_name));
		assertEquals("爱看山水", text(main, R.id.zzlx_fragment_mine_personalSignature));
		assertEquals("张三丰", server.store().userByMobile("13800000000").getString("first_name"));
	}

	@Test
	public void aDriversNameCannotBeEdited() {
		// is_driver is set before sign-in so the profile fetched afterwards carries it.
		server.store().userByMobile("13900000000").put("is_driver", 1);
		signIn("13900000000", "654321");
		// 自己的资料(is_driver)到达后, 姓名一项带 is_driver 1 打开
		waitFor(() -> tap(R.id.zzlx_fragment_mine_name).intent.getIntExtra("is_driver", 0) == 1);
		// Every tap inside the wait consumed a request, so tap once more for a fresh one to build
		// the page from.
		IntentForResult request = tap(R.id.zzlx_fragment_mine_name);
		MineActivity page = Robolectric.buildActivity(MineActivity.class, request.intent).setup().get();
		EditText name = (EditText) page.findViewById(R.id.zzlx_view_personal_setting_name);
		// A driver's name field takes no focus and shows the current name only as a hint; saving
		// still updates the signature while the name stays.
		assertFalse(name.isFocusable());
		assertEquals("李四", name.getHint().toString());
		((EditText) page.findViewById(R.id.zzlx_view_personal_setting_qianming)).setText("老司机");
		page.findViewById(R.id.zzlx_acitivty_mine_save).performClick();
		returnResult(request, page);
		assertEquals("李四", text(main, R.id.zzlx_fragment_mine_name));
		assertEquals("老司机", text(main, R.id.zzlx_fragment_mine_personalSignature));
	}

	private int headWidth() {
		ImageView head = (ImageView) main.findViewById(R.id.zzlx_fragment_mine_head);
		return ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void pickedHeadIsUploadedAndShown() throws Exception {
		signIn("13900000000", "654321");
		IntentForResult pick = tap(R.id.zzlx_fragment_mine_head);
		// Once signed in, the head entry asks to pick an image instead of opening login.
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Bitmap picked = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		picked.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picked.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// An 8x8 red PNG is registered at a content URI, so the app can read the picked image
		// through its ContentResolver.
		shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		JSONObject user = server.store().userByMobile("13900000000");
		// The upload finishes in the background; wait until the store records an avatar path.
		waitFor(() -> user.getString("image_url").startsWith("/uploads/avatar/"));
		try (InputStream in = new URL("http://127.0.0.1:" + server.port() + user.getString("image_url")).openStream()) {
			byte[] jpeg = in.readAllBytes();
			// Bytes 0xFF 0xD8 open every JPEG file, so the server holds the image re-encoded as
			// JPEG.
			assertEquals(0xFF, jpeg[0] & 0xFF);
			assertEquals(0xD8, jpeg[1] & 0xFF);
		}
		assertEquals(8, headWidth());
		assertTrue(Utils.isHeadImgExists());
		// Switching to another tab and back must still show the 8-pixel-wide head.
		main.findViewById(R.id.news_layout).performClick();
		showMineTab();
		assertEquals(8, headWidth());
	}

	@Test
	public void feedbackReachesTheServer() {
		signIn("13800000000", "123456");
		IntentForResult request = tap(R.id.zzlx_fragment_mine_mail);
		MineActivity page = Robolectric.buildActivity(MineActivity.class, request.intent).setup().get();
		page.findViewById(R.id.zzlx_view_personal_mail_submit).performClick();
		// Submitting empty feedback is refused with a toast and the page stays open.
		assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
		((EditText) page.findViewById(R.id.zzlx_view_personal_mail)).setText("希望增加夜间接送");
		page.findViewById(R.id.zzlx_view_personal_mail_submit).performClick();
		returnResult(request, page);
		// A successful submit finishes with code 8 and appends the text to the store's feedback
		// list.
		assertEquals(8, shadowOf(page).getResultCode());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		List<JSONObject> feedback = server.store().feedback();
		assertEquals("希望增加夜间接送", feedback.get(feedback.size() - 1).getString("review_text"));
	}

	@Test
	public void customerServiceCallsTheNumber() {
		signIn("13800000000", "123456");
		MineActivity page = openPage(R.id.zzlx_fragment_mine_call);
		// The customer service page hides the common top bar.
		assertEquals(View.GONE, page.findViewById(R.id.zzlx_acitivty_mine_top).getVisibility());
		page.findViewById(R.id.zzlx_view_support_service_call_tv).performClick();
		// Picking the number in the sheet starts ACTION_CALL with a tel: URI.
		chooseInSheet("400-000-0000");
		Intent call = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getDataString());
	}

	@Test
	public void aFailedNotificationListSaysSoElseTheDetailMarksReadAndBackTwiceGivesResult6() {
		signIn("13800000000", "123456");
		String url = ConnetUrl.Notification_List;
		// A failed list request must show the network toast, close the progress dialog and start
		// no page.
		ConnetUrl.Notification_List = AppTestSupport.UNREACHABLE;
		try {
			main.findViewById(R.id.zzlx_fragment_mine_notify).performClick();
			waitFor(() -> "网络不给力哦~".equals(ShadowToast.getTextOfLatestToast()));
			assertNull(DataManager.progressDialog);
			assertNull(shadowOf(main).peekNextStartedActivityForResult());
		} finally {
			ConnetUrl.Notification_List = url;
		}
		IntentForResult request = tap(R.id.zzlx_fragment_mine_notify);
		// The notification entry starts MineActivity with id 3.
		assertEquals(3, request.intent.getIntExtra("id", 0));
		MineActivity page = Robolectric.buildActivity(MineActivity.class, request.intent).setup().get();
		ListView list = (ListView) page.findViewById(R.id.zzlx_view_notify_list_listview);
		String userId = server.store().userByMobile("13800000000").getString("id");
		List<JSONObject> notifications = server.store().notificationsOf(userId);
		assertEquals(notifications.size(), list.getAdapter().getCount());
		JSONObject first = notifications.get(0);
		// first is the store's own object, so marking it unread here and reading "viewed" later
		// shows what the server changed when the detail opened.
		first.put("viewed", "0");
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		waitFor(() -> page.findViewById(R.id.zzlx_view_notify_detial_message) != null
				&& first.getString("message").equals(text(page, R.id.zzlx_view_notify_detial_message)));
		assertEquals("通知详情", text(page, R.id.zzlx_acitivty_mine_title));
		assertEquals("1", first.getString("viewed"));
		// The first back returns from the detail to the list inside the same page; only the second
		// back finishes it, with code 6.
		page.findViewById(R.id.zzlx_acitivty_mine_back).performClick();
		assertTrue(list.isShown());
		assertEquals("消息通知", text(page, R.id.zzlx_acitivty_mine_title));
		assertFalse(page.isFinishing());
		page.findViewById(R.id.zzlx_acitivty_mine_back).performClick();
		assertTrue(page.isFinishing());
		assertEquals(6, shadowOf(page).getResultCode());
	}

	@Test
	public void logOutShowsTheSignedOutTab() {
		signIn("13800000000", "123456");
		IntentForResult request = tap(R.id.zzlx_fragment_mine_setting);
		MineActivity page = Robolectric.buildActivity(MineActivity.class, request.intent).setup().get();
		page.findViewById(R.id.zzlx_view_personal_setting_exit).performClick();
		// Logging out finishes with code 8; afterwards isLogin is false and entries such as orders
		// lead to login again.
		chooseInSheet("退出登录");
		returnResult(request, page);
		assertEquals(8, shadowOf(page).getResultCode());
		assertFalse(DataManager.isLogin);
		assertEquals("登录", text(main, R.id.zzlx_fragment_mine_name));
		assertEquals(LoginActivity.class.getName(), tap(R.id.zzlx_fragment_mine_order).intent.getComponent().getClassName());
	}
}
