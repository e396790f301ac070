/*
 * Fetches the URL given as link, parses the reply into ServiceLisBaseModel, saves its zzapiskey
 * and sends the model to the handler with what 1.
 */
package com.evrivel.task;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.evrivel.internet.HttpUtil;
import com.evrivel.model.ServiceLisBaseModel;
import com.evrivel.util.Utils;

/**
 * 服务列表线程
 */

public class ZZLXServiceListRunnable implements Runnable {

	
	private String link;
	private Handler handler;
	

	public ZZLXServiceListRunnable(String link,Handler handler) {
		super();
		this.link = link;
		this.handler = handler;
	}


	@Override
	public void run() {
		String httpGet = HttpUtil.httpGet(link);
		// A null response sends what 1 with a null model.
		if(httpGet != null){
			ServiceLisBaseModel parseObject = JSON.parseObject(httpGet, ServiceLisBaseModel.class);
			
			// Saving first means the handler for what 1 reads the updated key.
			Utils.saveZzapiskey(parseObject.zzapiskey);
			Utils.sendMsg(handler, 1, parseObject);
			
		} else {
			Utils.sendMsg(handler, 1, null);
		}
		
	}
	
}
