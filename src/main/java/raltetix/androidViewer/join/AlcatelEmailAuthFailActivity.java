/*
 * Shows a server-hosted authentication-failure page for one user in a WebView. onCreate reads the
 * USERID extra from the launching intent, appends it to the fixed server path and loads the
 * result. Links on the server's scheme and host load in the same view, and other links go to an
 * outside app through ACTION_VIEW. Page script can close the screen through the object registered
 * as "android", and the back key steps through page history before leaving the activity.
 */
package raltetix.androidViewer.join;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.Logger;
import app.core.RsNetApi;

import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.cn.R;

public class AlcatelEmailAuthFailActivity extends RVCommonActivity {
	final String tag = "AlcatelEmailAuthFailActivity";
	/**
	 * Resolved once per instance during field initialisation; it is both the prefix of the loaded
	 * URL and the reference that isServerUrl compares against.
	 */
	final String basePath = RsNetApi.INSTANCE.buildUrl("/Mobile/AuthenticationFail/");
	
	private WebView webView;
	private WebSettings webSettings;
	
	@Override
	protected String getScreenName(){
		return getLocalClassName();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authfail);	
		webView = (WebView)findViewById(R.id.checkLoginWebView);
		configureWebView();
		Logger.debug(tag, "URL ::: " + buildUrl());
		webView.loadUrl(buildUrl());
	}
	
	private String buildUrl(){
		return basePath + getJoinUserId();
	}
	
	private String getJoinUserId(){
		// The launching intent must carry an extras bundle; if it has none, getExtras() returns
		// null and this call throws during onCreate.
		return getIntent().getExtras().getString("USERID");
	}
	
	private void configureWebView() {
		webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setSupportMultipleWindows(true);
		// The Handler is created on the UI thread here, so JoinScriptInterface.close() can post
		// finish() back to it from the script thread.
		webView.addJavascriptInterface(new JoinScriptInterface(this, new Handler()), "android");
		webView.setWebViewClient(new AuthFailWebViewClient());
	}
	
	private class AuthFailWebViewClient extends WebViewClient {
		@Override
		public boolean 
		shouldOverrideUrlLoading(
				WebView view, String url) {
			Logger.debug(tag, "shouldOverrideUrlLoading");
			if (isServerUrl(url)) {
				view.loadUrl(url);
			} else {
				openExternally(url);
			}
			// Returning true stops the WebView from loading the URL itself, because both branches
			// above have already dealt with it.
			return true;
		}
	}
	
	private boolean isServerUrl(String url) {
		Uri base = Uri.parse(basePath);
		Uri target = Uri.parse(url);
		// Only scheme and host are compared, without regard to case; port and path are ignored.
		// For example, a link with the same host in capitals matches, but an http link does not
		// match an https base.
		return base.getHost() != null
				&& base.getHost().equalsIgnoreCase(target.getHost())
				&& base.getScheme() != null
				&& base.getScheme().equalsIgnoreCase(target.getScheme());
	}
	
	private void openExternally(String url) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			// When no installed app can open the link, the tap is only logged and the current page
			// stays.
			Logger.debug(tag, "No activity for URL : " + url);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back navigates inside the page history first; the activity closes only when the WebView
		// has nothing left to go back to.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
