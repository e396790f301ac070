/*
 * Draws a wheel of strings and turns drags, flings and taps into totalScrollY, a pixel offset from
 * the shared start item positon. While the finger is down, onTouchEvent moves the offset directly.
 * A fling hands the motion to LoopTimerTask and a tap to MyTimerTask, each on a fresh Timer, and a
 * plain release posts 3000 at once. Every ending reaches scrollFinished, which keeps posting 3000
 * until the offset equals settledScrollY and only then reports currentIndex. cancelTimer runs
 * before every new motion so that an old task or a queued message cannot move the wheel again.
 */
package com.evrivel.view.ThreeDegreeWheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.List;
import java.util.Timer;

/**
 * <pre>
 *     desc   : 滚轮选择器
 * </pre>
 * totalScrollY 是相对 positon 项的滚动距离(像素)，每项高 lineSpacingMultiplier * textHeight；增大 totalScrollY，
 * 中间显示的项序号变大。惯性滚动交给 LoopTimerTask，点击某项的平滑滚动交给 MyTimerTask，
 * 两者结束时发 2000，由 scrollFinished 回调监听(未对齐时先发 3000 由 alignToNearest 对齐到最近的一项)。
 */
public class LoopView extends View {

	/** 初始选中项，所有 LoopView 共用 */
	static int positon;

	/** 可见行数 */
	private static final int ITEMS_VISIBLE = 7;

	/**
	 * Built in init as a MessageHandler for this view; the timer tasks and onTouchEvent post 2000
	 * and 3000 to it, and cancelTimer removes both kinds.
	 */
	Handler handler;
	/**
	 * Set back to 0 whenever the list or the start position changes; when isLoop is false it is
	 * kept between the first and the last item.
	 */
	int totalScrollY;
	/**
	 * True wraps indexes modulo the list size; false clamps both the index and the offset to the
	 * ends of the list.
	 */
	boolean isLoop = true;
	/** 行距倍数 */
	float lineSpacingMultiplier = 2.0F;
	/** 文字高度 */
	int textHeight;
	/**
	 * Stored as given; when it is null or empty, onDraw draws nothing and onTouchEvent falls back
	 * to View, while getCurrtentItem and currentIndex need it to be non-empty.
	 */
	List<String> arrayList;

	private LoopListener loopListener;
	private GestureDetector gestureDetector;
	/**
	 * startTimer replaces it for every fling or tap, so only the newest scroll task is scheduled
	 * on it, and that task is handed this same timer.
	 */
	private Timer timer;
	private Paint paintOuter;
	private Paint paintCenter;
	private Paint paintLine;
	private Paint.FontMetrics fontMetrics;
	private int touchSlop;
	/**
	 * downY is where the press started and decides moved against touchSlop; lastY follows the
	 * finger in whole pixels only.
	 */
	private float downY;
	private float lastY;
	private boolean moved;

	public LoopView(Context context) {
		super(context);
		init(context);
	}

