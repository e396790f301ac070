// Stand-in for the app's backend, not the real service. 应用后端的替身，不是真正的服务：内存里的数据（种子来自 seed.json）和各接口共用的拼装方法。
package com.evrivel.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/** 全部状态。调用方持有本对象的锁（BackendServer 每个请求 synchronized(store)）。 */
public class Store {

	/** 一个 zzapiskey 会话。 */
	static final class Session {
		final String key;
		String userId;
		String token;
		List<JSONObject> cart = new ArrayList<>();
		String cartOrderHash;
		String pendingOpenid;

		Session(String key) {
			this.key = key;
		}
	}

	static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	static final List<String> ACTIVE = List.of("3", "4", "6", "7", "10");
	private static final SecureRandom RANDOM = new SecureRandom();

	String base = "";
	final Map<String, Session> sessions = new HashMap<>();
	final Map<String, JSONObject> users = new LinkedHashMap<>();
	final Map<String, JSONObject> drivers = new LinkedHashMap<>();
	final Map<String, JSONObject> categories = new LinkedHashMap<>();
	final Map<String, JSONObject> products = new LinkedHashMap<>();
	final JSONObject bannerGroups;
	final List<JSONObject> orders = new ArrayList<>();
	final List<JSONObject> reviews = new ArrayList<>();
	final List<JSONObject> notifications = new ArrayList<>();
	final List<JSONObject> feedback = new ArrayList<>();
	final Map<String, String[]> smsCodes = new HashMap<>();
	final Map<String, byte[]> uploads = new HashMap<>();
	private int seq = 1000;

	Store(InputStream seedStream) throws IOException {
		JSONObject seed = JSON.parseObject(new String(seedStream.readAllBytes(), "UTF-8"));
		for (JSONObject u : list(seed, "users")) {
			u.put("create_time", secondsFromNow(u.getIntValue("created_days")));
			u.put("update_time", u.getString("create_time"));
			users.put(u.getString("id"), u);
		}
		for (JSONObject d : list(seed, "drivers"))
			drivers.put(d.getString("id"), d);
		for (JSONObject c : list(seed, "categories"))
			categories.put(c.getString("id"), c);
		for (JSONObject p : list(seed, "products"))
			products.put(p.getString("id"), p);
		bannerGroups = seed.getJSONObject("banner_groups");
		long now = System.currentTimeMillis();
		for (JSONObject o : list(seed, "orders")) {
			LocalDate day = LocalDate.now().plusDays(o.getIntValue("start_days"));
			o.put("start_date", day + " " + o.getString("start_time"));
			o.put("created", now + o.getIntValue("created_days") * 86400_000L);
			o.put("deadline", o.getLongValue("created") + 30 * 60_000L);
			o.put("id", String.valueOf(++seq));
			orders.add(o);
		}
		for (JSONObject r : list(seed, "reviews"))
			addReview(r.getString("object_id"), r.getString("object_model_id"), r.getString("author_name"),
					r.getString("author_avatar"), r.getString("review_text"), r.getString("rate"),
					now / 1000 - r.getIntValue("days_ago") * 86400L);
		for (JSONObject n : list(seed, "notifications")) {
			JSONObject made = notify(n.getString("user_id"), n.getString("type"), n.getString("label"), n.getString("message"));
			made.put("date", LocalDateTime.now().minusDays(n.getIntValue("days_ago")).format(MINUTE));
			made.put("viewed", n.getString("viewed"));
		}
	}

	private static List<JSONObject> list(JSONObject o, String key) {
		List<JSONObject> out = new ArrayList<>();
		JSONArray a = o.getJSONArray(key);
		if (a != null)
			for (int i = 0; i < a.size(); i++)
				out.add(a.getJSONObject(i));
		return out;
	}

	// ---------- 测试用的查询 ----------

	/** 按手机号找用户（活对象，字段：id, mobile, password, first_name, balance, image_url, self_introduction, wechat_openid, is_driver）。 */
	public synchronized JSONObject userByMobile(String mobile) {
		for (JSONObject u : users.values())
			if (u.getString("mobile").equals(mobile))
				return u;
		return null;
	}

	/** 按 hash 找订单（活对象，字段：stage, total_price, total_payed, start_date, service_id, commented, paymentContent …）。 */
	public synchronized JSONObject orderByHash(String hash) {
		for (JSONObject o : orders)
			if (o.getString("hash").equals(hash))
				return o;
		return null;
	}

