/*
 * Displays any URL passed in the launching intent in a WebView, with a title taken from another
 * extra. getScreenName maps known titles to screen names. onCreate reads the extras, loads the
 * page and installs clients that drive a progress bar and keep navigation in place. The back
 * button finishes with a slide animation.
 */
package raltetix.androidViewer.about;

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

import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.cn.R;

public class WebViewActivity extends RVCommonActivity {
	/**
	 * Callers put the title and URL under these keys.
	 */
	public static final String EXTRA_TITLE = "extra_title";
	public static final String EXTRA_LOAD_URL = "extra_load_url";
	private ProgressBar progressBar;
	@Override
	protected String getScreenName() {
		Bundle bundle = getIntent().getExtras();
		if(bundle !=  null){
			// The literal key equals EXTRA_TITLE; e.g. a title that matches the terms_of_use
			// string yields "sc_terms", and no extras or any other title fall back to the local
			// class name.
			String strTitle = bundle.getString("extra_title", "");

			if(getString(R.string.terms_of_use).equals(strTitle)){
				return "sc_terms";
			}else if(getString(R.string.privacy_policy).equals(strTitle)){
				return "sc_privacy_policy";
			}
		}
		return getLocalClassName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		Bundle bundle = getIntent().getExtras();
		String strTitle = "";
		String strLoadUrl = "";
		// Without extras both stay empty, so an empty title is shown and an empty URL is loaded.
		if(bundle !=  null){
			strTitle = bundle.getString(EXTRA_TITLE, "");
			strLoadUrl = bundle.getString(EXTRA_LOAD_URL, "");
		}
		setTitle(strTitle, true, false);
		setLeftButtonBackground(R.drawable.button_headerback);
		progressBar = (ProgressBar) findViewById(R.id.web_progress);
		webView = (WebView) findViewById(R.id.web_content);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		// Color 0 is fully transparent, letting the layout background show behind the page.
		webView.setBackgroundColor(0);
		webView.loadUrl(strLoadUrl);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
			}
		});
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
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading here keeps links inside this WebView.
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
		// On ACTION_UP, clears the pressed state and calls performClick so the click listener
		// finishes the screen; other actions return false for default handling.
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
	private WebView webView;

}
