/*
 * Fetches one detail record on whatever thread runs it, then parses the reply into
 * ParseDriverModel. It saves the returned zzapiskey and sends the model to the handler with what
 * 4.
 */
package com.evrivel.task;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.internet.HttpUtil;
import com.evrivel.model.ParseDriverModel;
import com.evrivel.util.Utils;

public class ZZLXDriverDetialRunnable implements Runnable {

	private String link;
	private Handler handler;

	public ZZLXDriverDetialRunnable(String link,Handler handler) {
		super();
		this.link = link;
		this.handler = handler;
	}
	@Override
	public void run() {
		// The link sits between the detail base URL and "&zzapiskey=". The request therefore
		// carries the key saved by the previous reply.
		String httpGet = HttpUtil.httpGet(ConnetUrl.Public_Detail+link+"&zzapiskey="+Utils.getZzapiskey());
		ParseDriverModel driverModel = JSON.parseObject(httpGet,ParseDriverModel.class);
		// A failed request sends a null model.
		if (driverModel != null) {
			Utils.saveZzapiskey(driverModel.zzapiskey);
		}
		Utils.sendMsg(handler, 4, driverModel);
		
	}
	
}
