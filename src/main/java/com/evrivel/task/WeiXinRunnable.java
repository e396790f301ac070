/*
 * Sends a WeiXin access token and open id to the login or the bind endpoint, chosen by type, and
 * replies with what=3 for login or what=4 for bind. The body is built once from a WeiXinBean
 * before the branch. The key from the parsed WeiXinResponseBean is saved, and the bean is sent as
 * obj.
 */
package com.evrivel.task;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.evrivel.bean.WeiXinBean;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.internet.HttpUtil;
import com.evrivel.model.WeiXinResponseBean;
import com.evrivel.util.Utils;

public class WeiXinRunnable implements Runnable {
	Handler handler;
	private String mAccessToken;
	private String mOpenID;
	private String type;
	private String result;

	public WeiXinRunnable(String mAccessToken, String mOpenID, Handler handler,
			String type) {
		super();
		this.mAccessToken = mAccessToken;
		this.mOpenID = mOpenID;
		this.handler = handler;
		this.type = type;
	}

	@Override
	public void run() {
		String jsonString = JSON.toJSONString(new WeiXinBean(mAccessToken,
				mOpenID));
		// For any other type, what stays 0, no request is made and result keeps its earlier value.
		Message message = Message.obtain();
		if ("weixin_login".equals(type)) {
			message.what = 3;
			// No saved key is added to these URLs; only the token and open id are sent.
			result = HttpUtil.httpPostWithJSON(
					ConnetUrl.WeiXin_Login, jsonString);
		} else if ("weixin_bind".equals(type)) {
			message.what = 4;
			result = HttpUtil.httpPostWithJSON(
					ConnetUrl.WeiXin_bind, jsonString);
		}
		WeiXinResponseBean weiXinResponseBean = JSON.parseObject(result,
				WeiXinResponseBean.class);
		// A failed request, or another type, leaves the bean null; it is still sent.
		if (weiXinResponseBean != null) {
			Utils.saveZzapiskey(weiXinResponseBean.zzapiskey);
		}
		message.obj = weiXinResponseBean;
		handler.sendMessage(message);
	}

}
