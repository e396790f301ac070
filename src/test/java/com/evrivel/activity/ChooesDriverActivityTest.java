package com.evrivel.activity;

import static com.evrivel.AppTestSupport.texts;
import static com.evrivel.AppTestSupport.waitFor;
import static com.evrivel.activity.Booking.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.evrivel.backend.BackendServer;
import com.evrivel.common.DataManager;
import com.evrivel.visitor_android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 选司机: 列出当时有空的司机(姓名、价格、选ta), 点一行看司机详情; 没有司机时提示。 */
@RunWith(RobolectricTestRunner.class)
public class ChooesDriverActivityTest {
	private BackendServer server;

	@Before
	public void start() {
		server = reset();
	}

	@Test
	public void listsTheFreeDriversAndARowOpensTheDriversDetails() {
		ChooesDriverActivity drivers = waitOpen(submitTransfer(server, "13800000000", 20, 2), ChooesDriverActivity.class);
		assertEquals("当前有2位司机可提供服务", toast());
		ListView list = (ListView) drivers.findViewById(R.id.zzlx_activity_service_list);
		List<String> first = texts(list.getAdapter().getView(0, null, list));
		assertTrue(first.toString(), first.containsAll(List.of("王师傅", "¥200 选ta", "老北京，熟悉京郊各条线路")));
		assertTrue(texts(list.getAdapter().getView(1, null, list)).containsAll(List.of("刘师傅", "¥220 选ta")));

		list.performItemClick(null, 1, 1);
		Intent details = shadowOf(drivers).getNextStartedActivity();
		assertEquals(DriverDetialActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(2, DataManager.Driver_Detial_Type);
		assertEquals("2", details.getStringExtra("person_num"));
		assertTrue(details.getBundleExtra("bundle").containsKey("bean"));
	}

	@Test
	public void noDriverFreeForTheWholePartySaysSo() {
		TakeSendActivity form = submitTransfer(server, "13800000000", 20, 7);
		waitFor(() -> "您选择的时间暂无司机提供服务".equals(toast()));
		assertNull(shadowOf(form).getNextStartedActivity());
	}
}
