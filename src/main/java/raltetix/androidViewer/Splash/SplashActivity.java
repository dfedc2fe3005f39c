/*
 * Shows a full-screen splash whose background follows screen orientation, fills the static
 * ButtonDrawables fields with the app's button images, and starts a SplashTimerThread that is
 * given this activity. onCreate does these steps in order: window flags and layout, drawable
 * loading, background, then the thread. onConfigurationChanged applies the background again when
 * the orientation changes without the activity being recreated.
 */
package raltetix.AndroidViewer.Splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import raltetix.AndroidViewer.Login.MainActivity;
import raltetix.AndroidViewer.cn.R;

import unnamed.ButtonDrawables;

// 앱 시작 시 표시되는 스플래시 화면
// - 화면 방향에 맞는 배경 이미지 표시
// - 앱의 공용 버튼 리소스를 미리 로드
// - 타이머 스레드를 시작하여 다음 화면으로 이동
public class SplashActivity extends Activity {
	SplashActivity activity;
	LinearLayout splashLayout;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as Android rejects window features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The layout must be in place before findViewById below can find splashlayout.
		setContentView(R.layout.splash);
		
		// Assigned before loadDrawables, which reads resources through this field.
		activity = this;
		// 버튼용 Drawables 로드
		loadDrawables();
			
		// 배경 이미지 적용
		splashLayout = (LinearLayout)findViewById(R.id.splashlayout);
		
		// The first background is chosen from the orientation at creation time; later rotations go
		// through onConfigurationChanged.
		applyBackground(getResources().getConfiguration().orientation);

		// Started last, after the layout, drawables and background are in place; the thread
		// receives this activity as its argument.
		SplashTimerThread SplashThread = new SplashTimerThread(this);
		SplashThread.start();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);

	    applyBackground(newConfig.orientation);
	}

	// 가로 방향이면 가로용 배경, 그 외에는 기본 배경
	private void applyBackground(int orientation) {
		// Only landscape gets the landscape image; portrait and an undefined orientation both use
		// the default splash image.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			splashLayout.setBackgroundResource(R.drawable.splash_land);
		} else {
			splashLayout.setBackgroundResource(R.drawable.splash);
		}
	}

	/**
	 * Each image is loaded once here into a static field, so the Drawable objects are shared by
	 * every class that reads ButtonDrawables and outlive this activity; each resource ID maps onto
	 * the field with the matching name.
	 */
	private void loadDrawables() {
		ButtonDrawables.mouse = activity.getResources().getDrawable(R.drawable.mbutton_mouse); 
		ButtonDrawables.keyboard = activity.getResources().getDrawable(R.drawable.mbutton_keyboard); 
		ButtonDrawables.wclose = activity.getResources().getDrawable(R.drawable.mbutton_wclose); 
		ButtonDrawables.setting = activity.getResources().getDrawable(R.drawable.mbutton_setting); 
		ButtonDrawables.tool = activity.getResources().getDrawable(R.drawable.mbutton_tool); 
		ButtonDrawables.close = activity.getResources().getDrawable(R.drawable.mbutton_close); 
		ButtonDrawables.minwindow = activity.getResources().getDrawable(R.drawable.mbutton_minwindow); 
		ButtonDrawables.maxwindow = activity.getResources().getDrawable(R.drawable.mbutton_maxwindow); 
		ButtonDrawables.wallpaper = activity.getResources().getDrawable(R.drawable.mbutton_wallpaper); 
		ButtonDrawables.alttab = activity.getResources().getDrawable(R.drawable.mbutton_alttab); 
		ButtonDrawables.multimonitor = activity.getResources().getDrawable(R.drawable.mbutton_multimonitor); 
		ButtonDrawables.saveshot = activity.getResources().getDrawable(R.drawable.mbutton_saveshot); 
		ButtonDrawables.pageup = activity.getResources().getDrawable(R.drawable.mbutton_pageup); 
		ButtonDrawables.north = activity.getResources().getDrawable(R.drawable.mbutton_north); 
		ButtonDrawables.pagedown = activity.getResources().getDrawable(R.drawable.mbutton_pagedown); 
		ButtonDrawables.west = activity.getResources().getDrawable(R.drawable.mbutton_west); 
		ButtonDrawables.south = activity.getResources().getDrawable(R.drawable.mbutton_south); 
		ButtonDrawables.east = activity.getResources().getDrawable(R.drawable.mbutton_east);
		ButtonDrawables.copy = activity.getResources().getDrawable(R.drawable.mbutton_copy); 
		ButtonDrawables.paste = activity.getResources().getDrawable(R.drawable.mbutton_paste); 
		ButtonDrawables.cut = activity.getResources().getDrawable(R.drawable.mbutton_cut);  
		ButtonDrawables.selectall = activity.getResources().getDrawable(R.drawable.mbutton_selectall);  
		ButtonDrawables.esc = activity.getResources().getDrawable(R.drawable.mbutton_esc); 
		ButtonDrawables.delete = activity.getResources().getDrawable(R.drawable.mbutton_delete); 
		ButtonDrawables.tab = activity.getResources().getDrawable(R.drawable.mbutton_tab); 
		ButtonDrawables.win = activity.getResources().getDrawable(R.drawable.mbutton_win); 
		ButtonDrawables.wine = activity.getResources().getDrawable(R.drawable.mbutton_wine); 
		ButtonDrawables.winr = activity.getResources().getDrawable(R.drawable.mbutton_winr); 
		ButtonDrawables.winl = activity.getResources().getDrawable(R.drawable.mbutton_winl); 
		ButtonDrawables.ctrlaltdel = activity.getResources().getDrawable(R.drawable.mbutton_ctrlaltdel); 
		ButtonDrawables.f1 = activity.getResources().getDrawable(R.drawable.mbutton_f1); 
		ButtonDrawables.f2 = activity.getResources().getDrawable(R.drawable.mbutton_f2); 
		ButtonDrawables.f3 = activity.getResources().getDrawable(R.drawable.mbutton_f3); 
		ButtonDrawables.f4 = activity.getResources().getDrawable(R.drawable.mbutton_f4); 
		ButtonDrawables.f5 = activity.getResources().getDrawable(R.drawable.mbutton_f5); 
		ButtonDrawables.f6 = activity.getResources().getDrawable(R.drawable.mbutton_f6); 
		ButtonDrawables.f7 = activity.getResources().getDrawable(R.drawable.mbutton_f7); 
		ButtonDrawables.f8 = activity.getResources().getDrawable(R.drawable.mbutton_f8); 
		ButtonDrawables.f9 = activity.getResources().getDrawable(R.drawable.mbutton_f9); 
		ButtonDrawables.f10 = activity.getResources().getDrawable(R.drawable.mbutton_f10); 
		ButtonDrawables.f11 = activity.getResources().getDrawable(R.drawable.mbutton_f11); 
		ButtonDrawables.f12 = activity.getResources().getDrawable(R.drawable.mbutton_f12);
	}
	
	private static void startMainActivity(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("BACKPAGE", "false");
		context.startActivity(intent);
	}
}
