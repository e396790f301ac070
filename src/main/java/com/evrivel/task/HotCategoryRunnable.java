package com.evrivel.task;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.internet.HttpUtil;
import com.evrivel.util.Utils;

import java.util.Map;

/**
 * 获得除四大业务之外的热门分类
 */
public class HotCategoryRunnable implements Runnable{
	/**
	 * Fetches the hot categories and hands them to the handler as a map with what=1 (null when the
	 * request fails).
	 */
	private Handler handler;
	
	
	public HotCategoryRunnable(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		String Json=HttpUtil.httpGet(ConnetUrl.Hot_Category+Utils.getZzapiskey());
		JSONObject mObject=(JSONObject) JSON.parse(Json);
		// A failed request sends a null map.
		Map<String, Object> map=null;
		if (mObject != null) {
			// The key is stored before the data is read, so the next request already uses it.
			Utils.saveZzapiskey( mObject.getString("zzapiskey"));
			map=Utils.getMapForJson(mObject.getString("data"));
		}
		Message msg=Message.obtain();
		msg.what=1;
		msg.obj=map;
		handler.sendMessage(msg);
	}
	
	
}
