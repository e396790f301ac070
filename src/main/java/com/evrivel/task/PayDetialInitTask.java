package com.evrivel.task;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.evrivel.internet.HttpUtil;
import com.evrivel.model.ParsePayOrderBaseModel;
import com.evrivel.util.Utils;

/**
 * Loads pay order details in the background and passes the parsed model to the listener on the UI
 * thread.
 */
public class PayDetialInitTask extends AsyncTask<String, String, String> {
	private ZZLXTaskListen mPayDetialTaskListen;
	/**
	 * Must be set before execute.
	 */
	public void setListener(ZZLXTaskListen mPayDetialTaskListen){
		this.mPayDetialTaskListen = mPayDetialTaskListen;
	}
	/**
	 * params[0]=url
	 * 
	 * @param params
	 */
	@Override
	protected String doInBackground(String... params) {
		String url = params[0];
		return HttpUtil.httpGet(url);
	}

	@Override
	protected void onPostExecute(String result) {
		// A null result skips the key update and hands the listener null.
		if (result != null) {
			ParsePayOrderBaseModel base = JSON.parseObject(result,
					ParsePayOrderBaseModel.class);
			Utils.saveZzapiskey(base.zzapiskey);
			mPayDetialTaskListen.getResult(base);
		} else {
			mPayDetialTaskListen.getResult(null);
		}
		super.onPostExecute(result);
	}

	

}
