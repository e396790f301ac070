/*
 * Runs a GET for the URL in params[0]. On the UI thread it parses the reply into a model chosen by
 * the shared DataManager.Search_Type, gives that model to the listener and saves its zzapiskey.
 * Types 1 and 3 parse into ParseSearchBaseModel, and any other value into ParseSearchBase2Model.
 * Search_Type is read only when the task finishes, so its value at that moment decides the parse.
 */
package com.evrivel.task;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.evrivel.common.DataManager;
import com.evrivel.internet.HttpUtil;
import com.evrivel.model.ParseSearchBase2Model;
import com.evrivel.model.ParseSearchBaseModel;
import com.evrivel.util.Utils;

import java.util.ArrayList;
import java.util.Map;

public class ZZLXSearchTask extends AsyncTask<String, String, String> {

    private ZZLXTaskListen listener;

    public void setListener(ZZLXTaskListen listener) {
        this.listener = listener;
    }


    @Override
    protected String doInBackground(String... params) {
        String url = params[0];
        return HttpUtil.httpGet(url);
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            if (DataManager.Search_Type == 1) {
                ParseSearchBaseModel search = JSON.parseObject(result, ParseSearchBaseModel.class);
                // For type 1, each item's raw driver_schdeule is turned into a Map and then into a
                // list kept in mRealDriver_Schdeule. Callers read the list, not the raw field.
                for (int i = 0; i < search.data.size(); i++) {
                    Map<String, Object> mapForJson = Utils.getMapForJson(search.data.get(i).extraProperies.driver_schdeule.toString());
                    search.data.get(i).extraProperies.mRealDriver_Schdeule = (ArrayList) Utils.getDriverSchdeule(mapForJson);
                }
                listener.getResult(search);
                Utils.saveZzapiskey(search.zzapiskey);
            } else if (DataManager.Search_Type == 3) {
                ParseSearchBaseModel search = JSON.parseObject(result, ParseSearchBaseModel.class);
                listener.getResult(search);
                Utils.saveZzapiskey(search.zzapiskey);
            } else {
                ParseSearchBase2Model search = JSON.parseObject(result, ParseSearchBase2Model.class);
                listener.getResult(search);
                Utils.saveZzapiskey(search.zzapiskey);
            }
        } else {
            // 请求失败时交给监听者 null
            listener.getResult(null);
        }
        super.onPostExecute(result);
    }

}
