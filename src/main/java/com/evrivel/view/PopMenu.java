/*
 * Dropdown menu: a PopupWindow holds a ListView whose PopAdapter shows itemList, one line of text
 * per entry. addItems appends to the list and refreshes the adapter. Clicks go to the listener set
 * on the ListView, and the position it receives indexes itemList.
 */
package com.evrivel.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrivel.visitor_android.R;

import java.util.ArrayList;

/**
 * 下拉菜单：一个 PopupWindow 里放一个 ListView，每行一个文字。
 */
public class PopMenu {
	private Context context;
	/**
	 * Shared with PopAdapter, which reads it in every getCount and getView call.
	 */
	private ArrayList<String> itemList = new ArrayList<String>();
	private PopupWindow popupWindow;
	private ListView listView;
	private PopAdapter adapter;

	public PopMenu(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.popmenu, null);
		listView = (ListView) view.findViewById(R.id.popmenu_listview);
		adapter = new PopAdapter();
		listView.setAdapter(adapter);
		// Width comes from the popmenu_width dimension; height wraps the list.
		popupWindow = new PopupWindow(view,
				context.getResources().getDimensionPixelSize(R.dimen.popmenu_width),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 有背景才能点外面或按返回键关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		// Focusable lets the window receive key events, including Back.
		popupWindow.setFocusable(true);
	}

	/**
	 * Appends only; earlier and duplicate items stay, since nothing removes entries.
	 */
	public void addItems(String[] items) {
		for (String item : items) {
			itemList.add(item);
		}
		adapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void showAsDropDown(View parent) {
		// Opens below the anchor with no horizontal shift, moved down by popmenu_yoff pixels.
		popupWindow.showAsDropDown(parent, 0,
				context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	private final class PopAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and only their text is set again.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.pomenu_item, parent, false);
			}
			((TextView) convertView.findViewById(R.id.textView)).setText(itemList.get(position));
			return convertView;
		}
	}
}
