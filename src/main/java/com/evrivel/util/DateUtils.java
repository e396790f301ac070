/*
 * Singleton helper that shows a bottom-anchored dialog around a DateView, fed with date strings
 * tagged with their weekday, and writes the user's choice into a TextView. The dialog and view are
 * built once and reused until destoryView drops them. Later calls re-show that dialog and rebind
 * its confirm and cancel buttons to the new TextView. The two-argument overload generates the next
 * few months of dates and sets the flag that changes how the choice is formatted. The generated
 * and weekday lists are fields that each build clears and refills.
 */
package com.evrivel.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrivel.view.DateView;
import com.evrivel.visitor_android.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateUtils {

	private static DateUtils instance = new DateUtils();

	private DateView areaView;
	private Dialog dialog;
	
	private List<String> mExchangeYears;
	
	private ArrayList<String> mRecentYears;
	
	private int isHasYearMonthDay=0;//0 不存在年月日信息  1 存在年月日信息

	public synchronized static DateUtils getInstance() {
		return instance;
	}

	/**
	 * 选择日期dialog
	 * 
	 * @param context
	 */
	public void initDateDialog(final Context context, final TextView showView,List<String> years) {
		Log.i("DateUtils",""+exchangeYears(years));
		// Built only on first use or after destoryView; otherwise the existing dialog and view are
		// shown again.
		if (areaView == null) {
			dialog = new Dialog(context, R.style.Theme_dialog);
			areaView = new DateView(context,showView,exchangeYears(years));
			Window dialogWindow = dialog.getWindow();
			dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER);
			lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
			dialogWindow.setAttributes(lp);
			dialog.setCanceledOnTouchOutside(true);
			// However the dialog closes (confirm, cancel, outside tap, back), the next opening
			// starts without the two-argument overload's flag.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					isHasYearMonthDay = 0;
				}
			});
			dialog.setContentView(areaView);
			dialog.show();
		} else {
			dialog.show();
		}

		// Listeners are attached again on every call, so confirm writes into the showView passed
		// most recently.
		areaView.getView().findViewById(R.id.showChoose).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setShowView(context,showView);
				dialog.dismiss();
			}
		});

		areaView.getView().findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

	}

	/**
	 * With the flag set, only the first space-separated token of getProvince is shown. The flag is
	 * reset after every confirm and whenever the dialog closes, so the two-argument overload must
	 * set it again.
	 */
	public void setShowView(Context context,TextView showView) {
		if (areaView != null) {
			String province = areaView.getProvince();
			String city = areaView.getCity();
			String area = areaView.getDistrict();
			if (isHasYearMonthDay == 1) {
				showView.setText(province.split(" ")[0]+" "+city+":"+area);
			} else {
				showView.setText(city+":"+area);
			}
			isHasYearMonthDay = 0;
		}
	}
	
	public DateView getAreaView() {
		return areaView;
	}
	
	/**
	 * 选择出行时间dialog
	 * @param context
	 * @param showView
	 */
	public void initDateDialog(Context context, TextView showView) {
		isHasYearMonthDay = 1;
		initDateDialog(context, showView, getRecentYear());
	}
	
	/**
	 * 从今天起近几个月的日期列表（yyyy-MM-dd）
	 */
	private List<String> getRecentYear(){
		Calendar mNowCalendar = Calendar.getInstance();
		if (mRecentYears == null) {
			mRecentYears=new ArrayList<String>();
		}else {
			mRecentYears.clear();
		}
		
		// January to October list the rest of this month from today plus the next two full months:
		// starting on the 20th of a 30-day month gives 11 days, then two whole months.
		if (mNowCalendar.get(Calendar.MONTH)+1 <= 10) {
			for (int i = mNowCalendar.get(Calendar.MONTH)+1;i<= mNowCalendar.get(Calendar.MONTH)+3;i++) {
				int k = 1;
				if (i == mNowCalendar.get(Calendar.MONTH)+1) {
					k=mNowCalendar.get(Calendar.DAY_OF_MONTH);
				}
				for (;k <= getMonthLastDay(mNowCalendar.get(Calendar.YEAR), i);k++) {
					mRecentYears.add(new StringBuilder().append(mNowCalendar.get(Calendar.YEAR)).append("-").append(getValue(i)).append("-").append(getValue(k)).toString());
				}
			}
		}else if (mNowCalendar.get(Calendar.MONTH)+1 == 11) {
			for (int i = mNowCalendar.get(Calendar.MONTH)+1;i<= mNowCalendar.get(Calendar.MONTH)+2;i++) {
				int k = 1;
				if (i == mNowCalendar.get(Calendar.MONTH)+1) {
					k=mNowCalendar.get(Calendar.DAY_OF_MONTH);
				}
				for (;k <= getMonthLastDay(mNowCalendar.get(Calendar.YEAR), i);k++) {
					mRecentYears.add(new StringBuilder().append(mNowCalendar.get(Calendar.YEAR)).append("-").append(getValue(i)).append("-").append(getValue(k)).toString());
				}
			}

			for (int k= 1;k<= 31;k++) {
				mRecentYears.add(new StringBuilder().append(mNowCalendar.get(Calendar.YEAR)+1).append("-").append("01").append("-").append(getValue(k)).toString());
			}
		} else {
			for (int k= mNowCalendar.get(Calendar.DAY_OF_MONTH);k<= 31;k++) {
				mRecentYears.add(new StringBuilder().append(mNowCalendar.get(Calendar.YEAR)).append("-").append(getValue(mNowCalendar.get(Calendar.MONTH)+1)).append("-").append(getValue(k)).toString());
			}
			//下个年份1月份
			mNowCalendar.add(Calendar.YEAR, 1);
			mNowCalendar.set(Calendar.MONTH, 0);
			mNowCalendar.set(Calendar.DAY_OF_MONTH, 1);
			for (int i = mNowCalendar.get(Calendar.MONTH)+1;i< mNowCalendar.get(Calendar.MONTH)+3;i++) {
				for (int j = 1;j<= getMonthLastDay(mNowCalendar.get(Calendar.YEAR), i);j++) {
					mRecentYears.add(new StringBuilder().append(mNowCalendar.get(Calendar.YEAR)).append("-").append(getValue(i)).append("-").append(getValue(j)).toString());
				}
			}
			
		}
		return mRecentYears;
	}
	/**
	 * 对小于10的数字进行处理
	 * @param value
	 * @return
	 */
	public static String getValue(int value) {
		// Pads single digits so the strings keep a two-digit month and day, for example 7 becomes
		// "07".
		if (value < 10) {
			return "0" + value;
		}
		return String.valueOf(value);
	}
	
	/**
	 * 获取某年某月的1号到最后一天有多少天
	 * 
	 * @param year
	 * @param month
	 * @return 天
	 */
	public int getMonthLastDay(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1); // Calendar对象默认一月为0,month传入的是2月，则实际对应的是3月
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// Rolling back from day 1 wraps to the last day of the same month without changing the
		// month, so month 2 of a leap year yields 29.
		calendar.roll(Calendar.DAY_OF_MONTH, -1);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * 年月日转周几
	 * @param years
	 * @return
	 */
	private List<String> exchangeYears(List<String> years) {
		// Appends a space and the weekday name to each "year-month-day" string; an entry with
		// fewer than three dash-separated numbers throws.
		Calendar mSelectCalendar = Calendar.getInstance();
		if(mExchangeYears== null){
			mExchangeYears=new ArrayList<String>();
		}else{
			mExchangeYears.clear();
		}
		
		for (String string : years) {
			// 将传进来的时间格式化成指定格式的字符串 
			// 先获取ArrayList对应位置的数据，然后获取相应的年、月、日 
			mSelectCalendar.clear();
			String[] split = string.split("-");
			mSelectCalendar.set(Calendar.YEAR, Integer.parseInt(split[0]));
			mSelectCalendar.set(Calendar.MONTH, Integer.parseInt(split[1])-1);
			mSelectCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split[2]));
			mExchangeYears.add(new StringBuilder().append(string).append(" ").append(getDayOfWeek(mSelectCalendar.get(Calendar.DAY_OF_WEEK))).toString()) ;
		}
		return mExchangeYears;
	}
	
	/**
	 * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday; any value outside 1 to 7 returns an empty
	 * string.
	 */
	public String getDayOfWeek(int dayOfWeek){
		String mTempWeek="";
		switch (dayOfWeek) {
		case 1:
			mTempWeek="周日";
			break;
		case 2:
			mTempWeek="周一";
			break;
		case 3:
			mTempWeek="周二";
			break;
		case 4:
			mTempWeek="周三";
			break;
		case 5:
			mTempWeek="周四";
			break;
		case 6:
			mTempWeek="周五";
			break;
		case 7:
			mTempWeek="周六";
			break;
		}
		return mTempWeek;
	}
	
	/**
	 * Only drops references so the next initDateDialog builds a new dialog. A dialog still showing
	 * is not dismissed.
	 */
	public void destoryView() {
		areaView = null;
		dialog = null;
		
		if (mExchangeYears != null) {
			mExchangeYears.clear();
		}
		if (mRecentYears != null) {
			mRecentYears.clear();
		}
	}

}
