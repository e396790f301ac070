/*
 * Month grid of 42 text cells under a weekday header, redrawn by render() from the shown year and
 * month, the available-day list and the per-date backgrounds. Every setter stores its input and
 * calls render() at once, so stored state and screen stay in step. cellDates keeps the date behind
 * each cell, so a click can report it without working it out again. Only lastMonth and nextMonth
 * notify the date-changed listener; showCalendar changes the month without a callback.
 */
package com.evrivel.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 月历：第 0 个子 View 是星期行，其后 6 行 × 7 列日期格(TextView)，周日在第 0 列。
 * 每格的日期为 "yyyy-MM-dd"，和可用日期列表同格式；前后月份的日子也显示(灰色)，点击照样回调。
 * 点击日期格回调 onCalendarClick(行, 列, 日期)。月份从 1 开始。
 */
public class MyCalendarView extends LinearLayout {

	private static final int ROWS = 6;
	private static final int COLS = 7;
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	private int calendarYear;
	private int calendarMonth;
	private List<String> usefulDays = new ArrayList<String>();
	/**
	 * Maps a date string to a background drawable resource. Entries survive month changes and are
	 * cleared only by removeAllBgColor.
	 */
	private Map<String, Integer> dayBgs = new HashMap<String, Integer>();
	private TextView[][] cells = new TextView[ROWS][COLS];
	/**
	 * Filled by render() along with cells, so a click reads the date last drawn in that cell.
	 */
	private String[][] cellDates = new String[ROWS][COLS];
	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	public MyCalendarView(Context context) {
		super(context);
		init(context);
	}

	public MyCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Field initializers run before this, so cells, the click listener and the collections already
	 * exist when the grid is built and first rendered.
	 */
	private void init(Context context) {
		setOrientation(VERTICAL);
		int cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				context.getResources().getDisplayMetrics());
		LinearLayout week = new LinearLayout(context);
		for (int col = 0; col < COLS; col++) {
			TextView tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setText(WEEK[col]);
			tv.setTextColor(0xff666666);
			// Zero width with weight 1 splits the row into seven equal columns; header cells and
			// day cells share the 40 dp height.
			week.addView(tv, new LinearLayout.LayoutParams(0, cellHeight, 1));
		}
		addView(week, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		for (int row = 0; row < ROWS; row++) {
			LinearLayout line = new LinearLayout(context);
			for (int col = 0; col < COLS; col++) {
				TextView cell = new TextView(context);
				cell.setGravity(Gravity.CENTER);
				// The tag is the only link from a clicked view back to its row and column.
				cell.setTag(new int[] { row, col });
				cell.setOnClickListener(cellClickListener);
				cells[row][col] = cell;
				line.addView(cell, new LinearLayout.LayoutParams(0, cellHeight, 1));
			}
			addView(line, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		Calendar now = Calendar.getInstance();
		calendarYear = now.get(Calendar.YEAR);
		// Calendar months start at 0, so 1 is added to keep calendarMonth in 1..12.
		calendarMonth = now.get(Calendar.MONTH) + 1;
		render();
	}

	private View.OnClickListener cellClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int[] rowCol = (int[]) v.getTag();
			if (onCalendarClickListener != null) {
				onCalendarClickListener.onCalendarClick(rowCol[0], rowCol[1], cellDates[rowCol[0]][rowCol[1]]);
			}
		}
	};

	/** 按当前年月重画 6×7 格 */
	private void render() {
		// Calendar takes a 0-based month. Stepping back DAY_OF_WEEK − SUNDAY days lands on the
		// Sunday of that week: if the 1st is a Wednesday (DAY_OF_WEEK 4), the grid starts three
		// days earlier, and if it is a Sunday there is no step.
		Calendar day = new GregorianCalendar(calendarYear, calendarMonth - 1, 1);
		// 第一行从本月 1 号所在周的周日开始
		day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
		// Six rows always cover the month, because a 31-day month starting on a Saturday spans six
		// weeks; the remaining cells show the next month.
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				String date = format(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
						day.get(Calendar.DAY_OF_MONTH));
				TextView cell = cells[row][col];
				cellDates[row][col] = date;
				cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
				// A set background wins over every other style and gets white text. Otherwise the
				// background is cleared, because cells are reused between months. Text is then
				// light grey outside the month, dark for available days and mid grey for the rest.
				Integer bg = dayBgs.get(date);
				if (bg != null) {
					cell.setBackgroundResource(bg);
					cell.setTextColor(Color.WHITE);
				} else {
					cell.setBackgroundResource(0);
					if (day.get(Calendar.MONTH) + 1 != calendarMonth) {
						cell.setTextColor(0xffcccccc);
					} else if (usefulDays.contains(date)) {
						cell.setTextColor(0xff333333);
					} else {
						cell.setTextColor(0xff999999);
					}
				}
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	private static String format(int year, int month, int day) {
		// Pads month and day to two digits, so month 3, day 5 give "-03-05" after the year;
		// lookups in usefulDays and dayBgs need this exact form.
		return year + "-" + (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "") + day;
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	public int getCalendarMonth() {
		return calendarMonth;
	}

	/** 可选日期 "yyyy-MM-dd"，本月内这些日子用深色显示 */
	public void setUsefulDay(List<String> dates) {
		// The list is kept as passed, not copied, so the caller's later edits appear only at the
		// next render. Null becomes an empty list, so render() never meets null.
		usefulDays = dates == null ? new ArrayList<String>() : dates;
		render();
	}

	public void showCalendar(int year, int month) {
		calendarYear = year;
		calendarMonth = month;
		render();
	}

	public void removeAllBgColor() {
		dayBgs.clear();
		render();
	}

	/** date 为 "yyyy-MM-dd"，翻月后回到该月仍保留背景 */
	public void setCalendarDayBgColor(String date, int drawableRes) {
		dayBgs.put(date, drawableRes);
		render();
	}

	public void lastMonth() {
		// January steps back to December of the year before; nextMonth wraps December to January
		// in the same way.
		if (calendarMonth == 1) {
			showCalendar(calendarYear - 1, 12);
		} else {
			showCalendar(calendarYear, calendarMonth - 1);
		}
		// Called after render, so the listener receives the new year and month.
		dateChanged();
	}

	public void nextMonth() {
		if (calendarMonth == 12) {
			showCalendar(calendarYear + 1, 1);
		} else {
			showCalendar(calendarYear, calendarMonth + 1);
		}
		dateChanged();
	}

	private void dateChanged() {
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
		}
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		onCalendarClickListener = listener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		onCalendarDateChangedListener = listener;
	}
}
