/*
 * Stand-in for the Umeng sign-in/share SDK (com.umeng.socialize), not the SDK: it holds only the
 * members the app calls. See stubs/com/umeng/socialize/controller/UMSocialService.java for what it does.
 */
package com.umeng.socialize.media;

/** 可传给 UMSocialService.setShareMedia 的分享内容 */
public interface UMediaObject {
}
