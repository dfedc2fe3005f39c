/*
 * Shows the FAQ web page in a WebView with a progress bar and a back button. onCreate picks the
 * URL string by region and loads it. It installs clients that drive the progress bar and keep link
 * navigation inside the same WebView. The back button closes the screen with a slide animation.
 */
package raltetix.androidViewer.about;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import app.core.RegionUtils;

import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.cn.R;

public class FAQActivity extends RVCommonActivity {
	
	private ProgressBar progressBar;
	/**
	 * Maps the locale string to a page language code by substring checks in order, so "ko" wins
	 * before "en"; e.g. "zh_TW" fails the ko, en, ja and zh_CN checks and yields "zh-tw", and any
	 * unmatched locale falls back to "en".
	 */
	public String getLanguageCode(Context context) {
		String langInfo = context.getResources().getConfiguration().locale.toString();
		String code = "ko";

		if (langInfo.contains("ko")) {
			code = "ko"; //한국 
		} else if (langInfo.contains("en")) {
			code = "en";  //영어 
		} else if (langInfo.contains("ja")) {
			code = "ja";  //일본
		} else if(langInfo.equals("zh") || langInfo.contains("zh_CN")) {
			code = "zh-cn"; //중국간체
		} else if(langInfo.contains("zh_TW")) {
			code = "zh-tw"; //중국번체
		} else {
			code = "en"; //영어
		}

		return code;
	}
	@Override
	protected String getScreenName() {
		return "sc_faq";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_join);
		setTitle(R.string.faq, true, false);
		setLeftButtonBackground(R.drawable.button_headerback);
		progressBar = (ProgressBar) findViewById(R.id.web_progress);
		webView = (WebView) findViewById(R.id.notice_content);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		String url = getString(R.string.faqnewlink);
		// The China URL replaces the default when RegionUtils reports that region.
		if (RegionUtils.isChina(FAQActivity.this))
			url = getString(R.string.cn_url_faq);
		
		webView.loadUrl(url);
		// Feeds page load progress, 0 to 100, into the bar.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
			}
		});
		// The bar appears when each page starts and is hidden when it finishes.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				showToast(getString(R.string.cmderr_system_reboot_fail));
			}
			// Returning true after loading the URL here keeps clicked links in this WebView
			// instead of handing them to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		ImageButton leftButton = (ImageButton)findViewById(R.id.left_button);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLeftSlideAnimation();
				finish();
			}
		});
		// On release, clears the pressed state and fires the click listener through performClick;
		// other actions return false so the button's default touch handling still runs.
		leftButton.setOnTouchListener(new View.OnTouchListener() {		
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setPressed(false);
					v.performClick();
					return true;
				}
				return false;
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}	

private WebView webView;


}
