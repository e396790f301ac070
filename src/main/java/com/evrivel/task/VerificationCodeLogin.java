/*
 * Sends one user request chosen by type: a code login, a password login, a new registration, a
 * user detail fetch or a new review. Every reply is parsed as ParserUserInfoBase and sent with
 * what=1. Each constructor fills only the fields its types use: the five-argument one serves sms,
 * password and new_password, the two-argument one serves user_detial, and the three-argument one
 * serves add_review. The key from the reply is saved before the message goes out.
 */
package com.evrivel.task;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.internet.HttpUtil;
import com.evrivel.model.ParserUserInfoBase;
import com.evrivel.util.Utils;

/**
 * 手机验证码登录
 */
public class VerificationCodeLogin implements Runnable {
	private Handler handler;
	private String phoneNum;
	private String checkNum;
	private String jsonString;
	/**
	 * On a first run, a type that matches no branch leaves this null, and a null base is sent.
	 */
	private String result;
	private String type;
	private String new_password;
	private String msg;

	public VerificationCodeLogin(String phoneNum,
			String checkNum, Handler handler,String type,String new_password) {
		super();
		this.phoneNum = phoneNum;
		this.checkNum = checkNum;
		this.handler = handler;
		this.type=type;
		this.new_password=new_password;
	}

	public VerificationCodeLogin(Handler handler, String type) {
		super();
		this.handler = handler;
		this.type = type;
	}
	public VerificationCodeLogin(Handler handler, String type,String msg) {
		super();
		this.handler = handler;
		this.type = type;
		this.msg = msg;
	}
	@Override
	public void run() {
			if ("sms".equals(type)) {
				jsonString = JSON.toJSONString(new SmsLoginBean(phoneNum,
						checkNum));
				
				// Only the sms URL adds "&" after the key.
				result = HttpUtil.httpPostWithJSON(
						ConnetUrl.Sms_Login + Utils.getZzapiskey() + "&",
						jsonString);
			} else if ("password".equals(type)) {
				jsonString = JSON
						.toJSONString(new Password(phoneNum, checkNum));
				result = HttpUtil
						.httpPostWithJSON(
								ConnetUrl.Password_Login + Utils.getZzapiskey(),
										jsonString);
			} else if ("new_password".equals(type)) {
				// Arguments follow PasswordInfo's order: mobile, new password, then checkNum as
				// the verification code.
				jsonString = JSON.toJSONString(new PasswordInfo(phoneNum,
						new_password, checkNum));
				result = HttpUtil.httpPostWithJSON(
						ConnetUrl.New_Regist + Utils.getZzapiskey(), jsonString);

			} else if ("user_detial".equals(type)){
				    // user_detial is a GET with no body.
				    result = HttpUtil.httpGet(ConnetUrl.User_Detial+Utils.getZzapiskey());
				
			}else if("add_review".equals(type)){
                    // msg goes through JSON.toJSONString, so quotes in it keep the body valid, and
                    // a null msg becomes the literal null.
                    result = HttpUtil.httpPostWithJSON(ConnetUrl.Add_Review+Utils.getZzapiskey(), "{\"Review\":{\"review_text\":"+JSON.toJSONString(msg)+"}}");
			}

		Message message = Message.obtain();
		message.what = 1;
		ParserUserInfoBase base = JSON.parseObject(result,
				ParserUserInfoBase.class);
		// The key from every reply is saved, including replies for failed logins. A failed request
		// gives a null base, which is still sent so the handler hears of it.
		if (base != null) {
			Utils.saveZzapiskey(base.zzapiskey);
		}
		message.obj = base;
		handler.sendMessage(message);
	}
}
