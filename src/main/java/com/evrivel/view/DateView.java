/*
 * Three non-looping wheels pick a date and a half-hour time slot. The first wheel holds the
 * caller's date strings, "yyyy-MM-dd" optionally followed by a space and more text. The second
 * lists hours and the third lists the minutes "00" and/or "30". Picking a date refills both lower
 * wheels, and picking an hour refills the minutes. For a date after today every hour and both
 * minutes are offered. Otherwise the lists start from the current clock time. getProvince, getCity
 * and getDistrict read the current choice.
 */
package com.evrivel.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.utils.Log;
import com.evrivel.view.ThreeDegreeWheelView.LoopListener;
import com.evrivel.view.ThreeDegreeWheelView.LoopView;
import com.evrivel.visitor_android.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateView extends RelativeLayout {
	private Context context;
	private View view;
	private TextView showView;
	private LoopView provinceView, cityView, districtView;
	private List<String> provinces;
	/**
	 * Scratch year/month/day parts, overwritten on each findCitys call.
	 */
	private String[] mDateArrays;
	private List<String> districts2;
	private Calendar mNowCalendar;

	public DateView(Context context, TextView showView, List<String> years) {
		super(context);
		this.context = context;
		this.showView = showView;
		view = LayoutInflater.from(context).inflate(R.layout.date_view, this);
		// Captured once, so "now" is the moment the view was built, not the moment a wheel moves.
		mNowCalendar = Calendar.getInstance();
		provinceView = (LoopView) view.findViewById(R.id.province);
		provinces = years;
		provinceView.setArrayList(provinces);
		provinceView.setNotLoop();
		provinceView.setPosition(0);
		cityView = (LoopView) view.findViewById(R.id.city);
		// The years list must not be empty; the first date seeds the hour list.
		List<String> citys = findCitys(provinces.get(0).split(" ")[0]);
		cityView.setNotLoop();
		cityView.setArrayList(citys);
		districtView = (LoopView) view.findViewById(R.id.district);
		districtView.setNotLoop();
		// The hour wheel is not repositioned here, so getCity returns whatever item it shows by
		// default.
		districtView.setArrayList(findDistricts(getProvince(),getCity()));
		LoopListener wheelListener_province = new LoopListener() {
			@Override
			public void onItemSelect(int item) {
				// The full item text is passed on; setProvince and findCitys strip anything after
				// the space.
				setProvince(provinces.get(item));
			}
		};
		LoopListener wheelListener_city = new LoopListener() {
			@Override
			public void onItemSelect(int item) {
				// Minutes depend on the selected hour, e.g. today at 14:10 hour "14" gives only
				// "30" while "15" gives both.
				List<String> districts = findDistricts(getProvince(), getCity());
				districtView.setArrayList(districts);
				districtView.setPosition(0);
			}
		};
		LoopListener wheelListener_district = new LoopListener() {
			@Override
			public void onItemSelect(int item) {
			}
		};
		provinceView.setListener(wheelListener_province);
		cityView.setListener(wheelListener_city);
		districtView.setListener(wheelListener_district);
	}
	public View getView() {
		return view;
	}

	public void setProvince(String province) {
		List<String> citys = findCitys(province);
		// The hour wheel is reset to position 0 just below, so the minutes are computed for its
		// first hour.
		districts2 = findDistricts(province.split(" ")[0], citys.get(0));
		cityView.setArrayList(citys);
		cityView.setPosition(0);
		districtView.setArrayList(districts2);
		districtView.setPosition(0);
	}
	/***
	 * 
	 * @param province date such as 2014-08-15
	 */
	private List<String> findCitys(String province) {
		Log.i("province", province);
		List<String> citys = new ArrayList<String>();
		// Text after a space is dropped, then the date is split into year, month and day.
		if (province.contains(" "))
			mDateArrays = province.split(" ")[0].split("-");
		else
			mDateArrays = province.split("-");

		// True only when the date is after today: a later year, the same year with a later month,
		// or the same month with a later day. Such dates get all 24 hours, zero-padded "00" to
		// "23".
		if ((mNowCalendar.get(Calendar.YEAR) < Integer.parseInt(mDateArrays[0]))
				|| (mNowCalendar.get(Calendar.YEAR) == Integer
						.parseInt(mDateArrays[0])
						&& mNowCalendar.get(Calendar.MONTH) + 1 < Integer
								.parseInt(mDateArrays[1].startsWith("0") ? mDateArrays[1]
										.substring(1) : mDateArrays[1]))
				|| (mNowCalendar.get(Calendar.YEAR) == Integer
						.parseInt(mDateArrays[0])
						&& mNowCalendar.get(Calendar.MONTH) + 1 == Integer
								.parseInt(mDateArrays[1].startsWith("0") ? mDateArrays[1]
										.substring(1) : mDateArrays[1]) && mNowCalendar
						.get(Calendar.DAY_OF_MONTH) < Integer
						.parseInt(mDateArrays[2].startsWith("0") ? mDateArrays[2]
								.substring(1) : mDateArrays[2]))) {
			for (int i = 0; i < 24; i++) {
				citys.add(String.valueOf(i).length()==1?("0"+String.valueOf(i)):String.valueOf(i));
			}
			return citys;
		}
		// Dates that are not after today fall through to here. Past the half hour the current
		// hour's last slot is gone, so at 14:45 the list is "15" to "23". At 23:45 all 24 hours
		// are listed. These hours are not zero-padded.
		if (mNowCalendar.get(Calendar.MINUTE) > 30) {

			if (mNowCalendar.get(Calendar.HOUR_OF_DAY) == 23)
				for (int i = 0; i < 24; i++)
					citys.add(String.valueOf(i));
			else
				for (int i = mNowCalendar.get(Calendar.HOUR_OF_DAY) + 1; i < 24; i++)
					citys.add(String.valueOf(i));

		} else {
			// At 14:10 the current hour still has its ":30" slot, so the list is "14" to "23". At
			// 23:10 it is only "23".
			if (mNowCalendar.get(Calendar.HOUR_OF_DAY) == 23)
				citys.add(String.valueOf(23));
			else
				for (int i = mNowCalendar.get(Calendar.HOUR_OF_DAY); i < 24; i++)
					citys.add(String.valueOf(i));
		}
		return citys;
	}

	private List<String> findDistricts(String province,String city) {
		List<String> districts = new ArrayList<String>();
		// Expects the date part alone; callers strip the trailing text first.
		String mDateArray[] = province.split("-");
		// The same "after today" test as findCitys, negated, so this branch covers dates that are
		// not after today.
		if (!((mNowCalendar.get(Calendar.YEAR) < Integer.parseInt(mDateArray[0]))
				|| (mNowCalendar.get(Calendar.YEAR) == Integer
						.parseInt(mDateArray[0])
						&& mNowCalendar.get(Calendar.MONTH) + 1 < Integer
								.parseInt(mDateArray[1].startsWith("0") ? mDateArray[1]
										.substring(1) : mDateArray[1])) || (mNowCalendar.get(Calendar.YEAR) == Integer
						.parseInt(mDateArray[0])
						&& mNowCalendar.get(Calendar.MONTH) + 1 == Integer
								.parseInt(mDateArray[1].startsWith("0") ? mDateArray[1]
										.substring(1) : mDateArray[1]) && mNowCalendar
						.get(Calendar.DAY_OF_MONTH) < Integer
						.parseInt(mDateArray[2].startsWith("0") ? mDateArray[2]
								.substring(1) : mDateArray[2])))) {
			// A later hour than now offers both slots. For the current hour at 14:10 only "30"
			// remains. Past the half hour (e.g. 23:45 with hour 23) both are listed.
			if (Integer.parseInt(city)>mNowCalendar.get(Calendar.HOUR_OF_DAY)) {
				districts.add("00");
				districts.add("30");
			} else {
				if (mNowCalendar.get(Calendar.MINUTE) > 30) {
					districts.add("00");
					districts.add("30");
				} else {
					districts.add("30");
				}
			}
		} else {
			// Dates after today always offer both slots.
			districts.add("00");
			districts.add("30");
		}
		return districts;
	}

	public String getProvince() {
		// keep only the date part before the first space
		return provinceView.getCurrtentItem().split(" ")[0];
	}

	public String getCity() {
		// Padded ("09") or unpadded ("9") depending on which findCitys branch built the list.
		return cityView.getCurrtentItem();
	}

	public String getDistrict() {
		return districtView.getCurrtentItem();
	}
}
