// Stand-in for the app's backend, not the real service. 应用后端的替身，不是真正的服务：轮播、搜索、分类、产品、司机、评价列表、选司机。
package com.evrivel.backend;

import static com.evrivel.backend.BackendServer.fail;
import static com.evrivel.backend.BackendServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.Map;

import com.evrivel.backend.BackendServer.Api;
import com.evrivel.backend.BackendServer.Req;

final class CatalogApi {

	private CatalogApi() {
	}

	static void register(Map<String, Api> routes) {
		routes.put("/customerv1/app/index-banner", CatalogApi::banners);
		routes.put("/customerv1/app/hot-category", CatalogApi::hotCategory);
		routes.put("/customerv1/app/index-search", CatalogApi::indexSearch);
		routes.put("/customerv1/app/category", CatalogApi::category);
		routes.put("/customerv1/product/list-travel", CatalogApi::listTravel);
		routes.put("/customerv1/product/detail", CatalogApi::detail);
		routes.put("/customerv1/product/list-by-day", CatalogApi::listByDay);
		routes.put("/customerv1/product/list-station", CatalogApi::listStation);
		routes.put("/customerv1/product/choice-driver", CatalogApi::choiceDriver);
		routes.put("/customerv1/driver/service-list", CatalogApi::serviceList);
		routes.put("/customerv1/review/list", CatalogApi::reviewList);
	}

	/** 名字相互包含即算匹配（"北京" 与 "北京市" 都行）。 */
	private static boolean matches(String name, String q) {
		return name != null && !q.isEmpty() && (name.contains(q) || q.contains(name));
	}

	/** group_name 不认识时给 local_people 那组。 */
	private static JSONObject banners(Req r) {
		JSONArray rows = r.store.bannerGroups.getJSONArray(r.param("group_name"));
		if (rows == null)
			rows = r.store.bannerGroups.getJSONArray("local_people");
		JSONArray out = new JSONArray();
		for (int i = 0; i < rows.size(); i++) {
			JSONObject row = rows.getJSONObject(i);
			JSONArray slides = new JSONArray();
			for (int k = 0; k < row.getJSONArray("slides").size(); k++) {
				JSONObject s = row.getJSONArray("slides").getJSONObject(k).clone();
				s.put("image", r.store.url(s.getString("image")));
				slides.add(s);
			}
			JSONObject o = new JSONObject(true);
			o.put("id", row.getIntValue("id"));
			o.put("slides", slides);
			out.add(o);
		}
		return ok("", out);
	}

	private static JSONObject searchItem(Req r, JSONObject c) {
		JSONObject o = new JSONObject(true);
		o.put("id", c.getString("id"));
		o.put("name", c.getString("name"));
		o.put("title", c.getString("title"));
		o.put("thumbnail", r.store.url(c.getString("thumbnail")));
		o.put("active", "1");
		return o;
	}

	private static JSONObject hotCategory(Req r) {
		JSONArray places = new JSONArray(), themes = new JSONArray();
		for (JSONObject c : r.store.categories.values())
			if (c.getBooleanValue("hot"))
				("city".equals(c.getString("kind")) ? places : themes).add(searchItem(r, c));
		JSONObject data = new JSONObject(true);
		data.put("热门地点", places);
		data.put("热门主题", themes);
		return ok("", data);
	}

	/** type=city：名字匹配的分类（城市和主题，id 可直接用于 category/list-travel）；type=driver：司机。 */
	private static JSONObject indexSearch(Req r) {
		String q = r.param("name");
		JSONArray out = new JSONArray();
		if ("driver".equals(r.param("type"))) {
			for (JSONObject d : r.store.drivers.values())
				if (matches(d.getString("first_name"), q)) {
					JSONObject o = new JSONObject(true);
					o.put("id", d.getIntValue("id"));
					o.put("first_name", d.getString("first_name"));
					out.add(o);
				}
		} else {
			for (JSONObject c : r.store.categories.values())
				if (matches(c.getString("name"), q)) {
					JSONObject o = new JSONObject(true);
					o.put("id", c.getIntValue("id"));
					o.put("city_name", "city".equals(c.getString("kind")) ? c.getString("name") : "");
					o.put("name", c.getString("name"));
					out.add(o);
				}
		}
		return ok("", out);
	}

