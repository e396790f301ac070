/*
 * Horizontal tab strip bound to a ViewPager: setViewPager builds one TextView tab per adapter page
 * and takes over the pager's page-change listener. PageListener writes scroll position and offset
 * into currentPosition and currentPositionOffset. onDraw uses these to slide the indicator, and
 * scrollToChild uses them to keep the active tab in view; every event is then passed on to
 * delegatePageListener. Text colour follows onPageSelected instead, so it changes when a page is
 * chosen while the line moves continuously.
 */
package com.evrivel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivel.visitor_android.R;

/**
 * ViewPager 的标签栏：每页一个标签（标题取自 adapter 的 getPageTitle），点标签切到该页，
 * 当前页的标签下面画一条指示线，随页面滑动跟着移动。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * Only child of the scroll view; the tabs are its children in page order, so a child's index
	 * equals its page position.
	 */
	private final LinearLayout tabsContainer;
	private final PageListener pageListener = new PageListener();
	/** 界面自己的页面监听，ViewPager 的监听被本控件占用后由这里转发 */
	private ViewPager.OnPageChangeListener delegatePageListener;
	private ViewPager pager;

	private int tabCount;
	/** 指示线所在的页和向下一页滑过的比例 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	/**
	 * Page whose tab text is coloured; it changes only on selection, not while dragging.
	 */
	private int selectedPosition = 0;
	/**
	 * Last value passed to scrollTo, kept so repeated calls with the same value are skipped.
	 */
	private int lastScrollX = 0;

	private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int indicatorColor = 0xFFFF6A00;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int tabTextColor = 0xFF666666;
	private boolean shouldExpand = false;
	private boolean textAllCaps = true;
	/**
	 * The sizes below start in dp or sp and are turned into pixels in the constructor.
	 */
	private int indicatorHeight = 3;
	private int underlineHeight = 1;
	private int dividerPadding = 12;
	private int dividerWidth = 1;
	private int tabPadding = 24;
	private int scrollOffset = 52;
	private int tabTextSize = 14;
	private int tabBackgroundResId = 0;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Fill viewport lets the tab container stretch to the strip's width, which shouldExpand
		// relies on.
		setFillViewport(true);
		// A scroll view skips onDraw by default, and the indicator, underline and dividers are all
		// drawn there.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Defaults become pixels before the XML attributes are read, so attribute values, already
		// in pixels, replace them directly.
		indicatorHeight = dp(dm, indicatorHeight);
		underlineHeight = dp(dm, underlineHeight);
		dividerPadding = dp(dm, dividerPadding);
		dividerWidth = dp(dm, dividerWidth);
		tabPadding = dp(dm, tabPadding);
		scrollOffset = dp(dm, scrollOffset);
		// Text size is kept in pixels and applied with COMPLEX_UNIT_PX in updateTabStyles.
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				tabTextSize, dm);

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.PagerSlidingTabStrip);
			indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
			underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
			dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, dividerColor);
			indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
			underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
			dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, dividerPadding);
			tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPadding);
			scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
			tabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, tabBackgroundResId);
			shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, shouldExpand);
			textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, textAllCaps);
			a.recycle();
		}
		rectPaint.setStyle(Paint.Style.FILL);
		// Stroke width is set only here; dividerColor is the only divider setting applied at draw
		// time.
		dividerPaint.setStrokeWidth(dividerWidth);
	}

	private static int dp(DisplayMetrics dm, int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, dm);
	}

	/** 绑定 ViewPager（须已设置 adapter），按页标题生成标签 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// This replaces any listener the pager already had, so callers must register theirs
		// through this strip's setOnPageChangeListener.
		pager.setOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	/** true 时各标签平分整行宽度 */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
		requestLayout();
	}

	/** 标签之间分割线的颜色 */
	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	private void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		// Requires the adapter to be set; a null page title becomes the text "null" through
		// String.valueOf.
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			addTab(i, String.valueOf(pager.getAdapter().getPageTitle(i)));
		}
		currentPosition = selectedPosition = pager.getCurrentItem();
		currentPositionOffset = 0f;
		updateTabStyles();
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Tab positions exist only after layout, so the scroll waits for the next
						// global layout, and the listener removes itself so it runs just once.
						getViewTreeObserver().removeOnGlobalLayoutListener(this);
						scrollToChild(currentPosition, 0);
					}
				});
	}

	private void addTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(position);
			}
		});
		tabsContainer.addView(tab, position);
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// With shouldExpand, zero width and weight 1 share the row equally; otherwise each tab
			// is as wide as its text plus tabPadding on both sides.
			tab.setLayoutParams(shouldExpand ? new LinearLayout.LayoutParams(0,
					LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.MATCH_PARENT));
			if (tabBackgroundResId != 0) {
				tab.setBackgroundResource(tabBackgroundResId);
			}
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
			tab.setAllCaps(textAllCaps);
		}
		updateSelection();
	}

	/** 当前页的标签置为选中，文字用指示线的颜色 */
	private void updateSelection() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setSelected(i == selectedPosition);
			tab.setTextColor(i == selectedPosition ? indicatorColor : tabTextColor);
		}
	}

	private void scrollToChild(int position, int offset) {
		if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
			return;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// Subtracting scrollOffset keeps part of the previous tab in view, while the first tab at
		// offset 0 scrolls fully left. Example: tab left 300, offset 40 and scrollOffset 156 give
		// scrollX 184.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn in the layout editor, before any tabs exist, or when the position is
		// past the last tab.
		if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
			return;
		}
		final int height = getHeight();

		// 底部通栏细线
		rectPaint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// 当前标签下的指示线，滑动时在两个标签之间插值
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float left = currentTab.getLeft();
		float right = currentTab.getRight();
		// Moves toward the next tab by the swipe fraction: a current tab at 0–100, a next tab at
		// 100–250 and offset 0.5 give an indicator from 50 to 175. The last tab has no next tab,
		// so it is not interpolated.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			left = left + currentPositionOffset * (nextTab.getLeft() - left);
			right = right + currentPositionOffset * (nextTab.getRight() - right);
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);

		// 标签之间的分割线
		dividerPaint.setColor(dividerColor);
		// Draws tabCount − 1 lines, one on the right edge of every tab but the last, inset by
		// dividerPadding at top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(),
					height - dividerPadding, dividerPaint);
		}
	}

	/**
	 * Each callback updates the strip's state first and then passes the event to
	 * delegatePageListener.
	 */
	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			if (position < tabsContainer.getChildCount()) {
				// The pixel offset is that fraction of the current tab's width, so the strip
				// scrolls in step with the indicator.
				scrollToChild(position, (int) (positionOffset * tabsContainer
						.getChildAt(position).getWidth()));
			}
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// When scrolling stops, the offset is cleared and the strip snaps to the page the
				// pager settled on.
				currentPosition = pager.getCurrentItem();
				currentPositionOffset = 0f;
				scrollToChild(currentPosition, 0);
				invalidate();
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			updateSelection();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}
	}
}
