/*
 * Stand-in for the Ping++ payment SDK (com.pingplusplus.android), not the SDK.
 */
package com.pingplusplus.android;

public class PingppLog {

	public static boolean DEBUG = false;
}