	private static JSONObject category(Req r) {
		JSONObject c = r.store.categories.get(r.param("id"));
		if (c == null)
			return fail("分类不存在", null);
		JSONObject o = new JSONObject(true);
		o.put("title", c.getString("title"));
		o.put("thumbnail", r.store.url(c.getString("thumbnail")));
		o.put("name", c.getString("name"));
		o.put("extraProperies", new JSONObject());
		return ok("", o);
	}

	private static JSONObject listTravel(Req r) {
		String cat = r.param("category");
		if (!r.store.categories.containsKey(cat))
			return fail("分类不存在", new JSONArray());
		JSONArray out = new JSONArray();
		for (JSONObject p : r.store.products.values())
			if ("travel".equals(p.getString("kind")) && p.getJSONArray("category_ids").contains(cat))
				out.add(r.store.productItem(p));
		return ok("", out);
	}

	/**
	 * 产品详情。带 service_id 时按这位司机（价格、service、排班）；lock_schedule 为 "0" 时用固定司机
	 * （fastSelectedProductService）。driver_schdeule 在回复里只出现一次（data.extraProperies 里）。
	 */
	private static JSONObject detail(Req r) {
		JSONObject p = r.store.products.get(r.param("id"));
		if (p == null || "station".equals(p.getString("kind")))
			return fail("产品不存在", null);
		String serviceId = r.param("service_id");
		String fixed = "0".equals(p.getString("lock_schedule")) ? Store.driverIds(p).get(0) : null;
		if (!serviceId.isEmpty() && Store.priceOf(p, serviceId) == null)
			return fail("该司机不提供这项服务", null);
		String driver = !serviceId.isEmpty() ? serviceId : fixed;
		JSONObject o = r.store.productItem(p);
		o.put("announce", p.getString("title"));
		o.put("content", p.getString("content"));
		if (driver != null) {
			o.put("price", Store.priceOf(p, driver));
			o.put("service_id", driver);
		}
		JSONObject extra = o.getJSONObject("extraProperies");
		for (String k : new String[] { "route_description", "price_description", "refund_description", "service_description",
				"book_notice", "other_description" })
			extra.put(k, p.getString(k) == null ? "" : p.getString(k));
		extra.put("driver_schdeule", Store.schedule(r.store.productDates(p, driver)));
		JSONObject share = new JSONObject(true);
		share.put("image", r.store.url(p.getString("thumbnail")));
		share.put("link", "http://s.travelapp.example/product/" + p.getString("id"));
		share.put("text", p.getString("name"));
		o.put("share", share);
		o.put("service", r.store.driverItem(driver != null ? driver : Store.driverIds(p).get(0)));
		JSONArray heads = new JSONArray();
		for (String id : Store.driverIds(p)) {
			JSONObject h = new JSONObject();
			h.put("image_url", r.store.url(r.store.drivers.get(id).getString("image_url")));
			heads.add(h);
		}
		o.put("driversOnIt", heads);
		if (fixed != null) {
			JSONObject f = new JSONObject(true);
			f.put("product_id", p.getString("id"));
			f.put("service_id", fixed);
			f.put("price", Store.priceOf(p, fixed));
			f.put("service", r.store.driverItem(fixed));
			o.put("fastSelectedProductService", f);
		}
		return ok("", o);
	}

	/** 按天包车：城市或名字匹配的产品，driver_schdeule 为各司机空闲日的并集。data 总是列表。 */
	private static JSONObject listByDay(Req r) {
		String q = r.param("name");
		JSONArray out = new JSONArray();
		for (JSONObject p : r.store.products.values())
			if ("day".equals(p.getString("kind")) && (matches(p.getString("city"), q) || matches(p.getString("name"), q))) {
				JSONObject o = new JSONObject(true);
				o.put("id", p.getIntValue("id"));
				o.put("city_name", p.getString("city"));
				o.put("name", p.getString("name"));
				JSONObject extra = new JSONObject(true);
				extra.put("need_pick_up", p.getIntValue("need_pick_up"));
				extra.put("price_from", Store.priceFrom(p));
				extra.put("driver_schdeule", Store.schedule(r.store.productDates(p, null)));
				o.put("extraProperies", extra);
				out.add(o);
			}
		return ok("", out);
	}

