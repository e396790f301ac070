/*
 * Stand-in for the Umeng sign-in/share SDK (com.umeng.socialize), not the SDK: it holds only the
 * members the app calls. See stubs/com/umeng/socialize/controller/UMSocialService.java for what it does.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

/** 微信 handler：只记下设置的值 */
public class UMWXHandler extends UMSsoHandler {

	private final String appId;
	private final String appSecret;
	private boolean refreshTokenAvailable = true;
	private boolean toCircle;

	/**
	 * Ignores the context and only stores the ids, which the real handler uses to reach WeChat.
	 */
	public UMWXHandler(Context context, String appId, String appSecret) {
		this.appId = appId;
		this.appSecret = appSecret;
	}

	public void setRefreshTokenAvailable(boolean available) {
		refreshTokenAvailable = available;
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}
}
