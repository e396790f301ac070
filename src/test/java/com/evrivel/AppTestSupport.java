/*
 * Starts one in-process BackendServer for the whole JVM and points the app at it through system
 * properties. It also gives tests waitFor, a loop that runs main-thread work until a condition
 * holds, and texts, a depth-first walk that collects visible text.
 */
package com.evrivel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrivel.backend.BackendServer;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * 测试共用: 进程内启动后端替身并让 ConnetUrl 指向它; 等待后台请求的结果回到主线程。
 */
public class AppTestSupport {
	private static BackendServer server;

	public static synchronized BackendServer backend() {
		if (server == null) {
			// Port 0 lets the system choose a free port; the properties are set from the real port
			// only once, because later calls reuse the same server.
			server = BackendServer.start(0);
			System.setProperty("evrivel.base_url", "127.0.0.1:" + server.port() + "/");
			System.setProperty("evrivel.scheme", "http://");
		}
		return server;
	}

	/** 本机上没有服务的地址: 放进 ConnetUrl 的某个字段, 该请求就失败(HttpUtil 返回 null) */
	public static final String UNREACHABLE = "http://127.0.0.1:1/";

	/** 反复处理主线程消息, 直到条件成立(最多约 10 秒) */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Each round first runs the work posted to the main thread, so results that background
			// threads posted are delivered before the check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// The latest toast is added to the failure message to show what the app last told
				// the user.
				throw new AssertionError("timed out waiting; last toast: " + ShadowToast.getTextOfLatestToast());
			}
			try {
				// Sleeping between rounds gives background threads time to make progress.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** 视图树中所有可见文字 */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		// A view that is not VISIBLE hides its whole subtree, so nothing below it is collected.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		// Empty texts are skipped; text is collected in depth-first order, parents before their
		// children.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
