/*
 * Shows the page named by the "link" extra under the title from the "title" extra, with JavaScript
 * and file access turned on. A progress dialog is shown whenever a page starts loading and stopped
 * when it finishes, and the close button ends the screen.
 */
package com.evrivel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivel.base.BaseActivity;
import com.evrivel.util.Utils;
import com.evrivel.visitor_android.R;

/**
 * 网页展示页面
 */
public class WebViewActivity extends BaseActivity {

	private WebView webView;
	private TextView title;
	private String url;
	private Intent intent;
	private ImageView finish;

	@Override
	protected void setUpView() {
		webView = (WebView) getViewById(R.id.zzlx_activity_webview_web);
		title = (TextView) getViewById(R.id.zzlx_acitivty_webView_title);
		finish = (ImageView) getViewById(R.id.zzlx_acitivty_webView_finish);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void fillData() {
		intent = getIntent();
		url = intent.getStringExtra("link");
		title.setText(intent.getStringExtra("title"));
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webView.loadUrl(url);
		// The callbacks fire for every page the view loads, including links followed inside it, so
		// each new page shows the dialog again and each finished one stops it.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				Utils.stopProgressDialog();
			}

			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				Utils.showProgressDialog(WebViewActivity.this, null);
				super.onPageStarted(view, url, favicon);
			};
		});
	}

	@Override
	protected void setListener() {
		finish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zzlx_acitivty_webView_finish:
			this.finish();
			// The closing screen slides down; the screen it returns to has no animation.
			this.overridePendingTransition(0,
					R.anim.slide_bottom_out);
			break;
		}
	}

	@Override
	protected int showLayoutView() {
		return R.layout.zzlx_activity_webview;
	}

}
