/*
 * Stand-in for the Umeng sign-in/share SDK (com.umeng.socialize), not the SDK: it holds only the
 * members the app calls. See stubs/com/umeng/socialize/controller/UMSocialService.java for what it does.
 */
package com.umeng.socialize.media;

import android.content.Context;

/** 分享图片：只记下地址 */
public class UMImage implements UMediaObject {

	private final String url;

	/**
	 * Only keeps the URL and ignores the context; the real UMImage loads the image it points to.
	 */
	public UMImage(Context context, String url) {
		this.url = url;
	}
}
