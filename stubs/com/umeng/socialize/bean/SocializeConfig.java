/*
 * Stand-in for the Umeng sign-in/share SDK (com.umeng.socialize), not the SDK: it holds only the
 * members the app calls. See stubs/com/umeng/socialize/controller/UMSocialService.java for what it does.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

/** UMSocialService.getConfig() 的结果：只记下设置的值 */
public class SocializeConfig {

	private SHARE_MEDIA[] removedPlatforms = new SHARE_MEDIA[0];
	private UMSsoHandler ssoHandler;

	public void removePlatform(SHARE_MEDIA... platforms) {
		removedPlatforms = platforms;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandler = handler;
	}

	/**
	 * 替身的 SSO handler 从不启动别的界面，所以没有哪个 requestCode 属于它们：总是返回 null
	 * （ServiceDetialActivity.onActivityResult 判空后跳过）。
	 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
