/*
 * Stand-in for the Umeng sign-in/share SDK (com.umeng.socialize), not the SDK: it holds only the
 * members the app calls. See stubs/com/umeng/socialize/controller/UMSocialService.java for what it does.
 */
package com.umeng.socialize.controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

/**
 * 替身服务。所有回调都 post 到主线程 Handler 上送达（onStart 之后紧接 onComplete）。
 * <ul>
 * <li>doOauthVerify：授权成功，Bundle 里有编造的 "access_token"（"wx_standin_token_" + 随机串）和 "openid"（{@link #nextOpenId}）。</li>
 * <li>getPlatformInfo：status 200，info 里有 "openid"（同一个 {@link #nextOpenId}）、"nickname"、"headimgurl"。</li>
 * <li>openShare：什么都不分享，向已注册的 SnsPostListener 报告 onStart，然后
 * onComplete(null, {@link #NOT_SHARED}, null)；该码既不是 200（成功）也不是 40000（取消），应用因此提示“分享失败”。</li>
 * </ul>
 */
public class UMSocialService {

	/** 测试钩子：授权和平台信息给出的 openid。测试可以在点“微信登录”之前改它。 */
	public static String nextOpenId = "o_standin_openid";

	/** openShare 报告的码：没有分享（不是 200 成功，也不是 40000 取消） */
	public static final int NOT_SHARED = 40002;

	private final String descriptor;
	private final SocializeConfig config = new SocializeConfig();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<SocializeListeners.SnsPostListener> postListeners = new ArrayList<SocializeListeners.SnsPostListener>();
	private String shareContent;
	private final List<UMediaObject> shareMedia = new ArrayList<UMediaObject>();

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	/**
	 * Context is ignored and onError or onCancel is never called, unlike the SDK, which opens the
	 * platform's own authorization and can report a failure or a cancellation.
	 */
	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		final Bundle value = new Bundle();
		value.putString("access_token", "wx_standin_token_" + UUID.randomUUID().toString().replace("-", ""));
		value.putString("openid", nextOpenId);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(platform);
				listener.onComplete(value, platform);
			}
		});
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
		final Map<String, Object> info = new HashMap<String, Object>();
		info.put("openid", nextOpenId);
		info.put("nickname", "微信用户");
		info.put("headimgurl", "");
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				listener.onComplete(200, info);
			}
		});
	}

	public void registerListener(SocializeListeners.SnsPostListener listener) {
		postListeners.add(listener);
	}

	/** 不打开分享面板，不分享 */
	public void openShare(Activity activity, boolean forceLogin) {
		final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>(postListeners);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (SocializeListeners.SnsPostListener l : listeners) {
					l.onStart();
					l.onComplete(null, NOT_SHARED, null);
				}
			}
		});
	}

	/**
	 * The content is only stored here and never sent anywhere, unlike the SDK, where it becomes
	 * the text of the share.
	 */
	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(UMediaObject media) {
		shareMedia.add(media);
	}

	public SocializeConfig getConfig() {
		return config;
	}
}
