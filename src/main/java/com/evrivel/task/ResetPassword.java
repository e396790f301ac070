/*
 * Posts a password reset built from the mobile number, new password and code, and sends the parsed
 * reply to the handler with what=2.
 */
package com.evrivel.task;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.internet.HttpUtil;
import com.evrivel.util.Utils;

public class ResetPassword implements Runnable {
	private String user_mobile;
	private String new_password;
	private String verification_code;
	private Handler handler;
	
	public ResetPassword(String user_mobile, String new_password,
			String verification_code, Handler handler) {
		super();
		this.user_mobile = user_mobile;
		this.new_password = new_password;
		this.verification_code = verification_code;
		this.handler = handler;
	}



	@Override
	public void run() {
		// PasswordInfo is serialized through its getters, so their names become the JSON keys.
		String jsonString = JSON.toJSONString(new PasswordInfo(user_mobile,
				new_password, verification_code));
		// A trailing "&" follows the key in the query string.
		String result = HttpUtil.httpPostWithJSON(ConnetUrl.Reset_Password+Utils.getZzapiskey()+"&", jsonString);
		Message msg = Message.obtain();
		msg.what = 2;
		// The parsed reply is cast to JSONObject before it is sent as obj.
		msg.obj = (JSONObject) JSONObject.parse(result);
		handler.sendMessage(msg);
	}

}
