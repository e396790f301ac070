// Stand-in for the app's backend, not the real service. 应用后端的替身，不是真正的服务：购物车、下单、支付（余额/渠道）、订单列表与详情、取消、评价司机。
package com.evrivel.backend;

import static com.evrivel.backend.BackendServer.fail;
import static com.evrivel.backend.BackendServer.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.evrivel.backend.BackendServer.Api;
import com.evrivel.backend.BackendServer.Req;

final class ShopApi {

	private ShopApi() {
	}

	static void register(Map<String, Api> routes) {
		routes.put("/customerv1/shop/add-cart", ShopApi::addCart);
		routes.put("/customerv1/shop/cart-stage-leaf", ShopApi::stageLeaf);
		routes.put("/customerv1/shop/cart-stage", ShopApi::cartStage);
		routes.put("/customerv1/order/list", ShopApi::orderList);
		routes.put("/customerv1/order/show", ShopApi::orderShow);
		routes.put("/customerv1/order/cancel", ShopApi::cancel);
		routes.put("/customerv1/order/add-review", ShopApi::review);
	}

	private static final String LOGIN_FIRST = "请先登录";

	/** 这个会话用户的订单，按 hash；不是他的就当不存在。 */
	private static JSONObject owned(Req r, String hash) {
		JSONObject u = r.user();
		JSONObject o = hash.isEmpty() ? null : r.store.orderByHash(hash);
		if (u == null || o == null || !u.getString("id").equals(o.getString("user_id")))
			return null;
		r.store.refresh(o);
		return o;
	}

	private static JSONObject addCart(Req r) {
		if (r.user() == null)
			return fail(LOGIN_FIRST, null);
		JSONArray items = r.body().getJSONArray("products");
		if (items == null || items.isEmpty())
			return fail("请选择产品", null);
		List<JSONObject> cart = new ArrayList<>();
		for (int i = 0; i < items.size(); i++) {
			JSONObject it = items.getJSONObject(i);
			if (!r.store.products.containsKey(it.getString("id")))
				return fail("产品不存在", null);
			JSONObject line = new JSONObject(true);
			line.put("id", it.getString("id"));
			line.put("quantity", Math.max(1, it.getIntValue("quantity")));
			cart.add(line);
		}
		r.session.cart = cart;
		return ok("已加入购物车", null);
	}

	/** id=8 下单；id=3 选支付方式并支付；id=3&previous=1 从第 4 步退回第 3 步。 */
	private static JSONObject stageLeaf(Req r) {
		if ("8".equals(r.param("id")))
			return createOrder(r);
		if ("3".equals(r.param("id")))
			return "1".equals(r.param("previous")) ? previous(r) : pay(r);
		return fail("未知的步骤", null);
	}

	private static JSONObject createOrder(Req r) {
		JSONObject u = r.user();
		if (u == null)
			return fail(LOGIN_FIRST, null);
		if (r.session.cart.isEmpty())
			return fail("购物车是空的，请重新选择产品", null);
		JSONObject order = r.body().getJSONObject("Order"), item = r.body().getJSONObject("OrderItem"),
				customer = r.body().getJSONObject("Customer");
		if (order == null || item == null || customer == null)
			return fail("订单信息不完整", null);
		JSONObject line = r.session.cart.get(0);
		JSONObject p = r.store.products.get(line.getString("id"));
		String driver = item.getString("service_id") == null ? "" : item.getString("service_id").trim();
		String price = Store.priceOf(p, driver);
		if (price == null)
			return fail("请选择司机", null);
		LocalDateTime start = Store.parseStart(order.getString("start_date"));
		if (start == null)
			return fail("请选择出发时间", null);
		if (start.toLocalDate().isBefore(LocalDate.now()))
			return fail("出发日期已过，请重新选择", null);
		int persons;
		try {
			persons = Integer.parseInt(String.valueOf(item.getString("passenger_number")).trim());
		} catch (NumberFormatException e) {
			return fail("请填写乘车人数", null);
		}
		if (persons < 1)
			return fail("请填写乘车人数", null);
		if (persons > r.store.drivers.get(driver).getIntValue("seats"))
			return fail("乘车人数超出车辆座位数", null);
		String name = customer.getString("first_name"), phone = customer.getString("phone");
		if (name == null || name.trim().isEmpty() || phone == null || phone.trim().isEmpty())
			return fail("请填写联系人姓名和电话", null);
		int days = "day".equals(p.getString("kind")) ? line.getIntValue("quantity") : 1;
		if (!r.store.freeOn(driver, start.toLocalDate(), days))
			return fail("该司机当天已有安排，请重新选择", null);
		BigDecimal total = new BigDecimal(price).multiply(BigDecimal.valueOf(days));
		if (p.getIntValue("measure_id") == 3)
			total = total.multiply(BigDecimal.valueOf(persons));

		JSONObject o = new JSONObject(true);
		o.put("hash", Store.randomHex(16));
		o.put("order_no", r.store.newOrderNo());
		o.put("id", o.getString("order_no"));
		o.put("user_id", u.getString("id"));
		o.put("product_id", p.getString("id"));
		o.put("service_id", driver);
		o.put("start_date", order.getString("start_date").trim());
		o.put("days", days);
		o.put("passenger_number", String.valueOf(persons));
		o.put("remark", item.getString("remark") == null ? "" : item.getString("remark"));
		o.put("pickup", order.getString("pickup") == null ? "" : order.getString("pickup"));
		o.put("destination", order.getString("destination") == null ? "" : order.getString("destination"));
		o.put("flight_no", order.getString("flight_no") == null ? "" : order.getString("flight_no"));
		o.put("unit_price", price);
		o.put("total_price", total.toPlainString());
		o.put("total_payed", "0");
		o.put("stage", "3");
		o.put("commented", "0");
		o.put("paymentContent", "");
		o.put("created", System.currentTimeMillis());
		o.put("deadline", System.currentTimeMillis() + 30 * 60_000L);
		JSONObject c = new JSONObject(true);
		c.put("first_name", name.trim());
		c.put("phone", phone.trim());
		o.put("customer", c);
		r.store.orders.add(0, o);
		r.session.cart = new ArrayList<>();
		r.session.cartOrderHash = o.getString("hash");
		r.store.notify(u.getString("id"), "order", "订单已提交", "您的订单 " + o.getString("order_no") + " 已提交，请在30分钟内完成支付。");
		JSONObject data = new JSONObject(true);
		data.put("hash", o.getString("hash"));
		data.put("order_no", o.getString("order_no"));
		return ok("订单已提交", data);
	}

