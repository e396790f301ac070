/*
 * Shared static helpers for the app's screens: image loading with cached display options, toasts
 * that can be raised from any thread, and one shared progress dialog kept in DataManager. Also
 * covers keyboard handling, network checks, date and time conversions, driver schedule parsing,
 * star ratings, share setup and building the order screen's Intent. Network work goes through
 * postAsync, which runs it on a shared thread pool only when DataManager.Check_Net is set.
 * Otherwise it closes the progress dialog opened by showProgressDialog and shows a toast. Toasts
 * and layout changes must happen on the main thread, so show() reposts to it when called from
 * elsewhere.
 */
package com.evrivel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.evrivel.activity.DriverOrderActivity;
import com.evrivel.application.MyApplication;
import com.evrivel.bean.ZZLXDriverDetial;
import com.evrivel.common.DataManager;
import com.evrivel.model.ParseDriverModel_Item;
import com.evrivel.model.ParseDriverModel_Data;
import com.evrivel.model.ParseServerDetialModel_Item;
import com.evrivel.util.shadow.ShadowProperty;
import com.evrivel.util.shadow.ShadowViewHelper;
import com.evrivel.view.ActionSheetDialog;
import com.evrivel.view.CustomProgressDialog;
import com.evrivel.visitor_android.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class Utils {
	/**
	 * One Toast is created when the class loads and reused for every message, with only its text
	 * replaced, so MyApplication's context must already exist before Utils is first touched.
	 */
	private static Toast mToast = Toast.makeText(MyApplication.getContext(), "", Toast.LENGTH_SHORT);

	/**
	 * Shared by every displayHeadImg call, so its record of displayed URIs covers the whole
	 * process.
	 */
	private static ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private static ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Plain images get a colour placeholder while empty, loading or failed, are cached in memory
	 * and on disk, and are decoded as RGB_565, which has no alpha channel and uses two bytes per
	 * pixel.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.color.bg_null).resetViewBeforeLoading(true)
			.showImageOnLoading(R.color.bg_null).showImageOnFail(R.color.bg_null).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).displayer(new RoundedBitmapDisplayer(0)).build();

	/**
	 * Head images use the driver_none drawable as their placeholder and do not reset the view
	 * before loading.
	 */
	private static DisplayImageOptions hean_options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.driver_none).resetViewBeforeLoading(false)
			.showImageOnLoading(R.drawable.driver_none).showImageOnFail(R.drawable.driver_none).cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();

	/**
	 * A cached pool creates threads as needed and reuses idle ones, so postAsync tasks run at once
	 * and never wait in a queue.
	 */
	static ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * Plays a 500 ms fade only the first time a given URI finishes loading. Later loads of the
	 * same URI, such as reused list rows, appear without it.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Synchronized because loader callbacks can arrive from more than one thread. It only
		 * grows, with one entry per distinct URI.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Identity is the exact URI string, so two URLs that differ in any character each
				// get their own first fade.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * The shadow's vertical offset and blur radius are both 1 dp, converted to pixels for the
	 * activity's display density.
	 */
	public static void setShadow(final Activity mActivity, View view) {
		ShadowProperty shadowProperty = new ShadowProperty().setShadowColor(0x4d000000).setShadowDy(Utils.dp2px(1, mActivity)).setShadowRadius(Utils.dp2px(1, mActivity));

		ShadowViewHelper.bindShadowHelper(shadowProperty, view);
	}

	// 电话客服
	public static void callService(final Activity mActivity) {
		// Shows a cancellable action sheet with a single item. The call starts only when that item
		// is tapped.
		new ActionSheetDialog(mActivity).builder().setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem("400-000-0000", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// ACTION_CALL dials directly without showing the dialer, and the app needs
						// the CALL_PHONE permission for it.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-000-0000"));
						mActivity.startActivity(intent);
					}
				}).show();
	}

	// 展示图片
	public static void displayImg(String url, ImageView imageView) {
		imageLoader.displayImage(url, imageView, options);
	}

	/**
	 * Adds animateFirstListener to the head options, so a head image fades in only the first time
	 * its URL loads.
	 */
	public static void displayHeadImg(String url, ImageView view) {
		imageLoader.displayImage(url, view, hean_options, animateFirstListener);
	}

	// 展示drawable里的图片
	public static void displayFromDrawable(int imageId, ImageView imageView) {
		ImageLoader.getInstance().displayImage("drawable://" + imageId, imageView);
	}

	public static void sendMsg(Handler handler, int type, Object obj) {
		// Message.obtain takes a recycled instance from the global pool instead of allocating a
		// new one.
		Message msg = Message.obtain();
		msg.what = type;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/**
	 * 控制软件盘，防止位移
	 * 
	 * @param root
	 *            最外层布局，需要调整的布局
	 * @param scrollToView
	 *            被键盘遮挡的scrollToView,滚动root,使scrollToView在root可视区域的底部
	 */
	public static void controlKeyboardLayout(final View root, final View scrollToView, final Activity activity) {
		// Runs on every layout pass of root. Each pass compares the window's visible frame with
		// the root height to decide whether the soft keyboard is up.
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect rect = new Rect();
				// 获取root在窗体的可视区域
				root.getWindowVisibleDisplayFrame(rect);
				// 获取root在窗体的不可视区域高度(被其他View遮盖的区域高度)
				int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
				// 若不可视区域高度大于100，则键盘显示
				if (rootInvisibleHeight > 100) {

					int[] location = new int[2];
					// 获取scrollToView在窗体的坐标
					scrollToView.getLocationInWindow(location);

					// 计算root滚动高度，使scrollToView在可见区域
					int srollHeight = (location[1] + scrollToView.getHeight() + Utils.dp2px(10, activity)) - rect.bottom;
					// Example: the view's top at 1500 px, height 100 px, 10 dp = 30 px at density
					// 3, and visible bottom 1200 gives a scroll of 430 px. The view's bottom then
					// sits 30 px above the keyboard.
					root.scrollTo(0, srollHeight);
				} else {
					// 键盘隐藏
					root.scrollTo(0, 0);
				}
			}
		});
	}

	// 将Bitmap转换成字符串
	public static String Bitmap2StrByBase64(Bitmap bit) {
		// Compresses to JPEG at quality 40 before encoding, so the image loses detail and any
		// transparency.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);
		byte[] bytes = bos.toByteArray();
		// Base64.DEFAULT wraps the output with line breaks, which any receiver must tolerate.
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	// 隐藏键盘
	public static void HideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input method is active. The window token comes from the
		// application window that v belongs to.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}

	// 显示键盘
	public static void ShowKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}

	// 秒数类型转换转为分秒
	public static long[] getTime(String times) {
		// For example, "125" gives {2, 5}, "60" gives {1, 0} and "45" gives {0, 45}; only "0"
		// gives null. Text that is not a number throws.
		int time = Integer.parseInt(times);
		// Negative input keeps the sign in both parts, so "-125" gives {-2, -5}.
		int second = time % 60;
		int minue = (time - second) / 60;

		if ((minue == 0) && (second == 0))
			return null;

		return new long[] { minue, second };
	}

	public static void postAsync(Runnable runnable) {
		postAsync(runnable, true);
	}

	/**
	 * A null runnable is ignored silently. With toast set to false, an offline call is also
	 * dropped without any feedback.
	 */
	public static void postAsync(Runnable runnable, boolean toast) {
		if (runnable != null) {
			// Goes by the cached flag in DataManager, not a live connectivity check such as
			// checkNet.
			if (DataManager.Check_Net) {
				executor.execute(runnable);
			} else {
				if (toast) {
					stopProgressDialog();
					Utils.toastShow("网络不给力哦~");
				}
			}
		}
	}

	public static void saveZzapiskey(String zzapiskey) {
		// Null, empty and the literal text "null" are ignored, so the key already stored survives
		// a bad server value.
		if (zzapiskey != null && !"null".equals(zzapiskey) && !TextUtils.isEmpty(zzapiskey)) {
			SpHelper.putString("zzapiskey", zzapiskey);
		}
	}

	public static String getZzapiskey() {
		// Returns "" until a key has been saved.
		return SpHelper.getString("zzapiskey", "");
	}

	/**
	 * Copies only the top-level keys. Nested values stay as JSONObject or JSONArray instances.
	 */
	public static Map<String, Object> getMapForJson(String jsonStr) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);

			Iterator<String> keyIter = jsonObject.keys();
			String key;
			Object value;
			Map<String, Object> valueMap = new HashMap<String, Object>();
			while (keyIter.hasNext()) {
				key = keyIter.next();
				value = jsonObject.get(key);
				valueMap.put(key, value);
			}
			return valueMap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any parse failure is printed and turned into null, so callers must check for it.
		return null;
	}

	/**
	 * 获取可用日期
	 * 
	 * @param object
	 * @return
	 */
	public static List<String> getDriverSchdeule(Object object) {
		// Expects a map whose keys are year-month text and whose values print as a list of quoted
		// day numbers. Builds zero-padded yyyy-MM-dd strings for the days not yet past.
		List<String> mSchdeuleList = null;
		Map<String, Object> driver_schdeule = null;

		// object must not be null, since toString is called on it here and below.
		Log.i("driver", "---" + object.toString());

		if (TextUtils.isEmpty(object.toString())) {
			return null;
		} else {
			// An array form means no schedule. Any first character other than { or [ also leaves
			// the map null and returns null.
			if ("[".equals(String.valueOf(object.toString().charAt(0)))) {
				return null;
			} else if ("{".equals(String.valueOf(object.toString().charAt(0)))) {
				// The cast holds only if an object whose text starts with { is actually a Map.
				driver_schdeule = (Map<String, Object>) object;
			}

			if (driver_schdeule == null || driver_schdeule.size() == 0) {
				return null;
			}

			Calendar mNowCalendar = Calendar.getInstance();
			mSchdeuleList = new ArrayList<String>();

			Set<Map.Entry<String, Object>> entrySet = driver_schdeule.entrySet();
			for (Iterator<Map.Entry<String, Object>> mSchdeuleIterator = entrySet.iterator(); mSchdeuleIterator.hasNext();) {
				Map.Entry<String, Object> mSchdeuleEntry = mSchdeuleIterator.next();
				String year_and_month = mSchdeuleEntry.getKey();
				// The value's text form is split by hand, not read as JSON.
				String day_items = mSchdeuleEntry.getValue().toString();

				String part1 = day_items.replace("[", "");
				String part2 = part1.replace("]", "");
				String[] days = part2.split(",");

				for (int i = 0; i < days.length; i++) {
					String[] yearandMonth = year_and_month.split("-");
					String year = yearandMonth[0];
					String month;
					// A one-digit month is padded, so a key of the form Y-5 yields month "05".
					if (yearandMonth[1].length() == 1) {
						month = "0" + yearandMonth[1];
					} else {
						month = yearandMonth[1];
					}
					int index = days[i].indexOf('"');
					// Takes the text after the first quote and drops the last character. An
					// element "12" gives 12, and "5" gives 5, which is padded to 05.
					String substring = days[i].substring(index + 1, days[i].length() - 1);

					String day;
					if (substring.length() == 1) {
						day = "0" + substring;
					} else {
						day = substring;
					}

					// 跳过已过去的日期
					if (mNowCalendar.get(Calendar.YEAR) >= Integer.parseInt(year)
							&& (mNowCalendar.get(Calendar.YEAR) != Integer.parseInt(year)
									|| mNowCalendar.get(Calendar.MONTH) + 1 >= Integer.parseInt(yearandMonth[1].startsWith("0") ? yearandMonth[1].substring(1) : yearandMonth[1]))) {
						// Reached when the key's year-month is not after the current one. In the
						// current month, days before today are skipped while today and later are
						// kept. Any earlier month or year is skipped whole. Later months fall
						// through and are added.
						if (mNowCalendar.get(Calendar.YEAR) == Integer.parseInt(year)
								&& mNowCalendar.get(Calendar.MONTH) + 1 == Integer.parseInt(yearandMonth[1].startsWith("0") ? yearandMonth[1].substring(1) : yearandMonth[1])) {
							if (mNowCalendar.get(Calendar.DAY_OF_MONTH) > Integer.parseInt(substring.startsWith("0") ? substring.substring(1) : substring)) {
								continue;
							}
						} else {
							continue;
						}
					}

					// Output order follows the map's entry order, then the order of days within
					// each entry.
					mSchdeuleList.add(year + "-" + month + "-" + day);
				}
			}
		}

		return mSchdeuleList;
	}

	public static boolean isHeadImgExists() {
		// The path is plain concatenation, so ZZLX_Path_Images must end with a separator.
		File file = new File(DataManager.ZZLX_Path_Images + DataManager.Head_Img_Name);
		return file.exists();
	}

	public static void delHeadImgExists() {
		File file = new File(DataManager.ZZLX_Path_Images + DataManager.Head_Img_Name);
		// A missing file is not an error here, since File.delete just returns false and that
		// result is ignored.
		file.delete();
	}

	/**
	 * Removes two platforms from the share menu, registers the QQ, QZone and two WeChat handlers,
	 * and gives each platform its own title, text, image and target URL. All images come from the
	 * same URL.
	 */
	public static void umengShared(UMSocialService mController, Activity activity, String dirver_img_url, String target_url, String title, String content) {
		// 若要取消某个平台，参考如下代码：
		mController.getConfig().removePlatform(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);

		// 设置分享内容
		mController.setShareContent(target_url);

		// 设置微博的分享内容和图片，聊、QQ空间和QQ的分享内容和图片需要参考以下代码。
		mController.setShareMedia(new UMImage(activity, dirver_img_url));

		// 实例化微博
		mController.getConfig().setSsoHandler(new SinaSsoHandler());

		// The QQ and QZone handlers both use DataManager's QQ app id and key.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, DataManager.QQ_App_ID, DataManager.QQ_App_Key);

		qqSsoHandler.addToSocialSDK();

		// QQ分享
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(content);
		qqShareContent.setTitle(title);
		qqShareContent.setShareImage(new UMImage(activity, dirver_img_url));
		qqShareContent.setTargetUrl(target_url);
		mController.setShareMedia(qqShareContent);

		// QZone分享
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, DataManager.QQ_App_ID, DataManager.QQ_App_Key);
		qZoneSsoHandler.addToSocialSDK();
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(content);
		qzone.setTitle(title);
		qzone.setTargetUrl(target_url);
		qzone.setShareImage(new UMImage(activity, dirver_img_url));
		mController.setShareMedia(qzone);

		// 面向好友的微信分享
		UMWXHandler mWXFriend = new UMWXHandler(activity, DataManager.WX_App_ID, DataManager.WX_App_Secret);
		mWXFriend.addToSocialSDK();

		UMWXHandler wx_mWXFriend = new UMWXHandler(activity, DataManager.WX_App_ID, DataManager.WX_App_Secret);
		// The second WeChat handler is set to post to Moments. The first stays for sharing with
		// friends, and both use the same app id and secret.
		wx_mWXFriend.setToCircle(true);
		wx_mWXFriend.addToSocialSDK();

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(content);
		weixinContent.setTitle(title);
		weixinContent.setTargetUrl(target_url);
		weixinContent.setShareImage(new UMImage(activity, dirver_img_url));
		// Each setShareMedia call here passes a platform-specific content type, paired with the
		// handler registered above it.
		mController.setShareMedia(weixinContent);

		// 面向朋友圈的微信分享
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content);
		circleMedia.setTitle(title);
		circleMedia.setShareImage(new UMImage(activity, dirver_img_url));
		circleMedia.setTargetUrl(target_url);
		mController.setShareMedia(circleMedia);

	}

	public static ZZLXDriverDetial json2Bean(ParseDriverModel_Data data) {
		// data.extraProperies must be non-null, since most detail fields are read from it.
		ParseDriverModel_Item ext = data.extraProperies;

		return new ZZLXDriverDetial(data.allImages, data.image_url, data.first_name, ext.star_level, data.status, ext.sales, ext.story, ext.age,
				ext.driving_year, ext.car_year, ext.car_type, ext._policy_url, ext._driving_license_url, ext._driver_license_url, ext.nation);
	}

	/**
	 * Fills the order screen's extras from the selected service and the user's choices, then
	 * closes the shared progress dialog before starting it.
	 */
	public static void startPay(Activity mActivity, ParseServerDetialModel_Item data, String select_time, String select_person_or_car, int need_pick_up) {
		Intent intent = new Intent(mActivity, DriverOrderActivity.class);
		intent.putExtra("first_name", data.service.first_name); // 司机姓名

		if (TextUtils.isEmpty(data.service.extraProperies.star_level)) {
			intent.putExtra("star_level", "0"); // 星级
		} else {
			intent.putExtra("star_level", data.service.extraProperies.star_level); // 星级
		}

		intent.putExtra("good_rate", data.service.extraProperies.good_rate); // 好评率
		intent.putExtra("review_count", data.service.extraProperies.review_count); // 评论数

		float price;
		// Per-person pricing multiplies the unit price by the chosen count. A price of "50" with
		// "3" gives 150.0, shown as ¥150.0. Both strings must parse, or a NumberFormatException is
		// thrown.
		if (data.measure_id == 3) { // 按人头算
			price = Float.parseFloat(data.price) * Integer.parseInt(select_person_or_car);
		} else {
			price = Float.parseFloat(data.price);
		}

		intent.putExtra("price", "¥" + price);

		// The product's own pick-up flag wins when present. The caller's value is used only when
		// extraProperies is null.
		if (data.extraProperies != null) {
			intent.putExtra("need_pick_up", data.extraProperies.need_pick_up); // 0不接送 1接送
		} else {
			intent.putExtra("need_pick_up", need_pick_up); // 0不接送 1接送
		}

		intent.putExtra("driver_url", data.service.image_url);

		intent.putExtra("product_id", data.product_id);
		intent.putExtra("start_time", select_time); // 预约时间
		intent.putExtra("service_id", data.service_id);
		intent.putExtra("order_num", select_person_or_car);
		stopProgressDialog();
		mActivity.startActivity(intent);
	}

	/**
	 * date-->数值
	 * 
	 * @param data
	 * @return
	 */
	public static long date2Millis(String data) {
		// Parses in the device's default time zone. Unparseable text is printed and returns 0.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		long time = 0;
		try {
			Date date = sf.parse(data);
			time = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	// 接送时间，司机可用时间
	public static long hms2Millis(String data) {
		// Same as date2Millis but also reads hours and minutes. Failure also returns 0.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long time = 0;
		try {
			Date date = sf.parse(data);
			time = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * 数值--->date
	 * 
	 * @param time
	 * @return
	 */
	public static String string2Data(String time) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		// The input is seconds since the epoch, so it is multiplied by 1000 before formatting in
		// the default time zone.
		Date date = new Date(Long.parseLong(time) * 1000);
		return sf.format(date);
	}

	/**
	 * Returns six fields: year, month, day, hour, minute and second.
	 */
	public static int[] getCurrentTime() {
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(System.currentTimeMillis());

		// MONTH is zero-based and HOUR_OF_DAY uses the 24-hour clock, 0 to 23.
		int[] mTime = { mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), mCalendar.get(Calendar.HOUR_OF_DAY),
				mCalendar.get(Calendar.MINUTE), mCalendar.get(Calendar.SECOND) };
		return mTime;
	}

	// ViewGroup类型百搭
	public static void setViewHeight(ViewGroup view, int height) {
		// The view must already have layout params, or params is null here.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}

	// 获取Listview的高度度量
	public static int getTotalHeightofListView(ListView listView) {
		// Inflates and measures every row with no size limit, so the result is the height needed
		// to show the whole list without scrolling.
		int mTotalHeight = 0;

		ListAdapter mAdapter = listView.getAdapter();

		if (mAdapter == null) {
			return mTotalHeight;
		} else {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				// A null convertView makes the adapter build a fresh view for each row instead of
				// reusing a live one.
				View mView = mAdapter.getView(i, null, listView);

				mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

				mTotalHeight += mView.getMeasuredHeight();
			}
		}

		// Adds one divider between each pair of rows. Three rows of 100 px with 2 px dividers give
		// 304.
		return mTotalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
	}

	/**
	 * Keeps one dialog in DataManager. If one already exists it is shown again, even if it was
	 * created for another activity.
	 */
	public static void showProgressDialog(Activity activity, String content) {
		if (activity != null) {
			if (DataManager.progressDialog == null) {
				DataManager.progressDialog = CustomProgressDialog.createDialog(activity);
				DataManager.progressDialog.setCanceledOnTouchOutside(false);
			}
			DataManager.progressDialog.show();
		}
	}

	/**
	 * Clearing the reference lets the next showProgressDialog build a dialog for the current
	 * activity.
	 */
	public static void stopProgressDialog() {
		if (DataManager.progressDialog != null) {
			DataManager.progressDialog.dismiss();
			DataManager.progressDialog = null;
		}

	}

	/**
	 * 获取String[]
	 */
	public static String[] getStringArray(int id) {
		// Reads from the application context, so it works without an activity.
		return MyApplication.getContext().getResources().getStringArray(id);
	}

	public static boolean checkSD() {
		// True only when external storage is mounted with read and write access.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * True if either a Wi-Fi or a mobile network is connected.
	 */
	public static boolean checkNet(Context context) {
		boolean isWIFI = isWIFIConnected(context);
		boolean isMOBILE = isMOBILEConnected(context);
		return isWIFI || isMOBILE;

	}

	/**
	 * 展示土司
	 * 
	 * @param msg
	 */
	public static void toastShow(final String msg) {

		show(msg);
	}

	public static void toastShow(int resId) {
		show(MyApplication.getContext().getString(resId));
	}

	/**
	 * Toast must be touched on the main thread, so off-main calls are posted there.
	 */
	private static void show(final String msg) {
		if (UIUtils.isRunInMainThread()) {
			mToast.setText(msg);
			mToast.show();
		} else {
			UIUtils.post(new Runnable() {

				@Override
				public void run() {
					mToast.setText(msg);
					mToast.show();
				}
			});
		}
	}

	// 判断网络是否可用
	public static boolean isWIFIConnected(Context context) {
		// A device with no Wi-Fi network info returns false, not an error.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWiFiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mWiFiNetworkInfo != null) {
			return mWiFiNetworkInfo.isConnected();
		}
		return false;
	}

	public static boolean isMOBILEConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mMOBILENetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mMOBILENetworkInfo != null) {
			return mMOBILENetworkInfo.isConnected();
		}
		return false;
	}

	public static int dp2px(int dp, Context context) {
		// applyDimension returns a float that is truncated here, so at density 2.75, 10 dp gives
		// 27 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	// 显示星级
	public static void showStar(String startNum, List<ImageView> starImgs) {
		// The rating counts half stars from 0 to 10. An empty value means 0, and non-numeric text
		// throws NumberFormatException.
		if (TextUtils.isEmpty(startNum)) {
			startNum = "0";
		}

		// 获取评分图片
		ImageView star1 = starImgs.get(0);
		// starImgs must hold at least five views.
		ImageView star2 = starImgs.get(1);
		ImageView star3 = starImgs.get(2);
		ImageView star4 = starImgs.get(3);
		ImageView star5 = starImgs.get(4);
		// 先全部置为空星, 复用的行不留上一条的星级
		for (ImageView star : starImgs) {
			star.setBackgroundResource(R.drawable.star_empty);
		}

		// 显示
		switch (Integer.parseInt(startNum)) {
		// 0个
		case 0:
			// Example: "7" lights three full stars and a half fourth. Any value outside 0 to 10
			// leaves all stars empty.
			break;

		// 0.5个
		case 1:
			star1.setBackgroundResource(R.drawable.star_half);
			break;

		// 1.0个
		case 2:
			star1.setBackgroundResource(R.drawable.star_orange);
			break;

		// 1.5个
		case 3:
			star1.setBackgroundResource(R.drawable.star_orange);
			star2.setBackgroundResource(R.drawable.star_half);
			break;

		// 2.0个
		case 4:
			star1.setBackgroundResource(R.drawable.star_orange);
			star2.setBackgroundResource(R.drawable.star_orange);
			break;

		// 2.5个
		case 5:
			star1.setBackgroundResource(R.drawable.star_orange);
			star2.setBackgroundResource(R.drawable.star_orange);
			star3.setBackgroundResource(R.drawable.star_half);
			break;

		// 3个
		case 6:
			star1.setBackgroundResource(R.drawable.star_orange);
			star2.setBackgroundResource(R.drawable.star_orange);
			star3.setBackgroundResource(R.drawable.star_orange);
			break;

		// 3.5个
		case 7:
			star1.setBackgroundResource(R.drawable.star_orange);
			star2.setBackgroundResource(R.drawable.star_orange);
			star3.setBackgroundResource(R.drawable.star_orange);
			star4.setBackgroundResource(R.drawable.star_half);
			break;

		// 4个
		case 8:
			star1.setBackgroundResource(R.drawable.star_orange);
			star2.setBackgroundResource(R.drawable.star_orange);
			star3.setBackgroundResource(R.drawable.star_orange);
			star4.setBackgroundResource(R.drawable.star_orange);
			break;

		// 4.5个
		case 9:
			star1.setBackgroundResource(R.drawable.star_orange);
			star2.setBackgroundResource(R.drawable.star_orange);
			star3.setBackgroundResource(R.drawable.star_orange);
			star4.setBackgroundResource(R.drawable.star_orange);
			star5.setBackgroundResource(R.drawable.star_half);
			break;

		// 5个
		case 10:
			star1.setBackgroundResource(R.drawable.star_orange);
			star2.setBackgroundResource(R.drawable.star_orange);
			star3.setBackgroundResource(R.drawable.star_orange);
			star4.setBackgroundResource(R.drawable.star_orange);
			star5.setBackgroundResource(R.drawable.star_orange);
			break;

		default:
			break;
		}
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 to round, so 10 dp at density 2.75 gives 28, one more than dp2px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds the same way, so 100 px at density 2.75 gives 36 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	public static String getPhoneManufacturer() {
		// Returns the manufacturer reported by the device build.
		return Build.MANUFACTURER;
	}
}
