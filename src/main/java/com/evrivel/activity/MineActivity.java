/*
 * Hosts one of several content views in a shared content container under a title bar, picked in
 * fillData by the "id" intent extra. The handler receives the reply to the save button (what 1)
 * and the selections the notification and order lists report (what 2 and 3); for those it stacks a
 * detail view over the hidden list. noDetailOverList and view_type record that stacking, so
 * back(), reached from both the back button and the hardware back key, either removes the detail
 * or leaves the screen. order_type decides whether a result code 6 in onActivityResult reloads the
 * order list or goes to the open order detail. fillData relies on the views that setUpView looks
 * up.
 */
package com.evrivel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrivel.base.BaseActivity;
import com.evrivel.bean.ZZLXNameAndSing;
import com.evrivel.model.ParseNotifyListBase;
import com.evrivel.model.ParseNotifyListBase_Data;
import com.evrivel.model.ParserUserInfoBase;
import com.evrivel.task.NameAndSignRunnable;
import com.evrivel.util.BusinessUtil;
import com.evrivel.util.Utils;
import com.evrivel.views.FeedBack;
import com.evrivel.views.MineOrderDetialView;
import com.evrivel.views.MineOrdersView;
import com.evrivel.views.NotifyDetial;
import com.evrivel.views.NotifyListView;
import com.evrivel.views.PersonalSetting;
import com.evrivel.views.ServiceSupportView;
import com.evrivel.visitor_android.R;

/**
 * 我的ACTIVITY
 */
public class MineActivity extends BaseActivity {

	private LinearLayout back;
	private ImageView backImg;
	private TextView title, save;
	private RelativeLayout top, content;
	private Activity mActivity;
	
	/**
	 * 订单列表视图
	 */
	private MineOrdersView mineOrdersView;
	/**
	 * 标记是否处于列表界面（false表示正在显示详情）
	 */
	private boolean noDetailOverList = true;
	/**
	 * 订单详情视图
	 */
	private MineOrderDetialView orderDetialView;
	/**
	 * 消息详情视图
	 */
	private NotifyDetial notifyDetialView;
	/**
	 * 判断需要显示的视图类型 1.表示订单 2.表示个人设置
	 */
	private int type;
	/**
	 * 判断从哪个界面过来
	 */
	private String mine_type;
	/**
	 * 订单hash
	 */
	private String hashs;
	/**
	 * 设置视图
	 */
	private PersonalSetting view;
	private NotifyListView listView;
	private ParseNotifyListBase notifyListBase;
	private ParserUserInfoBase infoBase;
	private int isDriver;//判断当前身份
	private ZZLXNameAndSing data;
	
	/**
	 * 标记当前显示的详细界面
	 */
	private int view_type;
	
