/*
 * Sends a JSON body to a URL off the UI thread, then parses the reply on the UI thread and passes
 * the JSON object to the listener. params[0] is the URL and params[1] the body. The reply's
 * zzapiskey is saved before the listener runs.
 */
package com.evrivel.task;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrivel.internet.HttpUtil;
import com.evrivel.util.Utils;

public class ZZLXAddShopCarTask extends AsyncTask<String, String, String> {

    /**
     * Set through setListener before execute, because onPostExecute calls it on every path.
     */
    private ZZLXTaskListen listener;

    public void setListener(ZZLXTaskListen listen){
        listener = listen;
    }

    @Override
    protected String doInBackground(String... params) {
        String url = params[0];
        String data = params[1];
        return HttpUtil.httpPostWithJSON(url, data);
    }

    @Override
    protected void onPostExecute(String result) {
        // A null response saves no key and hands the listener null.
        if(result !=null){
            JSONObject jsonObject = JSON.parseObject(result);
            Utils.saveZzapiskey(jsonObject.getString("zzapiskey"));
            listener.getResult(jsonObject);
        } else {
            listener.getResult(null);
        }

        super.onPostExecute(result);
    }

}
