/*
 * Static logging gate. e and i reach Logcat only when AppModel.getLogLevel() is high enough, and
 * save2Sd appends lines to a text file when AppModel allows it.
 */
package com.evrivel.util;

import android.util.Log;

import com.evrivel.common.DataManager;

import java.io.FileWriter;
import java.io.IOException;

/**
 * 日志工具类, 级别与是否写入 SD 卡由 AppModel 决定
 */
public class Logger {
	private static final String TAG = "evrivel";

	public static void e(String tag, String msg) {
		// Log.ERROR is 6 and Log.INFO is 4, so a level of 6 lets both e and i through.
		if (AppModel.getLogLevel() >= Log.ERROR) {
			Log.e(tag, msg);
		}
	}

	public static void i(String msg) {
		if (AppModel.getLogLevel() >= Log.INFO) {
			Log.i(TAG, msg);
		}
	}

	public static void save2Sd(String msg) {
		if (!AppModel.getIfSave2Sd()) {
			return;
		}
		try {
			// Append mode keeps the earlier lines, and each message ends with a newline. An I/O
			// failure is only logged and never reaches the caller.
			FileWriter writer = new FileWriter(DataManager.ZZLX_Path + "/log.txt", true);
			writer.write(msg + "\n");
			writer.close();
		} catch (IOException e) {
			Log.e(TAG, "save2Sd", e);
		}
	}
}