	/** 某用户的订单，新下的在前（活对象）。 */
	public synchronized List<JSONObject> ordersOf(String userId) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : orders)
			if (o.getString("user_id").equals(userId))
				out.add(o);
		return out;
	}

	/** 某用户的通知（活对象）。 */
	public synchronized List<JSONObject> notificationsOf(String userId) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject n : notifications)
			if (n.getString("user_id").equals(userId))
				out.add(n);
		return out;
	}

	/** 收到的意见反馈（活对象，字段：user_id, review_text, time）。 */
	public synchronized List<JSONObject> feedback() {
		return new ArrayList<>(feedback);
	}

	// ---------- 会话、验证码、用户 ----------

	static String randomHex(int bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes; i++)
			sb.append(String.format("%02x", RANDOM.nextInt(256)));
		return sb.toString();
	}

	/** 缺失、空或未知的 key 都得到一个新的匿名会话。 */
	Session session(String key) {
		Session s = key == null ? null : sessions.get(key.trim());
		if (s == null) {
			s = new Session(randomHex(16));
			sessions.put(s.key, s);
		}
		return s;
	}

	JSONObject user(Session s) {
		return s.userId == null ? null : users.get(s.userId);
	}

	String newSmsCode(String cell) {
		String code = String.format("%04d", RANDOM.nextInt(10000));
		smsCodes.put(cell, new String[] { code, String.valueOf(System.currentTimeMillis() + 10 * 60_000L) });
		System.out.println("短信验证码 " + cell + ": " + code);
		return code;
	}

	String smsCode(String cell) {
		String[] c = smsCodes.get(cell);
		return c == null ? null : c[0];
	}

	boolean codeMatches(String cell, String code) {
		String[] c = smsCodes.get(cell);
		return c != null && c[0].equals(code) && System.currentTimeMillis() < Long.parseLong(c[1]);
	}

	JSONObject createUser(String mobile) {
		JSONObject u = new JSONObject(true);
		u.put("id", String.valueOf(++seq));
		u.put("mobile", mobile);
		u.put("password", "");
		u.put("first_name", "");
		u.put("email", "");
		u.put("balance", "0.00");
		u.put("self_introduction", "");
		u.put("image_url", "");
		u.put("create_time", secondsFromNow(0));
		u.put("update_time", u.getString("create_time"));
		users.put(u.getString("id"), u);
		notify(u.getString("id"), "system", "注册成功", "欢迎加入，您的账号 " + mobile + " 已注册。");
		return u;
	}

	/** ParserUserInfoBase_Data。 */
	JSONObject profile(JSONObject u) {
		JSONObject o = new JSONObject(true);
		o.put("id", u.getString("id"));
		o.put("username", u.getString("mobile"));
		o.put("email", u.getString("email"));
		o.put("status", 10);
		o.put("create_time", u.getString("create_time"));
		o.put("update_time", u.getString("update_time"));
		o.put("first_name", u.getString("first_name"));
		o.put("username_is_temporary", "0");
		JSONObject extra = new JSONObject(true);
		extra.put("self_introduction", u.getString("self_introduction"));
		o.put("extraProperies", extra);
		o.put("image_url", url(u.getString("image_url")));
		int unread = 0;
		for (JSONObject n : notificationsOf(u.getString("id")))
			if ("0".equals(n.getString("viewed")))
				unread++;
		o.put("unreadNotification", String.valueOf(unread));
		o.put("is_driver", u.getIntValue("is_driver"));
		o.put("is_inn", "0");
		o.put("cell", u.getString("mobile"));
		o.put("area_code", 86);
		o.put("recommended_id", 0);
		o.put("balance", u.getString("balance"));
		o.put("grade", 0);
		o.put("is_new", false);
		return o;
	}

	JSONObject notify(String userId, String type, String label, String message) {
		JSONObject n = new JSONObject(true);
		n.put("id", String.valueOf(++seq));
		n.put("user_id", userId);
		n.put("date", LocalDateTime.now().format(MINUTE));
		n.put("type", type);
		n.put("label", label);
		n.put("message", message);
		n.put("viewed", "0");
		notifications.add(0, n);
		return n;
	}

	// ---------- 图片地址 ----------

	/** 以 / 开头的地址补成本服务的绝对地址。 */
	String url(String s) {
		return s != null && s.startsWith("/") ? base + s : (s == null ? "" : s);
	}

	JSONArray images(JSONArray paths) {
		JSONArray a = new JSONArray();
		if (paths != null)
			for (Object p : paths) {
				JSONObject i = new JSONObject();
				i.put("originalUrl", url(String.valueOf(p)));
				a.add(i);
			}
		return a;
	}

	// ---------- 评价 ----------

	JSONObject addReview(String objectId, String modelId, String author, String avatar, String text, String rate, long time) {
		JSONObject r = new JSONObject(true);
		r.put("id", String.valueOf(++seq));
		r.put("object_id", objectId);
		r.put("object_model_id", modelId);
		r.put("status", "1");
		r.put("create_time", String.valueOf(time));
		r.put("update_time", String.valueOf(time));
		r.put("author_name", author);
		r.put("author_avatar", avatar);
		r.put("review_text", text);
		r.put("rate", rate);
		reviews.add(0, r);
		return r;
	}

	List<JSONObject> reviewsOf(String objectId, String modelId) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject r : reviews)
			if (r.getString("object_id").equals(objectId) && r.getString("object_model_id").equals(modelId))
				out.add(r);
		return out;
	}

	// ---------- 司机 ----------

	/** 司机哪些天被未结束的订单占用。 */
	private TreeSet<LocalDate> busy(String driverId) {
		TreeSet<LocalDate> out = new TreeSet<>();
		for (JSONObject o : orders) {
			refresh(o);
			if (driverId.equals(o.getString("service_id")) && ACTIVE.contains(o.getString("stage"))) {
				LocalDate d = startOf(o).toLocalDate();
				for (int i = 0; i < Math.max(1, o.getIntValue("days")); i++)
					out.add(d.plusDays(i));
			}
		}
		return out;
	}

	/** 司机今天起的空闲日期（排班减去已占用）。 */
	TreeSet<LocalDate> freeDates(String driverId) {
		TreeSet<LocalDate> out = new TreeSet<>();
		JSONObject d = drivers.get(driverId);
		if (d == null)
			return out;
		LocalDate today = LocalDate.now();
		JSONArray ranges = d.getJSONArray("free_days");
		for (int i = 0; i < ranges.size(); i++) {
			JSONArray r = ranges.getJSONArray(i);
			for (int k = Math.max(0, r.getIntValue(0)); k <= r.getIntValue(1); k++)
				out.add(today.plusDays(k));
		}
		out.removeAll(busy(driverId));
		return out;
	}

	boolean freeOn(String driverId, LocalDate day, int days) {
		TreeSet<LocalDate> free = freeDates(driverId);
		for (int i = 0; i < Math.max(1, days); i++)
			if (!free.contains(day.plusDays(i)))
				return false;
		return true;
	}

	/** driver_schdeule：{"2026-12":["16","17"]}，日子是带引号的字符串，没有嵌套对象。 */
	static JSONObject schedule(Iterable<LocalDate> dates) {
		TreeMap<LocalDate, JSONArray> months = new TreeMap<>();
		for (LocalDate d : dates)
			months.computeIfAbsent(d.withDayOfMonth(1), k -> new JSONArray()).add(String.valueOf(d.getDayOfMonth()));
		JSONObject o = new JSONObject(true);
		months.forEach((m, days) -> o.put(m.getYear() + "-" + m.getMonthValue(), days));
		return o;
	}

	/** ParseDriverModel_Data：司机，含由评价算出的 star_level / review_count / good_rate。 */
	JSONObject driverItem(String driverId) {
		JSONObject d = drivers.get(driverId);
		JSONObject o = new JSONObject(true);
		JSONObject extra = new JSONObject(true);
		if (d == null) {
			o.put("status", "0");
			o.put("first_name", "");
			o.put("image_url", "");
			o.put("cell", "");
			JSONArray none = new JSONArray();
			none.add(JSON.parseObject("{\"originalUrl\":\"\"}"));
			o.put("allImages", none);
			extra.put("star_level", "0");
			extra.put("review_count", "0");
			extra.put("good_rate", "0");
			o.put("extraProperies", extra);
			return o;
		}
		o.put("id", driverId);
		o.put("status", d.getString("status"));
		o.put("first_name", d.getString("first_name"));
		o.put("image_url", url(d.getString("image_url")));
		o.put("cell", d.getString("cell"));
		o.put("allImages", images(d.getJSONArray("images")));
		JSONObject seedExtra = d.getJSONObject("extraProperies");
		for (String k : seedExtra.keySet())
			extra.put(k, k.startsWith("_") ? url(seedExtra.getString(k)) : seedExtra.getString(k));
		List<JSONObject> rs = reviewsOf("7", driverId);
		int sum = 0, good = 0;
		for (JSONObject r : rs) {
			sum += r.getIntValue("rate");
			if (r.getIntValue("rate") >= 8)
				good++;
		}
		extra.put("star_level", rs.isEmpty() ? "0" : String.valueOf(Math.round((float) sum / rs.size())));
		extra.put("review_count", String.valueOf(rs.size()));
		extra.put("good_rate", rs.isEmpty() ? "0" : String.valueOf(Math.round(100f * good / rs.size())));
		int sales = Integer.parseInt(d.getString("sales"));
		for (JSONObject or : orders)
			if (driverId.equals(or.getString("service_id")) && isSold(or))
				sales++;
		extra.put("sales", String.valueOf(sales));
		o.put("extraProperies", extra);
		return o;
	}

	// ---------- 产品 ----------

	/** 产品的 drivers 里这位司机的价格，不提供则 null。 */
	static String priceOf(JSONObject p, String driverId) {
		JSONArray ds = p.getJSONArray("drivers");
		for (int i = 0; i < ds.size(); i++)
			if (ds.getJSONObject(i).getString("driver_id").equals(driverId))
				return ds.getJSONObject(i).getString("price");
		return null;
	}

	static List<String> driverIds(JSONObject p) {
		List<String> out = new ArrayList<>();
		JSONArray ds = p.getJSONArray("drivers");
		for (int i = 0; i < ds.size(); i++)
			out.add(ds.getJSONObject(i).getString("driver_id"));
		return out;
	}

	static String priceFrom(JSONObject p) {
		BigDecimal min = null;
		JSONArray ds = p.getJSONArray("drivers");
		for (int i = 0; i < ds.size(); i++) {
			BigDecimal v = new BigDecimal(ds.getJSONObject(i).getString("price"));
			if (min == null || v.compareTo(min) < 0)
				min = v;
		}
		return min == null ? "0" : min.toPlainString();
	}

	/** 产品可预订的日子：指定司机的，或各司机空闲日的并集。 */
	TreeSet<LocalDate> productDates(JSONObject p, String driverId) {
		TreeSet<LocalDate> out = new TreeSet<>();
		for (String id : driverIds(p))
			if (driverId == null || driverId.equals(id))
				out.addAll(freeDates(id));
		return out;
	}

	private boolean isSold(JSONObject o) {
		refresh(o);
		return List.of("6", "7", "10", "5", "8").contains(o.getString("stage"));
	}

	/** ParseServerDetialModel_Item：列表用的精简形（没有 driversOnIt，没有 driver_schdeule）。 */
	JSONObject productItem(JSONObject p) {
		JSONObject o = new JSONObject(true);
		String id = p.getString("id");
		o.put("id", id);
		o.put("main_category_id", p.getJSONArray("category_ids") == null || p.getJSONArray("category_ids").isEmpty() ? ""
				: p.getJSONArray("category_ids").getString(0));
		o.put("name", p.getString("name"));
		o.put("title", p.getString("title") == null ? p.getString("name") : p.getString("title"));
		o.put("breadcrumbs_label", p.getString("name"));
		o.put("thumbnail", url(p.getString("thumbnail")));
		o.put("old_price", p.getString("old_price") == null ? "" : p.getString("old_price"));
		o.put("price", priceFrom(p));
		o.put("driver_count", String.valueOf(p.getJSONArray("drivers").size()));
		o.put("lock_schedule", p.getString("lock_schedule") == null ? "1" : p.getString("lock_schedule"));
		int sold = p.getIntValue("sold_count");
		for (JSONObject or : orders)
			if (id.equals(or.getString("product_id")) && isSold(or))
				sold++;
		o.put("sold_count", String.valueOf(sold));
		o.put("product_id", id);
		o.put("measure_id", p.getIntValue("measure_id"));
		JSONObject extra = new JSONObject(true);
		extra.put("need_pick_up", p.getIntValue("need_pick_up"));
		extra.put("price_from", priceFrom(p));
		extra.put("chufadidian", p.getString("city"));
		extra.put("review_count", String.valueOf(reviewsOf("3", id).size()));
		o.put("extraProperies", extra);
		o.put("allImages", images(p.getJSONArray("images")));
		return o;
	}

	// ---------- 订单 ----------

	static LocalDateTime parseStart(String s) {
		String t = s == null ? "" : s.trim();
		try {
			// 当天的时间滚轮给的小时不补零（如 "2026-12-16 0:30"）
			return LocalDateTime.parse(t, DateTimeFormatter.ofPattern("yyyy-MM-dd H:mm"));
		} catch (Exception e) {
			try {
				return LocalDate.parse(t).atStartOfDay();
			} catch (Exception e2) {
				return null;
			}
		}
	}

	static LocalDateTime startOf(JSONObject o) {
		LocalDateTime t = parseStart(o.getString("start_date"));
		return t == null ? LocalDateTime.now() : t;
	}

	static long millis(LocalDateTime t) {
		return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	/** 按时间推进订单：超时未付 → 11；已付到出发时间 → 7；服务结束（出发 + 天数）→ 8。 */
	void refresh(JSONObject o) {
		long now = System.currentTimeMillis();
		String st = o.getString("stage");
		long start = millis(startOf(o));
		if (("3".equals(st) || "4".equals(st)) && now > o.getLongValue("deadline")) {
			o.put("stage", "11");
			o.put("paymentContent", "");
		} else if (("6".equals(st) || "10".equals(st)) && now >= start) {
			o.put("stage", "7");
		}
		if ("7".equals(o.getString("stage")) && now >= start + Math.max(1, o.getIntValue("days")) * 86400_000L)
			o.put("stage", "8");
	}

	boolean canPay(JSONObject o) {
		return "3".equals(o.getString("stage")) || "4".equals(o.getString("stage"));
	}

	boolean canCancel(JSONObject o) {
		return List.of("3", "4", "6", "10").contains(o.getString("stage")) && System.currentTimeMillis() < millis(startOf(o));
	}

	boolean canComment(JSONObject o) {
		return ("5".equals(o.getString("stage")) || "8".equals(o.getString("stage"))) && "0".equals(o.getString("commented"));
	}

	String remainingTime(JSONObject o) {
		if (!canPay(o))
			return "0";
		return String.valueOf(Math.max(0, (o.getLongValue("deadline") - System.currentTimeMillis()) / 1000));
	}

	/** 订单里的那一项（ParseServerDetialModel_Item，service 是完整的司机）。 */
	JSONObject orderItem(JSONObject o) {
		JSONObject p = products.get(o.getString("product_id"));
		JSONObject i = new JSONObject(true);
		i.put("id", o.getString("id"));
		i.put("product_id", o.getString("product_id"));
		i.put("service_id", o.getString("service_id"));
		i.put("name", p.getString("name"));
		i.put("title", p.getString("name"));
		i.put("price", o.getString("unit_price"));
		i.put("measure_id", p.getIntValue("measure_id"));
		i.put("image_url", url(p.getString("thumbnail") != null ? p.getString("thumbnail") : "/img/product-" + p.getString("id") + ".png"));
		i.put("remark", o.getString("remark"));
		i.put("passenger_number", o.getString("passenger_number"));
		i.put("service", driverItem(o.getString("service_id")));
		return i;
	}

	/** ParseOrderListBase_Order。 */
	JSONObject orderJson(JSONObject o) {
		refresh(o);
		JSONObject j = new JSONObject(true);
		j.put("id", o.getString("id"));
		j.put("user_id", o.getString("user_id"));
		JSONArray items = new JSONArray();
		items.add(orderItem(o));
		j.put("items", items);
		j.put("manager_id", 0);
		j.put("start_date", o.getString("start_date"));
		String created = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(o.getLongValue("created")), ZoneId.systemDefault()).format(MINUTE);
		j.put("create_date", created);
		j.put("update_date", created);
		j.put("destination", o.getString("destination"));
		j.put("pickup", o.getString("pickup"));
		j.put("flight_no", o.getString("flight_no"));
		j.put("commented", o.getString("commented"));
		j.put("days", String.valueOf(Math.max(1, o.getIntValue("days"))));
		j.put("refund", o.getString("refund") == null ? "0" : o.getString("refund"));
		j.put("title", products.get(o.getString("product_id")).getString("name"));
		j.put("order_stage_id", o.getString("stage"));
		j.put("payment_type_id", o.getString("payment_type_id") == null ? "" : o.getString("payment_type_id"));
		j.put("items_count", "1");
		j.put("total_price", o.getString("total_price"));
		j.put("total_payed", o.getString("total_payed"));
		j.put("hash", o.getString("hash"));
		j.put("customer_id", o.getString("user_id"));
		j.put("in_cart", "0");
		j.put("order_no", o.getString("order_no"));
		j.put("canCancel", canCancel(o));
		j.put("canPay", canPay(o));
		j.put("canComment", canComment(o));
		j.put("remainingTime", remainingTime(o));
		return j;
	}

	String newOrderNo() {
		return LocalDate.now().toString().replace("-", "") + (++seq);
	}

	static String secondsFromNow(int days) {
		return String.valueOf(System.currentTimeMillis() / 1000 + days * 86400L);
	}
}
