/*
 * Shows a guide screen over a blurred background and keeps the shared AppState.showGuide flag in
 * the private preferences file "guide.view", reading it in onCreate and writing it back through
 * saveViewGuideSetting. Close and checkbox clicks go to listener objects that receive this
 * activity.
 */
package raltetix.AndroidViewer.Remoteview;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import raltetix.AndroidViewer.cn.R;

import unnamed.AppState;

public class GuidBoardActivity extends Activity {
    GuidBoardActivity self;
	private void loadViewGuideSetting()
	{
		SharedPreferences prefs = this.getSharedPreferences("guide.view", MODE_PRIVATE);  
		// Defaults to true when no value has been stored yet, so the guide is shown on first run.
		AppState.showGuide = prefs.getBoolean("isviewguide", true); 
	}
	public final void saveViewGuideSetting()
	{
		SharedPreferences prefs = this.getSharedPreferences("guide.view", MODE_PRIVATE);  
		SharedPreferences.Editor ed = prefs.edit();  
		ed.putBoolean("isviewguide", AppState.showGuide);  
		// commit writes the preference synchronously before returning.
		ed.commit();
	}
	private void applyTextSize() {
		((TextView)findViewById(R.id.guidetitle)).setTextSize(AppState.titleTextSize);
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.setContentView(R.layout.guide);
		self = this;
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		// Loads the stored flag first so the checkbox below shows the saved choice rather than
		// whatever AppState already held.
		loadViewGuideSetting();
		applyTextSize();

		View closebtn = findViewById(R.id.close);
		closebtn.setOnClickListener(new GuidCloseListener(this));
				
		final CheckBox guidecheck = (CheckBox)findViewById(R.id.guidecheck);
		guidecheck.setChecked(AppState.showGuide);
		guidecheck.setOnClickListener(new GuidCheckListener(this));
	}
	
}
