/*
 * Tracks whether any network is usable. On each connectivity broadcast it asks the system for the
 * active network and writes the outcome to the shared flag DataManager.Check_Net, which other code
 * reads. It also logs the network type name, or that no network is available.
 */
package com.evrivel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evrivel.common.DataManager;
import com.evrivel.util.Logger;

/**
 * 接收网络状启动变化模块
 */
public class ZZLXNetReceiver extends BroadcastReceiver{
	private ConnectivityManager connectivityManager;
	private NetworkInfo info;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions are ignored and leave the flag as it was.
		if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
		    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    info =connectivityManager.getActiveNetworkInfo();
		    // A null active network counts the same as one that is not available.
		    if(info != null && info.isAvailable()) {
		        Logger.i("当前网络名称："+info.getTypeName());
		        DataManager.Check_Net = true;
		    } else {
		    	DataManager.Check_Net = false;
	            Logger.i("没有可用网络");
		    }
		}
	}

}
