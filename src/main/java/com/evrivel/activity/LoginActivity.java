/*
 * Drives a login screen that switches one layout among four modes held in current_status: SMS-code
 * login, password login, password reset and registration. old_status remembers which mode
 * registration was entered from. Clicks read and check the input fields, then post background
 * tasks that report back through handler. handler closes the progress dialog and then finishes the
 * activity, returns to password login, or shows the server's message. WeChat sign-in runs an OAuth
 * authorization, fetches the openid and posts a WeiXinRunnable; if that reports an error, a later
 * successful sign-in posts a bind request before the activity closes.
 */
package com.evrivel.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.evrivel.base.BaseActivity;
import com.evrivel.common.DataManager;
import com.evrivel.model.ParserUserInfoBase;
import com.evrivel.model.WeiXinResponseBean;
import com.evrivel.task.ResetPassword;
import com.evrivel.task.VerificationCodeLogin;
import com.evrivel.task.WeiXinRunnable;
import com.evrivel.util.BusinessUtil;
import com.evrivel.util.Utils;
import com.evrivel.view.TimerTextView;
import com.evrivel.visitor_android.R;

import java.util.Map;

/**
 * 登录注册页面的控制
 *
 */
public class LoginActivity extends BaseActivity {
	private TimerTextView get_sms;// 获取短信验证码
	private Button login_btn, mWXLoginBt;// login_btn: 登录/注册按钮
	private LinearLayout get_sms_ll, check_sms_ll, bottom;// 用来控制短信验证码所在的布局
	private ImageView see_psw; // 用来控制用户需要显示密码还是隐藏密码
	private EditText psws, self_phones, check_sms; // psws:用户输入的密码
													// self_phones:用户输入的手机号
													// check_sms:用户输入的短信验证码
	private RelativeLayout psw_rl; // 密码输入框所在的布局
	private TextView psw_reback, login_status, show, regist;// psw_reback:忘记密码
															// login_status:快速登录or密码登录
															// regist：注册
	private RelativeLayout bg_rl;
	/**
	 * Set in setUpView and used as the context for dialogs, resources and finishing.
	 */
	private Activity mActivity;
	private ImageView bgImgView,mImgView;
	private UMWXHandler wxHandler;
	/**
	 * Set in showLayoutView and used as the context for the platform-info request.
	 */
	private Context mContext;
	// 第三方openid
	private String mOpenID;
	/**
	 * Filled from the OAuth result bundle; together with mOpenID it is sent again as the bind
	 * request after a successful sign-in.
	 */
	private String mAccessToken;
	// 微信尚未绑定(确认登录)时为 true: 登录成功后绑定微信
	private boolean bind_wx = false;

	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
	private static final int SMS_LOGIN = 1;// 短信登录
	private static final int PASSWORD_LOGIN = 2;// 密码登录
	private static final int FORGET_PASSWORD = 3;// 忘记密码
	private static final int REGEIST = 4;// 注册

	/**
	 * One of SMS_LOGIN, PASSWORD_LOGIN, FORGET_PASSWORD and REGEIST.
	 */
	private int current_status = PASSWORD_LOGIN;// 默认状态为密码登录
	/**
	 * 0 means registration is not open; otherwise it holds the login mode to return to when
	 * registration is left.
	 */
	private int old_status = 0;

