/*
 * Shows a bottom-anchored calendar popup over an activity so the user can pick one of the
 * schedule's dates and, in the booking layout, a passenger count. The pick is then either written
 * into a TextView or used to start an order screen or a driver-selection screen. The static show
 * method only records the instance, because the constructor itself configures the window, displays
 * it and wires every listener. The entry animation starts a countdown that dims the host window
 * step by step, and dismissal restores full opacity and clears the static reference. The chosen
 * date lives in mCalendarDate: calendar clicks write it and the confirm button reads it.
 */
package com.evrivel.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrivel.activity.ChooesDriverActivity;
import com.evrivel.activity.DriverOrderActivity;
import com.evrivel.common.DataManager;
import com.evrivel.model.ParseServerDetialModel_Item;
import com.evrivel.view.MyCalendarView;
import com.evrivel.visitor_android.R;

import java.util.List;

public class CalendarPopupWindowUtils extends PopupWindow {

	private Activity mContext;
	private View mCalendarView;
	
	private TextView mPersonNumTV;
	/**
	 * Instance recorded by show and set back to null in onDismiss, so getmCalendarPop returns null
	 * once that popup has closed.
	 */
	private static CalendarPopupWindowUtils mCalendarPop=null;
	
	/**
	 * Picks the confirm button's label and which screen the confirm button opens.
	 */
	private int mPopType; // 0 叫车司机 1 指定司机
	private String product_id;
	private int need_pick_up ;
	private ParseServerDetialModel_Item data;
	private String link;
	
	/**
	 * Last clicked day that is in the schedule list, kept as the calendar's date string; confirm
	 * refuses to proceed while it is empty.
	 */
	private String mCalendarDate=null;
	
	/**
	 * Kept as a field so the count handler can swap the minus icon when the count crosses between
	 * 1 and 2.
	 */
	private ImageView mJianImageView;
	
