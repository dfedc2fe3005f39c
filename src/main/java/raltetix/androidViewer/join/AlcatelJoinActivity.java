/*
 * Opens the member-registration web page in a WebView, passing the device's account names, the
 * locale's country and the raw timezone offset as query parameters. onCreate first builds a
 * fallback URL and then tries to replace it with the full form. configureWebView installs the
 * script bridge, the navigation client and the alert client before the page loads. Links on the
 * server's host stay in the view, with a progress spinner shown from page start to page finish.
 * Other links open in an external app, script alerts become native dialogs, and back walks the
 * page history. A receiver registered through this activity is remembered and unregistered in
 * onDestroy.
 */
package raltetix.androidViewer.join;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import java.util.TimeZone;

import app.core.Logger;
import app.core.RsNetApi;
import app.core.WebCrypto;

import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.cn.R;

public class AlcatelJoinActivity extends RVCommonActivity {	
	/**
	 * Name under which JoinScriptInterface is visible to page script.
	 */
	public static final String JS_INTERFACE_NAME = "android";
	
	final String tag = "AlcatelJoinActivity";
	
	final String joinUrlBase = RsNetApi.INSTANCE.buildUrl("/Mobile/MemberRegist?");
	final String emailParam = "Email=";
	final String countryParam = "&Country=";
	final String timezoneParam = "&Timezoneoffset=";
	final String cryptoKey = "k6VoDbxN5y3a4z1KcWS4AQ==";

	final Context context = this;
	
	private WebView webView;
	private WebSettings webSettings;
	private ProgressBar progressBar;
	
	private BroadcastReceiver receiver = null;
	private WebCrypto webCrypto;
	
	@Override
	protected String getScreenName(){
		return getLocalClassName();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; the framework rejects window-feature requests once
		// content has been set.
		requestWindowFeature(1);
		setContentView(R.layout.memberjoin);
		webView = (WebView)findViewById(R.id.memberJoinWeb);
		progressBar = (ProgressBar)findViewById(R.id.progressCircle);
		// Kept and loaded as is if anything in the try block throws before the reassignment below,
		// for example if reading accounts or constructing WebCrypto fails.
		String url = joinUrlBase + (emailParam + cryptoKey) + countryParam + timezoneParam; 
		
		try{
			webCrypto = new WebCrypto();
			url = joinUrlBase + (emailParam+Uri.encode(getAccountNames()))+countryParam+getCountry()+timezoneParam+getTimezoneOffset();
			Logger.debug(tag, "EMAIL   	:::::   " + webCrypto.encrypt(getAccountNames()));
			Logger.debug(tag, "Country \t:::::   " + getCountry());
			Logger.debug(tag, "TIMEZONE\t:::::   " + getTimezoneOffset());
			Logger.debug(tag, "URL     	:::::   " + joinUrlBase);
		}catch(Exception e){
			Logger.debug(tag, "WebCrypto error : " + e);
		}
		configureWebView();
		webView.loadUrl(url);
	}
	
	private String getCountry(){
		// Two-letter country of the configuration locale, such as "JP"; this is an empty string
		// when the locale has no country.
		return getResources().getConfiguration().locale.getCountry();
	}

	/**
	 * Joins every account name in AccountManager order with commas and adds no trailing separator.
	 * Accounts [a, b, c] give "a,b,c", and no accounts give "".
	 */
	private String getAccountNames() throws Exception{
		AccountManager accountManager = AccountManager.get(this);
		Account[] accounts = accountManager.getAccounts();
		
		String acountName = "";
		for(int i=0; i<accounts.length; i++){
			if(i==0){
				acountName = accounts[i].name;
				continue;
			}
			acountName += ("," + accounts[i].name);
		}
	
		return acountName;
	}

	private String getTimezoneOffset(){
		// The raw offset excludes daylight saving, and the integer division turns milliseconds
		// into minutes. For UTC+9, 32400000 / 60000 gives "540"; for UTC-3:30 it gives "-210".
		return String.valueOf(
				TimeZone.getDefault().getRawOffset() / (1000 * 60));
	}

	private void configureWebView() {
		webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setSupportMultipleWindows(false);
	
		webView.addJavascriptInterface(new JoinScriptInterface(this, new Handler()), JS_INTERFACE_NAME);
		webView.setWebViewClient(new JoinWebViewClient());
		webView.setWebChromeClient(new JoinWebChromeClient());
	}
	
	private class JoinWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.debug(tag, "MemberJoinWebViewClient. shouldLoadURL");

			if (isServerUrl(url)) {
				view.loadUrl(url);
			} else {
				openExternally(url);
			}
			// True keeps the WebView from loading the URL itself, since both branches have already
			// handled it.
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			// Hides the spinner that onPageStarted showed. Every navigation, including ones loaded
			// via loadUrl in shouldOverrideUrlLoading, passes through this start/finish pair.
			progressBar.setVisibility(ProgressBar.INVISIBLE);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			progressBar.setVisibility(ProgressBar.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}
	}

	private boolean isServerUrl(String url) {
		Uri base = Uri.parse(joinUrlBase);
		Uri target = Uri.parse(url);
		// Checked against the host and scheme of joinUrlBase, so the query string on the base has
		// no effect on the comparison.
		return base.getHost() != null
				&& base.getHost().equalsIgnoreCase(target.getHost())
				&& base.getScheme() != null
				&& base.getScheme().equalsIgnoreCase(target.getScheme());
	}

	private void openExternally(String url) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			Logger.debug(tag, "No activity for URL : " + url);
		}
	}

	private class JoinWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

			// The page's script stays blocked until result.confirm() is called, so the OK button
			// must confirm it. Returning true tells the WebView that this client shows the alert
			// instead of the default dialog.
			new AlertDialog.Builder(context)
			.setTitle(null)
			.setMessage(message)
			.setPositiveButton(
					getString(R.string.common_ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					})
					.show();
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the last receiver passed through the registerReceiver override below is tracked, so
		// only that one is unregistered here.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}
	
	@Override
	public Intent registerReceiver (BroadcastReceiver receiver, IntentFilter filter){
		// Each call overwrites the stored receiver, so an earlier registration is no longer
		// remembered.
		this.receiver = receiver;
		return super.registerReceiver(receiver, filter);
	}
}
