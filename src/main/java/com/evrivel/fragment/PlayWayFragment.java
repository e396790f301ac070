/*
 * Displays an HTML string in a WebView and covers page loading with a progress dialog. The owner
 * first passes the markup to setContent, and init later loads that stored string. Calling them in
 * the other order leaves the WebView loading null.
 */
package com.evrivel.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrivel.base.BaseFragment;
import com.evrivel.util.Utils;
import com.evrivel.visitor_android.R;

public class PlayWayFragment extends BaseFragment{
	
	private WebView playwayTV;
	private String  playway;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void init() {
		playwayTV=(WebView)mView.findViewById(R.id.zzlx_driver_detial_playway);
		// Passing 0, 0 gives an unspecified measure spec in both directions.
		playwayTV.measure(0, 0);
		// No base URL is given, so relative links inside the markup have nothing to resolve
		// against.
		playwayTV.loadDataWithBaseURL(null, playway, "text/html", "utf-8", null);
		playwayTV.getSettings().setLoadWithOverviewMode(true);
		// The two callbacks pair up: the dialog shown when a load begins is dismissed when that
		// load finishes.
		playwayTV.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Utils.showProgressDialog(mActivity, "");
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				Utils.stopProgressDialog();
				super.onPageFinished(view, url);
			}
		});
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		return onCreateView(inflater, container, R.layout.zzlx_fragment_playway);
	}

	@Override
	public void handlerMessage(Message msg) {

	}

	@Override
	public void updateViewStatues() {
		
	}

	@Override
	public void onInternetStatuesChanged(int statuesType, boolean statues) {
		
	}

	/**
	 * Only stores the HTML. It is read once in init, so calling this afterwards does not refresh a
	 * page that is already loaded.
	 */
	public void setContent(String playway){
		this.playway=playway;
	}
	
}
