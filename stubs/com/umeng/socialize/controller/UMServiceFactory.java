/*
 * Stand-in for the Umeng sign-in/share SDK (com.umeng.socialize), not the SDK: it holds only the
 * members the app calls. See stubs/com/umeng/socialize/controller/UMSocialService.java for what it does.
 */
package com.umeng.socialize.controller;

public class UMServiceFactory {

	/** 每次返回一个新的替身服务（descriptor 只记下） */
	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService(descriptor);
	}
}
