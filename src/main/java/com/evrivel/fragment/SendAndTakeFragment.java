/*
 * Collects an order form (city, route, train number, date, headcount, passenger name, phone and
 * remarks) and hands it to the driver chooser. City and route come back from CityChooesActivity
 * through onActivityResult, the date comes from a DateUtils dialog, and the plus and minus buttons
 * change the headcount. chooseDriver validates the form. A logged-in user goes straight on to
 * chooseDriver_type. A guest's 4-character SMS code is first checked by ZZLXSmsNumCheckRunnable,
 * and on success the handler records a login before continuing. Shared DataManager flags decide
 * which fields show.
 */
package com.evrivel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evrivel.activity.ChooesDriverActivity;
import com.evrivel.activity.CityChooesActivity;
import com.evrivel.base.BaseFragment;
import com.evrivel.bean.ZZLXOrderBean;
import com.evrivel.common.DataManager;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.task.ZZLXSmsCheckTask;
import com.evrivel.task.ZZLXSmsNumCheckRunnable;
import com.evrivel.task.ZZLXTaskListen;
import com.evrivel.util.BusinessUtil;
import com.evrivel.util.DateUtils;
import com.evrivel.util.SpHelper;
import com.evrivel.util.Utils;
import com.evrivel.view.TimerTextView;
import com.evrivel.visitor_android.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class SendAndTakeFragment extends BaseFragment implements View.OnClickListener,View.OnFocusChangeListener{
	
	/**
	 * 城市
	 */
	private TextView citys;
	/**
	 * 路线
	 */
	private TextView rounds;
	/**
	 * 列车号
	 */
	private EditText number;
	/**
	 * 出车时间
	 */
	private TextView order_day_tv;
	/**
	 * Tapping this row clears field focus and opens the date dialog bound to order_day_tv.
	 */
	private RelativeLayout order_day_rl;
	/**
	 * The minus icon shows jian_1 at a headcount of 1 and jian above 1, following currOrderNum.
	 */
	private ImageView order_num_jian,order_num_jia;
	/**
	 * 订购人数
	 */
	private TextView order_num;
	private EditText  self_name,self_phoneNum;//乘车信息
	private EditText  check_num;//未登录状态
	private EditText  beizhu;
	private LinearLayout check_num_ll,self_check_num_ll;
	private LinearLayout root_ll;
	/**
	 * Countdown for requesting an SMS code. init sets it to 60, and onClick starts it only when it
	 * is not already running.
	 */
	private TimerTextView get_checkNum;
	
	private ZZLXSmsCheckTask smsTask;
	
	private Intent intent;
	/**
	 * Reused request parameter list. chooseDriver clears it before each code check, so earlier
	 * values never carry over; it exists only after init.
	 */
	private List<BasicNameValuePair> data;
	
	//请求参数
	private String userPhoneNum,checkNum,city,round,old_city;
	/**
	 * currOrderNum starts at 1 and the buttons keep it between 1 and 51. product_id comes from the
	 * chooser result and defaults to 1.
	 */
	private int  product_id,currOrderNum=1;
	
	/**
	 * Receives the reply to the SMS-code check on the main thread. Case 1 expects msg.obj to be a
	 * fastjson JSONObject and treats an "error" value of "0" as success.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				JSONObject jsonObject = (JSONObject)msg.obj;
				if("0".equals(jsonObject.getString("error"))){
					// A guest who passes the check is recorded as logged in. The flag is saved,
					// any stored head image is removed, and the returned name, username and
					// image_url are written to SpHelper.
					if(!DataManager.isLogin){
						SpHelper.putBoolean("isLogin", true);
						if(Utils.isHeadImgExists())
							Utils.delHeadImgExists();
						DataManager.isLogin=true;
						JSONObject datas=jsonObject.getJSONObject("data");
						// An empty first_name falls back to the same anonymous label that init
						// uses as its default when reading the name back.
						if(TextUtils.isEmpty(datas.getString("first_name"))){
							SpHelper.putString("userNmae", "匿名用户");
						}else {
							SpHelper.putString("userNmae", datas.getString("first_name"));
						}
						SpHelper.putString("personalSignature", "请设置您的个性签名");
						SpHelper.putString("phoneNumber", datas.getString("username"));
						SpHelper.putString("head_url", datas.getString("image_url"));
					}
				// Reached both for a guest who has just logged in and for a user already logged
				// in, so every successful check goes on to the driver chooser.
				chooseDriver_type();
				}else {
					// Any other error value shows the server's message and leaves the form as it
					// is.
					Utils.toastShow(jsonObject.getString("message").toString());
				}
				break;
			}
		};
	};
	
	/**
	 * Listener for the SMS send task; it only toasts a non-null result.
	 */
	private ZZLXTaskListen listen = new ZZLXTaskListen() {
		@Override
		public void getResult(Object result) {
			if(result!=null)
			Utils.toastShow(result.toString());
		}
	};
	
	/**
	 * Packs the current form into a ZZLXOrderBean and sends it, inside a bundle under "bean", to
	 * ChooesDriverActivity. The headcount goes in twice, from currOrderNum and from the order_num
	 * text, and the buttons keep the two equal. The phone and code are the values captured by
	 * chooseDriver.
	 */
	private void chooseDriver_type(){
		DataManager.Driver_Choose_Type=2;//发车和接站页面
		ZZLXOrderBean bean=new ZZLXOrderBean(order_day_tv.getText().toString(), "", 
				beizhu.getText().toString(), currOrderNum+"", self_name.getText().toString(), userPhoneNum,
				checkNum, product_id, citys.getText().toString(), rounds.getText().toString(),
				number.getText().toString(), order_num.getText().toString());
				intent=new Intent(mActivity,ChooesDriverActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", bean);
				intent.putExtra("bundle", bundle);
				BusinessUtil.toChooseDriver(intent, mActivity);
	}
	
	@Override
	public void init() {
		data=new ArrayList<BasicNameValuePair>();
		citys		=(TextView)mView.findViewById(R.id.zzlx_activity_send_citys);
		rounds		=(TextView)mView.findViewById(R.id.zzlx_activity_send_round);
		number		=(EditText)mView.findViewById(R.id.zzlx_activity_send_number);
		
		order_day_tv=(TextView)mView.findViewById(R.id.zzlx_activity_send_time_tv);
		order_day_rl=(RelativeLayout)mView.findViewById(R.id.zzlx_activity_send_time_rl);
		order_num_jian=(ImageView)mView.findViewById(R.id.zzlx_activity_send_num_jian);
		order_num	=(TextView)mView.findViewById(R.id.zzlx_activity_send_num);
		order_num_jia=(ImageView)mView.findViewById(R.id.zzlx_activity_send_num_jia);
		
		self_name		=(EditText)mView.findViewById(R.id.zzlx_activity_order_self_name);
		self_phoneNum	=(EditText)mView.findViewById(R.id.zzlx_activity_order_self_phone_num);
		get_checkNum	=(TimerTextView)mView.findViewById(R.id.zzlx_activity_order_self_check_num);
		get_checkNum.setTimes(60);
		check_num		=(EditText)mView.findViewById(R.id.zzlx_activity_order_sms_check_num);
		check_num_ll	=(LinearLayout)mView.findViewById(R.id.zzlx_activity_order_sms_check_num_ll);//未登录
		self_check_num_ll=(LinearLayout)mView.findViewById(R.id.zzlx_activity_order_self_check_num_ll);//验证码
		BusinessUtil.stopTimerRun(self_phoneNum, get_checkNum);
		beizhu			=(EditText)mView.findViewById(R.id.zzlx_activity_order_sms_beizhu);
		root_ll			=(LinearLayout)mView.findViewById(R.id.zzlx_activity_drivder_ll);
		
		// A Take_And_Send of 3 only changes the hint to mark the train number optional.
		// chooseDriver never checks this field in any mode.
		if(DataManager.Take_And_Send==3)
			number.setHint("请输入列车号 (选填)");
		
		// Logged-in users get their stored name and phone prefilled and the code rows hidden,
		// matching chooseDriver skipping the code check for them.
		if(DataManager.isLogin){
			self_name.setText(SpHelper.getString("userNmae", "匿名用户"));
			self_phoneNum.setText(SpHelper.getString("phoneNumber", ""));
			check_num_ll.setVisibility(View.GONE);
			self_check_num_ll.setVisibility(View.GONE);
		}
		
		citys.setOnClickListener(this);
		rounds.setOnClickListener(this);
		order_day_rl.setOnClickListener(this);
		order_num_jian.setOnClickListener(this);
		order_num_jia.setOnClickListener(this);
		get_checkNum.setOnClickListener(this);
		// Focus changes on these text fields go through onFocusChange, which adjusts root_ll
		// around the keyboard.
		check_num.setOnFocusChangeListener(this);
		beizhu.setOnFocusChangeListener(this);
		self_name.setOnFocusChangeListener(this);
		self_phoneNum.setOnFocusChangeListener(this);
	}
	
	/**
	 * Meant to be called after DataManager.Take_And_Send changes. Values 2 and 4 hide the train
	 * number field and its icon; every other value shows them.
	 */
	public void notifyData(){
		//是否是送飞机  送火车
		if(DataManager.Take_And_Send==2||DataManager.Take_And_Send==4){
			number.setVisibility(View.GONE);
			mView.findViewById(R.id.zzlx_activity_send_im).setVisibility(View.GONE);
		}else {
			number.setVisibility(View.VISIBLE);
			mView.findViewById(R.id.zzlx_activity_send_im).setVisibility(View.VISIBLE);
		}
	}
	
	public void chooseDriver(){
		DataManager.Driver_Choose_Type=2;
		userPhoneNum=self_phoneNum.getText().toString().trim();
		checkNum=	check_num.getText().toString().trim();
		// Placeholders count as empty: a city of "请输入城市名" or a route of "请选择路线" fails just like
		// blank text. An empty date, headcount, name or phone also fails.
		if(TextUtils.isEmpty(citys.getText())||"请输入城市名".equals(citys.getText())||
				TextUtils.isEmpty(rounds.getText())||"请选择路线".equals(rounds.getText())||
				TextUtils.isEmpty(order_day_tv.getText())||TextUtils.isEmpty(order_num.getText())||
				TextUtils.isEmpty(self_name.getText())||TextUtils.isEmpty(userPhoneNum)){
			Utils.toastShow("请输入完整信息");
			return;
		}
		
		if(DataManager.isLogin){
			chooseDriver_type();
		}else {
			// Guests need exactly 4 characters, so "12345" or "" is rejected before any request is
			// sent.
			if(TextUtils.isEmpty(checkNum)||checkNum.length()!=4){
				Utils.toastShow("验证码格式不正确");
				return;
			}
			data.clear();
			data.add(new BasicNameValuePair("user_mobile", userPhoneNum));
			data.add(new BasicNameValuePair("verification_code", checkNum));
			// The check runs asynchronously, and its outcome arrives in handler. Stopping the
			// countdown here means a later code request starts it again from the beginning.
			Utils.postAsync(new ZZLXSmsNumCheckRunnable(data, handler));
			get_checkNum.stopRun();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return onCreateView(inflater, container, R.layout.zzlx_fragment_sendchoose);
	}

	@Override
	public void handlerMessage(Message msg) {
	}

	@Override
	public void updateViewStatues() {
	}

	@Override
	public void onInternetStatuesChanged(int statuesType, boolean statues) {
	}
	
	/**
	 * Handles results from both chooser launches (request codes 1 and 0) the same way, reading
	 * city, product_id and route name from the returned intent. A null intent changes nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			 city=data.getStringExtra("city");//获取选中的城市名
			 product_id=data.getIntExtra("product_id", 1);
			 round=data.getStringExtra("name");
			 
			 if(TextUtils.isEmpty(city)){
				 citys.setText("请输入城市名");
			 }else {
				 // Choosing a city other than old_city clears the train number and date; picking
				 // the same city again keeps them. old_city starts as null, so the first city
				 // chosen always triggers a reset.
				 if(!city.equals(old_city)){
					 initStatus();
					 old_city=city;
				 }
				 citys.setText(city);
			 }
			 // An empty route brings the placeholder back, which chooseDriver treats as missing.
			 if(TextUtils.isEmpty(round)){
				 rounds.setText("请选择路线");
			 }else {
				 rounds.setText(round);
			 }
		}
	}
	
	private void initStatus (){
		number.setText("");
		order_day_tv.setText("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zzlx_activity_send_num_jian://点击减少人数
			// Going from 2 to 1 swaps in the jian_1 icon. At 1 the count stays the same and only a
			// toast is shown.
			if(currOrderNum>1){
				if(currOrderNum==2){
					order_num_jian.setImageResource(R.drawable.jian_1);
				}
				currOrderNum--;
				order_num.setText(currOrderNum+"");
			}else {
				Utils.toastShow("最少为一个人");
			}
			break;
		case R.id.zzlx_activity_send_num_jia://点击增加人数
			// The limit is checked before the increment, so 50 can still become 51 and only 51 is
			// blocked. The minus icon switches to jian as soon as the count exceeds 1.
			if(currOrderNum>50){
				
			}else {
				currOrderNum++;
				if(currOrderNum>1){
					order_num_jian.setImageResource(R.drawable.jian);
				}
				order_num.setText(currOrderNum+"");
			}
			break;
		case R.id.zzlx_activity_send_citys://选择城市
			// Search_Type 2 is set before each launch of CityChooesActivity. City picks use
			// request code 1.
			DataManager.Search_Type=2;
			intent = new Intent(mActivity,CityChooesActivity.class);
			mActivity.startActivityForResult(intent, 1);
			break;
		case R.id.zzlx_activity_send_round://选择路线
			// A route can be chosen only after a city. The chooser receives the city under "city"
			// and returns with request code 0.
			if(TextUtils.isEmpty(city)){
				Utils.toastShow("请先选择城市");
				return;
			}
			DataManager.Search_Type=2;
			intent = new Intent(mActivity,CityChooesActivity.class);
			intent.putExtra("city", city);//需要传入城市名字
			mActivity.startActivityForResult(intent, 0);
			break;
		case R.id.zzlx_activity_order_self_check_num:	//点击发送短信验证码
			// The phone is read again here, so the code goes to whatever number is in the field
			// when it is tapped. The request URL is Sms_get_num, then the number, then the
			// zzapiskey parameter.
			userPhoneNum=self_phoneNum.getText().toString().trim();
			if(TextUtils.isEmpty(userPhoneNum)){
				Utils.toastShow("请输入手机号");
				return;
			}
			smsTask=new ZZLXSmsCheckTask();
			smsTask.setListener(listen, null);
			smsTask.execute(ConnetUrl.Sms_get_num+userPhoneNum+"&zzapiskey="+Utils.getZzapiskey());
			
			// Repeated taps send new requests but do not restart a countdown that is already
			// running.
			if(!get_checkNum.isRun()){
				get_checkNum.beginRun();
			}
			break;
		case R.id.zzlx_activity_send_time_rl:
			clearFocus();
			DateUtils.getInstance().initDateDialog(mActivity, order_day_tv);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Every focus change, whether gained or lost, calls controlKeyboardLayout.
		Utils.controlKeyboardLayout(root_ll,v,mActivity);
	}
	
	/**
	 * The null checks let this run before init has bound the views. Only the field that currently
	 * has focus is cleared.
	 */
	public void clearFocus(){
		if(number!=null&&number.hasFocus()){
			number.clearFocus();
		}
		if(self_name!=null&&self_name.hasFocus()){
			self_name.clearFocus();
		}
		if(self_phoneNum!=null&&self_phoneNum.hasFocus()){
			self_phoneNum.clearFocus();
		}
		if(check_num!=null&&check_num.hasFocus()){
			check_num.clearFocus();
		}
		if(beizhu!=null&&beizhu.hasFocus()){
			beizhu.clearFocus();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The date dialog is held by the DateUtils singleton, so it is released when this fragment
		// is destroyed.
		DateUtils.getInstance().destoryView();
	}
}
