/*
 * Posts the form pairs given to setListener to the URL in params[0]. On the UI thread it then
 * reports the outcome: null when the reply's error field is "0", or else the reply's message.
 * setListener must run before execute, because doInBackground reads the pairs.
 */
package com.evrivel.task;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrivel.internet.HttpUtil;
import com.evrivel.util.Utils;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 短信核对异步任务
 */
public class ZZLXSmsCheckTask extends AsyncTask<String, String, String> {

	private ZZLXTaskListen mSmsTaskListen;
	private List<BasicNameValuePair> data;

	public void setListener(ZZLXTaskListen listen, List<BasicNameValuePair> data){
		mSmsTaskListen = listen;
		this.data = data;
	}

	@Override
	protected String doInBackground(String... params) {
		String url = params[0];
		return HttpUtil.httpPost(url, data);
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null) {
			JSONObject jsonObject = JSON.parseObject(result);
			Utils.saveZzapiskey(jsonObject.getString("zzapiskey"));
			String error = jsonObject.getString("error");
			// Any other error value counts as failure, including a missing field, since
			// "0".equals(null) is false.
			if(!"0".equals(error)){
				mSmsTaskListen.getResult(jsonObject.get("message"));
			}else{
				mSmsTaskListen.getResult(null);
			}
		} else {
			// 请求失败也是错误, 交给监听者一条提示
			mSmsTaskListen.getResult("网络不给力哦~");
		}

		super.onPostExecute(result);
	}

}
