/*
 * Sets up the shared web view screen for notices by putting its title and URL on the intent.
 */
package raltetix.androidViewer.notice;

import android.os.Bundle;

import raltetix.androidViewer.about.WebViewActivity;
import raltetix.androidViewer.cn.R;

/** The service's notices, shown as its notice web page (opened from About). */
public class NoticeActivity extends WebViewActivity {
	@Override
	protected String getScreenName() {
		return "sc_notice";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras go on before super.onCreate, so the base class already finds them when its
		// onCreate runs.
		getIntent().putExtra(EXTRA_TITLE, getString(R.string.notice));
		getIntent().putExtra(EXTRA_LOAD_URL, getString(R.string.url_notice));
		super.onCreate(savedInstanceState);
	}
}
