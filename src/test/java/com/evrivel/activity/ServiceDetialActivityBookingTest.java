/*
 * Books a type 2 product from the service detail screen. Picking a day in the calendar popup leads
 * to the drivers free that day, and a product whose driver has no free days toasts that no driver
 * is available. Both tests edit driver records inside the server's store through reflection on
 * Store's private drivers map. They put the old values back in finally so the change does not
 * outlast the test.
 */
package com.evrivel.activity;

import static com.evrivel.activity.Booking.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrivel.backend.BackendServer;
import com.evrivel.backend.Store;
import com.evrivel.visitor_android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 服务详情页的"预订": 要选司机的产品(2)与没有可约日期; 司机自己的服务(1)、固定司机的产品(3)见 DriverOrderActivityTest。 */
@RunWith(RobolectricTestRunner.class)
public class ServiceDetialActivityBookingTest {
	private BackendServer server;

	@Before
	public void start() {
		// Keeps the server from reset() so driver() can reach its store.
		server = reset();
	}

	private JSONObject driver(String id) throws Exception {
		// Reflection reaches the private map. The returned JSONObject is the stored record itself,
		// so put on it changes what the backend serves.
		Field field = Store.class.getDeclaredField("drivers");
		field.setAccessible(true);
		return ((Map<String, JSONObject>) field.get(server.store())).get(id);
	}

	@Test
	public void aScheduledProductTakesADateThenListsTheDriversFreeThatDayAlsoWithoutCarPictures() throws Exception {
		Map<String, Object> pictures = new HashMap<>();
		// For each of the three drivers, put returns the old images value, which is saved for the
		// restore. Every driver then has an empty picture list.
		for (String id : List.of("501", "502", "503")) {
			pictures.put(id, driver(id).put("images", new JSONArray()));
		}
		try {
			ServiceDetialActivity detail = serviceDetail(2, "1001", null);
			click(detail, R.id.zzlx_activity_server_detial_order);
			// For this product type, the calendar's enter button is labelled with select_driver.
			assertEquals(detail.getString(R.string.select_driver), ((TextView) calendarPopup().findViewById(R.id.popupwindow_calendar_bt_enter)).getText().toString());
			pickFirstFreeDay();
			calendarPopup().findViewById(R.id.popupwindow_calendar_bt_enter).performClick();
			ChooesDriverActivity drivers = open(detail, ChooesDriverActivity.class);
			assertTrue(toast().matches("当前有\\d位司机可提供服务"));
			chooseDriver(drivers, 0);
			Intent next = started(drivers, DriverOrderActivity.class);
			// Choosing the first driver starts DriverOrderActivity with order_num "1" and the
			// product id.
			assertEquals("1", next.getStringExtra("order_num"));
			assertEquals("1001", next.getStringExtra("product_id"));
			((ListView) drivers.findViewById(R.id.zzlx_activity_service_list)).performItemClick(null, 0, 0);
			DriverDetialActivity details = open(drivers, DriverDetialActivity.class);
			assertTrue(text(details, R.id.zzlx_activity_driver_detial_driverName).endsWith("师傅"));
		} finally {
			for (Map.Entry<String, Object> old : pictures.entrySet()) {
				driver(old.getKey()).put("images", old.getValue());
			}
		}
	}

	@Test
	public void noFreeDatesSayNoDriverIsAvailable() throws Exception {
		JSONObject driver = driver("504");
		// put returns the previous free_days, which finally writes back.
		Object freeDays = driver.put("free_days", new JSONArray());
		try {
			ServiceDetialActivity detail = serviceDetail(2, "1003", null);
			click(detail, R.id.zzlx_activity_server_detial_order);
			assertEquals(detail.getString(R.string.driver_has_no_available), toast());
		} finally {
			driver.put("free_days", freeDays);
		}
	}
}