	/** ParsePayOrderBaseModel 的 data；o 为 null 时各层都给空对象（应用在出错时也会 toString 它们）。 */
	private static JSONObject stageData(Req r, JSONObject o) {
		JSONObject order = new JSONObject(true), item = new JSONObject(true), service = new JSONObject(true),
				customer = new JSONObject(true), event = new JSONObject(true);
		order.put("customer", customer);
		item.put("service", service);
		if (o != null) {
			order.put("start_date", o.getString("start_date"));
			customer.putAll(o.getJSONObject("customer"));
			order.put("total_price", o.getString("total_price"));
			order.put("remainingTime", r.store.remainingTime(o));
			order.put("hash", o.getString("hash"));
			service.put("first_name", r.store.drivers.get(o.getString("service_id")).getString("first_name"));
			item.put("remark", o.getString("remark"));
			item.put("total_price", o.getString("total_price"));
			item.put("passenger_number", o.getString("passenger_number"));
			event.put("paymentContent", o.getString("paymentContent"));
		} else {
			order.put("remainingTime", "0");
		}
		event.put("order", order);
		event.put("item", item);
		event.put("paymentTypes", JSON.parseArray("[{\"id\":\"15\",\"name\":\"支付宝/微信\",\"logo\":\"\"},{\"id\":\"17\",\"name\":\"余额\",\"logo\":\"\"}]"));
		JSONObject data = new JSONObject(true);
		data.put("eventData", event);
		data.put("cur_time", String.valueOf(System.currentTimeMillis() / 1000));
		return data;
	}

	/** 支付页数据：带 hash 取那张订单，否则取本会话刚下的单。 */
	private static JSONObject cartStage(Req r) {
		if (r.user() == null)
			return fail(LOGIN_FIRST, stageData(r, null));
		String hash = r.param("hash").isEmpty() ? (r.session.cartOrderHash == null ? "" : r.session.cartOrderHash) : r.param("hash");
		JSONObject o = owned(r, hash);
		if (o == null)
			return fail(r.param("hash").isEmpty() ? "没有待支付的订单" : "订单不存在", stageData(r, null));
		return ok("", stageData(r, o));
	}

	/** PaymentType 17 = 余额：够就扣款、订单到 6（paymentContent "true"），不够则 "false" 不动；15 + channel = 生成 charge，订单到 4。 */
	private static JSONObject pay(Req r) {
		JSONObject o = owned(r, r.param("hash"));
		if (o == null)
			return fail(r.user() == null ? LOGIN_FIRST : "订单不存在", null);
		if ("11".equals(o.getString("stage")))
			return fail("订单已超时取消，请重新下单", null);
		if (!r.store.canPay(o))
			return fail("订单当前不可支付", null);
		String type = r.param("PaymentType");
		BigDecimal total = new BigDecimal(o.getString("total_price"));
		if ("17".equals(type)) {
			JSONObject u = r.user();
			BigDecimal balance = new BigDecimal(u.getString("balance"));
			o.put("payment_type_id", "17");
			if (balance.compareTo(total) < 0) {
				o.put("paymentContent", "false");
				return ok("余额不足", null);
			}
			u.put("balance", balance.subtract(total).setScale(2).toPlainString());
			o.put("total_payed", o.getString("total_price"));
			o.put("stage", "6");
			o.put("paymentContent", "true");
			r.store.notify(u.getString("id"), "order", "支付成功", "订单 " + o.getString("order_no") + " 已用余额支付 ¥" + o.getString("total_price") + "。");
			return ok("支付成功", null);
		}
		if ("15".equals(type)) {
			String channel = r.param("channel");
			if (!"alipay".equals(channel) && !"wx".equals(channel))
				return fail("不支持的支付渠道", null);
			JSONObject charge = new JSONObject(true);
			charge.put("id", "ch_" + Store.randomHex(12));
			charge.put("object", "charge");
			charge.put("livemode", false);
			charge.put("paid", false);
			charge.put("channel", channel);
			charge.put("order_no", o.getString("order_no"));
			charge.put("amount", total.movePointRight(2).intValue());
			charge.put("currency", "cny");
			charge.put("subject", r.store.products.get(o.getString("product_id")).getString("name"));
			charge.put("credential", new JSONObject());
			o.put("payment_type_id", "15");
			o.put("channel", channel);
			o.put("stage", "4");
			o.put("paymentContent", charge.toJSONString());
			return ok("", null);
		}
		return fail("请选择支付方式", null);
	}

