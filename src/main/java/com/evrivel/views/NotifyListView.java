/*
 * Lists notifications handed in through setData and forwards a tapped one to the caller's handler
 * as message 2 carrying the data object itself. setData replaces the list and adapter and stores
 * the handler in one step; a null base changes neither. The view loads nothing itself, since
 * fillData and setListener are empty.
 */
package com.evrivel.views;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivel.base.BaseView;
import com.evrivel.model.ParseNotifyListBase;
import com.evrivel.model.ParseNotifyListBase_Data;
import com.evrivel.visitor_android.R;

import java.util.List;

public class NotifyListView extends BaseView {

	private ListView mListView;
	private Handler handler;
	private List<ParseNotifyListBase_Data> datas;

	public NotifyListView(Activity activity, Bundle mBundle) {
		super(activity, mBundle);
	}

	@Override
	public void init() {
		mView = mInflater.inflate(R.layout.zzlx_view_notify_list, null);
		mListView = (ListView) getViewById(mView, R.id.zzlx_view_notify_list_listview);
		// Taps can only reach this once setData has set an adapter, by which time datas and
		// handler are both assigned.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Message message = Message.obtain();
				message.what = 2;
				// The data object itself is sent, so the receiver gets its id without looking
				// anything up by position.
				message.obj = datas.get(position);
				handler.sendMessage(message);
			}
		});
	}
	
	public void setData(ParseNotifyListBase notifyListBase,Handler handler){
		if (notifyListBase!=null) {
			this.datas = notifyListBase.data;
			mListView.setAdapter(new MyAdapter());
			this.handler = handler;
		}
	}
	
	@Override
	public void setListener() {

	}

	@Override
	public void fillData() {

	}

	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Child views are looked up once per inflated row and kept in the tag, so recycled
			// rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.zzlx_view_notify_list_item, null);
				holder.label = (TextView) convertView.findViewById(R.id.zzlx_view_notify_list_item_lab);
				holder.message = (TextView) convertView.findViewById(R.id.zzlx_view_notify_list_item_message);
				holder.date = (TextView) convertView.findViewById(R.id.zzlx_view_notify_list_item_data);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// All three texts are set on every bind, so a recycled row never shows the previous
			// notification's text.
			holder.label.setText(datas.get(position).label);
			holder.message.setText(datas.get(position).message);
			holder.date.setText(datas.get(position).date);
			return convertView;
		}
	}

	class ViewHolder {
		TextView label;
		TextView message;
		TextView date;
	}
}
