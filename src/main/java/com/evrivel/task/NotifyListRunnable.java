/*
 * Fetches the notification list with the saved key, saves the key from the reply and sends the
 * parsed ParseNotifyListBase to the handler with what=2.
 */
package com.evrivel.task;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.internet.HttpUtil;
import com.evrivel.model.ParseNotifyListBase;
import com.evrivel.util.Utils;

/**
 * 消息通知列表
 */
public class NotifyListRunnable implements Runnable {
	private Handler handler;

	public NotifyListRunnable(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		String result = HttpUtil.httpGet(ConnetUrl.Notification_List+Utils.getZzapiskey());
		ParseNotifyListBase base=JSON.parseObject(result, ParseNotifyListBase.class);
		// A failed request sends a null base.
		if (base != null) {
			// The new key is stored before the message is sent, so a request started from the
			// handler already uses it.
			Utils.saveZzapiskey(base.zzapiskey);
		}
		Message msg=Message.obtain();
		msg.what=2;
		msg.obj=base;
		handler.sendMessage(msg);
	}
}
