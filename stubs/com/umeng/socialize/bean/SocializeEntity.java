/*
 * Stand-in for the Umeng sign-in/share SDK (com.umeng.socialize), not the SDK: it holds only the
 * members the app calls. See stubs/com/umeng/socialize/controller/UMSocialService.java for what it does.
 */
package com.umeng.socialize.bean;

/** 分享回调里的实体：应用只用到类型，本替身总是传 null */
public class SocializeEntity {
}
