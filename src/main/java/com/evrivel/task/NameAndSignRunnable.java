/*
 * Posts a user's first name and self introduction to User_Edit and sends the reply, parsed as
 * ParserUserInfoBase, to the handler with what=1.
 */
package com.evrivel.task;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.evrivel.bean.ZZLXNameAndSing;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.internet.HttpUtil;
import com.evrivel.model.ParserUserInfoBase;
import com.evrivel.util.Utils;

/***
 * 个人用户注册第二页
 */
public class NameAndSignRunnable implements Runnable {
	private Handler handler;
	private ZZLXNameAndSing nameAndSing;

	public NameAndSignRunnable(Handler handler, ZZLXNameAndSing nameAndSing) {
		this.handler = handler;
		this.nameAndSing = nameAndSing;
	}

	@Override
	public void run() {
		// The query string is "zzapiskey=<key>&" after User_Edit.
		StringBuilder buffer = new StringBuilder();
		buffer.append(ConnetUrl.User_Edit);
		buffer.append("zzapiskey=");
		buffer.append(Utils.getZzapiskey());
		buffer.append("&");
		// Both values pass through JSON.toJSONString, so quotes in them are escaped and a null
		// value becomes the JSON literal null.
		String result = HttpUtil.httpPostWithJSON(buffer.toString(), "{\"fields\":{\"first_name\":" + JSON.toJSONString(nameAndSing.getFirst_name()) + ",\"self_introduction\":" + JSON.toJSONString(nameAndSing.getSelf_introduction()) + "}}");
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = JSON.parseObject(result, ParserUserInfoBase.class);
		handler.sendMessage(msg);
	}

}
