// Stand-in for the app's backend, not the real service. 应用后端的替身，不是真正的服务：JDK HttpServer + fastjson，只在 127.0.0.1 上，数据来自 seed.json。
package com.evrivel.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 入口：start(port) / port() / stop() / main。
 * 应用不编码查询串（中文原样发出），而 JDK HttpServer 遇到请求行里的非 ASCII 字节直接回 400，
 * 所以对外端口是一个小中转：把请求行里的非法字节改成 %XX，加上 Connection: close，再转给内部的 HttpServer。
 */
public class BackendServer {

	/** 一个接口：返回带 error / message（可有 data）的对象，zzapiskey 由这里补上。 */
	interface Api {
		JSONObject call(Req r);
	}

	/** 一次请求：参数合并了查询串和表单；JSON 正文在 json（解析失败时 badJson）。 */
	static final class Req {
		String method;
		Map<String, String> params = new HashMap<>();
		JSONObject json;
		boolean badJson;
		Store.Session s;
		Store st;

		String p(String k) {
			String v = params.get(k);
			return v == null ? "" : v.trim();
		}

		JSONObject body() {
			return json == null ? new JSONObject() : json;
		}

		JSONObject user() {
			return st.user(s);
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
	private final ServerSocket front;
	private volatile boolean running = true;

	private BackendServer(int port) throws IOException {
		try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
			if (in == null)
				throw new IOException("seed.json not on the class path next to BackendServer");
			store = new Store(in);
		}
		UserApi.register(routes);
		CatalogApi.register(routes);
		ShopApi.register(routes);
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
		front = new ServerSocket(port, 50, loopback);
		store.base = "http://127.0.0.1:" + front.getLocalPort();
		Thread acceptor = new Thread(() -> {
			while (running) {
				try {
					Socket c = front.accept();
					pool.execute(() -> relay(c));
				} catch (IOException e) {
					// 关闭时 accept 抛出，结束循环
				}
			}
		}, "backend-stand-in-accept");
		acceptor.setDaemon(true);
		acceptor.start();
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
		return front.getLocalPort();
	}

	public void stop() {
		running = false;
		try {
			front.close();
		} catch (IOException ignored) {
		}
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

	// ---------- 中转：修正请求行后交给 HttpServer ----------

	private void relay(Socket c) {
		try (c; Socket s = new Socket(InetAddress.getByName("127.0.0.1"), http.getAddress().getPort())) {
			InputStream in = new BufferedInputStream(c.getInputStream());
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			int last4 = 0;
			while (last4 != 0x0d0a0d0a) {
				int b = in.read();
				if (b < 0 || head.size() > 65536)
					return;
				head.write(b);
				last4 = (last4 << 8) | b;
			}
			String[] lines = new String(head.toByteArray(), StandardCharsets.ISO_8859_1).split("\r\n");
			StringBuilder out = new StringBuilder(fixRequestLine(lines[0])).append("\r\n");
			for (int i = 1; i < lines.length; i++)
				if (!lines[i].isEmpty() && !lines[i].regionMatches(true, 0, "connection:", 0, 11))
					out.append(lines[i]).append("\r\n");
			out.append("Connection: close\r\n\r\n");
			OutputStream so = s.getOutputStream();
			so.write(out.toString().getBytes(StandardCharsets.ISO_8859_1));
			so.flush();
			pool.execute(() -> {
				try {
					in.transferTo(so);
				} catch (IOException ignored) {
				}
			});
			s.getInputStream().transferTo(c.getOutputStream());
		} catch (IOException ignored) {
		}
	}

	/** 请求行里的非 ASCII、空格和 URI 不收的字符改成 %XX（字符即原始字节），开头的多个斜杠并成一个。 */
	static String fixRequestLine(String line) {
		int a = line.indexOf(' '), b = line.lastIndexOf(' ');
		if (a < 0 || b <= a || !line.startsWith("HTTP/", b + 1))
			return line;
		StringBuilder sb = new StringBuilder(line.substring(0, a + 1));
		String target = line.substring(a + 1, b);
		// "//customerv1/app/category"（应用的 Service_detial 多一个斜杠）不能被当成 //authority
		while (target.startsWith("//"))
			target = target.substring(1);
		for (int i = 0; i < target.length(); i++) {
			char ch = target.charAt(i);
			boolean badPercent = ch == '%' && !(i + 2 < target.length() && hex(target.charAt(i + 1)) >= 0 && hex(target.charAt(i + 2)) >= 0);
			if (ch <= 0x20 || ch >= 0x7f || "\"<>\\^`{|}[]#".indexOf(ch) >= 0 || badPercent)
				sb.append('%').append(String.format("%02X", (int) ch & 0xff));
			else
				sb.append(ch);
		}
		return sb.append(line.substring(b)).toString();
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
			String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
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
			r.method = ex.getRequestMethod();
			r.st = store;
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
				r.s = store.session(r.params.get("zzapiskey"));
				out = r.badJson ? fail("提交的数据格式不正确", null) : api.call(r);
				if (out.getString("zzapiskey") == null)
					out.put("zzapiskey", r.s.key);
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
