/*
 * Covers the category list: the header comes from the category request and the product rows from
 * the list request, and tapping a row opens the service detail. open and tapRow are package-level
 * helpers that ServiceDetialActivityTest also uses to reach a type 3 detail. A second test checks
 * an unknown category and each request failing in turn, restoring the static ConnetUrl fields in
 * finally.
 */
package com.evrivel.activity;

import static com.evrivel.AppTestSupport.texts;
import static com.evrivel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.evrivel.AppTestSupport;
import com.evrivel.adapter.FXPageAdapterTest;
import com.evrivel.common.DataManager;
import com.evrivel.internet.ConnetUrl;
import com.evrivel.model.ParseServerDetialModel_Item;
import com.evrivel.visitor_android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * 分类列表: 头部来自 app/category, 产品来自 list-travel; 点一行打开服务详情。
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceListAtivityTest {

	/** 打开分类 link 的列表, 等到产品列出 */
	static ServiceListAtivity open(Intent intent) {
		ServiceListAtivity activity = Robolectric.buildActivity(ServiceListAtivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.zzlx_activity_service_list);
		// The adapter is set only once the products have arrived, so callers can read rows right
		// away.
		waitFor(() -> list.getAdapter() != null);
		return activity;
	}

	/** 点列表第 row 个产品, 返回它启动的 Intent */
	static Intent tapRow(ServiceListAtivity activity, int row) {
		ListView list = (ListView) activity.findViewById(R.id.zzlx_activity_service_list);
		// Position 0 is the header, so product row 0 is position 1, and so on.
		list.performItemClick(null, row + 1, row + 1);
		// Returns the intent the tap recorded, consuming it from the shadow's queue.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void slideListShowsHeaderAndProductsAndARowOpensItsDetails() {
		ServiceListAtivity activity = open(FXPageAdapterTest.tapSlide(0, 1, 0));
		ListView list = (ListView) activity.findViewById(R.id.zzlx_activity_service_list);
		// One header plus one product.
		assertEquals(2, list.getAdapter().getCount());
		List<String> header = texts(list.getAdapter().getView(0, null, list));
		assertTrue(header.toString(), header.containsAll(List.of("长城一日游", "不到长城非好汉")));
		// The product row's texts must appear in exactly this order.
		assertEquals(List.of("八达岭长城一日游", "¥580", "起", "已售", "36", "3", "位司机可选"),
				texts(list.getAdapter().getView(1, null, list)));
		Intent next = tapRow(activity, 0);
		assertEquals(ServiceDetialActivity.class.getName(), next.getComponent().getClassName());
		// Tapping a row from this list sets the detail type to 2.
		assertEquals(2, DataManager.Server_Detial_Type);
		// The item travels as a "item" entry inside the Bundle extra also named "item".
		ParseServerDetialModel_Item item = (ParseServerDetialModel_Item) next.getBundleExtra("item").get("item");
		assertEquals("1001", item.id);
	}

	@Test
	public void unknownCategoryToastsTheServersMessageAndListsNothingAndAFailedRequestSaysSo() {
		AppTestSupport.backend();
		// Link "999" names no category. The server's "分类不存在" message is toasted and no adapter is
		// set.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceListAtivity.class).putExtra("link", "999");
		ServiceListAtivity activity = Robolectric.buildActivity(ServiceListAtivity.class, intent).setup().get();
		waitFor(() -> "分类不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(((ListView) activity.findViewById(R.id.zzlx_activity_service_list)).getAdapter());

		String category = ConnetUrl.Service_detial, products = ConnetUrl.Service_list;
		intent.putExtra("link", "201");
		try {
			// With only the product request failing, the list toasts the network message and
			// finishes.
			ConnetUrl.Service_list = AppTestSupport.UNREACHABLE;
			ServiceListAtivity noProducts = Robolectric.buildActivity(ServiceListAtivity.class, intent).setup().get();
			waitFor(() -> "网络不给力哦~".equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(noProducts.isFinishing());
			// With the category request also failing, the list toasts the same message, closes its
			// progress dialog and stays open.
			ConnetUrl.Service_detial = AppTestSupport.UNREACHABLE;
			ShadowToast.reset();
			ServiceListAtivity noCategory = Robolectric.buildActivity(ServiceListAtivity.class, intent).setup().get();
			waitFor(() -> "网络不给力哦~".equals(ShadowToast.getTextOfLatestToast()));
			assertNull(DataManager.progressDialog);
			assertFalse(noCategory.isFinishing());
		} finally {
			ConnetUrl.Service_detial = category;
			ConnetUrl.Service_list = products;
		}
	}
}
