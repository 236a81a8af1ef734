package com.quasavan.shop.views.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quasavan.shop.core.BaseActivity;
import com.pribebex.quasavan.R;

public class UserCenterHtml extends BaseActivity implements View.OnClickListener{
	private WebView webview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_usercenter_html, 0);

		// When the base class flags the app as killed, setup stops here and webview stays null, so
		// onKeyDown has to allow for a null webview on a back press.
		if (isAppKilled) {
			return;
		}

		final Intent itUser = getIntent();
		String title=itUser.getStringExtra("title");
		setTitleString(title);
		webview  = (WebView) this.findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true); 
		// A plain WebViewClient keeps link navigation inside this view instead of handing it to
		// another app.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(itUser.getStringExtra("website"));
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//点击回退键的时候如果可以回退就回退
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webview != null && webview.canGoBack()){
	        webview.goBack();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onClick(View view) {
	}

}
