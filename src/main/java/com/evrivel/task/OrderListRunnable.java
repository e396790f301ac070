/*
 * Fetches the order list with the saved key and sends the reply, parsed as ParseOrderListBase, to
 * the handler.
 */
package com.evrivel.task;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.internet.HttpUtil;
import com.evrivel.model.ParseOrderListBase;
import com.evrivel.util.Utils;

/**
 * 订单列表监听
 */
public class OrderListRunnable implements Runnable {
	/**
	 * Fetches Order_List and replies with what=2.
	 */
	private Handler hanlder;

	public OrderListRunnable(Handler hanlder) {
		this.hanlder = hanlder;
	}

	@Override
	public void run() {
		// The key is appended straight after Order_List, with no separator added here.
		String resultJson = HttpUtil.httpGet(ConnetUrl.Order_List+ Utils.getZzapiskey());
		Message msg = Message.obtain();
		msg.what = 2;
		msg.obj = JSON.parseObject(resultJson, ParseOrderListBase.class);
		hanlder.sendMessage(msg);
	}

}
