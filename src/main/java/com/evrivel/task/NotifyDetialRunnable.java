/*
 * Fetches one notification by id and sends the reply, parsed as ParseNotifyDetialBase, to the
 * handler with what=2.
 */
package com.evrivel.task;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.internet.HttpUtil;
import com.evrivel.model.ParseNotifyDetialBase;
import com.evrivel.util.Utils;

/**
 * 通知详情
 */
public class NotifyDetialRunnable implements Runnable {
	private Handler handler;
	private String id;

	public NotifyDetialRunnable(Handler handler, String id) {
		this.handler = handler;
		this.id = id;
	}

	@Override
	public void run() {
		// id is appended as given, after the saved key and "&id=".
		String result = HttpUtil.httpGet(ConnetUrl.Notification_Detail+Utils.getZzapiskey()+"&id="+id);
		Message msg=Message.obtain();
		msg.what=2;
		msg.obj=JSON.parseObject(result, ParseNotifyDetialBase.class);
		handler.sendMessage(msg);
	}

}
