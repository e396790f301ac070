/*
 * Main-thread helpers: a check of the thread id against MyApplication's recorded main thread, and
 * posting work to its main Handler.
 */
package com.evrivel.util;

import com.evrivel.application.MyApplication;

/**
 * 主线程相关工具
 */
public class UIUtils {
	public static boolean isRunInMainThread() {
		return android.os.Process.myTid() == MyApplication.getMainThreadId();
	}

	public static boolean post(Runnable runnable) {
		return MyApplication.getMainHandler().post(runnable);
	}
}
