/*
 * Blocking HTTP helper. GET, form POST and JSON POST all go through request, which sends an
 * optional UTF-8 body and returns the whole response as a UTF-8 string. Any status other than 200,
 * and any exception, ends as null, so callers only need to check for null.
 */
package com.evrivel.internet;

import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 网络请求工具类, 在子线程中调用; 返回响应内容, 请求失败返回 null
 */
public class HttpUtil {
	private static final int TIMEOUT = 15000;

	public static String httpGet(String url) {
		return request(url, null, null);
	}

	public static String httpPost(String url, List<BasicNameValuePair> data) {
		// Builds name=value pairs joined by &, with both sides URL-encoded and a null value sent
		// as empty. For example, [(a,1),(b,null)] gives a=1&b=. A null list still sends a POST,
		// with an empty body.
		StringBuilder body = new StringBuilder();
		try {
			if (data != null) {
				for (BasicNameValuePair pair : data) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
				}
			}
		} catch (Exception e) {
			return null;
		}
		return request(url, body.toString(), "application/x-www-form-urlencoded");
	}

	public static String httpPostWithJSON(String url, String json) {
		return request(url, json, "application/json");
	}

	private static String request(String url, String body, String contentType) {
		HttpURLConnection conn = null;
		try {
			// Only the characters that encodeUrl changes are escaped, so a URL that already holds
			// %XX, ?, & or = keeps them as they are.
			conn = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// A null body means GET, the connection's default method. Even an empty body switches
			// the request to POST.
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Only 200 counts as success, so a 201 or 204 also returns null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			in.close();
			// The response is decoded as UTF-8, whatever charset the server states.
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 地址中的中文等字符按 UTF-8 转为 %XX, 其余保持不变
	 */
	private static String encodeUrl(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (char c : url.toCharArray()) {
			if (c > 0x7f || c == ' ') {
				// URLEncoder gives + for a space, which is turned into %20. For example, 中 becomes
				// %E4%B8%AD, while ASCII characters such as / ? & = stay as they are.
				sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8").replace("+", "%20"));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
