/*
 * Posts a driver review with a rating level and sends the parsed reply to the handler with what=1.
 * The URL is Driver_Judge, the saved key, then "&hash=" and the hash. The body nests the text
 * under Review and the level under ObjectRating.
 */
package com.evrivel.task;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.internet.HttpUtil;
import com.evrivel.util.Utils;

/**
 * 司机评价
 */
public class DriverJudgeRunnable implements Runnable {
	private String review;
	private float level;
	private Handler handler;
	private String hash;
	/**
	 * hash is only used in the query string, as hash=<hash>.
	 */
	public DriverJudgeRunnable(String Review,float level,Handler handler,String hash) {
		this.review = Review;
		this.level= level;
		this.handler = handler;
		this.hash=hash;
		}

	@Override
	public void run() {
		StringBuilder builder=new StringBuilder();
		builder.append(ConnetUrl.Driver_Judge);
		builder.append(Utils.getZzapiskey());
		builder.append("&");
		builder.append("hash=");
		builder.append(hash);
		// review text is JSON-escaped so quotes in it keep the body valid
		String json="{\"Review\":{\"review_text\":"+JSON.toJSONString(review)+"},\"ObjectRating\":{\"group\":\"司机服务评级\",\"values\":{\"0\":"+level+"}}}";
		String result = HttpUtil.httpPostWithJSON(builder.toString(), json);
		Message msg=Message.obtain();
		msg.what=1;
		// obj is the generic parsed reply, not a typed model.
		msg.obj=JSONObject.parse(result);
		handler.sendMessage(msg);
	}

}
