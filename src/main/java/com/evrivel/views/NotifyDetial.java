/*
 * Shows one notification's details. setdata posts a detail request for the item's id, and the
 * handler fills the label, date and message text, making the view visible only once a non-null
 * reply arrives.
 */
package com.evrivel.views;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrivel.base.BaseView;
import com.evrivel.model.ParseNotifyDetialBase;
import com.evrivel.model.ParseNotifyListBase_Data;
import com.evrivel.task.NotifyDetialRunnable;
import com.evrivel.util.Utils;
import com.evrivel.visitor_android.R;

public class NotifyDetial extends BaseView {

	private TextView label;
	private TextView message;
	private TextView date;
	private TextView detial_msg;
	
	public NotifyDetial(Activity activity, Bundle mBundle) {
		super(activity, mBundle);
	}
	
	@Override
	public void init() {
		mView = mInflater.inflate(R.layout.zzlx_view_notify_detial, null);
		label = (TextView) getViewById(mView, R.id.zzlx_view_notify_list_item_lab);
		message = (TextView) getViewById(mView, R.id.zzlx_view_notify_list_item_message);
		date = (TextView) getViewById(mView, R.id.zzlx_view_notify_list_item_data);
		detial_msg = (TextView) getViewById(mView, R.id.zzlx_view_notify_detial_message);
		// The list-item message line is hidden, and the label is held at two lines; the detail
		// text goes in detial_msg instead.
		message.setVisibility(View.GONE);
		label.setLines(2);
		// Stays hidden until a reply is shown, so no empty layout flashes.
		mView.setVisibility(View.GONE);
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void fillData() {

	}

	public void setdata(ParseNotifyListBase_Data data) {
		// handler is a field initialiser, created with the instance on the constructing thread's
		// Looper, so it exists before any setdata call.
		Utils.postAsync(new NotifyDetialRunnable(handler, data.id));
		Utils.showProgressDialog(mContext, "");
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Utils.stopProgressDialog();
			switch (msg.what) {
			case 2:
				ParseNotifyDetialBase base = (ParseNotifyDetialBase) msg.obj;
				if (base!=null) {
					// An empty key in the reply keeps the previously saved one.
					if (!TextUtils.isEmpty(base.zzapiskey)) {
						Utils.saveZzapiskey(base.zzapiskey);
					}
					label.setText(base.data.label);
					date.setText(base.data.date);
					detial_msg.setText(base.data.message);
					mView.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	};
}
