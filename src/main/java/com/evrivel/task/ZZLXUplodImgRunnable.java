package com.evrivel.task;

import android.graphics.Bitmap;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.internet.HttpUtil;
import com.evrivel.util.Utils;

/** 
 * 上传二进制图片
 */

public class ZZLXUplodImgRunnable implements Runnable {

	private Handler handler;
	private Bitmap bitmap;


	public ZZLXUplodImgRunnable(Handler handler, Bitmap bitmap) {
		super();
		this.handler = handler;
		this.bitmap = bitmap;
	}


	@Override
	public void run() {
		
		// The encoded bitmap is sent with a "base64," prefix.
		String subStr = "base64,"+Utils.Bitmap2StrByBase64(bitmap);
		
		UploadImg uploadImg = new UploadImg(subStr);
		
		String jsonString = JSON.toJSONString(uploadImg);
		
		// The stored key is appended directly to the upload URL. The reply (null when the request
		// fails) goes to the handler with what 3.
		String result = HttpUtil.httpPostWithJSON(ConnetUrl.User_Avatar_Upload+Utils.getZzapiskey(), jsonString);
		Utils.sendMsg(handler, 3, JSON.parseObject(result));
		

	}
	
	
	/**
	 * fastjson serializes this class through its public field as {"image": "base64,..."}.
	 */
	class UploadImg{
		
		public UploadImg(String image) {
			super();
			this.image = image;
		}


		public String image;
	}

}
