/*
 * Stand-in for the Umeng sign-in/share SDK (com.umeng.socialize), not the SDK: it holds only the
 * members the app calls. See stubs/com/umeng/socialize/controller/UMSocialService.java for what it does.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

/** 平台 handler：不做登录，只记下自己 */
public abstract class UMSsoHandler {

	/** 替身不向任何真实 SDK 注册 */
	public void addToSocialSDK() {
	}

	/** 替身没有启动过授权界面，这里什么都不做 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
