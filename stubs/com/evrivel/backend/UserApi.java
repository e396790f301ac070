// Stand-in for the app's backend, not the real service. 应用后端的替身，不是真正的服务：账号、验证码、登录注册、资料、头像、通知、意见反馈、微信登录与绑定。
package com.evrivel.backend;

import static com.evrivel.backend.BackendServer.fail;
import static com.evrivel.backend.BackendServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.Map;

import com.evrivel.backend.BackendServer.Api;
import com.evrivel.backend.BackendServer.Req;

final class UserApi {

	private UserApi() {
	}

	static void register(Map<String, Api> routes) {
		routes.put("/customerv1/user/verify-code", UserApi::verifyCode);
		routes.put("/customerv1/user/check-cell", UserApi::checkCell);
		routes.put("/customerv1/user/login-sms", UserApi::loginSms);
		routes.put("/customerv1/user/password-login", UserApi::passwordLogin);
		routes.put("/customerv1/user/mobile-register", UserApi::register);
		routes.put("/customerv1/user/password-reset-by-mobile", UserApi::resetPassword);
		routes.put("/customerv1/user/public-detail", UserApi::publicDetail);
		routes.put("/customerv1/user/user-edit", UserApi::edit);
		routes.put("/customerv1/user/user-avatar-upload", UserApi::avatar);
		routes.put("/customerv1/user/notification-list", UserApi::notificationList);
		routes.put("/customerv1/user/notification-detail", UserApi::notificationDetail);
		routes.put("/customerv1/app/add-review", UserApi::feedback);
		routes.put("/customerv1/user/login-wechat-oauth2", UserApi::wechatLogin);
		routes.put("/customerv1/user/wechat-bind", UserApi::wechatBind);
	}

	private static boolean isMobile(String m) {
		return m.matches("1\\d{10}");
	}

	/** 第一个非空的键值（查询串/表单/JSON 正文都看）。 */
	private static String first(Req r, String... keys) {
		for (String k : keys) {
			String v = r.body().getString(k);
			if (v == null)
				v = r.params.get(k);
			if (v != null && !v.trim().isEmpty())
				return v.trim();
		}
		return "";
	}

	/** 把用户绑到这个会话上。回复带资料和 access_token。 */
	private static JSONObject login(Req r, JSONObject u, String message) {
		r.session.userId = u.getString("id");
		r.session.token = Store.randomHex(16);
		JSONObject o = ok(message, r.store.profile(u));
		o.put("access_token", r.session.token);
		return o;
	}

	private static JSONObject verifyCode(Req r) {
		String cell = r.param("cell");
		if (!isMobile(cell))
			return fail("请输入正确的手机号", null);
		r.store.newSmsCode(cell);
		return ok("验证码已发送", null);
	}

	/** 下单时验证手机号：验证码对了就按手机号登录（没有则建号）。验证码不作废，下单时还会带上。 */
	private static JSONObject checkCell(Req r) {
		String cell = first(r, "user_mobile");
		if (!r.store.codeMatches(cell, first(r, "verification_code")))
			return fail("验证码错误或已过期", null);
		JSONObject u = r.store.userByMobile(cell);
		if (u == null)
			u = r.store.createUser(cell);
		return login(r, u, "验证成功");
	}

	private static JSONObject loginSms(Req r) {
		String cell = first(r, "user_mobile");
		if (!isMobile(cell))
			return fail("请输入正确的手机号", null);
		if (!r.store.codeMatches(cell, first(r, "verification_code")))
			return fail("验证码错误或已过期", null);
		r.store.smsCodes.remove(cell);
		JSONObject u = r.store.userByMobile(cell);
		if (u == null)
			u = r.store.createUser(cell);
		return login(r, u, "登录成功");
	}

	private static JSONObject passwordLogin(Req r) {
		String cell = first(r, "user_mobile", "username", "cell", "mobile");
		String password = first(r, "password", "user_password", "new_password");
		JSONObject u = r.store.userByMobile(cell);
		if (u == null || password.isEmpty() || !password.equals(u.getString("password")))
			return fail("手机号或密码错误", null);
		return login(r, u, "登录成功");
	}

	private static JSONObject register(Req r) {
		String cell = first(r, "user_mobile", "username", "cell", "mobile");
		String password = first(r, "new_password", "password");
		if (!isMobile(cell))
			return fail("请输入正确的手机号", null);
		if (password.length() < 6)
			return fail("密码至少6位", null);
		if (r.store.userByMobile(cell) != null)
			return fail("该手机号已注册，请直接登录", null);
		if (!r.store.codeMatches(cell, first(r, "verification_code")))
			return fail("验证码错误或已过期", null);
		r.store.smsCodes.remove(cell);
		JSONObject u = r.store.createUser(cell);
		u.put("password", password);
		return login(r, u, "注册成功");
	}

	private static JSONObject resetPassword(Req r) {
		String cell = first(r, "user_mobile");
		String password = first(r, "new_password");
		JSONObject u = r.store.userByMobile(cell);
		if (u == null)
			return fail("该手机号尚未注册", null);
		if (password.length() < 6)
			return fail("密码至少6位", null);
		if (!r.store.codeMatches(cell, first(r, "verification_code")))
			return fail("验证码错误或已过期", null);
		r.store.smsCodes.remove(cell);
		u.put("password", password);
		u.put("update_time", Store.secondsFromNow(0));
		r.store.notify(u.getString("id"), "system", "密码已修改", "您的登录密码已通过短信验证重置。");
		return ok("密码已重置，请用新密码登录", null);
	}

