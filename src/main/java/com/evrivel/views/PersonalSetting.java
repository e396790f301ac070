/*
 * Edits the user's name and signature and offers logout. setData fills the fields from SpHelper
 * preferences: a driver (isDriver 1) gets the stored name only as a hint on a field that cannot
 * take focus, others get it as editable text. getData returns the trimmed current text as a
 * ZZLXNameAndSing. The exit button opens a confirmation sheet that clears the login flag in
 * DataManager and preferences, sets result code 8 and finishes the hosting activity.
 */
package com.evrivel.views;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrivel.base.BaseView;
import com.evrivel.bean.ZZLXNameAndSing;
import com.evrivel.common.DataManager;
import com.evrivel.util.SpHelper;
import com.evrivel.view.ActionSheetDialog;
import com.evrivel.visitor_android.R;

public class PersonalSetting extends BaseView {

	private EditText name;
	private EditText qianming;
	private Button exit_btn;
	private String names;
	private String qianmings;
	private TextView last;

	@Override
	public void onClick(View v) {
		// The base handler runs first for every click; only the exit button adds behaviour here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.zzlx_view_personal_setting_exit:
			showActionSheet();
			break;
		default:
			break;
		}
	}

	public void showActionSheet() {
		new ActionSheetDialog(mContext).builder().setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem("退出登录", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// Both the in-memory flag and the stored one are cleared, so later reads
						// of either see the user as logged out.
						DataManager.isLogin = false;
						SpHelper.putBoolean("isLogin", false);
						// Result code 8 tells the calling activity that this screen ended by
						// logging out.
						mContext.setResult(8);
						mContext.finish();
					}
				}).show();
	}

	public PersonalSetting(Activity activity, Bundle mBundle) {
		super(activity, mBundle);
	}
	
	/**
	 * Any value other than "name" or "qianming" leaves focus where it is.
	 */
	public void setType(String type){
		if ("name".equals(type)) {
			name.requestFocus();
		}
		if ("qianming".equals(type)) {
			qianming.requestFocus();
		}
	}

	public void setData(int isDriver) {
		//1 司机
		if (1 == isDriver) {
			// Both flags default to true when unset, so the stored name or its fallback text is
			// shown on first use.
			if (SpHelper.getBoolean("userNmae_flag", true)) {
				// Not focusable, so a driver cannot edit it; the name appears as a hint and
				// getData then returns an empty name.
				name.setFocusable(false);
				name.setHint(SpHelper.getString("userNmae", "匿名用户"));
			}
		} else {
			if (SpHelper.getBoolean("userNmae_flag", true)) {
				name.setText(SpHelper.getString("userNmae", "匿名用户"));
			}
		}
		if (SpHelper.getBoolean("signature_flag", true)) {
			String signature = SpHelper.getString("personalSignature", "请设置您的个性签名");
			qianming.setText(signature);
		}
	}

	public ZZLXNameAndSing getData() {
		// Trimmed text means whitespace-only input comes back as an empty string.
		names = name.getText().toString().trim();
		qianmings = qianming.getText().toString().trim();
		return new ZZLXNameAndSing(names, qianmings);
	}

	@Override
	public void init() {
		mView = mInflater.inflate(R.layout.zzlx_view_personal_setting, null);
		name = (EditText) getViewById(mView, R.id.zzlx_view_personal_setting_name);
		qianming = (EditText) getViewById(mView, R.id.zzlx_view_personal_setting_qianming);
		exit_btn = (Button) getViewById(mView, R.id.zzlx_view_personal_setting_exit);
		last = (TextView) getViewById(mView, R.id.zzlx_view_personal_setting_last);
		qianming.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// The counter shows 30 minus the current length; with 12 characters typed it reads 18.
			@Override
			public void afterTextChanged(Editable s) {
				// 剩余可输入字数
				last.setText(30-s.length()+"");
			}
		});
	}

	@Override
	public void setListener() {
		// Only the exit button routes clicks to this view's onClick.
		exit_btn.setOnClickListener(this);
	}

	@Override
	public void fillData() {

	}
}
