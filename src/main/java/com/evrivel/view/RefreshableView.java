/*
 * currentStatus runs a state machine. It goes from finished to pull to release while dragging,
 * then to refreshing after a release past the threshold. It returns to finished from
 * finishRefreshing or from a short pull. onInterceptTouchEvent decides when a drag belongs to the
 * header, onTouchEvent moves the header by changing its top margin, and startRefreshing pins it
 * fully open. The hidden margin is measured once in onMeasure, so touch handling depends on that
 * first layout.
 */
package com.evrivel.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivel.visitor_android.R;

/**
 * 下拉刷新容器：布局里唯一的子控件（列表）之上加一个隐藏的头部。列表已在顶部时往下拉，
 * 头部跟着露出；拉过头部高度后松手即开始刷新，在子线程里回调 onRefresh()，
 * 刷新结束由调用方 finishRefreshing() 收起头部（任何线程都可调用）。
 */
public class RefreshableView extends LinearLayout {

	public interface PullToRefreshListener {
		/** 在子线程中调用 */
		void onRefresh();
	}

	private static final int STATUS_PULL_TO_REFRESH = 0;
	private static final int STATUS_RELEASE_TO_REFRESH = 1;
	private static final int STATUS_REFRESHING = 2;
	private static final int STATUS_REFRESH_FINISHED = 3;

	private PullToRefreshListener mListener;
	private final View header;
	private final TextView headerText;
	/** 头部完全隐藏时的上边距（负的头部高度） */
	private int hideHeaderHeight;
	private boolean loadOnce = false;
	/**
	 * Starts as finished, which onTouchEvent treats as idle.
	 */
	private int currentStatus = STATUS_REFRESH_FINISHED;
	private float yDown;
	private final int touchSlop;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh, this, false);
		headerText = (TextView) header.findViewById(R.id.pull_to_refresh_head);
		addView(header, 0);
		updateHeader();
	}

	/**
	 * @param listener 刷新回调
	 * @param id       界面编号（各界面区分用，这里不需要记录）
	 */
	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		// The id argument is ignored.
		mListener = listener;
	}

	/** 刷新结束，收起头部 */
	public void finishRefreshing() {
		// Views may only be changed on the UI thread, so a call from another thread, such as the
		// refresh thread, posts itself there and returns.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					finishRefreshing();
				}
			});
			return;
		}
		currentStatus = STATUS_REFRESH_FINISHED;
		updateHeader();
		setHeaderTopMargin(hideHeaderHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!loadOnce) {
			// 第一次量的时候得到头部高度，把头部藏到顶部之外
			measureChild(header, widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// An UNSPECIFIED height gives the header's natural height, whose negative becomes the
			// margin that hides it.
			hideHeaderHeight = -header.getMeasuredHeight();
			((LayoutParams) header.getLayoutParams()).topMargin = hideHeaderHeight;
			// Done only once, because later measures would overwrite the margin set while pulling.
			loadOnce = true;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			yDown = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 列表已到顶部还往下拉，由本控件接管手势
			if (currentStatus != STATUS_REFRESHING
					&& ev.getRawY() - yDown > touchSlop && !contentCanScrollUp()) {
				// Resetting yDown makes the header's distance start from zero at the point of
				// takeover rather than at touch-down.
				yDown = ev.getRawY();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			yDown = ev.getRawY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// While refreshing, or while idle with a list that can still scroll up, moves are
			// consumed without moving the header.
			if (currentStatus == STATUS_REFRESHING
					|| (currentStatus == STATUS_REFRESH_FINISHED && contentCanScrollUp())) {
				return true;
			}
			// 手指移动距离的一半作为头部露出的距离
			int distance = (int) (ev.getRawY() - yDown);
			// With a 120 px header, hideHeaderHeight is −120: a 300 px drag gives margin 30, past
			// the threshold, and a 100 px drag gives −70, still pulling. The max keeps an upward
			// drag from pushing the header above its hidden position.
			int topMargin = Math.max(distance / 2 + hideHeaderHeight, hideHeaderHeight);
			setHeaderTopMargin(topMargin);
			currentStatus = topMargin > 0 ? STATUS_RELEASE_TO_REFRESH
					: STATUS_PULL_TO_REFRESH;
			updateHeader();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release past the threshold starts a refresh and a short pull snaps back; in the
			// refreshing state nothing changes, so the header stays open until finishRefreshing.
			if (currentStatus == STATUS_RELEASE_TO_REFRESH) {
				startRefreshing();
			} else if (currentStatus == STATUS_PULL_TO_REFRESH) {
				currentStatus = STATUS_REFRESH_FINISHED;
				updateHeader();
				setHeaderTopMargin(hideHeaderHeight);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** 头部停在完全露出的位置，子线程里回调刷新 */
	private void startRefreshing() {
		currentStatus = STATUS_REFRESHING;
		updateHeader();
		setHeaderTopMargin(0);
		// Copied into a local so the thread uses the listener set at release time, even if it is
		// replaced later.
		final PullToRefreshListener listener = mListener;
		if (listener != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					listener.onRefresh();
				}
			}).start();
		}
	}

	/** 头部下面的内容（列表）还能不能往上滚 */
	private boolean contentCanScrollUp() {
		// Index 1 because the header is child 0; with no content child, the list counts as being
		// at the top.
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		return content != null && content.canScrollVertically(-1);
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) header.getLayoutParams();
		params.topMargin = topMargin;
		header.setLayoutParams(params);
	}

	private void updateHeader() {
		int label;
		switch (currentStatus) {
		case STATUS_RELEASE_TO_REFRESH:
			label = R.string.pull_to_refresh_release_label;
			break;
		case STATUS_REFRESHING:
			label = R.string.pull_to_refresh_refreshing_label;
			break;
		default:
			label = R.string.pull_to_refresh_pull_label;
			break;
		}
		headerText.setText(label);
	}
}
