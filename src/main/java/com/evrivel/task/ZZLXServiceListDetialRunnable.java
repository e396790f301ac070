/*
 * Fetches the URL given as link, parses the reply into ParseServerListDetialBaseModel, saves its
 * zzapiskey and sends the model to the handler with what 2.
 */
package com.evrivel.task;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.evrivel.internet.HttpUtil;
import com.evrivel.model.ParseServerListDetialBaseModel;
import com.evrivel.util.Utils;

/** 
 * 服务列表线程
 */

public class ZZLXServiceListDetialRunnable implements Runnable {

	
	private String link;
	private Handler handler;
	

	public ZZLXServiceListDetialRunnable(String link,Handler handler) {
		super();
		this.link = link;
		this.handler = handler;
	}


	@Override
	public void run() {
		String httpGet = HttpUtil.httpGet(link);
		// A null response sends what 2 with a null model.
		if(httpGet != null){
			ParseServerListDetialBaseModel parseObject = JSON.parseObject(httpGet, ParseServerListDetialBaseModel.class);
			
			// The key is saved before the message is sent, so code handling what 2 already sees
			// the new key.
			Utils.saveZzapiskey(parseObject.zzapiskey);
			Utils.sendMsg(handler, 2, parseObject);
			
		} else {
			Utils.sendMsg(handler, 2, null);
		}
		
	}

}
