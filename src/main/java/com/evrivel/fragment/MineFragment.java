/*
 * Runs the Mine tab. When DataManager.isLogin is set, it fills the name, signature and avatar from
 * saved preferences. Every entry click goes either to LoginActivity or to a MineActivity page
 * chosen by an integer id. Network work goes through Utils.postAsync with runnables that report
 * back to the handler by message code. Any return from login or from a MineActivity page calls
 * showUser again, so edits appear at once. A picked photo is decoded, saved as the local avatar
 * file, shown and uploaded.
 */
package com.evrivel.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evrivel.activity.LoginActivity;
import com.evrivel.activity.MineActivity;
import com.evrivel.base.BaseFragment;
import com.evrivel.common.DataManager;
import com.evrivel.model.ParseNotifyListBase;
import com.evrivel.model.ParserUserInfoBase;
import com.evrivel.task.NotifyListRunnable;
import com.evrivel.task.VerificationCodeLogin;
import com.evrivel.task.ZZLXUplodImgRunnable;
import com.evrivel.util.SpHelper;
import com.evrivel.util.Utils;
import com.evrivel.view.CircleImageView;
import com.evrivel.visitor_android.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 我的: 未登录时点击任一入口进入登录; 登录后显示昵称、签名、头像, 各入口进入 MineActivity 对应页面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Both REQUEST_LOGIN and REQUEST_MINE only lead to showUser in onActivityResult, whatever the
	 * result code is.
	 */
	private static final int REQUEST_LOGIN = 1;
	private static final int REQUEST_MINE = 2;
	private static final int REQUEST_HEAD = 3;
	/**
	 * All eight views get this fragment as their listener. The head and notify entries are handled
	 * directly in onClick, and the rest map through pageId.
	 */
	private static final int[] ENTRY_IDS = { R.id.zzlx_fragment_mine_head, R.id.zzlx_fragment_mine_order,
			R.id.zzlx_fragment_mine_setting, R.id.zzlx_fragment_mine_notify, R.id.zzlx_fragment_mine_mail,
			R.id.zzlx_fragment_mine_call, R.id.zzlx_fragment_mine_name, R.id.zzlx_fragment_mine_personalSignature };
	private CircleImageView head;
	private TextView name, signature;
	/**
	 * Stays 0 until a user detail reply succeeds, so an entry clicked before that reply arrives
	 * sends is_driver 0.
	 */
	private int isDriver;// 1 为司机, 来自自己的资料

	/**
	 * 1 为自己的资料, 2 为通知列表, 3 为头像上传结果; 请求失败时 obj 为 null
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ParserUserInfoBase base = (ParserUserInfoBase) msg.obj;
				// An error value of "0" means success. Any other reply, or a null one, leaves
				// isDriver as it was.
				if (base != null && "0".equals(base.error)) {
					isDriver = base.data.is_driver;
				}
				break;
			case 2:
				// Closes the dialog opened in onClick, whatever the outcome.
				Utils.stopProgressDialog();
				ParseNotifyListBase notifyListBase = (ParseNotifyListBase) msg.obj;
				if (notifyListBase == null) {
					Utils.toastShow("网络不给力哦~");
				} else if ("0".equals(notifyListBase.error)) {
					Bundle bundle = new Bundle();
					// The whole parsed list travels as a Serializable inside a Bundle, so
					// MineActivity page 3 does not have to fetch it again.
					bundle.putSerializable("notifyListBase", notifyListBase);
					Intent intent = new Intent(mActivity, MineActivity.class);
					intent.putExtra("id", 3);
					intent.putExtra("bundle", bundle);
					startActivityForResult(intent, REQUEST_MINE);
				} else {
					Utils.toastShow(notifyListBase.message);
				}
				break;
			case 3:
				JSONObject upload = (JSONObject) msg.obj;
				if (upload == null) {
					Utils.toastShow("网络不给力哦~");
				} else if (!"0".equals(upload.getString("error"))) {
					Utils.toastShow(upload.getString("message"));
				}
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater mInflater, ViewGroup container) {
		return onCreateView(mInflater, container, R.layout.zzlx_fragment_mine);
	}

	@Override
	public void init() {
		head = (CircleImageView) mView.findViewById(R.id.zzlx_fragment_mine_head);
		name = (TextView) mView.findViewById(R.id.zzlx_fragment_mine_name);
		signature = (TextView) mView.findViewById(R.id.zzlx_fragment_mine_personalSignature);
		for (int id : ENTRY_IDS) {
			mView.findViewById(id).setOnClickListener(this);
		}
		showUser();
	}

	/**
	 * 按登录状态显示用户信息; 已登录时取自己的资料(是否司机)
	 */
	private void showUser() {
		if (DataManager.isLogin) {
			// The keys and defaults are used exactly as written, and the defaults appear when
			// nothing was saved.
			name.setText(SpHelper.getString("userNmae", "匿名用户"));
			signature.setText(SpHelper.getString("personalSignature", "请设置您的个性签名"));
			// A locally saved avatar takes priority over the remote head_url, so a freshly picked
			// photo shows even before its upload finishes.
			if (Utils.isHeadImgExists()) {
				head.setImageBitmap(BitmapFactory.decodeFile(DataManager.ZZLX_Path_Images + DataManager.Head_Img_Name));
			} else {
				Utils.displayHeadImg(SpHelper.getString("head_url", ""), head);
			}
			// Refreshes isDriver through handler code 1 each time the logged-in view is shown.
			Utils.postAsync(new VerificationCodeLogin(handler, "user_detial"), false);
		} else {
			name.setText(R.string.login);
			signature.setText("");
			head.setImageResource(R.drawable.driver_none);
		}
	}

	@Override
	public void onClick(View v) {
		// When logged out, every entry leads to login, and the login result then triggers showUser
		// through onActivityResult.
		if (!DataManager.isLogin) {
			startActivityForResult(new Intent(mActivity, LoginActivity.class), REQUEST_LOGIN);
			return;
		}
		switch (v.getId()) {
		case R.id.zzlx_fragment_mine_head:
			Intent pick = new Intent(Intent.ACTION_PICK);
			pick.setType("image/*");
			startActivityForResult(pick, REQUEST_HEAD);
			break;
		case R.id.zzlx_fragment_mine_notify:
			// The notification list opens MineActivity only after handler code 2 arrives.
			Utils.showProgressDialog(mActivity, "");
			Utils.postAsync(new NotifyListRunnable(handler));
			break;
		default:
			Intent intent = new Intent(mActivity, MineActivity.class);
			intent.putExtra("id", pageId(v.getId()));
			intent.putExtra("is_driver", isDriver);
			startActivityForResult(intent, REQUEST_MINE);
			break;
		}
	}

	/**
	 * MineActivity 的 id: 订单 1, 设置 2, 意见反馈 4, 客服 5, 昵称 6, 签名 7
	 */
	private int pageId(int viewId) {
		switch (viewId) {
		case R.id.zzlx_fragment_mine_order:
			return 1;
		case R.id.zzlx_fragment_mine_setting:
			return 2;
		case R.id.zzlx_fragment_mine_mail:
			return 4;
		case R.id.zzlx_fragment_mine_call:
			return 5;
		case R.id.zzlx_fragment_mine_name:
			return 6;
		default:
			// Anything else, which in practice is the signature entry, maps to 7. Head and notify
			// never reach this method, and page 3 is opened from the handler instead.
			return 7;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_HEAD) {
			// A cancelled pick, or one without a content URI, changes nothing.
			if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
				setHead(data);
			}
		} else {
			showUser();
		}
	}

	/**
	 * 保存所选头像到本地并上传
	 */
	private void setHead(Intent data) {
		try {
			InputStream in = mActivity.getContentResolver().openInputStream(data.getData());
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			// decodeStream gives null for data that is not an image, and the method then stops
			// without saving or uploading.
			if (bitmap == null) {
				return;
			}
			// Creates the image directory if needed so that the FileOutputStream can open.
			new File(DataManager.ZZLX_Path_Images).mkdirs();
			FileOutputStream out = new FileOutputStream(DataManager.ZZLX_Path_Images + DataManager.Head_Img_Name);
			// Saves as JPEG at quality 90, overwriting the file that showUser decodes on the next
			// display.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			// 旧头像可能还在加载, 取消它, 免得盖住新选的
			ImageLoader.getInstance().cancelDisplayTask(head);
			head.setImageBitmap(bitmap);
			Utils.postAsync(new ZZLXUplodImgRunnable(handler, bitmap));
		} catch (Exception e) {
			// Any failure in reading, writing or starting the upload shows the exception message
			// as a toast.
			Utils.toastShow(e.getMessage());
		}
	}

	@Override
	public void handlerMessage(Message msg) {
	}

	@Override
	public void updateViewStatues() {
	}

	@Override
	public void onInternetStatuesChanged(int internetType, boolean internetStatues) {
	}
}
