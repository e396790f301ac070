/*
 * Runs one of two order requests picked by type: "Order_Cancel" sends a cancel request and replies
 * with what=1, and "Order_Detial" fetches the order and replies with what=3. Both put "&hash=" and
 * the hash after the saved key. Any other type sends no request and no message.
 */
package com.evrivel.task;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.internet.HttpUtil;
import com.evrivel.model.ParseOrderDetialBase;
import com.evrivel.util.Utils;

public class OrderCancleRunnable implements Runnable {
	private Handler handler;
	private String hash;
	private String type;
	//Order_Cancel
	public OrderCancleRunnable(Handler handler,String hash,String type) {
		this.handler = handler;
		this.hash = hash;
		this.type = type;
	}

	@Override
	public void run() {
		// One message serves both branches; each branch sets its own what.
		Message msg = Message.obtain();
		if("Order_Cancel".equals(type)){
			msg.what = 1;
			String resultJson = HttpUtil.httpGet(ConnetUrl.Order_Cancel+ Utils.getZzapiskey() + "&hash=" + hash);
			// An empty reply shows a toast and sends a null obj, so the handler still hears of the
			// failure.
			if (TextUtils.isEmpty(resultJson)) {
				Utils.toastShow("订单取消失败");
				handler.sendMessage(msg);
			}else{
				// obj is the generic parsed reply, not a typed model.
				msg.obj = JSONObject.parse(resultJson);
				handler.sendMessage(msg);
			}
		}else if("Order_Detial".equals(type)){
			String resultJson = HttpUtil.httpGet(ConnetUrl.Order_Detial+ Utils.getZzapiskey() + "&hash=" + hash);
			// The detail reply is parsed into ParseOrderDetialBase, with no empty check or toast.
			msg.obj = JSON.parseObject(resultJson, ParseOrderDetialBase.class);
			msg.what = 3;
			handler.sendMessage(msg);
		}
	}

}
