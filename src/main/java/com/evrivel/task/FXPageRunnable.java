/*
 * Loads a list page from the given link and sends the item list to the handler with what=1. The
 * parsed reply replaces the list only when its error code is 0; otherwise the list passed to the
 * constructor is sent unchanged. The reply's key is saved for later requests.
 */
package com.evrivel.task;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.evrivel.internet.HttpUtil;
import com.evrivel.model.ParseModel;
import com.evrivel.model.ParseModel_Item;
import com.evrivel.util.Utils;

import java.util.List;

/**
 * 发现页面网络
 */
public class FXPageRunnable implements Runnable {

	private Handler handler;
	private List<ParseModel_Item> list;
	private String link;
	public FXPageRunnable(List<ParseModel_Item> list,String link,Handler handler){
		this.list=list;
		this.link=link;
		this.handler = handler;
	}
	@Override
	public void run() {
		String result = HttpUtil.httpGet(link);
		getListToJson(result);
		Message msg=Message.obtain();
		msg.obj=list;
		msg.what=1;
		handler.sendMessage(msg);
	}
	/**
	 * 解析Json成类型并添加数据
	 * @param result
	 */
	private void getListToJson(String result){
		// A null reply skips parsing and the key update, so the original list is sent.
		if(result!=null){
			ParseModel mParseModel=JSON.parseObject(result, ParseModel.class);
			if(mParseModel.error==0){
				list=mParseModel.data;
			}
			// The key is saved even when error is not 0.
			Utils.saveZzapiskey(mParseModel.zzapiskey);
		}
	
		
	}
	
}