	private String checkNum;// 短信验证码
	/**
	 * Read from the field only when a code is requested and in login(); SMS login, reset and
	 * registration use the value last captured, not the current field text.
	 */
	private String userPhoneNum;// 用户手机号
	private String password;// 登录密码
	/**
	 * true while the password is masked; resetView sets it back to true on every mode switch.
	 */
	private boolean pwd_flag = true;// 判断明文、暗文的标志

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zzxl_act_login_exit:
			// From either login mode the exit button closes the screen with result 10; from reset
			// or registration it goes back to a login mode instead.
			if (current_status == SMS_LOGIN || current_status == PASSWORD_LOGIN) {
				setResult(10);
				finish();
				overridePendingTransition(R.anim.slide_bottom_out,R.anim.slide_bottom_out);
			} else if (current_status == FORGET_PASSWORD) {
				current_status = PASSWORD_LOGIN;
				showViews(current_status);
			} else if (current_status == REGEIST) {
				// Example: registration opened from SMS_LOGIN stored old_status = 1, so exiting
				// returns to SMS_LOGIN and clears old_status to 0.
				current_status = old_status;
				old_status = 0;
				showViews(current_status);
			}
			break;
		case R.id.zzlx_activity_order_self_check_num:
			userPhoneNum = self_phones.getText().toString().trim();
			if (TextUtils.isEmpty(userPhoneNum)) {
				Utils.toastShow("请输入手机号");
				return;
			}
			// The TimerTextView is passed along so the countdown of 60 set in setUpView can run on
			// it.
			BusinessUtil.sendSms(userPhoneNum, get_sms);
			break;
		case R.id.zzlx_activity_login_psw_see:
			// 如果暗文显示时，那么点击时将切换到明文显示
			if (pwd_flag) {
				pwd_flag = false;
				see_psw.setBackground(mActivity.getResources().getDrawable(R.drawable.show_password));
				// InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD：表示可视化密码，即明文显示
				psws.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {// 如果现在是明文显示， 那么点击后切换到暗文显示
				pwd_flag = true;
				see_psw.setBackground(mActivity.getResources().getDrawable(R.drawable.disable_show_password));
				psws.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			// 设置光标到文本末尾
			Editable etable = psws.getText();
			Selection.setSelection(etable, etable.length());
			break;
		case R.id.zzlx_activity_sms_login_btn:
			switch (current_status) {
			case SMS_LOGIN:
				checkNum = check_sms.getText().toString().trim();
				// If no code was ever requested, userPhoneNum is still null and the input is
				// reported as incomplete.
				if (!TextUtils.isEmpty(userPhoneNum) && !TextUtils.isEmpty(checkNum)) {
					Utils.postAsync(new VerificationCodeLogin(userPhoneNum, checkNum, handler, "sms", null));
					Utils.showProgressDialog(mActivity, "");
				} else {
					Utils.toastShow("信息不完整");
				}
				// The countdown is stopped whether or not the request was posted.
				get_sms.stopRun();
				break;
			case PASSWORD_LOGIN:
				login();
				break;
			case FORGET_PASSWORD:
				// 忘记密码
				checkNum = check_sms.getText().toString().trim();
				password = psws.getText().toString().trim();
				if (TextUtils.isEmpty(userPhoneNum) || TextUtils.isEmpty(checkNum) || TextUtils.isEmpty(password)) {
					Utils.toastShow("信息不完整");
				} else {
					// The length is checked after trimming: "abc12" (5 chars) is rejected and
					// "abc123" is accepted.
					if (password.length() < 6) {
						Utils.toastShow("密码不能少于六位");
					} else {
						Utils.postAsync(new ResetPassword(userPhoneNum, password, checkNum, handler));
						Utils.showProgressDialog(mActivity, "");
					}
				}
				get_sms.stopRun();
				break;
			case REGEIST:
				// 注册
				checkNum = check_sms.getText().toString().trim();
				password = psws.getText().toString().trim();
				if (TextUtils.isEmpty(userPhoneNum) || TextUtils.isEmpty(checkNum) || TextUtils.isEmpty(password)) {
					Utils.toastShow("信息不完整");
				} else {
					if (password.length() < 6) {
						Utils.toastShow("密码不能少于六位");
					} else {
						// Registration reuses the code-login task with mode "new_password" and the
						// password as the last argument, where SMS login passes "sms" and null.
						Utils.postAsync(new VerificationCodeLogin(userPhoneNum, checkNum, handler, "new_password", password));
						Utils.showProgressDialog(mActivity, "");
					}
				}
				get_sms.stopRun();
				break;

			default:
				break;
			}
			break;
		case R.id.zzlx_activity_weixin_login_btn:
			sendRequestWX();
			break;
		case R.id.zzlx_activity_login_status:
			// Toggles only between the two login modes; in reset or registration a click changes
			// nothing.
			if (current_status == PASSWORD_LOGIN) {
				current_status = SMS_LOGIN;
				showViews(current_status);
			} else if (current_status == SMS_LOGIN) {
				current_status = PASSWORD_LOGIN;
				showViews(current_status);
			}
			break;
		case R.id.zzlx_activity_login_psw_reback:
			// 忘记密码
			current_status = FORGET_PASSWORD;
			showViews(current_status);
			break;
		case R.id.zzlx_activity_login_bottom_tv2:
			// 注册
			if (old_status == 0) {
				old_status = current_status;
				current_status = REGEIST;
				showViews(current_status);
			} else {
				current_status = old_status;
				old_status = 0;
				showViews(current_status);
			}
			break;
		}
	}