	/**
	 * 判断现在应该加载哪个列表
	 */
	private int order_type;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity. The same
	 * instance goes to NameAndSignRunnable, NotifyListView and MineOrdersView, so its what codes
	 * must stay distinct across all three.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The dialog is stopped for every message, which ends the one onClick shows before
			// posting the save.
			Utils.stopProgressDialog();
			switch (msg.what) {
			case 1:
				infoBase = (ParserUserInfoBase) msg.obj;
				if(null != infoBase){
					// An error of "0" means success: the user info is stored, result code 9 goes
					// back to the caller and the screen closes. Any other value only shows the
					// server message.
					if("0".equals(infoBase.error)){
						BusinessUtil.saveUserInfo(infoBase);
						setResult(9);
						mActivity.finish();
						Utils.toastShow(infoBase.message);
					}else{
						Utils.toastShow(infoBase.message);
					}
				}else{
					Utils.toastShow(R.string.data_error);
				}
				break;
			case 2:
				ParseNotifyListBase_Data data = (ParseNotifyListBase_Data) msg.obj;
				// Clearing noDetailOverList and setting view_type makes back() return to the notify list
				// instead of leaving the screen.
				noDetailOverList = false;
				view_type = 1;
				title.setText(R.string.notify_detial);
				// The list is hidden, not removed, so back() can show it again with its state
				// intact. A fresh detail view is built on every selection.
				listView.getView().setVisibility(View.INVISIBLE);
				notifyDetialView = new NotifyDetial(mActivity, null);
				notifyDetialView.setdata(data);
				content.addView(notifyDetialView.getView());
				break;
			case 3:
				String hash = (String) msg.obj;
				noDetailOverList = false;
				view_type = 2;
				// Setting order_type to 2 makes a result code 6 reach the detail's showActionSheet
				// instead of reloading the list.
				order_type = 2;
				title.setText(R.string.order_detial);
				mineOrdersView.getView().setVisibility(View.INVISIBLE);
				orderDetialView = new MineOrderDetialView(mActivity, null);
				orderDetialView.setdata(hash);
				content.addView(orderDetialView.getView());
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 6 is handled. When order_type is 0 (any screen but the order list,
		// including a detail opened straight from a hash), it is ignored.
		if(resultCode == 6){
			if(order_type == 1){
				mineOrdersView.getData();
			}else if(order_type ==2){
				orderDetialView.showActionSheet(data.getStringExtra("hash"));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void setUpView() {
		mActivity = MineActivity.this;
		save = (TextView) getViewById(R.id.zzlx_acitivty_mine_save);
		top = (RelativeLayout) getViewById(R.id.zzlx_acitivty_mine_top);
		content = (RelativeLayout) getViewById(R.id.zzlx_activity_mine_content);
		back = (LinearLayout) getViewById(R.id.zzlx_acitivty_mine_back);
		title = (TextView) getViewById(R.id.zzlx_acitivty_mine_title);
		backImg = (ImageView) getViewById(R.id.zzlx_acitivty_mine_back_img);
	}

	@Override
	protected void fillData() {
		// Absent extras give 0 or null. A type of 0 reaches the default branch and leaves the
		// content empty.
		isDriver = getIntent().getIntExtra("is_driver", 0);
		type = getIntent().getIntExtra("id", 0);
		hashs = getIntent().getStringExtra("hash");
		// Every screen starts with the blue back image. Type 5 swaps it and hides the whole top
		// bar.
		backImg.setBackground(getResources().getDrawable(R.drawable.back_blue));
		mine_type = getIntent().getStringExtra("mine_type");
		switch (type) {
		case 1:
			title.setText(R.string.my_order);
			// With a hash the detail opens on its own, without a list behind it. noDetailOverList stays true,
			// so back leaves the screen.
			if(hashs != null){
				orderDetialView = new MineOrderDetialView(mActivity, null);
				orderDetialView.setdata(hashs);
				content.addView(orderDetialView.getView());
			}else{
				order_type = 1;
				mineOrdersView = new MineOrdersView(mActivity, null);
				mineOrdersView.setData(handler);
				content.addView(mineOrdersView.getView());
			}
			break;
		case 2:
			title.setText(R.string.personal_setting);
			// Only types 2, 6 and 7 show the save button, and only they create the PersonalSetting
			// that onClick reads.
			save.setVisibility(View.VISIBLE);
			view = new PersonalSetting(mActivity, null);
			setData(view);
			content.addView(view.getView());
			break;
		case 3:
			title.setText(R.string.message_notice);
			// Type 3 needs a "bundle" extra holding a serialized ParseNotifyListBase under
			// "notifyListBase". getBundleExtra returns null without it.
			notifyListBase = (ParseNotifyListBase) getIntent().getBundleExtra("bundle").getSerializable("notifyListBase");
			listView = new NotifyListView(mActivity, null);
			listView.setData(notifyListBase,handler);
			content.addView(listView.getView());
			break;
		case 4:
			content.addView(new FeedBack(mActivity, null).getView());
			title.setText(R.string.opinion_feedback);
			break;
		case 5:
			backImg.setBackground(getResources().getDrawable(R.drawable.back));
			top.setVisibility(View.GONE);
			content.addView(new ServiceSupportView(mActivity, null).getView());
			break;
		case 6:
			title.setText(R.string.rel_name);
			save.setVisibility(View.VISIBLE);
			view = new PersonalSetting(mActivity, null);
			// Types 6 and 7 differ from type 2 only by the setType value handed to
			// PersonalSetting.
			view.setType("name");
			setData(view);
			content.addView(view.getView());
			break;
		case 7:
			title.setText(R.string.personal_signature);
			save.setVisibility(View.VISIBLE);
			view = new PersonalSetting(mActivity, null);
			view.setType("qianming");
			setData(view);
			content.addView(view.getView());
			break;
		default:
			break;
		}
	}
	
	/**
	 * The identity read from "is_driver" (default 0) is passed on so the settings view can depend
	 * on it.
	 */
	private void setData(PersonalSetting setting){
		setting.setData(isDriver);
	}
	
	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zzlx_acitivty_mine_save:
			if(view != null){
				// The current input is read once, then sent on a background task. Its reply comes
				// back to the handler as what 1.
				data = view.getData();
				Utils.postAsync(new NameAndSignRunnable(handler, data));
				Utils.showProgressDialog(mActivity, "");
			}
			break;
		case R.id.zzlx_acitivty_mine_back:
			back(view_type);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The parameter shadows the field of the same name, and both callers pass that field.
	 */
	private void back(int view_type){
		// With no detail stacked over a list, back leaves this screen.
		if(noDetailOverList){
			// The notification screen returns result code 6 to its caller. The other branches that
			// start MyMainAvtivity leave this activity open.
			if(type == 3){
				setResult(6);
				mActivity.finish();
			}else{
				// Here an empty hash counts as none, while fillData only tests for null. For
				// example, with hash "", fillData opens the order detail, but back reaches
				// finish().
				if(!TextUtils.isEmpty(hashs)){
					Intent intent = new Intent(mActivity, MyMainAvtivity.class);
					mActivity.startActivity(intent);
				}else if("pay_detial".equals(mine_type)){
					Intent intent = new Intent(mActivity, MyMainAvtivity.class);
					mActivity.startActivity(intent);
				}else{
					mActivity.finish();
				}
			}
		}else{
			// view_type is not reset. That is harmless, because noDetailOverList is checked first
			// on the next call.
			noDetailOverList = true;
			if(view_type == 1){
				title.setText(R.string.message_notice);
				listView.getView().setVisibility(View.VISIBLE);
				content.removeView(notifyDetialView.getView());
			}else if(view_type == 2){
				order_type = 1;
				// The list is reloaded only when the detail's flag is set; otherwise it reappears
				// as it was.
				if(orderDetialView.getFlag()){
					mineOrdersView.getData();
				}
				title.setText(R.string.my_order);
				mineOrdersView.getView().setVisibility(View.VISIBLE);
				content.removeView(orderDetialView.getView());
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			back(view_type);
			// Returning true consumes the key, so the default back handling never finishes the
			// activity on its own.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 正显示的订单详情在从它打开的页面(如评价司机)返回时重新加载
		if (orderDetialView != null && orderDetialView.getView().isShown()) {
			orderDetialView.onResume();
		}
	}

	@Override
	protected int showLayoutView() {
		// This layout id is handed to BaseActivity.
		return R.layout.zzlx_activity_mine;
	}

}
