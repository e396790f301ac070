/*
 * Stand-in for the Umeng sign-in/share SDK (com.umeng.socialize), not the SDK: it holds only the
 * members the app calls. See stubs/com/umeng/socialize/controller/UMSocialService.java for what it does.
 */
package com.umeng.socialize.bean;

/** 平台：只有应用用到的三个 */
public enum SHARE_MEDIA {
	WEIXIN, SINA, TENCENT
}
