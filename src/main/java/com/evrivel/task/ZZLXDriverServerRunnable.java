/*
 * Requests the service list for a link together with the stored zzapiskey, then parses the reply
 * into DriverServiceBaseModel. The new key is saved and the model logged before the model goes to
 * the handler with what 6.
 */
package com.evrivel.task;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.internet.HttpUtil;
import com.evrivel.model.DriverServiceBaseModel.DriverServiceBaseModel;
import com.evrivel.util.Logger;
import com.evrivel.util.Utils;

/**
 * 远程服务线程
 */
public class ZZLXDriverServerRunnable implements Runnable {

	private Handler handler;
	
	private String link;
	
	public ZZLXDriverServerRunnable(Handler handler,String link) {
		super();
		this.handler = handler;
		this.link = link;
	}
	@Override
	public void run() {

		
		// The key read here is the one the last reply saved; saving below replaces it for the next
		// request.
		String httpGet = HttpUtil.httpGet(ConnetUrl.Service_List+link+"&zzapiskey="+Utils.getZzapiskey());
		DriverServiceBaseModel driverModel = JSON.parseObject(httpGet, DriverServiceBaseModel.class);
		// A failed request sends a null model.
		if (driverModel != null) {
			Utils.saveZzapiskey(driverModel.zzapiskey);
			Logger.e("TAG", driverModel.toString());
		}
		Utils.sendMsg(handler, 6,driverModel);
		
	}

}