	/**
	 * Reads both fields fresh on each call; handler case 3 also calls it after a WeChat response,
	 * using whatever the fields hold at that moment.
	 */
	private void login() {
		userPhoneNum = self_phones.getText().toString().trim();
		password = psws.getText().toString().trim();
		if (TextUtils.isEmpty(userPhoneNum) || TextUtils.isEmpty(password)) {
			Utils.toastShow("信息不完整");
		} else {
			if (password.length() < 6) {
				Utils.toastShow("密码不能少于六位");
			} else {
				// For password login the password goes in the slot where SMS login passes the
				// code, with mode "password".
				Utils.postAsync(new VerificationCodeLogin(userPhoneNum, password,handler, "password", null));
				Utils.showProgressDialog(mActivity, "");
			}
		}
	}

	/**
	 * Two nested callbacks: authorization yields the access token, then the platform-info request
	 * yields the openid, and only then is the server task posted.
	 */
	private void sendRequestWX() {
		mController.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {
				Utils.toastShow("授权开始");
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				Utils.toastShow("授权错误");
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				Utils.toastShow("授权完成");
				mAccessToken = value.getString("access_token");
				// 获取openID
				mController.getPlatformInfo(mContext, SHARE_MEDIA.WEIXIN,new SocializeListeners.UMDataListener() {

					@Override
					public void onStart() {
						Utils.toastShow("获取平台数据开始...");
					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						// Any other status or a null map is only logged, so the screen shows
						// nothing more after "授权完成".
						if (status == 200 && info != null) {
							mOpenID = (String) info.get("openid");

							// Its result arrives as what 3 in handler.
							Utils.postAsync(new WeiXinRunnable(mAccessToken, mOpenID, handler, "weixin_login"));
						} else {
							Log.d("TestData", "发生错误：" + status);
						}
					}
				});
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Utils.toastShow("授权取消");
			}

		});
	}

	/**
	 * Runs on every mode switch so no input carries over between modes; the captured userPhoneNum
	 * and password fields are not cleared.
	 */
	public void resetView() {
		self_phones.setText("");
		check_sms.setText("");
		psws.setText("");
		see_psw.setBackground(mActivity.getResources().getDrawable(R.drawable.disable_show_password));
		psws.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		pwd_flag = true;
	}

	/**
	 * The parameter shadows the field of the same name. Each case sets only the views it changes;
	 * views it does not touch keep the state left by the previous mode.
	 */
	private void showViews(int current_status) {
		resetView();
		switch (current_status) {
		case SMS_LOGIN:
			// 显示短信验证码登录页面
			psw_rl.setVisibility(View.GONE);
			psw_reback.setVisibility(View.INVISIBLE);
			check_sms_ll.setVisibility(View.VISIBLE);
			get_sms_ll.setVisibility(View.VISIBLE);
			login_status.setText("密码登录");
			login_status.setVisibility(View.VISIBLE);
			login_btn.setText("快速登录");
			show.setText("还没有账号？");
			regist.setText("立即注册");
			break;
		case PASSWORD_LOGIN:
			// 显示密码登录页面
			mImgView.setBackgroundResource(R.drawable.cancel_blue);
			login_status.setVisibility(View.VISIBLE);
			psw_reback.setVisibility(View.VISIBLE);
			psw_rl.setVisibility(View.VISIBLE);
			check_sms_ll.setVisibility(View.GONE);
			get_sms_ll.setVisibility(View.GONE);
			login_status.setText("验证码登录");
			psws.setHint("请输入密码");
			login_btn.setText("登录");
			show.setText("还没有账号？");
			regist.setText("立即注册");
			bottom.setVisibility(View.VISIBLE);
			break;
		case FORGET_PASSWORD:
			// 显示忘记密码页面
			bottom.setVisibility(View.GONE);
			check_sms_ll.setVisibility(View.VISIBLE);
			get_sms_ll.setVisibility(View.VISIBLE);
			login_btn.setText("确认");

			psws.setHint("请输入新密码");
			psw_reback.setVisibility(View.INVISIBLE);
			login_status.setVisibility(View.INVISIBLE);
			// Matches the exit button, which returns from reset to password login.
			mImgView.setBackgroundResource(R.drawable.back);
			break;
		case REGEIST:
			// 注册
			check_sms_ll.setVisibility(View.VISIBLE);
			get_sms_ll.setVisibility(View.VISIBLE);
			login_btn.setText("注册");

			psws.setHint("请输入密码");
			psw_rl.setVisibility(View.VISIBLE);
			psw_reback.setVisibility(View.INVISIBLE);
			login_status.setVisibility(View.INVISIBLE);
			mImgView.setBackgroundResource(R.drawable.back);
			// The register link now reads as a way back to login, and a click on it restores
			// old_status.
			show.setText("已有账号？");
			regist.setText("立即登录");
			break;
		}
	}
	
	/**
	 * Leaves the phone and password fields and the main button visible, so only phone sign-in
	 * remains while WeChat binding is pending.
	 */
	protected void hideLayout() {
		mWXLoginBt.setVisibility(View.INVISIBLE);
		login_status.setVisibility(View.INVISIBLE);
		psw_reback.setVisibility(View.INVISIBLE);
		bottom.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void setUpView() {
		mActivity = this;
		mImgView = getViewById(R.id.zzxl_act_login_exit);
		bgImgView = getViewById(R.id.zzlx_login_bg);
		bg_rl = getViewById(R.id.zzlx_login_rl);
		self_phones = getViewById(R.id.zzlx_activity_order_self_phone_num);
		get_sms = getViewById(R.id.zzlx_activity_order_self_check_num);
		// Sets the countdown length used when sendSms starts the timer.
		get_sms.setTimes(60);
		get_sms_ll = getViewById(R.id.zzlx_acticity_login_sms_ll);
		check_sms = getViewById(R.id.zzlx_activity_order_sms_check_num);
		check_sms_ll = getViewById(R.id.zzlx_activity_login_ll);
		psw_rl = getViewById(R.id.zzlx_activity_login_psw_rl);
		psws = getViewById(R.id.zzlx_activity_login_psw);
		see_psw = getViewById(R.id.zzlx_activity_login_psw_see);
		login_btn =getViewById( R.id.zzlx_activity_sms_login_btn);
		mWXLoginBt = getViewById( R.id.zzlx_activity_weixin_login_btn);
		login_status = getViewById( R.id.zzlx_activity_login_status);
		psw_reback = getViewById( R.id.zzlx_activity_login_psw_reback);
		bottom =getViewById( R.id.zzlx_activity_login_bottom);
		show = getViewById( R.id.zzlx_activity_login_bottom_tv1);
		regist =getViewById( R.id.zzlx_activity_login_bottom_tv2);
		BusinessUtil.stopTimerRun(self_phones, get_sms);
	}

	@Override
	protected void fillData() {
		// Blurs the background image into the root layout.
		BusinessUtil.applyBlur(bgImgView,bg_rl,mActivity);
	}

	@Override
	protected void setListener() {
		mImgView.setOnClickListener(this);
		get_sms.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		mWXLoginBt.setOnClickListener(this);
		login_status.setOnClickListener(this);
		psw_reback.setOnClickListener(this);
		regist.setOnClickListener(this);
		see_psw.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(mActivity, "user_login");
	}

	@Override
	protected int showLayoutView() {
		// Layout settings go here because this method runs before the returned layout is applied.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires requestWindowFeature before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		// The WeChat handler is registered with the social SDK before any authorization can be
		// started.
		regWX();
		mContext = this;
		return R.layout.zzlx_activity_login;
	}
	
	/**
	 * 注册微信
	 */
	private void regWX() {
		wxHandler = new UMWXHandler(LoginActivity.this,DataManager.WX_App_ID,DataManager.WX_App_Secret);
		wxHandler.addToSocialSDK();
		
		// Token refresh is turned off for this handler.
		wxHandler.setRefreshTokenAvailable(false);
	}
	
	/**
	 * The first back-key event is consumed, so the back key does not close the screen; leaving
	 * goes through the exit button. Repeat events from a held key go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 ) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Results from the background tasks. what 1 carries a ParserUserInfoBase, 2 a JSONObject, and
	 * 3 and 4 a WeiXinResponseBean; an error field of "0" means success, and a null obj a failed
	 * request. The progress dialog is closed for every message.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Closed first, even where the message then opens a new dialog for the bind request.
			Utils.stopProgressDialog();
			switch (msg.what) {
			case 1:
				ParserUserInfoBase infoBase = (ParserUserInfoBase) msg.obj;
				if(infoBase == null){
					Utils.toastShow("网络不给力哦~");
				}else if("0".equals(infoBase.error)){
					BusinessUtil.saveUserInfo(infoBase);
					setResult(8);
					// Set by case 3 when the WeChat account is not linked yet: the account is then
					// bound before the screen closes.
					if (bind_wx) {
						// 绑定结果见 4
						Utils.postAsync(new WeiXinRunnable(mAccessToken, mOpenID, handler, "weixin_bind"));
						Utils.showProgressDialog(mActivity, "");
					} else {
						// Finishing here uses no slide animation, unlike the exit button and case
						// 4.
						mActivity.finish();
					}
				}else{
					Utils.toastShow(infoBase.message);
				}
				break;
			case 2:
				// 成功后切换到密码登录
				JSONObject object = (JSONObject) msg.obj;
				if(object == null){
					Utils.toastShow("网络不给力哦~");
					break;
				}
				// On success the screen returns to password login with cleared fields; the server
				// message is shown in both outcomes.
				if("0".equals(object.getString("error"))){
					current_status = PASSWORD_LOGIN;
					showViews(current_status);
				}
				Utils.toastShow(object.getString("message"));
				break;
			case 3:
				WeiXinResponseBean weiXinResponse = (WeiXinResponseBean) msg.obj;
				if(weiXinResponse == null){
					Utils.toastShow("网络不给力哦~");
					break;
				}
				Log.d(TAG, "weiXinResponse.error:"+weiXinResponse.error);
				if("0".equals(weiXinResponse.error)){
					// 微信登录
					login();
				}else{
					// 微信还没注册，隐藏其他入口
					login_btn.setText("确认登录");
					// Only the label changes here; the button still acts according to
					// current_status. The sign-in that follows binds WeChat.
					bind_wx = true;
					// The WeChat button, mode toggle, reset link and register link are hidden, so
					// the user can only finish with phone and password.
					hideLayout();
				}
				break;
			case 4:
				WeiXinResponseBean resultBean = (WeiXinResponseBean) msg.obj;
				if(resultBean == null){
					Utils.toastShow("网络不给力哦~");
				}else if("0".equals(resultBean.error)){
					// Bind succeeded; the result set in case 1 stays in place.
					mActivity.finish();
					overridePendingTransition(R.anim.slide_bottom_out,R.anim.slide_bottom_out);
				}else{
					Utils.toastShow(resultBean.message);
				}
				break;
			}
		};
	};
}
