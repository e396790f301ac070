/*
 * Static access to the private "config" preferences file. Every call looks the file up again
 * through MyApplication's Context instead of keeping a reference.
 */
package com.evrivel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrivel.application.MyApplication;

/**
 * SharedPreferences 工具类, 使用 MyApplication 的 Context
 */
public class SpHelper {
	private static final String SP_NAME = "config";

	private static SharedPreferences getSp() {
		return MyApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static void putString(String key, String value) {
		// commit writes synchronously, so the value is stored by the time the method returns. Its
		// success flag is dropped.
		getSp().edit().putString(key, value).commit();
	}

	public static String getString(String key, String defValue) {
		return getSp().getString(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		getSp().edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return getSp().getBoolean(key, defValue);
	}
}