	public LoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		handler = new MessageHandler(this);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				context.getResources().getDisplayMetrics());
		paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintOuter.setColor(0xffafafaf);
		paintOuter.setTextSize(textSize);
		paintOuter.setTextAlign(Paint.Align.CENTER);
		paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintCenter.setColor(0xff313131);
		paintCenter.setTextSize(textSize * 1.1F);
		paintCenter.setTextAlign(Paint.Align.CENTER);
		paintLine = new Paint();
		paintLine.setColor(0xffc5c5c5);
		fontMetrics = paintOuter.getFontMetrics();
		// Each row is lineSpacingMultiplier times this height, e.g. 2.0 × 19 = 38 px per row.
		textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
		if (textHeight <= 0) {
			// 取不到字体度量时(如 Robolectric 的 legacy 图形)按字号算行高
			textHeight = (int) Math.ceil(textSize);
		}
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The task starts at once and repeats every 10 ms with the fling's vertical
				// velocity; returning true tells onTouchEvent's UP branch to leave the ending to
				// that task.
				startTimer();
				timer.schedule(new LoopTimerTask(LoopView.this, velocityY, timer), 0L, 10L);
				return true;
			}
		});
	}

	public void setArrayList(List<String> list) {
		arrayList = list;
		// The timer is stopped first so that a running task cannot keep scrolling the new list
		// with the old offset.
		cancelTimer();
		totalScrollY = 0;
		invalidate();
	}

	public void setNotLoop() {
		isLoop = false;
	}

	public void setPosition(int position) {
		// This writes the static field, so every LoopView now counts its offset from this index.
		positon = position;
		cancelTimer();
		totalScrollY = 0;
		invalidate();
	}

	public void setListener(LoopListener listener) {
		loopListener = listener;
	}

	public String getCurrtentItem() {
		return arrayList.get(currentIndex(this));
	}

	/** 当前离中线最近的项 */
	static int currentIndex(LoopView loopView) {
		int size = loopView.arrayList.size();
		// The offset is rounded to whole rows: with a row height of 38, totalScrollY 20 gives 0.53
		// → 1, so positon 3 yields 4; in loop mode an index of −1 in a list of 5 wraps to ((−1 %
		// 5) + 5) % 5 = 4.
		int index = positon + Math.round(loopView.totalScrollY / (loopView.lineSpacingMultiplier * loopView.textHeight));
		if (loopView.isLoop) {
			index = ((index % size) + size) % size;
		} else if (index < 0) {
			index = 0;
		} else if (index > size - 1) {
			index = size - 1;
		}
		return index;
	}

	/** 滚动结束：未对齐时先对齐，对齐后回调选中项 */
	static void scrollFinished(LoopView loopView) {
		// Only an exact match counts as settled; posting 3000 lets alignToNearest snap first, and
		// it then calls back here and passes this test.
		if (loopView.totalScrollY != loopView.settledScrollY()) {
			loopView.handler.sendEmptyMessage(3000);
			return;
		}
		loopView.invalidate();
		if (loopView.loopListener != null) {
			loopView.loopListener.onItemSelect(currentIndex(loopView));
		}
	}

	/** 对齐到最近的一项，再交给 scrollFinished 回调 */
	void alignToNearest() {
		totalScrollY = settledScrollY();
		invalidate();
		scrollFinished(this);
	}

	/** 最近一项对应的 totalScrollY，取整方式与 LoopTimerTask 的边界相同 */
	private int settledScrollY() {
		float itemHeight = lineSpacingMultiplier * textHeight;
		// k is the nearest whole row; without looping it is clamped so that positon + k stays in
		// 0..size−1, e.g. positon 2 and size 5 keep k in −2..2.
		int k = Math.round(totalScrollY / itemHeight);
		if (!isLoop) {
			k = Math.max(-positon, Math.min(arrayList.size() - 1 - positon, k));
		}
		// The (int) cast of k × itemHeight has the same form as the drag bounds in onTouchEvent,
		// so a clamped offset and a settled offset can compare equal.
		return (int) (k * itemHeight);
	}

	private void startTimer() {
		cancelTimer();
		timer = new Timer();
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Queued end-of-scroll messages are dropped as well; otherwise a finish from the old
		// motion could snap the wheel or report a selection during the new one.
		handler.removeMessages(2000);
		handler.removeMessages(3000);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Seven rows tall is only the wish; resolveSize lets an EXACTLY or AT_MOST parent override
		// it.
		int height = resolveSize((int) (ITEMS_VISIBLE * lineSpacingMultiplier * textHeight), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (arrayList == null || arrayList.isEmpty()) {
			return;
		}
		int size = arrayList.size();
		float itemHeight = lineSpacingMultiplier * textHeight;
		float centerY = getHeight() / 2F;
		float centerX = getWidth() / 2F;
		// offset is the number of whole rows, floored so that negative values round down, and rest
		// holds the leftover pixels; e.g. totalScrollY −10 with a 38 px row gives offset −1 and
		// rest 28.
		int offset = (int) Math.floor(totalScrollY / itemHeight);
		float rest = totalScrollY - offset * itemHeight;
		// This covers half the height in rows plus one, and the loop draws one more row below, so
		// partly visible rows at both edges are drawn too.
		int half = (int) (getHeight() / itemHeight / 2) + 1;
		int current = currentIndex(this);
		for (int i = -half; i <= half + 1; i++) {
			int index = positon + offset + i;
			if (isLoop) {
				index = ((index % size) + size) % size;
			} else if (index < 0 || index >= size) {
				continue;
			}
			float itemCenter = centerY + i * itemHeight - rest;
			// The larger centre paint is used only for the selected index while its row still
			// covers the centre line, so a wrapped copy of the same index elsewhere stays in the
			// outer paint.
			boolean center = index == current && Math.abs(itemCenter - centerY) <= itemHeight / 2;
			Paint paint = center ? paintCenter : paintOuter;
			// Subtracting half of ascent + descent centres the glyphs vertically on itemCenter.
			float baseline = itemCenter - (fontMetrics.ascent + fontMetrics.descent) / 2;
			canvas.drawText(arrayList.get(index), centerX, baseline, paint);
		}
		// The two lines bound the selected row, one half row above and one half row below the
		// centre.
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintLine);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintLine);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (arrayList == null || arrayList.isEmpty()) {
			return super.onTouchEvent(event);
		}
		// The detector must see every event, DOWN included, to recognise a fling; its result tells
		// the UP branch that a fling task has already started.
		boolean fling = gestureDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Touching stops any running scroll and any pending finish message.
			cancelTimer();
			downY = event.getY();
			lastY = downY;
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// 只消耗整像素，余下的留到下次，慢拖也能动
			int dy = (int) (lastY - event.getY());
			totalScrollY += dy;
			lastY -= dy;
			// moved is measured from the press point, not from the last step, so jitter under
			// touchSlop still counts as a tap.
			if (Math.abs(event.getY() - downY) > touchSlop) {
				moved = true;
			}
			// Without looping, dragging cannot pass the first or the last item.
			if (!isLoop) {
				float itemHeight = lineSpacingMultiplier * textHeight;
				int minScrollY = (int) (-positon * itemHeight);
				int maxScrollY = (int) ((arrayList.size() - 1 - positon) * itemHeight);
				totalScrollY = Math.max(minScrollY, Math.min(maxScrollY, totalScrollY));
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (fling) {
				break;
			}
			if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP) {
				// 点击：滚到被点的那一项
				int target = currentIndex(this) + Math.round((event.getY() - getHeight() / 2F) / (lineSpacingMultiplier * textHeight));
				if (!isLoop) {
					target = Math.max(0, Math.min(arrayList.size() - 1, target));
				}
				startTimer();
				timer.schedule(new MyTimerTask(this, target, timer), 0L, 10L);
			} else {
				// A drag or a cancel stays where it stopped, so only the alignment and the
				// callback are left to do.
				handler.sendEmptyMessage(3000);
			}
			break;
		}
		// Every event is consumed so that the view keeps receiving the rest of the gesture.
		return true;
	}
}
