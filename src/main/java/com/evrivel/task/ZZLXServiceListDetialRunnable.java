package com.evrivel.task;

import android.os.Handler;
import android.os.Message;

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
			
			Utils.saveZzapiskey(parseObject.zzapiskey);
			// obtainMessage sets what 0 and obj 0. Both are overwritten next, so the handler sees
			// what 2 and the parsed model.
			Message message2 = handler.obtainMessage(0, Integer.valueOf(0));
			message2.obj=parseObject;
			message2.what=2;
			handler.sendMessage(message2);
			
		} else {
			Utils.sendMsg(handler, 2, null);
		}
		
	}

}
