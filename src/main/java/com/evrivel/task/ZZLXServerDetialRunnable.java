/*
 * Fetches a service detail by URL, parses it into ParseServerDetialBaseModel and sends only its
 * data part to the handler with what 7. driver_schdeule can arrive as a JSON object, so the raw
 * text is scanned and that object is parsed again into a Map on the model.
 */
package com.evrivel.task;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.evrivel.internet.HttpUtil;
import com.evrivel.model.ParseServerDetialBaseModel;
import com.evrivel.util.Logger;
import com.evrivel.util.Utils;

import java.util.Map;

/**
 * 短途服务详情线程
 */
public class ZZLXServerDetialRunnable implements Runnable {
	
	private Handler handler;
	
	private String url;

	public ZZLXServerDetialRunnable(Handler handler,String url) {
		super();
		this.handler = handler;
		this.url = url;
	}

	@Override
	public void run() {
		String httpGet = HttpUtil.httpGet(url);
		if(httpGet != null){
			ParseServerDetialBaseModel serverModel = JSON.parseObject(httpGet, ParseServerDetialBaseModel.class);
			
			// 若 driver_schdeule 为对象，则从原始文本中截取并解析为 Map
			String key = "driver_schdeule";
			if(httpGet.contains(key)){
				// Takes the single character two places past the key, skipping the closing quote
				// and the colon. For "driver_schdeule":{ this gives "{", but a space before the
				// value would not match.
				String tempStr = httpGet.subSequence(httpGet.indexOf(key)+key.length()+2, httpGet.indexOf(key)+key.length()+3).toString();
				if(tempStr.equals("{")){
					String substring = httpGet.subSequence(httpGet.indexOf(key)+key.length()+2, httpGet.indexOf("}", httpGet.indexOf(key))+1).toString();
					Map<String, Object> mapForJson = Utils.getMapForJson(substring);
					if(mapForJson!=null){
						serverModel.data.extraProperies.driver_schdeule = mapForJson;
					}
				}
			}
			
			Utils.saveZzapiskey(serverModel.zzapiskey);
			// The handler receives serverModel.data with what 7, not the whole model.
			Utils.sendMsg(handler, 7, serverModel.data);
			Logger.e("TAG", serverModel.toString());
		} else {
			// 请求失败时交给 handler null
			Utils.sendMsg(handler, 7, null);
		}
		
	}

}
