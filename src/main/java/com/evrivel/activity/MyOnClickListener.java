/*
 * Serves as a single shared click listener for MyTextView items in a list of service details.
 * Callers fill its public fields (activity, item list, order bean, start time, person count,
 * pick-up flag) before any click. A click picks the item at the view's index and then starts
 * payment for it or pays the order for its service_id, depending on
 * DataManager.Driver_Choose_Type.
 */
package com.evrivel.activity;

import android.app.Activity;
import android.view.View;

import com.evrivel.bean.ZZLXOrderBean;
import com.evrivel.common.DataManager;
import com.evrivel.model.ParseServerDetialModel_Item;
import com.evrivel.util.BusinessUtil;
import com.evrivel.util.Utils;
import com.evrivel.view.MyTextView;

import java.util.List;

class MyOnClickListener implements View.OnClickListener{
	
	private static MyOnClickListener instance = null;
	public Activity mActivity;
	public List<ParseServerDetialModel_Item> datas;
	public ZZLXOrderBean bean;
	public String start_time;
	public String person_num;
	public int need_pick_up;
	private ParseServerDetialModel_Item data;
	
	private MyOnClickListener() {
		super();
	}
	
	/**
	 * The instance is created on the first call and then shared. Field values set by one screen
	 * stay until another overwrites them.
	 */
	public static MyOnClickListener getInstance() { 
		if(instance == null){
			instance = new MyOnClickListener();
		}
		return instance; 
	}
	
	@Override
	public void onClick(View view) {
		// The dialog opens before any check, so it is shown even when no branch below runs.
		Utils.showProgressDialog(mActivity, "");
		// The view must be a MyTextView, and its index must lie within datas.
		int index = ((MyTextView) view).getIndex();
		if(null != datas && datas.size()>0 && mActivity != null){
			data = datas.get(index);
			if(DataManager.Driver_Choose_Type == 1){
				Utils.startPay(mActivity, data,start_time,person_num,need_pick_up);
			}else if(DataManager.Driver_Choose_Type == 2){
				BusinessUtil.payOrder(mActivity, bean, datas.get(index).service_id);
			}
		}
	}
	
}
