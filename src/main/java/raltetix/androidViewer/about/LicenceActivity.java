/*
 * Shows the bundled licence page by setting the title and the asset address that WebViewActivity
 * takes as extras.
 */
package raltetix.androidViewer.about;

import android.os.Bundle;

import raltetix.androidViewer.cn.R;

/** The open-source licences of the libraries the app ships (opened from About). */
public class LicenceActivity extends WebViewActivity {
	@Override
	protected String getScreenName() {
		return "sc_licence";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras go into the launching intent before super.onCreate, so they are already there
		// whenever the base screen reads them.
		getIntent().putExtra(EXTRA_TITLE, getString(R.string.licence_title));
		getIntent().putExtra(EXTRA_LOAD_URL, "file:///android_asset/licences.html");
		super.onCreate(savedInstanceState);
	}
}