	/** 带 id：司机公开资料（ParseDriverModel）；不带 id：当前用户自己的资料（ParserUserInfoBase）。 */
	private static JSONObject publicDetail(Req r) {
		String id = r.param("id");
		if (!id.isEmpty()) {
			if (!r.store.drivers.containsKey(id))
				return fail("司机不存在", r.store.driverItem(null));
			return ok("", r.store.driverItem(id));
		}
		JSONObject u = r.user();
		if (u == null)
			return fail("请先登录", null);
		JSONObject o = ok("", r.store.profile(u));
		o.put("access_token", r.session.token);
		return o;
	}

	private static JSONObject edit(Req r) {
		JSONObject u = r.user();
		if (u == null)
			return fail("请先登录", null);
		JSONObject fields = r.body().getJSONObject("fields");
		if (fields == null)
			return fail("没有要修改的内容", null);
		String sign = fields.getString("self_introduction");
		if (sign != null && sign.trim().length() > 30)
			return fail("个性签名不能超过30个字", null);
		// 司机的姓名不能改（应用对司机发空的 first_name）
		if (fields.getString("first_name") != null && u.getIntValue("is_driver") != 1)
			u.put("first_name", fields.getString("first_name").trim());
		if (sign != null)
			u.put("self_introduction", sign.trim());
		u.put("update_time", Store.secondsFromNow(0));
		JSONObject o = ok("资料修改成功", r.store.profile(u));
		o.put("access_token", r.session.token);
		return o;
	}

	/** {"image":"base64,<JPEG>"}：存起来，image_url 指向本服务的 /uploads/avatar/…。 */
	private static JSONObject avatar(Req r) {
		JSONObject u = r.user();
		if (u == null)
			return fail("请先登录", null);
		String image = r.body().getString("image");
		if (image == null)
			return fail("没有图片", null);
		int comma = image.indexOf("base64,");
		byte[] bytes;
		try {
			bytes = Base64.getMimeDecoder().decode(comma >= 0 ? image.substring(comma + 7) : image);
		} catch (IllegalArgumentException e) {
			return fail("图片数据不正确", null);
		}
		if (bytes.length == 0)
			return fail("图片数据不正确", null);
		String path = "/uploads/avatar/" + u.getString("id") + "-" + Store.randomHex(4) + ".jpg";
		r.store.uploads.put(path, bytes);
		u.put("image_url", path);
		JSONObject data = new JSONObject(true);
		data.put("image_url", r.store.url(path));
		return ok("头像已更新", data);
	}

	private static JSONObject notificationList(Req r) {
		JSONObject u = r.user();
		if (u == null)
			return fail("请先登录", new JSONArray());
		return ok("", new JSONArray(r.store.notificationsOf(u.getString("id")).stream().map(n -> (Object) n).toList()));
	}

	/** 详情把这条标成已读。找不到时 data 仍是一个空的通知。 */
	private static JSONObject notificationDetail(Req r) {
		JSONObject u = r.user();
		if (u != null)
			for (JSONObject n : r.store.notificationsOf(u.getString("id")))
				if (n.getString("id").equals(r.param("id"))) {
					n.put("viewed", "1");
					return ok("", n);
				}
		JSONObject empty = new JSONObject(true);
		empty.put("label", "");
		empty.put("date", "");
		empty.put("message", "");
		return fail(u == null ? "请先登录" : "通知不存在", empty);
	}

	/** 意见反馈：存下 review_text。 */
	private static JSONObject feedback(Req r) {
		JSONObject review = r.body().getJSONObject("Review");
		JSONObject f = new JSONObject(true);
		f.put("user_id", r.session.userId);
		f.put("review_text", review == null ? null : review.getString("review_text"));
		f.put("time", Store.secondsFromNow(0));
		r.store.feedback.add(f);
		return ok("提交成功，感谢您的反馈", null);
	}

	/** 绑定过的 openid 登录（新会话）；没绑定的回 error 1，会话记下 openid，等这个会话登录后由 wechat-bind 绑定。 */
	private static JSONObject wechatLogin(Req r) {
		String openid = first(r, "openid");
		if (openid.isEmpty())
			return fail("微信授权信息不完整", null);
		for (JSONObject u : r.store.users.values())
			if (openid.equals(u.getString("wechat_openid"))) {
				JSONObject o = login(r, u, "登录成功");
				o.remove("data");
				return o;
			}
		r.session.pendingOpenid = openid;
		return fail("该微信尚未绑定账号，请登录后完成绑定", null);
	}

	/**
	 * 地址里没有 key：按 openid 找微信登录时记下它、之后已登录的会话，把 openid 绑到该会话的用户，回复带这个会话的 key。
	 * 没有这样的会话，或 openid 已绑定别的用户，回 error 1。
	 */
	private static JSONObject wechatBind(Req r) {
		String openid = first(r, "openid");
		for (Store.Session s : r.store.sessions.values())
			if (openid.equals(s.pendingOpenid) && s.userId != null)
				r.session = s;
		JSONObject u = r.user();
		if (u == null || !openid.equals(r.session.pendingOpenid))
			return fail("请先登录后再绑定微信", null);
		for (JSONObject other : r.store.users.values())
			if (openid.equals(other.getString("wechat_openid")) && other != u)
				return fail("该微信已绑定其他账号", null);
		u.put("wechat_openid", openid);
		r.session.pendingOpenid = null;
		return ok("绑定成功", null);
	}
}
