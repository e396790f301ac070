/*
 * Posts the form pairs to the cell-check URL on whatever thread runs it. It then saves the reply's
 * zzapiskey and sends the parsed JSON object to the handler with what 1.
 */
package com.evrivel.task;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.internet.HttpUtil;
import com.evrivel.util.Utils;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/** 
 * 短信验证线程
 */
public class ZZLXSmsNumCheckRunnable implements Runnable {

	private List<BasicNameValuePair> data;
	private Handler handler;

	public ZZLXSmsNumCheckRunnable(List<BasicNameValuePair> data, Handler handler) {
		super();
		this.data = data;
		this.handler = handler;
	}

	@Override
	public void run() {

		String result = HttpUtil.httpPost(ConnetUrl.Check_Cell, data);
		// On a null reply nothing is sent to the handler.
		if(result != null){
			JSONObject jsonObject = JSON.parseObject(result);
			Utils.saveZzapiskey(jsonObject.getString("zzapiskey"));
			// Message.obtain takes a pooled message instead of allocating a new one.
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = jsonObject;
			handler.sendMessage(msg);
		}
		

	}

}
