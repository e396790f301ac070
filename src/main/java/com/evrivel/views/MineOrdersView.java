/*
 * Loads an order list in the background and shows it in a ListView, one row per order with cancel
 * and pay or comment buttons. fillData builds the handler that receives replies, starts the first
 * request through getData and hands that handler to the shared MyOnClickListener, so cancellations
 * started from row buttons report back here and reload the list. Each successful list reply
 * replaces orders, sets a new adapter and pushes the same list and activity into
 * MyOnClickListener, whose buttons look up orders by row position. A row tap is forwarded as
 * message 3 carrying the order hash to the handler given through setData, which must be set before
 * any tap.
 */
package com.evrivel.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evrivel.base.BaseView;
import com.evrivel.model.ParseOrderListBase;
import com.evrivel.model.ParseOrderListBase_Order;
import com.evrivel.task.OrderListRunnable;
import com.evrivel.util.BusinessUtil;
import com.evrivel.util.Utils;
import com.evrivel.view.MyTextView;
import com.evrivel.visitor_android.R;

import java.util.List;

public class MineOrdersView extends BaseView {

	private ListView mListView;
	/**
	 * Last parsed list reply; only its zzapiskey and orders are read.
	 */
	private ParseOrderListBase parseObject;
	private List<ParseOrderListBase_Order> orders;
	/**
	 * Shared scratch field that getView reassigns for every row it binds, so it is only meaningful
	 * inside one getView call.
	 */
	private ParseOrderListBase_Order order;
	public Activity mActivity;
	private LinearLayout bg_ll;
	/**
	 * Receives background replies; created in fillData, so nothing may post to it before fillData
	 * runs.
	 */
	private Handler handler;
	/**
	 * Handler supplied by the host through setData; it receives the row-tap messages.
	 */
	private Handler mHandler;
	
	public MineOrdersView(Activity activity, Bundle mBundle) {
		super(activity,mBundle);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public void init() {
		mView = mInflater.inflate(R.layout.zzlx_view_order_list, null);
		mListView = (ListView) getViewById(mView, R.id.zzlx_view_order_lists);
		bg_ll = (LinearLayout) getViewById(mView, R.id.zzlx_view_order_bg);
	}

	@Override
	public void setListener() {
		//订单点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Message message = Message.obtain();
				message.what = 3;
				// The position indexes orders directly. Rows are only tappable once an adapter
				// over a non-empty orders list has been set.
				message.obj = orders.get(position).hash;
				mHandler.sendMessage(message);
			}
		});
	}
	
	private void showView() {
		// A fresh adapter makes the list re-read the newly replaced orders instead of a stale
		// count.
		mListView.setAdapter(new MyAdapter());
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void fillData() {
		// The no-argument Handler binds to the calling thread's Looper, so fillData must run on a
		// thread with a Looper and replies are handled there.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The progress dialog is dismissed for every reply, including unknown codes.
				Utils.stopProgressDialog();
				switch (msg.what) {
				case 1:
					JSONObject object = (JSONObject) msg.obj;
					if (object != null) {
						// The key is saved before the error check, so even a failed reply updates
						// the value that later requests read through Utils.getZzapiskey.
						Utils.saveZzapiskey(object.getString("zzapiskey"));
						// "0" means success: toast and reload. Any other value shows the server's
						// message and keeps the list.
						if ("0".equals(object.getString("error"))) {
							Utils.toastShow(R.string.cancel_success);
							getData();
						} else {
							Utils.toastShow(object.getString("message"));
						}
					} else {
						// A null reply still reloads, so the list is refetched rather than left as
						// it was.
						getData();
					}
					break;
				case 2:
					parseObject = (ParseOrderListBase) msg.obj;
					// A null parse result leaves the current list and adapter untouched.
					if (parseObject!=null) {
						Utils.saveZzapiskey(parseObject.zzapiskey);
						orders = parseObject.data.orders;
						if (orders != null && orders.size() > 0) {
							showView();
							// The listener must see the same list the adapter shows, since button
							// indexes are positions in it.
							MyOnClickListener.getInstance().orders = orders;
							MyOnClickListener.getInstance().mActivity = mContext;
						} else {
							// The old adapter reads the replaced (now empty) orders, so it goes too.
							mListView.setAdapter(null);
							bg_ll.setVisibility(View.VISIBLE);
						}
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		// Runs after handler is assigned, because the runnable captures the handler reference when
		// it is built.
		getData();
		MyOnClickListener.getInstance().handler = handler;
	}
	
	/**
	 * 请求数据
	 */
	public void getData() {
		mActivity = mContext;
		// The request is posted before the dialog is shown; the handler's first step dismisses it.
		Utils.postAsync(new OrderListRunnable(handler));
		Utils.showProgressDialog(mContext, "");
	}

	public void setData(Handler mHandler) {
		this.mHandler = mHandler;
	}
	
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Object getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			order = orders.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.zzlx_view_order_list_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.zzlx_view_order_list_item_title);
				holder.price = (TextView) convertView.findViewById(R.id.zzlx_view_order_list_item_price);
				holder.data = (TextView) convertView.findViewById(R.id.zzlx_view_order_list_item_startdata);
				holder.status = (TextView) convertView.findViewById(R.id.zzlx_view_order_list_item_status);
				holder.cancle = (MyTextView) convertView.findViewById(R.id.zzlx_view_order_list_item_cancle);
				holder.pay = (MyTextView) convertView.findViewById(R.id.zzlx_view_order_list_item_pay);
				holder.head = (ImageView) convertView.findViewById(R.id.zzlx_view_order_list_item_head);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Both branches set visibility because recycled rows keep whatever state the previous
			// order left.
			if (order.canCancel) {
				holder.cancle.setVisibility(View.VISIBLE);
			} else {
				holder.cancle.setVisibility(View.GONE);
			}
			// canPay wins over canComment; the same button is reused, and only its text tells the
			// two apart.
			if (order.canPay) {
				holder.pay.setText("去支付");
				holder.pay.setVisibility(View.VISIBLE);
			} else if (order.canComment) {
				holder.pay.setVisibility(View.VISIBLE);
				holder.pay.setText("评价司机");
			} else {
				holder.pay.setVisibility(View.GONE);
			}
			// One shared listener serves every row, so the position stored by setIndex must be
			// rewritten on each bind of a recycled row.
			holder.pay.setOnClickListener(MyOnClickListener.getInstance());
			holder.pay.setIndex(position);
			holder.cancle.setOnClickListener(MyOnClickListener.getInstance());
			holder.cancle.setIndex(position);
			
			holder.title.setText(order.title.toString());
			holder.price.setText("¥" + order.total_price);
			holder.data.setText(order.start_date);
			
			// Only the first item's image is shown, so every order needs at least one item.
			Utils.displayImg(order.items.get(0).image_url, holder.head);
			// order_stage_id is parsed as an int here; a non-numeric value throws
			// NumberFormatException.
			BusinessUtil.showStatus(mContext, Integer.parseInt(order.order_stage_id), holder.status);
			return convertView;
		}
		
	}
	
	class ViewHolder {
		TextView title;
		TextView price;
		TextView data;
		TextView status;
		MyTextView cancle;
		MyTextView pay;
		ImageView head;
	}
}
