/*
 * An image carousel on a ViewPager. start() stores the images and URLs, builds dot indicators and
 * the adapter, and in loop mode (flag) reports a near-endless page count. It starts far from page
 * 0 so the user can swipe both ways. A Timer moves one page forward every scrollTime ms on the UI
 * thread, and touches pause it. dispatchTouchEvent decides per gesture whether a vertical swipe
 * belongs to the parent or a horizontal one to the pager. Page changes map the page number to a
 * real image index for the dots and the listener.
 */
package com.evrivel.view;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrivel.task.ZZLXTaskListen;
import com.evrivel.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ImgScrollView extends ViewPager {

	Activity mActivity;
	List<String> luoboUrl;
	Timer timer;
	/**
	 * Used as both the first delay and the repeat period of the timer, in milliseconds.
	 */
	int mScrollTime = 0;
	int oldIndex = 0;
	/**
	 * Index into the URL list, not the page number; it is updated only when dots are set up.
	 */
	int curIndex = 0;
	boolean flag = true;
	private MyPagerAdapter mAdapter;
	private ZZLXTaskListen listener;
	private List<ImageView> imagViews;
	private Map<ImageView, ImageView> twins = new HashMap<ImageView, ImageView>();// 两张图循环时的替身

	public ImgScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/*
	 * 开始启动轮播
	 * 
	 * @param main的activity 目标
	 * 
	 * @param 图片引用控件列表
	 * 
	 * @param 图片链接地址
	 * 
	 * @param 轮播间隔
	 * 
	 * @param 圆点的父容器
	 * 
	 * @param 圆点控件的id
	 * 
	 * @param 圆点控件中焦点状态下图片的引用控件id
	 * 
	 * @param 非焦点状态下图片的引用控件id
	 */
	public void start(Activity mainActivity, List<ImageView> imagViews,
			List<String> url, int scrollTime, LinearLayout ovalLayout,
			int ovalLayoutId, int ovalLayoutItemId, int focusedId,
			int normalId, boolean flag) {
		mActivity = mainActivity;
		luoboUrl = url;
		mScrollTime = scrollTime;
		this.imagViews = imagViews;
		twins.clear();
		this.flag = flag;
		// Runs after luoboUrl is set because it reads its size.
		setOvalLayout(ovalLayout, ovalLayoutId, ovalLayoutItemId, focusedId,
				normalId);
		mAdapter = new MyPagerAdapter();
		setAdapter(mAdapter);
		if (flag) {
			// Auto-scroll needs a nonzero interval and more than one image.
			if (scrollTime != 0 && luoboUrl.size() > 1) {
				FixedSpeedScroller scroll = new FixedSpeedScroller(mActivity);
				scroll.setDuration(this, 700);
				startTimer();
				// Any touch action other than lifting the finger pauses auto-scroll, and lifting
				// resumes it, as does a cancel (the parent took the gesture). Returning false lets
				// the pager still handle the touch.
				setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
							startTimer();
						} else {
							stopTimer();
						}
						return false;
					}
				});
			}
			if (luoboUrl != null && luoboUrl.size() > 1) {
				// Starts mid-range so backward swipes work, e.g. 3 URLs gives page 3000, and 3000
				// % 3 = 0 shows the first image.
				this.setCurrentItem(luoboUrl.size() * 1000);
			}
		} else {
			// Without looping the count equals the URL count, so paging starts at the first image.
			this.setCurrentItem(0);
		}
	}

	private float xDown, xMove, yDown, yMove;// 上下滑动判断（上滑动时屏蔽左右滑动）

	/**
	 * The thresholds are in raw screen pixels. A vertical move of 10 or more hands the gesture to
	 * the parent, and its later moves are withheld from the pager until the next down. For
	 * example, a down at y=100 and a move to y=112 does this. A horizontal move over 3 with less
	 * than 10 vertical claims the gesture for the pager.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean returnValue = false;
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			xDown = ev.getRawX();// 触摸下去的X
			yDown = ev.getRawY();// 触摸下去的Y
			// Each new touch starts undecided.
			fatherScrolling = false;
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			viewPagerScrolling = false;
			// On ACTION_UP the count is 1, so the parent may intercept again. On a secondary
			// finger's POINTER_UP the count is 2 or more, so the claim stays.
			if (ev.getPointerCount() == 1)
				// 允许父容器对孩子拦截
				getParent().requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = ev.getRawX();// 移动的X
			yMove = ev.getRawY();// 移动的Y
			// 上下滑动不影响viewpager的左右滚动
			if (!fatherScrolling) {// 父容器是否在滚动
				if (viewPagerScrolling) {// viewpager是否在滚动
					return super.dispatchTouchEvent(ev);// 让viewpager滚动
				} else {
					if (Math.abs(yMove - yDown) < 10
							&& Math.abs(xMove - xDown) > 3) {// y方向上滑动距离小于一定像素并且移动的x方向大于一定距离
						getParent().requestDisallowInterceptTouchEvent(true);// 父容器对MotionEvent拦截
						viewPagerScrolling = true;// viewpager正在滚动
						return super.dispatchTouchEvent(ev);
					} else if (Math.abs(yMove - yDown) >= 10) {// y轴移动一定距离
						fatherScrolling = true;// 父容器在滚动
						returnValue = false;
					}
				}
			}
			// Moves that cross neither threshold, or that follow a vertical decision, are not
			// passed to the pager.
			return returnValue;

		default:
			break;
		}

		// Down, up and other actions always reach the pager.
		return super.dispatchTouchEvent(ev);
	}

	private boolean viewPagerScrolling = false;// viewpager是否正在滚动
	private boolean fatherScrolling = false;// 父容器是否在滚动

	/**
	 * One dot per URL is inflated from ovalLayoutId, and the ovalLayoutItemId view inside each dot
	 * changes background. With one URL or no layout, no page-change listener is set, so curIndex
	 * and the listener never update.
	 */
	private void setOvalLayout(final LinearLayout ovalLayout,
			int ovalLayoutId, final int ovalLayoutItemId, final int focusedId,
			final int normalId) {
		if (ovalLayout != null)
			ovalLayout.removeAllViews();
		if (ovalLayout != null && luoboUrl.size() > 1) {
			LayoutInflater inflater = LayoutInflater.from(mActivity);
			for (int i = 0; i < luoboUrl.size(); i++) {
				ovalLayout.addView(inflater.inflate(ovalLayoutId, null));
			}
			if (ovalLayout.getChildAt(0) != null)
				ovalLayout.getChildAt(0).findViewById(ovalLayoutItemId)
						.setBackgroundResource(focusedId); // 选择第一个圆点
			this.setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageSelected(int i) {
					// Page number to image, e.g. page 3001 with 3 URLs gives 1.
					curIndex = i % luoboUrl.size();
					if (ovalLayout.getChildAt(oldIndex) != null)
						ovalLayout
								.getChildAt(oldIndex)
								.findViewById(ovalLayoutItemId)
								.setBackgroundResource(normalId);
					if (ovalLayout.getChildAt(curIndex) != null)
						ovalLayout.getChildAt(curIndex)
								.findViewById(ovalLayoutItemId)
								.setBackgroundResource(focusedId);
					if (listener != null)
						listener.getResult(curIndex);
					// Remembered so the next selection can reset this dot.
					oldIndex = curIndex;
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}
	}

	private class MyPagerAdapter extends PagerAdapter {

		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View arg0) {

		}

		public void finishUpdate(View arg0) {

		}

		/**
		 * Pages are left attached; instantiateItem detaches a reused view before adding it again.
		 */
		public void destroyItem(View arg0, int arg1, Object arg2) {

		}

		@Override
		public int getCount() {
			// Looping is skipped for a single image, which then gets one page.
			if (luoboUrl.size() == 1 || !flag)
				return luoboUrl.size();
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		public Object instantiateItem(View v, final int i) {
			// Pages reuse the ImageView at i % size, so imagViews needs at least as many views as
			// there are URLs. A view can have only one parent and destroyItem removes nothing, so
			// the view is detached first. With two looping images the pages on both sides of the
			// current one show the same image, so every other round uses its twin.
			ImageView _view = imagViews.get(i
					% luoboUrl.size());
			// With 2 URLs, pages 0 and 1 use the originals, 2 and 3 use twins, and 4 and 5 use the
			// originals again, since i / 2 % 2 alternates every two pages.
			if (flag && luoboUrl.size() == 2 && i / 2 % 2 == 1)
				_view = twinOf(_view);
			Utils.displayImg(luoboUrl.get(i % luoboUrl.size()), _view);
			ViewGroup _vP = (ViewGroup) _view.getParent();
			if (_vP != null) {
				_vP.removeView(_view);
			}
			((ViewPager) v).addView(_view, 0);
			// The view itself is the page key that isViewFromObject compares against.
			return _view;
		}
	}

	/**
	 * 同一张图的第二个视图：缩放方式相同，原视图可点时点击转给它
	 */
	private ImageView twinOf(final ImageView view) {
		// Created once per original and cached in twins. Click forwarding is copied only if the
		// original already had a click listener when the twin was made.
		ImageView twin = twins.get(view);
		if (twin == null) {
			twin = new ImageView(mActivity);
			twin.setScaleType(view.getScaleType());
			if (view.hasOnClickListeners())
				twin.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						view.performClick();
					}
				});
			twins.put(view, twin);
		}
		return twin;
	}

	public int getCurIndex() {
		return curIndex;
	}

	public void stopTimer() {// 暂停轮播
		if (timer != null) {
			// A cancelled Timer cannot be scheduled again, so it is dropped and startTimer builds
			// a new one.
			timer.cancel();
			timer = null;
		}
	}

	public void startTimer() {// 装载轮播器
		// The null check keeps repeated calls, such as one per ACTION_UP, from stacking timers.
		// mScrollTime must be positive because Timer.schedule rejects a non-positive period.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// The task runs on the Timer's own thread, so the page change is posted to the
					// UI thread.
					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							ImgScrollView.this
									.setCurrentItem(ImgScrollView.this
											.getCurrentItem() + 1);
						}
					});
				}
			}, mScrollTime, mScrollTime);
		}
	}

	public void setListener(ZZLXTaskListen listener) {
		this.listener = listener;
	}
}
