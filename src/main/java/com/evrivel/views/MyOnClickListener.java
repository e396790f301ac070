/*
 * Handles taps on the cancel and pay buttons of order rows as one process-wide instance reached
 * through getInstance. MineOrdersView fills its public orders, handler and mActivity fields, and
 * each button carries its row position through MyTextView's index, which onClick uses to find the
 * order. Cancel asks for confirmation and then posts a cancel request whose reply goes to that
 * handler. Pay either opens payment at once, or for stage "4" first asks the server to step the
 * order back and pays when that succeeds. For orders open to comment and not yet commented, the
 * button opens DriverJudgeActivity.
 */
package com.evrivel.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evrivel.activity.DriverJudgeActivity;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.model.ParseOrderListBase_Order;
import com.evrivel.task.OrderCancleRunnable;
import com.evrivel.task.ZZLXOrderPreviousTask;
import com.evrivel.task.ZZLXTaskListen;
import com.evrivel.util.BusinessUtil;
import com.evrivel.util.Utils;
import com.evrivel.view.ActionSheetDialog;
import com.evrivel.view.MyTextView;
import com.evrivel.visitor_android.R;

import java.util.List;

class MyOnClickListener implements View.OnClickListener {

	/**
	 * Created on the first getInstance call; its fields then persist across every view that uses
	 * it.
	 */
	private static MyOnClickListener instance = null;
	
	private MyOnClickListener() {
		
	}
	
	public static MyOnClickListener getInstance() {
		if (instance == null) {
			instance = new MyOnClickListener();
		} 
		return instance;
	}
	
	public List<ParseOrderListBase_Order> orders; 
	public Handler handler;
	private String payHash;// 等待退回第 3 步的订单
	public Activity mActivity;
	private boolean is_firstpay = true;
	
	@Override
	public void onClick(View v) {
		// The cast holds because only MyTextView buttons register this listener.
		MyTextView mtv = (MyTextView) v;
		final int currIndex = mtv.getIndex();
		switch (v.getId()) {
		case R.id.zzlx_view_order_list_item_cancle:
			// The hash is taken now, so the confirm action cancels this order even if the list
			// reloads while the sheet is open.
			showActionSheet(orders.get(currIndex).hash);
			break;
		case R.id.zzlx_view_order_list_item_pay:
			if (orders.get(currIndex).canPay) {
				// is_firstpay is false only while a stage-4 step-back request is pending, so a
				// second tap does not send it twice.
				if (is_firstpay) {
					if ("4".equals(orders.get(currIndex).order_stage_id)) {
						is_firstpay = false;
						// The hash is kept for the reply, so later taps or a reloaded list do not
						// change which order is paid.
						payHash = orders.get(currIndex).hash;
						ZZLXOrderPreviousTask task = new ZZLXOrderPreviousTask();
						task.setListener(listen);
						// URL is Order_Previous followed by the hash and the key current at tap
						// time; the reply goes to listen.
						task.execute(ConnetUrl.Order_Previous + orders.get(currIndex).hash + "&zzapiskey=" + Utils.getZzapiskey());
					} else {
						// Orders at any other stage go straight to payment.
						BusinessUtil.order_pay(mActivity, orders.get(currIndex).hash, "order");
					}
				}
			} else if (orders.get(currIndex).canComment) {
				// Only "0" opens the rating screen; any other value makes the tap do nothing.
				if ("0".equals(orders.get(currIndex).commented)) {
					Intent intent = new Intent(mActivity,DriverJudgeActivity.class);
					intent.putExtra("hash",orders.get(currIndex).hash);
					intent.putExtra("driver_img", orders.get(currIndex).items.get(0).service.image_url);
					intent.putExtra("driver_name", orders.get(currIndex).items.get(0).service.first_name);
					// Request code 0; the outcome arrives in mActivity's onActivityResult.
					mActivity.startActivityForResult(intent,0);
				}
			}
			break;
		default:
			break;
		}
	}
	
	ZZLXTaskListen listen = new ZZLXTaskListen() {
		@Override
		public void getResult(Object object) {
			// A null reply (network failure) shows the app's network message.
			is_firstpay = true;
			JSONObject jsonObject = (JSONObject) object;
			if(jsonObject != null && "0".equals(jsonObject.getString("error"))){
				// Pays the order whose hash was saved at tap time, not whatever row is now at that
				// index.
				BusinessUtil.order_pay(mActivity, payHash, "order");
			}else{
				Utils.toastShow(jsonObject == null ? "网络不给力哦~" : "数据获取错误");
			}
		}
	};
	
	/**
	 * 显示取消行程的确认菜单
	 */
	public void showActionSheet(final String hash) {
		new ActionSheetDialog(mActivity).builder().setCancelable(true)
		.setCanceledOnTouchOutside(true)
		.addSheetItem("确定取消行程?", ActionSheetDialog.SheetItemColor.Red,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// The reply goes to the shared handler that MineOrdersView installed,
						// which also dismisses the dialog shown next.
						Utils.postAsync(new OrderCancleRunnable(handler, hash, "Order_Cancel"));
						Utils.showProgressDialog(mActivity, "");
					}
				}).show();
	}
	
}
