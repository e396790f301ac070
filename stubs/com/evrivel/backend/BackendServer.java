// Stand-in for the app's backend, not the real service. 应用后端的替身，不是真正的服务：JDK HttpServer + fastjson，只在 127.0.0.1 上，数据来自 seed.json。
package com.evrivel.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 入口：start(port) / port() / stop() / main。
 */
public class BackendServer {

	/** 一个接口：返回带 error / message（可有 data）的对象，zzapiskey 由这里补上。 */
	interface Api {
		JSONObject call(Req r);
	}

	/** 一次请求：参数合并了查询串和表单；JSON 正文在 json（解析失败时 badJson）。 */
	static final class Req {
		Map<String, String> params = new HashMap<>();
		JSONObject json;
		boolean badJson;
		Store.Session session;
		Store store;

		String param(String k) {
			String v = params.get(k);
			return v == null ? "" : v.trim();
		}

		JSONObject body() {
			return json == null ? new JSONObject() : json;
		}

		JSONObject user() {
			return store.user(session);
		}
	}

	static JSONObject ok(String message, Object data) {
		JSONObject o = new JSONObject(true);
		o.put("error", "0");
		o.put("message", message);
		if (data != null)
			o.put("data", data);
		return o;
	}

	static JSONObject fail(String message, Object data) {
		JSONObject o = new JSONObject(true);
		o.put("error", "1");
		o.put("message", message);
		if (data != null)
			o.put("data", data);
		return o;
	}

	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

	private final Store store;
	private final Map<String, Api> routes = new HashMap<>();
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "backend-stand-in");
		t.setDaemon(true);
		return t;
	});
	private final HttpServer http;

	private BackendServer(int port) throws IOException {
		try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
			if (in == null)
				throw new IOException("seed.json not on the class path next to BackendServer");
			store = new Store(in);
		}
		UserApi.register(routes);
		CatalogApi.register(routes);
		ShopApi.register(routes);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
		store.base = "http://127.0.0.1:" + port();
	}

	/** port 为 0 时取一个空闲端口。 */
	public static BackendServer start(int port) {
		try {
			return new BackendServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** 测试钩子：这个手机号最近一次拿到的短信验证码（没有则 null）。 */
	public String smsCode(String cell) {
		synchronized (store) {
			return store.smsCode(cell);
		}
	}

	/** 测试钩子：读数据（userByMobile / orderByHash / ordersOf / notificationsOf）。 */
	public Store store() {
		return store;
	}

	public static void main(String[] args) throws InterruptedException {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("后端替身已启动: http://127.0.0.1:" + s.port() + "/");
		Thread.currentThread().join();
	}

	private static int hex(int c) {
		return Character.digit(c, 16);
	}

	/** 宽松解码：%XX 按字节还原再按 UTF-8 读，其它字节原样保留；plus 时 + 当空格（表单）。 */
	static String decode(String s, boolean plus) {
		byte[] in = s.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < in.length; i++) {
			int c = in[i] & 0xff;
			if (c == '%' && i + 2 < in.length && hex(in[i + 1]) >= 0 && hex(in[i + 2]) >= 0) {
				out.write(hex(in[i + 1]) * 16 + hex(in[i + 2]));
				i += 2;
			} else {
				out.write(plus && c == '+' ? ' ' : c);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	static void parsePairs(String text, boolean plus, Map<String, String> into) {
		if (text == null)
			return;
		for (String pair : text.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = decode(eq < 0 ? pair : pair.substring(0, eq), plus);
			into.putIfAbsent(k, eq < 0 ? "" : decode(pair.substring(eq + 1), plus));
		}
	}

	// ---------- 分发 ----------

	private void handle(HttpExchange ex) throws IOException {
		try {
			// "//customerv1/app/category"（应用的 Service_detial 多一个斜杠）被解析成 authority + path
			URI uri = ex.getRequestURI();
			String path = (uri.getRawAuthority() == null ? "" : "/" + uri.getRawAuthority()) + uri.getRawPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", PNG);
				return;
			}
			if (path.startsWith("/uploads/")) {
				byte[] img;
				synchronized (store) {
					img = store.uploads.get(path);
				}
				if (img == null)
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 200, "image/jpeg", img);
				return;
			}
			Api api = routes.get(path);
			if (api == null) {
				sendJson(ex, 404, fail("接口不存在: " + path, null));
				return;
			}
			Req r = new Req();
			r.store = store;
			parsePairs(ex.getRequestURI().getRawQuery(), false, r.params);
			String text = new String(body, StandardCharsets.UTF_8).trim();
			if (text.startsWith("{") || text.startsWith("[")) {
				try {
					r.json = JSON.parseObject(text);
				} catch (Exception e) {
					r.badJson = true;
				}
			} else {
				parsePairs(text, true, r.params);
			}
			JSONObject out;
			synchronized (store) {
				r.session = store.session(r.params.get("zzapiskey"));
				out = r.badJson ? fail("提交的数据格式不正确", null) : api.call(r);
				if (out.getString("zzapiskey") == null)
					out.put("zzapiskey", r.session.key);
			}
			sendJson(ex, 200, out);
		} catch (Exception e) {
			e.printStackTrace();
			sendJson(ex, 500, fail("服务器内部错误", null));
		}
	}

	private static void sendJson(HttpExchange ex, int code, JSONObject o) throws IOException {
		send(ex, code, "application/json; charset=utf-8",
				JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}
}
