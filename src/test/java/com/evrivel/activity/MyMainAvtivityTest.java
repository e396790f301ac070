/*
 * Starts the main activity against the backend set up by AppTestSupport.backend() and checks the
 * first tab's feed, the second tab's single row, and a pull-down that reloads the feed. Each test
 * first uses waitFor until the feed ListView has an adapter, and only then reads it. rowText
 * renders a row through that adapter to read its texts. The refresh test also requires that, once
 * the reload is done, no live thread still has FXPageRunnable code on its stack.
 */
package com.evrivel.activity;

import static com.evrivel.AppTestSupport.texts;
import static com.evrivel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evrivel.AppTestSupport;
import com.evrivel.task.FXPageRunnable;
import com.evrivel.visitor_android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * 启动: 主界面四个标签, 发现与深度游两组轮播来自后端替身, 下拉刷新再次加载。
 * README 的启动命令运行本测试并打印屏幕内容。
 */
@RunWith(RobolectricTestRunner.class)
public class MyMainAvtivityTest {
	/**
	 * Rebuilt for every test by start(), so no test sees another test's activity.
	 */
	private MyMainAvtivity activity;

	@Before
	public void start() {
		// Must come before the activity is built, because setup() runs the lifecycle that makes
		// the first feed request.
		AppTestSupport.backend();
		activity = Robolectric.buildActivity(MyMainAvtivity.class).setup().get();
	}

	private ListView feed() {
		// Looked up again on every call, so after a tab switch or reload it returns whatever list
		// the activity currently holds.
		return (ListView) activity.findViewById(R.id.heart_beat_anim_lv);
	}

	/** 列表每行第一张轮播的标题和内容 */
	private String rowText(int position) {
		ListView list = feed();
		// A null convertView makes the adapter inflate a new row each time, so the three
		// rowText(0) calls below never share or reuse a view.
		View row = list.getAdapter().getView(position, null, list);
		// Joins every text in the row with single spaces, so a title and its content become one
		// searchable string.
		return String.join(" ", texts(row));
	}

	@Test
	public void startShowsFourTabsAndTheDiscoverFeed() {
		waitFor(() -> feed() != null && feed().getAdapter() != null);
		List<String> screen = texts(activity.getWindow().getDecorView());
		// containsAll ignores order and any extra texts on screen, so only the four tab labels
		// have to be present.
		assertTrue(screen.containsAll(List.of("发现", "深度游", "旅行用车", "我的")));
		ListAdapter adapter = feed().getAdapter();
		assertEquals(2, adapter.getCount());
		// Passing the row text as the message shows what the first row actually held when the
		// check fails.
		assertTrue(rowText(0), rowText(0).contains("王师傅") && rowText(0).contains("十二年驾龄的老北京"));
		assertTrue(rowText(1).contains("长城一日游"));
		System.out.println("屏幕: " + screen);
		for (int i = 0; i < adapter.getCount(); i++) {
			System.out.println("发现 第" + (i + 1) + "行: " + rowText(i));
		}
	}

	@Test
	public void pullingTheFeedDownLoadsItAgainAndNoLoadKeepsItsThread() {
		waitFor(() -> feed() != null && feed().getAdapter() != null);
		ListAdapter first = feed().getAdapter();
		// The touch sequence goes to the refresh container rather than the list, so the container
		// sees the whole drag.
		View refreshable = activity.findViewById(R.id.refreshable_view);
		long t = SystemClock.uptimeMillis();
		// The drag starts at y=10. Ten moves follow, from y=60 to y=600 in steps of 60, with event
		// times t+60 to t+600. The drag ends with an up at y=600 and t+700, which is a 590-pixel
		// pull downward.
		refreshable.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 600; y += 60) {
			refreshable.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		refreshable.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
		// The adapter is compared by identity, so a reload counts only when a new adapter instance
		// has been installed.
		waitFor(() -> feed().getAdapter() != first);
		assertEquals(2, feed().getAdapter().getCount());
		// Collects the stack frames of every live thread. The wait ends only when no frame belongs
		// to FXPageRunnable.
		waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.noneMatch(frame -> frame.getClassName().equals(FXPageRunnable.class.getName())));
	}

	@Test
	public void secondTabShowsTheOtherGroup() {
		// Clicking this layout switches tabs. feed() then finds the list by the same id, now
		// showing the other group.
		activity.findViewById(R.id.contacts_layout).performClick();
		waitFor(() -> feed() != null && feed().getAdapter() != null);
		assertEquals(1, feed().getAdapter().getCount());
		assertTrue(rowText(0).contains("朱家角古镇慢游"));
	}
}
