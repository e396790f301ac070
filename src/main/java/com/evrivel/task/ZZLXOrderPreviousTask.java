/*
 * The GET runs in doInBackground, off the main thread. Parsing, storing the reply's zzapiskey and
 * calling the listener all happen in onPostExecute, which AsyncTask runs on the main thread, so
 * the listener may update views. The progress type is never used.
 */
package com.evrivel.task;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrivel.internet.HttpUtil;
import com.evrivel.util.Utils;

/**
 * Sends a GET to params[0] and hands the parsed JSON object (null when the request fails) to the
 * listener. setListener must be called first.
 */
public class ZZLXOrderPreviousTask extends AsyncTask<String, String, String> {

    private ZZLXTaskListen listener;

    public void setListener(ZZLXTaskListen listen){
        listener = listen;
    }

    @Override
    protected String doInBackground(String... params) {
        // Only the first parameter is read: execute needs at least one, and any extra ones are
        // ignored.
        String url = params[0];
        return HttpUtil.httpGet(url);
    }

    @Override
    protected void onPostExecute(String result) {
        // A null response leaves the stored key unchanged and hands the listener null.
        if(result!=null){
            JSONObject jsonObject = JSON.parseObject(result);
            Utils.saveZzapiskey(jsonObject.getString("zzapiskey"));
            listener.getResult(jsonObject);
        } else {
            listener.getResult(null);
        }

        super.onPostExecute(result);
    }

}
