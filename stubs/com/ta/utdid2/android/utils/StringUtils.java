/*
 * Stand-in for the UTDID SDK's StringUtils (com.ta.utdid2), not the SDK: isEmpty only.
 */
package com.ta.utdid2.android.utils;

public class StringUtils {

	/** null 或长度为 0 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