	/**
	 * 接送机/站：按城市分组的线路（type_id 过滤）。产品不带 city_name。
	 * 传的是一个确切的城市名却没有这类线路时回 error 1（应用拿到空 data 会取 data[0]）。
	 */
	private static JSONObject listStation(Req r) {
		String q = r.param("name"), type = r.param("type_id");
		Map<String, JSONArray> byCity = new LinkedHashMap<>();
		boolean exactCity = false;
		for (JSONObject c : r.store.categories.values())
			exactCity |= "city".equals(c.getString("kind")) && c.getString("name").equals(q);
		for (JSONObject p : r.store.products.values()) {
			if (!"station".equals(p.getString("kind")))
				continue;
			exactCity |= p.getString("city").equals(q);
			if (!type.equals(p.getString("type_id")) || !matches(p.getString("city"), q))
				continue;
			JSONObject o = new JSONObject(true);
			o.put("id", p.getIntValue("id"));
			o.put("name", p.getString("name"));
			JSONObject extra = new JSONObject(true);
			extra.put("price_from", Store.priceFrom(p));
			o.put("extraProperies", extra);
			byCity.computeIfAbsent(p.getString("city"), k -> new JSONArray()).add(o);
		}
		if (byCity.isEmpty() && exactCity)
			return fail("该城市暂无此类线路", new JSONArray());
		JSONArray out = new JSONArray();
		byCity.forEach((city, list) -> {
			JSONObject c = new JSONObject(true);
			c.put("city_name", city);
			c.put("products", list);
			out.add(c);
		});
		return ok("", out);
	}

	/** 这天有空、座位够的司机；price 是该司机的价格，service 是完整的司机。 */
	private static JSONObject choiceDriver(Req r) {
		JSONObject p = r.store.products.get(r.param("product_id"));
		if (p == null)
			return fail("产品不存在", new JSONArray());
		long seconds;
		int persons;
		try {
			seconds = Long.parseLong(r.param("start_time"));
			persons = Integer.parseInt(r.param("passenger_number"));
		} catch (NumberFormatException e) {
			return fail("出发时间或人数不正确", new JSONArray());
		}
		if (seconds <= 0 || persons < 1)
			return fail("出发时间或人数不正确", new JSONArray());
		LocalDate day = Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
		JSONArray out = new JSONArray();
		for (String id : Store.driverIds(p)) {
			JSONObject d = r.store.drivers.get(id);
			if (d.getIntValue("seats") < persons || !r.store.freeOn(id, day, 1))
				continue;
			JSONObject o = r.store.productItem(p);
			o.put("price", Store.priceOf(p, id));
			o.put("service_id", id);
			o.put("service", r.store.driverItem(id));
			out.add(o);
		}
		return ok("", out);
	}

	/** 司机提供的旅游产品；service 给空对象即可。 */
	private static JSONObject serviceList(Req r) {
		String id = r.param("driver_id");
		if (!r.store.drivers.containsKey(id))
			return fail("司机不存在", new JSONArray());
		JSONArray out = new JSONArray();
		for (JSONObject p : r.store.products.values()) {
			String price = Store.priceOf(p, id);
			if (price == null || !"travel".equals(p.getString("kind")))
				continue;
			JSONObject item = r.store.productItem(p);
			JSONObject product = new JSONObject(true);
			for (String k : new String[] { "thumbnail", "title", "name", "sold_count", "driver_count", "lock_schedule", "old_price",
					"allImages" })
				product.put(k, item.get(k));
			product.put("price", price);
			JSONObject extra = new JSONObject(true);
			extra.put("chufadidian", p.getString("city"));
			extra.put("price_from", price);
			extra.put("review_count", item.getJSONObject("extraProperies").getString("review_count"));
			product.put("extraProperies", extra);
			JSONObject o = new JSONObject(true);
			o.put("product_id", p.getString("id"));
			o.put("service", new JSONObject());
			o.put("product", product);
			out.add(o);
		}
		return ok("", out);
	}

	/** object_id 7 = 司机，3 = 产品；object_model_id = 其 id。 */
	private static JSONObject reviewList(Req r) {
		JSONArray out = new JSONArray();
		for (JSONObject rv : r.store.reviewsOf(r.param("object_id"), r.param("object_model_id"))) {
			JSONObject o = rv.clone();
			o.put("author_avatar", r.store.url(rv.getString("author_avatar")));
			out.add(o);
		}
		return ok("", out);
	}
}
