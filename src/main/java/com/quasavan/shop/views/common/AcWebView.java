package com.quasavan.shop.views.common;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quasavan.shop.core.BaseActivity;
import com.pribebex.quasavan.R;

/**
 * A web page (banner links): loads the URL that initParams put, links open in the same view and
 * the back key steps back through the pages.
 */
public class AcWebView extends BaseActivity {
	private WebView mWebView;

	public static void initParams(Intent intent, String url) {
		// Only the URL; the page shows a title only when the caller puts a "title" extra.
		intent.putExtra("url", url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_webview, 0);
		String title = getIntent().getStringExtra("title");
		setTitleString(title == null ? "" : title);
		mWebView = (WebView) findViewById(R.id.screen_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient, links load in this view instead of opening a browser.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		showBackButton(true);
	}

	@Override
	public void onBackPressed() {
		if (mWebView.canGoBack())
			mWebView.goBack();
		else
			super.onBackPressed();
	}
}
