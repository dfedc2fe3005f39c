/*
 * Shows a web page: onCreate inflates the web layout, enables JavaScript on its WebView and loads
 * the fixed home URL, and the activity finishes itself on stopping.
 */
package raltetix.AndroidViewer.Common;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import raltetix.AndroidViewer.cn.R;

public class BrowserActivity extends Activity {
	private final String HOME_URL = "https://portal.example/";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.web);
		
		initComponent();
	}
	
	private void initComponent() {
		WebView webBrowser = (WebView)findViewById(R.id.webBrowser);
		
		WebSettings ws = webBrowser.getSettings();
		ws.setJavaScriptEnabled(true);
		
		webBrowser.loadUrl(HOME_URL);
	}
	
	@Override
	public void onStop() {
		System.out.println("onStop");
		super.onStop();
		
		// Finishing on every stop means a later launch creates a new instance and reloads the home
		// page.
		finish();
	}

}
