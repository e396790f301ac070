/*
 * Blocking task meant for a background thread. It GETs the given review list URL, parses the reply
 * into ParseServiceJudgeBase, stores the zzapiskey that comes back and passes the result on to the
 * caller's handler.
 */
package com.evrivel.task;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.evrivel.internet.HttpUtil;
import com.evrivel.model.ParseServiceJudgeBase;
import com.evrivel.util.Logger;
import com.evrivel.util.Utils;

/**
 * 评价列表线程（服务评价、司机评价）
 */
public class ZZLXDriverJudgeRunnable implements Runnable {

	private Handler handler;

	private String url;

	public ZZLXDriverJudgeRunnable(Handler handler, String url) {
		super();
		this.handler = handler;
		this.url = url;
	}

	@Override
	public void run() {
		String httpGet = HttpUtil.httpGet(url);
		ParseServiceJudgeBase judgeModel = JSON.parseObject(httpGet, ParseServiceJudgeBase.class);
		// A failed request sends a null model.
		if (judgeModel != null) {
			// Hands the reply's zzapiskey to Utils.saveZzapiskey before the handler sees the
			// model.
			Utils.saveZzapiskey(judgeModel.zzapiskey);
			Logger.e("TAG", judgeModel.toString());
		}
		// The handler receives the whole model with what 5.
		Utils.sendMsg(handler, 5, judgeModel);
	}

}