	public CalendarPopupWindowUtils(Activity mContext, View parent,
			final List<String> mDriverSchdeule, int type,ParseServerDetialModel_Item data,String productId, String link, final int location,
			final TextView showTime,int need_pick_up) {
		mCalendarView=View.inflate(mContext, R.layout.popupwindow_calendar, null);
		Animation enterAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
		enterAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Runs for 200 ms and ticks every 40 ms; each tick lowers the window alpha by 0.1,
				// and onFinish then fixes it at 0.5.
				CalendarCountDown mCalendarCountDown = new  CalendarCountDown(200, 40);
				mCalendarCountDown.start();
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
		mCalendarView.startAnimation(enterAnim);
		this.mContext = mContext;
		
		this.mPopType = type;
		this.data = data;
		this.product_id = productId;
		this.link = link;
		this.need_pick_up = need_pick_up;
		
		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// A non-null background lets the outside-touch and focus settings dismiss the popup on
		// older Android versions.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(mCalendarView);
		this.update();
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		
		final TextView popupwindow_calendar_year=(TextView) mCalendarView.findViewById(R.id.popupwindow_calendar_year);
		final TextView popupwindow_calendar_month=(TextView) mCalendarView.findViewById(R.id.popupwindow_calendar_month);
		final MyCalendarView calendar=(MyCalendarView) mCalendarView.findViewById(R.id.popupwindow_calendar);
		// Each popup keeps its own count view, so nothing holds it once the popup is gone.
		mPersonNumTV = (TextView) mCalendarView.findViewById(R.id.zzlx_activity_send_num);
		View mJiaImageView = mCalendarView.findViewById(R.id.zzlx_activity_send_num_jia);
		mJianImageView = (ImageView) mCalendarView.findViewById(R.id.zzlx_activity_send_num_jian);
		
		mJianImageView.setOnClickListener(mCalendarOnClickListener);
		mJiaImageView.setOnClickListener(mCalendarOnClickListener);
		mCalendarView.findViewById(R.id.v_other).setOnClickListener(mCalendarOnClickListener);
		
		
		Button mEnterBt=(Button) mCalendarView.findViewById(R.id.popupwindow_calendar_bt_enter);
		View mMyPersonView = mCalendarView.findViewById(R.id.rl_top_my_person);
		// Location 0 is the booking flow with a confirm button and the passenger row; any other
		// value turns the popup into a plain date picker for showTime.
		if (location == 0) {
			if(type==0){
				mEnterBt.setText(R.string.input_order);
			}else{
				mEnterBt.setText(R.string.select_driver);
			}
			mEnterBt.setVisibility(View.VISIBLE);
			mEnterBt.setOnClickListener(mCalendarOnClickListener);
		}else{
			mEnterBt.setVisibility(View.GONE);
			mMyPersonView.setVisibility(View.GONE);
		}
		
		popupwindow_calendar_year.setText(String.valueOf(calendar.getCalendarYear()));
		popupwindow_calendar_month.setText(String.valueOf(calendar.getCalendarMonth()));
		
		// The same schedule list also decides, in the click handler below, which days can be
		// selected.
		calendar.setUsefulDay(mDriverSchdeule);
		if (mCalendarDate != null) {
			int years = Integer.parseInt(mCalendarDate.substring(0, mCalendarDate.indexOf("-")));
			int month= Integer.parseInt(mCalendarDate.substring(mCalendarDate.indexOf("-") + 1, mCalendarDate.lastIndexOf("-")));
			popupwindow_calendar_month.setText(new StringBuilder().append(years).append("年" ).append(month).append(  "月").toString());
			calendar.showCalendar(years, month);
		}
		// Restores the host window's alpha however the popup closes, including the outside-tap and
		// back-press dismissals allowed above.
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1f);
				mCalendarPop=null;
			}
		});
		
		calendar.setOnCalendarClickListener(new MyCalendarView.OnCalendarClickListener() {
			@Override
			public void onCalendarClick(int row, int col, String dateFormat) {
				// dateFormat holds year, month and day joined by '-'; the month is the text
				// between the first and last dash, so a middle field of 03 gives 3.
				int month = Integer.parseInt(dateFormat.substring(
						dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
				// Cells from a neighbouring month are ignored, whether the difference is 1, or 11
				// across a December/January page. For example, with month 1 shown, a trailing
				// December cell gives 1 - 12 = -11.
				if (calendar.getCalendarMonth() - month == 1//跨年跳转 
						|| calendar.getCalendarMonth() - month == -11 
						|| month - calendar.getCalendarMonth() == 1 
						|| month - calendar.getCalendarMonth() == 1 
						|| month - calendar.getCalendarMonth() == -11) {
					return;
				}
				
				// Clears every earlier highlight first, so at most one day is marked at a time.
				calendar.removeAllBgColor();
				if (mDriverSchdeule.contains(dateFormat)) {
					calendar.setCalendarDayBgColor(dateFormat,
							R.drawable.rounded_bg_ecircle_red);
					mCalendarDate=dateFormat;
				}
				
				// In picker mode there is no confirm step: a scheduled day goes straight into
				// showTime and the popup closes.
				if (location == 1) {
					if (mDriverSchdeule.contains(dateFormat)) {
						showTime.setText(dateFormat);
						dismiss();
					}
				}
			}
		});
		
		
		// Keeps the year and month labels in step when the calendar pages through months.
		calendar.setOnCalendarDateChangedListener(new MyCalendarView.OnCalendarDateChangedListener() {
			@Override
			public void onCalendarDateChanged(int year, int month) {
				popupwindow_calendar_year.setText(String.valueOf(year));
				popupwindow_calendar_month.setText(String.valueOf(month));
			}
		});
		
		RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) mCalendarView.findViewById(R.id.popupwindow_calendar_last_month);
		popupwindow_calendar_last_month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calendar.lastMonth();
			}
		});
		
		RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) mCalendarView.findViewById(R.id.popupwindow_calendar_next_month);
		popupwindow_calendar_next_month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calendar.nextMonth();
			}
		});
		
		
	}
	/**
	 * Shared handler for the minus, plus, outside-area and confirm views, chosen by view id.
	 */
	View.OnClickListener mCalendarOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.zzlx_activity_send_num_jian:
				// At a count of 1 a toast is shown instead of decrementing; stepping from 2 down
				// to 1 switches the minus icon to jian_1.
				if (mPersonNumTV.getText().equals("1")) {
					Utils.toastShow(R.string.zzlx_num_tip);
				} else {
					if (Integer.parseInt(mPersonNumTV.getText().toString()) == 2) {
						mJianImageView.setImageResource(R.drawable.jian_1);
					}
					mPersonNumTV.setText(String.valueOf(Integer.parseInt(mPersonNumTV
							.getText().toString()) - 1));
				}
				break;
			case R.id.zzlx_activity_send_num_jia:
				// The count has no upper bound, and any count above 1 puts back the active minus
				// icon.
				mPersonNumTV.setText(String.valueOf(Integer.parseInt(mPersonNumTV
						.getText().toString()) + 1));
				if (Integer.parseInt(mPersonNumTV.getText().toString()) > 1) {
					mJianImageView.setImageResource(R.drawable.jian);
				}
				break;
				
			case R.id.popupwindow_calendar_bt_enter:
				if (!TextUtils.isEmpty(mCalendarDate)) {
					dismiss();
					// Type 0 fills the order screen from the preselected service in data, so those
					// nested objects must be present.
					if(mPopType==0){
						Intent mIntent=new Intent(mContext, DriverOrderActivity.class);
						mIntent.putExtra("first_name", data.fastSelectedProductService.service.first_name);
						mIntent.putExtra("star_level",data.fastSelectedProductService.service.extraProperies.star_level);
						mIntent.putExtra("good_rate", data.fastSelectedProductService.service.extraProperies.good_rate);
						mIntent.putExtra("review_count",data.fastSelectedProductService.service.extraProperies.review_count);
						mIntent.putExtra("need_pick_up", data.extraProperies.need_pick_up);
						int price = 0;
						// Measure 3 charges per passenger: a price of "200" with 3 passengers
						// gives ¥600. Any other measure uses the price once. A price that is not
						// an integer string throws NumberFormatException.
						if (data.measure_id == 3) {
							price = Integer.parseInt(data.fastSelectedProductService.price)
									* Integer.parseInt(mPersonNumTV.getText().toString());
						} else {
							price = Integer.parseInt(data.fastSelectedProductService.price);
						}
						mIntent.putExtra("price","¥"+ price);
						mIntent.putExtra("driver_url",data.fastSelectedProductService.service.image_url);
						mIntent.putExtra("start_time", mCalendarDate);
						mIntent.putExtra("product_id", product_id);
						mIntent.putExtra("service_id", link);
						mIntent.putExtra("order_num", mPersonNumTV.getText().toString());
						mContext.startActivity(mIntent);
					}else{
						// Sets the shared DataManager field before the intent is handed to
						// BusinessUtil.
						DataManager.Driver_Choose_Type = 1;
						Intent mIntent=new Intent(mContext, ChooesDriverActivity.class);
						mIntent.putExtra("product_id", product_id);
						mIntent.putExtra("start_time", mCalendarDate);
						mIntent.putExtra("passenger_number", mPersonNumTV.getText().toString());
						mIntent.putExtra("need_pick_up", need_pick_up);
						Bundle bundle = new Bundle();
						mIntent.putExtra("bundle", bundle);
						
						BusinessUtil.toChooseDriver(mIntent, mContext);
					}
				} else {
					Utils.toastShow("请选择出发时间");
				}
				break;
			case R.id.v_other:
				// Restores alpha at once, then plays the slide-out and dismisses only when it
				// ends, so onDismiss runs after the animation.
				setWindowAlpha(1f);
				Animation exitAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
				exitAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						dismiss();
					}
				});
				mCalendarView.startAnimation(exitAnim);
				
				break;
			}
		}
	};
	
	/**
	 * 弹出时逐步调暗窗口背景
	 */
	private class CalendarCountDown extends CountDownTimer{
		
		/**
		 * Starts fully opaque and drops by 0.1 on each tick.
		 */
		float mApha=1.0f;
		
		public CalendarCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// 0.1 is a double, and the compound assignment narrows the result back to float.
			mApha -= 0.1;
			setWindowAlpha(mApha);
		}
		@Override
		public void onFinish() {
			// Ends at 0.5 whatever the ticks reached, so the final dim level does not depend on
			// how many ticks fired.
			setWindowAlpha(0.5f);
		}
	}
	
	/**
	 * Changes the alpha of the whole host activity window, not the popup's, which is how the
	 * background behind the popup dims.
	 */
	public void setWindowAlpha(float mApha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = mApha;
        mContext.getWindow().setAttributes(lp);
    }
	
	/**
	 * Construction already shows the popup, so this method only stores the new instance for
	 * getmCalendarPop.
	 */
	public static void show(Activity mContext, View parent,
			List<String> mDriverSchdeule, int type,ParseServerDetialModel_Item data,String productId, String link, int location,
			TextView showTime,int need_pick_up){
		mCalendarPop=new CalendarPopupWindowUtils(mContext, parent, mDriverSchdeule, type, data, productId, link, location, showTime,need_pick_up);
	}
			
	public static CalendarPopupWindowUtils getmCalendarPop() {
		return mCalendarPop;
	}
			
	
	

}
