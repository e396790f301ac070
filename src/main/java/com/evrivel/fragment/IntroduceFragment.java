/*
 * Renders six HTML sections of a service description in separate WebViews, after turning known
 * spellings of one phone number into tel: links. setData must run before init, because init ends
 * with fillData, which reads the map. In four of the views, links whose scheme is not http or
 * https are sent out as ACTION_VIEW intents; route and other_description keep default link
 * handling. The ScrollView swallows its own touches.
 */
package com.evrivel.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import com.evrivel.base.BaseFragment;
import com.evrivel.visitor_android.R;

import java.util.Map;

public class IntroduceFragment extends BaseFragment {
	private Map<String, String> description;// 服务详情介绍
	private WebView route;// 行程安排
	private WebView price;// 费用说明
	private WebView refund;// 退款规则
	private WebView service;// 服务人员
	private WebView book_notice;// 预定须知
	private WebView other_description;// 附加描述
	private ScrollView scrollview;

	@Override
	public View onCreateView(LayoutInflater mInflater, ViewGroup container) {
		return onCreateView(mInflater, container, R.layout.zzlx_fragment_introduce);
	}

	@Override
	public void init() {
		route = (WebView) mView.findViewById(R.id.zzlx_server_detial_route);
		price = (WebView) mView.findViewById(R.id.zzlx_server_detial_price);
		refund = (WebView) mView.findViewById(R.id.zzlx_server_detial_refund);
		service = (WebView) mView.findViewById(R.id.zzlx_server_detial_service);
		book_notice = (WebView) mView.findViewById(R.id.zzlx_server_detial_book_notice);
		other_description = (WebView) mView.findViewById(R.id.zzlx_server_detial_other);
		// Overview mode zooms each page out so that its content fits the view's width.
		WebSettings webSettings = other_description.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		route.getSettings().setLoadWithOverviewMode(true);
		refund.getSettings().setLoadWithOverviewMode(true);
		service.getSettings().setLoadWithOverviewMode(true);
		book_notice.getSettings().setLoadWithOverviewMode(true);
		price.getSettings().setLoadWithOverviewMode(true);
		// 设置Web视图
		price.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				boolean handled = false;
				// http and https links return false, so the WebView loads them itself. Any other
				// scheme, such as the tel: links from replaceTel, goes to an external app, and
				// returning true keeps the WebView from loading it.
				if (!url.startsWith("http:") && !url.startsWith("https:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startLink(intent);
					handled = true;
				}
				return handled;
			}
		});
		// 设置Web视图
		refund.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				boolean handled = false;
				if (!url.startsWith("http:") && !url.startsWith("https:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startLink(intent);
					handled = true;
				}
				return handled;
			}
		});
		// 设置Web视图
		service.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				boolean handled = false;
				if (!url.startsWith("http:") && !url.startsWith("https:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startLink(intent);
					handled = true;
				}
				return handled;
			}
		});
		// 设置Web视图
		book_notice.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				boolean handled = false;
				if (!url.startsWith("http:") && !url.startsWith("https:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startLink(intent);
					handled = true;
				}
				return handled;
			}
		});
		scrollview = (ScrollView) mView.findViewById(R.id.zzlx_fragment_introduce_scrollview);
		scrollview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes each touch that reaches this listener, so the
				// ScrollView's own touch handling never sees the drag and does not scroll.
				return true;
			}
		});
		fillData();
	}

	private void fillData() {
		// An empty map loads nothing. Otherwise each of the six keys must map to a non-null
		// string, because replaceTel calls contains on every value.
		if (description.size() != 0) {
			String mRoute = replaceTel(description.get("route"));
			String mPrice = replaceTel(description.get("price"));
			String mRefund = replaceTel(description.get("refund"));
			String mService = replaceTel(description.get("service"));
			String mBooknotice = replaceTel(description.get("book_notice"));
			String mOtherDescription = replaceTel(description.get("other_description"));
			route.loadDataWithBaseURL(null, mRoute, "text/html", "utf-8", null);
			price.loadDataWithBaseURL(null, mPrice, "text/html", "utf-8", null);
			refund.loadDataWithBaseURL(null, mRefund, "text/html", "utf-8", null);
			service.loadDataWithBaseURL(null, mService, "text/html", "utf-8", null);
			book_notice.loadDataWithBaseURL(null, mBooknotice, "text/html", "utf-8", null);
			other_description.loadDataWithBaseURL(null, mOtherDescription, "text/html", "utf-8", null);
		}
	}

	/**
	 * 打开非网页链接（如 tel:）；没有应用能处理时什么也不做
	 */
	private void startLink(Intent intent) {
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// 没有应用能打开该链接，留在本页
		}
	}

	/**
	 * The map is kept as passed. fillData reads the keys route, price, refund, service,
	 * book_notice and other_description from it.
	 */
	public void setData(Map<String, String> description) {
		this.description = description;
	}

	@Override
	public void handlerMessage(Message msg) {
	}

	@Override
	public void updateViewStatues() {
	}

	@Override
	public void onInternetStatuesChanged(int internetType, boolean internetStatues) {
	}

	/**
	 * 转换400电话
	 * 
	 * @param data
	 *            源数据
	 * @return 转换完成的数据
	 */
	public String replaceTel(String data) {
		// The three spellings are checked in order, and only the first one found is rewritten;
		// every occurrence of it becomes the same blue tel: link. "call 400-123-4567" becomes
		// "call " followed by the anchor. Text holding both "400 123 4567" and "400-123-4567"
		// keeps the dashed form as plain text. Text with none of the three comes back unchanged.
		String mTelData = "";
		if (data.contains("400 123 4567")) {
			mTelData = data.replace("400 123 4567", "<a href='tel:4001234567'><font color='#0000ff' >400 1234 567</font></a>");
		} else if (data.contains("4001234567")) {
			mTelData = data.replace("4001234567", "<a href='tel:4001234567'><font color='#0000ff' >400 1234 567</font></a>");
		} else if (data.contains("400-123-4567")) {
			mTelData = data.replace("400-123-4567", "<a href='tel:4001234567'><font color='#0000ff' >400 1234 567</font></a>");
		} else {
			mTelData = data;
		}
		return mTelData;
	}

}