	private static JSONObject previous(Req r) {
		JSONObject o = owned(r, r.param("hash"));
		if (o == null)
			return fail(r.user() == null ? LOGIN_FIRST : "订单不存在", null);
		if (!r.store.canPay(o))
			return fail("订单当前不可支付", null);
		o.put("stage", "3");
		o.put("paymentContent", "");
		return ok("", null);
	}

	private static JSONObject orderList(Req r) {
		JSONObject data = new JSONObject(true);
		JSONArray list = new JSONArray();
		data.put("orders", list);
		JSONObject u = r.user();
		if (u == null)
			return fail(LOGIN_FIRST, data);
		for (JSONObject o : r.store.orders)
			if (u.getString("id").equals(o.getString("user_id")))
				list.add(r.store.orderJson(o));
		return ok("", data);
	}

	private static JSONObject orderShow(Req r) {
		JSONObject o = owned(r, r.param("hash"));
		JSONObject data = new JSONObject(true);
		if (o == null) {
			// 应用不看 error 就读 data.order.items[0].service.extraProperies，给一个空壳
			JSONObject blank = JSON.parseObject("{\"items\":[{\"service\":{\"extraProperies\":{\"star_level\":\"0\"}}}],"
					+ "\"order_stage_id\":\"0\",\"remainingTime\":\"0\",\"title\":\"\",\"commented\":\"1\"}");
			data.put("order", blank);
			return fail(r.user() == null ? LOGIN_FIRST : "订单不存在", data);
		}
		data.put("order", r.store.orderJson(o));
		return ok("", data);
	}

	/** 未付款 → 11 已取消；已付款 → 退回余额，13 已退款。 */
	private static JSONObject cancel(Req r) {
		JSONObject o = owned(r, r.param("hash"));
		if (o == null)
			return fail(r.user() == null ? LOGIN_FIRST : "订单不存在", null);
		if (!r.store.canCancel(o))
			return fail("当前订单状态不可取消", null);
		BigDecimal payed = new BigDecimal(o.getString("total_payed"));
		if (payed.signum() > 0) {
			JSONObject u = r.user();
			u.put("balance", new BigDecimal(u.getString("balance")).add(payed).setScale(2).toPlainString());
			o.put("refund", payed.toPlainString());
			o.put("stage", "13");
		} else {
			o.put("stage", "11");
		}
		o.put("paymentContent", "");
		r.store.notify(o.getString("user_id"), "order", "订单已取消", "您的订单 " + o.getString("order_no") + " 已取消"
				+ (payed.signum() > 0 ? "，¥" + payed.toPlainString() + " 已退回余额。" : "。"));
		return ok("订单已取消", null);
	}

	/** 评价已完成订单的司机：rate = 星数 × 2（0..10），同时记到产品名下。 */
	private static JSONObject review(Req r) {
		JSONObject o = owned(r, r.param("hash"));
		if (o == null)
			return fail(r.user() == null ? LOGIN_FIRST : "订单不存在", null);
		if (!r.store.canComment(o))
			return fail("订单尚未完成或已评价", null);
		JSONObject rv = r.body().getJSONObject("Review");
		String text = rv == null ? null : rv.getString("review_text");
		if (text == null || text.trim().isEmpty())
			return fail("请填写评价内容", null);
		float level = 5;
		JSONObject rating = r.body().getJSONObject("ObjectRating");
		if (rating != null && rating.getJSONObject("values") != null && rating.getJSONObject("values").get("0") != null)
			level = rating.getJSONObject("values").getFloatValue("0");
		String rate = String.valueOf(Math.max(0, Math.min(10, Math.round(level * 2))));
		JSONObject u = r.user();
		String author = u.getString("first_name").isEmpty() ? "匿名用户" : u.getString("first_name");
		long now = System.currentTimeMillis() / 1000;
		r.store.addReview("7", o.getString("service_id"), author, u.getString("image_url"), text.trim(), rate, now);
		r.store.addReview("3", o.getString("product_id"), author, u.getString("image_url"), text.trim(), rate, now);
		o.put("commented", "1");
		return ok("评价成功", null);
	}
}
