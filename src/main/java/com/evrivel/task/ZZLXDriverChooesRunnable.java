package com.evrivel.task;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.evrivel.internet.HttpUtil;
import com.evrivel.model.ParseDriverChooseBaseModel;
import com.evrivel.util.Utils;

/**
 * Fetches the driver choice list on the calling thread and passes the parsed model to the handler
 * with what 1.
 */
public class ZZLXDriverChooesRunnable implements Runnable {

	private Handler handler;
	private String url;

	public ZZLXDriverChooesRunnable(Handler handler) {
		super();
		this.handler = handler;
	}
	public ZZLXDriverChooesRunnable(Handler handler,String url) {
		super();
		this.handler = handler;
		this.url = url;
	}
	@Override
	public void run() {

		String httpGet = HttpUtil.httpGet(url);
		ParseDriverChooseBaseModel parseObject = JSON.parseObject(httpGet, ParseDriverChooseBaseModel.class);
		// The returned key replaces the stored one before the handler is notified. A failed
		// request sends a null model.
		if (parseObject != null) {
			Utils.saveZzapiskey(parseObject.zzapiskey);
		}

		Utils.sendMsg(handler, 1, parseObject);
	}

	
}
