/*
 * Runs the login screen of a remote-viewer client: it loads saved settings and credentials into
 * the shared static AppState, fills the form, and turns a login click into a web login through the
 * shared ConnectionManager. The network call runs on a LoginThread, and every result that touches
 * the screen (progress, error dialog, keep-view dialog) is posted back through uiHandler. On
 * success, completeLogin opens AgentListActivity with the root group's name and id and finishes
 * this activity. Much of the state lives in SharedPreferences files ("pref.login",
 * "rssetting.init", "rsflag.notify", "bitmap.ratio", "rsflag.isstartapp") and is read again by the
 * same keys elsewhere in this class.
 */
package raltetix.AndroidViewer.Login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ConnectionManager;

import raltetix.AndroidViewer.About.AboutActivity;
import raltetix.AndroidViewer.AgentList.AgentListActivity;
import raltetix.AndroidViewer.AgentLogin.WebLoginActivity;
import raltetix.AndroidViewer.Remoteview.GuidBoardActivity;
import raltetix.AndroidViewer.Remoteview.ProcessActivity;
import raltetix.AndroidViewer.Remoteview.ScreenSettingActivity;
import raltetix.AndroidViewer.Remoteview.TranslucentActivity;
import raltetix.AndroidViewer.Settings.SettingActivity;
import raltetix.AndroidViewer.cn.R;

import unnamed.AgentInfo;
import unnamed.AgentInfo2;
import unnamed.AppContext;
import unnamed.AppState;
import unnamed.ButtonDrawables;

/**
 * Login activity that also acts as the gesture listener. Of the gesture callbacks, only
 * onDoubleTapEvent does anything.
 */
public class MainActivity extends Activity implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener{

	RelativeLayout loginLayout;
	/**
	 * Milliseconds used as the screen-off timeout when the system setting cannot be read.
	 */
	private static final int DEFAULT_SCREEN_TIMEOUT = 30000;
	String userId, userPassword;
	ProgressBar progressBar;
	/**
	 * validateLoginInput refuses to start a login while this is true.
	 */
	boolean loginInProgress = false;
	/**
	 * Created during field initialisation, so it is bound to the Looper of the thread that builds
	 * the activity. Every Runnable posted here therefore runs on the UI thread, even when it is
	 * posted from LoginThread.
	 */
	public Handler uiHandler = new Handler();
	/**
	 * Posted from the login thread so that the progress bar is shown on the UI thread;
	 * performLogin later reads its visibility to refuse a second login.
	 */
	Runnable showProgressTask = new Runnable() {
		public void run() {
			
			progressBar.setVisibility(View.VISIBLE);
			setProgressBarVisibility(true);
		}
	};
	
	EditText userIdEdit;
	EditText passwordEdit;
	private Button loginButton;
	CheckBox saveLoginCheck;
	CheckBox keepViewCheck;
	Button aboutButton;
	
	/**
	 * The application-wide ConnectionManager taken from AppContext.instance in onCreate; webLogin
	 * and completeLogin both go through it.
	 */
	ConnectionManager loginManager;
	/**
	 * Same object as this, set early in onCreate; the drawable loading uses it to reach resources,
	 * so it must be set before that block runs.
	 */
	MainActivity activity;
	
	
	/**
	 * Loads the native library once, when the class is initialised; if it cannot be loaded the
	 * class fails to initialise and the activity never starts.
	 */
	static
	{
	  System.loadLibrary("jzlib");
	}

	/**
	 * Runs performLogin on the UI thread instead of on a LoginThread when posted with
	 * postDeferredTask.
	 */
	private Runnable deferredTask = new Runnable() {
		public void run() {
			performLogin();
		}
	}; 
	
	public void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		setProgressBarVisibility(true);
	}

	/**
	 * INVISIBLE keeps the bar's layout space, and it also clears the VISIBLE state that
	 * performLogin checks before starting.
	 */
	public void hideProgress() {
		progressBar.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Second step of a login after webLogin succeeds; it can be reached from LoginThread, so the
	 * activity start and finish() below happen on that thread. It returns the manager's result,
	 * and only true leads to the agent list.
	 */
	public final boolean completeLogin(String wsid, String accuwebid, String web) 
	{		
		boolean val = loginManager.completeLogin(wsid, accuwebid, "1", web, AppState.deviceId, AppState.sessionInfo.sessionKey, false);
		
		// A server session flag of "1" wipes the stored credentials and the save flag, which
		// overrides whatever performLogin just saved; the next onCreate then shows empty fields
		// and an unchecked box.
		if(AppState.sessionInfo.clearLoginFlag.equals("1"))
		{
			SharedPreferences.Editor editor = getSharedPreferences("pref.login", 0).edit();
			editor.putString("userid", "");
			editor.putString("userpasswd", "");
			editor.putBoolean("saveuserinfo", false);
			editor.commit();
		}
		
		// This screen is finished only on success; on failure the form stays open.
		if(val == true)
		{
			startAgentListActivity(MainActivity.this);
			finish();
		}
		return val;
	}

	/**
	 * Same decision as performLogin, but with the access mode passed in by the caller. Example:
	 * webLogin fails with errorCode 133 and "keepview" is false, so both tests in the condition
	 * are false and the call goes on to completeLogin, whose result replaces the false from
	 * webLogin.
	 */
	private boolean tryLogin(String id, String password, String accessMode)
	{
		boolean result = loginManager.webLogin(id, password, accessMode, AppState.deviceId, AppState.deviceModel, AppState.osVersion, "2.0.0.1", false);
		// A failed login with code 133 still completes when the member-update notice is turned off
		if(!result && (getSharedPreferences("rsflag.notify", 0).getBoolean("keepview", true) || AppState.errorCode != 133))
		{
			// Error 133 with "keepview" still true shows the keep-view dialog; every other failure
			// shows the mapped error message.
			if(AppState.errorCode == 133)
				uiHandler.post(retryLoginTask);
			else
				showLoginError();
		}
		else
		{
			result = completeLogin(id, password, accessMode);
		}
		return result;
	}
	
	/**
	 * Swaps the login background to match the new orientation without recreating the activity.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		updateBackground(newConfig.orientation);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		// The window features must be requested before setContentView further down, or the
		// framework rejects them.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN );
		
		activity = this;
		
        // Marks the app as started; the back-key handler writes false to the same key before the
        // process is killed.
        SharedPreferences.Editor editor = getSharedPreferences("rsflag.isstartapp", 0).edit();
        editor.putBoolean("isstart", true);
        editor.commit();        
		  
        // The server address is loaded from preferences first, and the master server name is then
        // taken from AppState and stored back into it.
        AppState.serverAddress=AppState.loadServerAddress((Context)this);		
        String masterServerName = AppState.getMasterServerName();
        AppState.masterServerName=masterServerName;

		AppContext.init();
		
		
		
		setContentView(R.layout.login);
		
		 Intent i=this.getIntent();
		 // Precondition: the starting intent must carry extras with a "BACKPAGE" string. Without
		 // extras, getExtras() returns null and this line throws. Only the exact value "true" runs
		 // the block below.
		 String backPage = i.getExtras().getString("BACKPAGE");
		 if(backPage.equals("true"))
		 {
			Animation anim = AnimationUtils.loadAnimation(activity, R.anim.back_right_in);
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.loginlayout);
			layout.setAnimation(anim);
		
	        AppState.updateDeviceInfo();
	    	AppState.deviceModel = Build.MODEL;
	    	AppState.deviceManufacturer = Build.MANUFACTURER;
	    	AppState.updateDeviceInfo();
		
			// The drawables are cached in static fields that outlive this activity, so they are
			// loaded once per process. The mouse entry serves as the marker for the whole set,
			// which is loaded only on the BACKPAGE "true" path.
			if(ButtonDrawables.mouse==null)
			{
				ButtonDrawables.mouse=activity.getResources().getDrawable(R.drawable.mbutton_mouse);
				ButtonDrawables.keyboard=activity.getResources().getDrawable(R.drawable.mbutton_keyboard);
				ButtonDrawables.windowClose=activity.getResources().getDrawable(R.drawable.mbutton_wclose);
				ButtonDrawables.setting=activity.getResources().getDrawable(R.drawable.mbutton_setting);
				ButtonDrawables.tool=activity.getResources().getDrawable(R.drawable.mbutton_tool);
				ButtonDrawables.close=activity.getResources().getDrawable(R.drawable.mbutton_close);
				ButtonDrawables.minWindow=activity.getResources().getDrawable(R.drawable.mbutton_minwindow);
				ButtonDrawables.maxWindow=activity.getResources().getDrawable(R.drawable.mbutton_maxwindow);
				ButtonDrawables.wallpaper=activity.getResources().getDrawable(R.drawable.mbutton_wallpaper);
				ButtonDrawables.altTab=activity.getResources().getDrawable(R.drawable.mbutton_alttab);
				ButtonDrawables.multiMonitor=activity.getResources().getDrawable(R.drawable.mbutton_multimonitor);
				ButtonDrawables.saveShot=activity.getResources().getDrawable(R.drawable.mbutton_saveshot);
				ButtonDrawables.pageUp=activity.getResources().getDrawable(R.drawable.mbutton_pageup);
				ButtonDrawables.north=activity.getResources().getDrawable(R.drawable.mbutton_north);
				ButtonDrawables.pageDown=activity.getResources().getDrawable(R.drawable.mbutton_pagedown);
				ButtonDrawables.west=activity.getResources().getDrawable(R.drawable.mbutton_west);
				ButtonDrawables.south=activity.getResources().getDrawable(R.drawable.mbutton_south);
				ButtonDrawables.east=activity.getResources().getDrawable(R.drawable.mbutton_east);
				ButtonDrawables.copy=activity.getResources().getDrawable(R.drawable.mbutton_copy);
				ButtonDrawables.paste=activity.getResources().getDrawable(R.drawable.mbutton_paste);
				ButtonDrawables.cut=activity.getResources().getDrawable(R.drawable.mbutton_cut);
				ButtonDrawables.selectAll=activity.getResources().getDrawable(R.drawable.mbutton_selectall);
				ButtonDrawables.esc=activity.getResources().getDrawable(R.drawable.mbutton_esc);
				ButtonDrawables.delete=activity.getResources().getDrawable(R.drawable.mbutton_delete);
				ButtonDrawables.tab=activity.getResources().getDrawable(R.drawable.mbutton_tab);
				ButtonDrawables.win=activity.getResources().getDrawable(R.drawable.mbutton_win);
				ButtonDrawables.winE=activity.getResources().getDrawable(R.drawable.mbutton_wine);
				ButtonDrawables.winR=activity.getResources().getDrawable(R.drawable.mbutton_winr);
				ButtonDrawables.winL=activity.getResources().getDrawable(R.drawable.mbutton_winl);
				ButtonDrawables.ctrlAltDel=activity.getResources().getDrawable(R.drawable.mbutton_ctrlaltdel);
				ButtonDrawables.f1=activity.getResources().getDrawable(R.drawable.mbutton_f1);
				ButtonDrawables.f2=activity.getResources().getDrawable(R.drawable.mbutton_f2);
				ButtonDrawables.f3=activity.getResources().getDrawable(R.drawable.mbutton_f3);
				ButtonDrawables.f4=activity.getResources().getDrawable(R.drawable.mbutton_f4);
				ButtonDrawables.f5=activity.getResources().getDrawable(R.drawable.mbutton_f5);
				ButtonDrawables.f6=activity.getResources().getDrawable(R.drawable.mbutton_f6);
				ButtonDrawables.f7=activity.getResources().getDrawable(R.drawable.mbutton_f7);
				ButtonDrawables.f8=activity.getResources().getDrawable(R.drawable.mbutton_f8);
				ButtonDrawables.f9=activity.getResources().getDrawable(R.drawable.mbutton_f9);
				ButtonDrawables.f10=activity.getResources().getDrawable(R.drawable.mbutton_f10);
				ButtonDrawables.f11=activity.getResources().getDrawable(R.drawable.mbutton_f11);
				ButtonDrawables.f12=activity.getResources().getDrawable(R.drawable.mbutton_f12);
			}
		 }
		
		// Reads the viewer settings into AppState; the keys and defaults match loadPreferences.
		SharedPreferences pref = getSharedPreferences("rssetting.init", 0);
		AppState.controlSpeed = pref.getBoolean("controlspeed", true);
		AppState.colorSet = (short) pref.getInt("colorset", 1);
		AppState.screenLock = pref.getBoolean("screenlock", false);
		AppState.autoResolution = pref.getBoolean("autoresolution", true);
		AppState.useProxy = pref.getBoolean("proxyuse", false);
		AppState.proxyAddress = pref.getString("proxyaddr", "");
		AppState.proxyPort = pref.getString("proxyport", "");
		AppState.proxyId = pref.getString("proxyid", "");
		AppState.proxyPassword = pref.getString("proxypasswd", "");
				
		SharedPreferences pref2 = getSharedPreferences("guide.view", 0);
		AppState.viewGuide = pref2.getBoolean("isviewguide", true);
		
		// Only Korean, English, Japanese and Chinese locales change AppState.language; any other
		// language leaves the previous value.
		String language = getResources().getConfiguration().locale.getLanguage();
		if(language.equals("ko"))
		{
			AppState.language = "Korean";
		}
		else if(language.equals("en"))
		{
			AppState.language = "English";
		}
		else if(language.equals("ja"))
		{
			AppState.language = "Japanese";
		}
		else if(language.equals("zh"))
		{
			AppState.language = "Chinese";
		}
		
		// Runs after every setting above has been read, so it sees the values just loaded.
		AppState.applySettings(MainActivity.this);
		
		loginManager=AppContext.instance.connectionManager;
		
		// currentActivity and init() are set before setActivity hands this activity to the
		// manager.
		AppState.currentActivity=this;
		loginManager.init();	
		
		loginManager.setActivity(this);
		
		loginLayout = (RelativeLayout)findViewById(R.id.loginlayout);
		int orientation = getResources().getConfiguration().orientation;
		updateBackground(orientation);	
		
		this.attachTouchListener(  (View)findViewById(R.id.setting)  );
		this.attachTouchListener(  (View)findViewById(R.id.setting2)  );
		this.attachTouchListener(  (View)findViewById(R.id.setting3)  );
		
		aboutButton= (Button)findViewById(R.id.btnabout);
		
		aboutButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MainActivity.startAboutActivity(MainActivity.this);

			}
		});
		findViewById(R.id.btnsetting).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MainActivity.startSettingActivity(MainActivity.this);
			}
		});		
		
		// Credentials are pre-filled only when "saveuserinfo" is true; its absence counts as true,
		// so a first run with no stored id still shows empty fields because of the "" defaults.
		SharedPreferences prefLogin = getSharedPreferences("pref.login", 0);
		String defUserId = "";
		String defUserPasswd = "";
		boolean defSaveUserInfo = true;
		
		defSaveUserInfo = prefLogin.getBoolean("saveuserinfo", true);		
				
		if(defSaveUserInfo == true)
		{
			defUserId = prefLogin.getString("userid", "");
			defUserPasswd = prefLogin.getString("userpasswd", "");
		}
		
		userIdEdit = (EditText)findViewById(R.id.userid);
		AppState.setupEditText(userIdEdit);
		// Returning false lets every key event reach the EditText's normal handling.
		userIdEdit.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return false;
			}
		});
		passwordEdit = (EditText)findViewById(R.id.userpasswd);
		userIdEdit.setText(defUserId);
		passwordEdit.setText(defUserPasswd);
		AppState.setupEditText(passwordEdit);
		
		loginButton = (Button)findViewById(R.id.login);		
		// Kept disabled until onResume enables it, so clicks are accepted only once the activity
		// is in the foreground.
		loginButton.setEnabled(false);
		loginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A click starts a login thread only after validation; validation failures show
				// their own dialog.
				if (validateLoginInput())
					startLoginThread();
			}
		});
		
        saveLoginCheck = (CheckBox)findViewById(R.id.saveCheckbox);
        saveLoginCheck.setChecked(defSaveUserInfo);
        
        progressBar= (ProgressBar)findViewById(R.id.progresslarge);
        
        TextView txtSetting = (TextView)findViewById(R.id.setting);
        // Label sizes are derived from AppState.textSize; with a textSize of 14, the setting and
        // save-login labels get 13 and the explanation gets 14.
        txtSetting.setTextSize(AppState.textSize-1);
        
        TextView txtSaveLogin = (TextView)findViewById(R.id.savelogin);
        txtSaveLogin.setTextSize(AppState.textSize-1);
        
        TextView txtExplain = (TextView)findViewById(R.id.explain);
        txtExplain.setTextSize(AppState.textSize);
		
		// Starts with the spinner hidden so that performLogin's visibility guard lets the first
		// login through.
		hideProgress();	
		
		AppState.initState();
		// Caches the system's screen-off timeout in milliseconds, falling back to 30000 when the
		// setting is absent.
		AppState.screenOffTimeout = Settings.System.getInt(this.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, DEFAULT_SCREEN_TIMEOUT);
	}
	
	private static void doNothing() {
	}

	/**
	 * Each starter builds an explicit Intent for one screen from the given context and starts it
	 * without extras.
	 */
	private static void startScreenSettingActivity(Context param0Context) {
		Intent localIntent = new Intent(param0Context,
				ScreenSettingActivity.class);
		param0Context.startActivity(localIntent);
	}

	private static void startSettingActivity(Context param0Context) {
		Intent localIntent = new Intent(param0Context, SettingActivity.class);
		param0Context.startActivity(localIntent);
	}

	private static void startProcessActivity(Context param0Context) {
		Intent localIntent = new Intent(param0Context, ProcessActivity.class);
		param0Context.startActivity(localIntent);
	}

	private static void startTranslucentActivity(Context param0Context) {
		Intent localIntent = new Intent(param0Context,
				TranslucentActivity.class);
		param0Context.startActivity(localIntent);
	}

	private static void startGuidBoardActivity(Context param0Context) {
		Intent localIntent = new Intent(param0Context, GuidBoardActivity.class);
		param0Context.startActivity(localIntent);
	}

	private static boolean isDisabled() {
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent paramMotionEvent) {
		return false;
	}

	/**
	 * Opens the guide board and returns false, so the event is not consumed.
	 */
	@Override
	public boolean onDoubleTapEvent(MotionEvent paramMotionEvent) {
		System.out.println("MainActivity onDoubleTapEvent");
		startGuidBoardActivity(this);
		return false;
	}

	@Override
	public boolean onDown(MotionEvent paramMotionEvent) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent paramMotionEvent) {
	}

	@Override
	public boolean onScroll(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent paramMotionEvent) {
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent paramMotionEvent) {

		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent paramMotionEvent) {

		return false;
	}

	/**
	 * Defers to the framework; the touch listeners attached to the setting views forward their
	 * events here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * A new thread for every accepted click, so performLogin runs away from the UI thread and
	 * reaches the screen only through uiHandler posts.
	 */
	private void startLoginThread() {
		LoginThread loginThread = new LoginThread();
		loginThread.start();
	}
	@Override
	public void onDestroy()
	{
		System.out.println("onDestroy");
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Enables login again each time the activity returns to the foreground.
		loginButton.setEnabled(true);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Hides the spinner so a screen left mid-login does not show it on return.
		hideProgress();
	}
	

	/**
	 * Asks the input method service to close the soft keyboard attached to this field's window.
	 */
	private void hideKeyboard(EditText editText)
	{
		InputMethodManager imm
        = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	
	/**
	 * Shown when login fails with error 133 while "keepview" is still true: it stops the spinner
	 * and asks the user whether to keep that notice.
	 */
	Runnable retryLoginTask = new Runnable()
	{
		public void run() {
			hideProgress();
			showKeepViewDialog();
		}
	};		
	
	/**
	 * Stops the spinner and shows the message for the current AppState.errorCode; it always runs
	 * on the UI thread.
	 */
	private Runnable errorDialogTask = new Runnable() {
		public void run() {
			hideProgress();
			showWebError();
		}
	};	
	/**
	 * Callable from any thread, because the dialog is only posted.
	 */
	final void showLoginError() {
		uiHandler.post(errorDialogTask);
	}
	private void postDeferredTask() {
		uiHandler.post(deferredTask);
	}

	private void postRetryLoginTask() {
		uiHandler.post(retryLoginTask);
	}
	
	/**
	 * Example: an empty id gives errorCode 0 and the "input login info" message. showWebError has
	 * no case for 0, so that message is shown unchanged. Non-empty fields still fail while
	 * loginInProgress is true, and that failure shows no dialog.
	 */
	private boolean validateLoginInput() {
		if (userIdEdit.getText().toString().equals("")
				|| passwordEdit.getText().toString().equals("")) {
			AppState.errorCode = 0;
			AppState.errorMessage = getString(R.string.msg_inputlogininfo);
			showLoginError();
			return false;
		}
		else if(loginInProgress)
			return false;
		
		return true;
	}
	
	/**
	 * Reads the same keys with the same defaults as onCreate and finishes with applySettings, so
	 * AppState ends up in the same state.
	 */
	private void loadPreferences() {
		SharedPreferences settingPreferences = getSharedPreferences(
				"rssetting.init", MODE_PRIVATE);
		AppState.controlSpeed = settingPreferences.getBoolean("controlspeed", true);
		AppState.colorSet = (short) settingPreferences.getInt("colorset", 1);
		AppState.screenLock = settingPreferences.getBoolean("screenlock", false);
		AppState.autoResolution = settingPreferences.getBoolean("autoresolution", true);
		AppState.useProxy = settingPreferences.getBoolean("proxyuse", false);
		AppState.proxyAddress = settingPreferences.getString("proxyaddr", "");
		AppState.proxyPort = settingPreferences.getString("proxyport", "");
		AppState.proxyId = settingPreferences.getString("proxyid", "");
		AppState.proxyPassword = settingPreferences.getString("proxypasswd", "");

		SharedPreferences guideViewPreferences = getSharedPreferences(
				"guide.view", MODE_PRIVATE);
		AppState.viewGuide = guideViewPreferences.getBoolean("isviewguide", true);

		String language = getResources().getConfiguration().locale.getLanguage();
		if (language.equals("ko"))
			AppState.language = "Korean";
		else if (language.equals("en"))
			AppState.language = "English";
		else if (language.equals("ja"))
			AppState.language = "Japanese";
		else if (language.equals("zh"))
			AppState.language = "Chinese";

		AppState.applySettings(this);
	}

	/**
	 * Same locale mapping as onCreate; unmatched languages keep the current value.
	 */
	private void detectLanguage() {
		String language = getResources().getConfiguration().locale.getLanguage();
		if (language.equals("ko"))
			AppState.language = "Korean";
		else if (language.equals("en"))
			AppState.language = "English";
		else if (language.equals("ja"))
			AppState.language = "Japanese";
		else if (language.equals("zh"))
			AppState.language = "Chinese";
	}

	/**
	 * Plays the slide-in animation used when this screen is reached by going back.
	 */
	private void startBackAnimation() {
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.back_right_in);
		findViewById(R.id.loginlayout).setAnimation(anim);
	}

	/**
	 * Stores the build model and manufacturer in AppState before asking it to update the device
	 * info.
	 */
	private static void initDeviceInfo() {
		AppState.deviceModel = Build.MODEL;
		AppState.deviceManufacturer = Build.MANUFACTURER;
		AppState.updateDeviceInfo();
	}

	/**
	 * Same load-once rule as onCreate: nothing is reloaded while the mouse drawable is non-null.
	 */
	private void loadKeyButtonImages() {
		if (ButtonDrawables.mouse == null) {
			ButtonDrawables.mouse = activity.getResources().getDrawable(
					R.drawable.mbutton_mouse);
			ButtonDrawables.keyboard = activity.getResources().getDrawable(
					R.drawable.mbutton_keyboard);
			ButtonDrawables.windowClose = activity.getResources().getDrawable(
					R.drawable.mbutton_wclose);
			ButtonDrawables.setting = activity.getResources().getDrawable(
					R.drawable.mbutton_setting);
			ButtonDrawables.tool = activity.getResources().getDrawable(
					R.drawable.mbutton_tool);
			ButtonDrawables.close = activity.getResources().getDrawable(
					R.drawable.mbutton_close);
			ButtonDrawables.minWindow = activity.getResources().getDrawable(
					R.drawable.mbutton_minwindow);
			ButtonDrawables.maxWindow = activity.getResources().getDrawable(
					R.drawable.mbutton_maxwindow);
			ButtonDrawables.wallpaper = activity.getResources().getDrawable(
					R.drawable.mbutton_wallpaper);
			ButtonDrawables.altTab = activity.getResources().getDrawable(
					R.drawable.mbutton_alttab);
			ButtonDrawables.multiMonitor = activity.getResources().getDrawable(
					R.drawable.mbutton_multimonitor);
			ButtonDrawables.saveShot = activity.getResources().getDrawable(
					R.drawable.mbutton_saveshot);
			ButtonDrawables.pageUp = activity.getResources().getDrawable(
					R.drawable.mbutton_pageup);
			ButtonDrawables.north = activity.getResources().getDrawable(
					R.drawable.mbutton_north);
			ButtonDrawables.pageDown = activity.getResources().getDrawable(
					R.drawable.mbutton_pagedown);
			ButtonDrawables.west = activity.getResources().getDrawable(
					R.drawable.mbutton_west);
			ButtonDrawables.south = activity.getResources().getDrawable(
					R.drawable.mbutton_south);
			ButtonDrawables.east = activity.getResources().getDrawable(
					R.drawable.mbutton_east);
			ButtonDrawables.copy = activity.getResources().getDrawable(
					R.drawable.mbutton_copy);
			ButtonDrawables.paste = activity.getResources().getDrawable(
					R.drawable.mbutton_paste);
			ButtonDrawables.cut = activity.getResources().getDrawable(
					R.drawable.mbutton_cut);
			ButtonDrawables.selectAll = activity.getResources().getDrawable(
					R.drawable.mbutton_selectall);
			ButtonDrawables.esc = activity.getResources().getDrawable(
					R.drawable.mbutton_esc);
			ButtonDrawables.delete = activity.getResources().getDrawable(
					R.drawable.mbutton_delete);
			ButtonDrawables.tab = activity.getResources().getDrawable(
					R.drawable.mbutton_tab);
			ButtonDrawables.win = activity.getResources().getDrawable(
					R.drawable.mbutton_win);
			ButtonDrawables.winE = activity.getResources().getDrawable(
					R.drawable.mbutton_wine);
			ButtonDrawables.winR = activity.getResources().getDrawable(
					R.drawable.mbutton_winr);
			ButtonDrawables.winL = activity.getResources().getDrawable(
					R.drawable.mbutton_winl);
			ButtonDrawables.ctrlAltDel = activity.getResources().getDrawable(
					R.drawable.mbutton_ctrlaltdel);
			ButtonDrawables.f1 = activity.getResources().getDrawable(
					R.drawable.mbutton_f1);
			ButtonDrawables.f2 = activity.getResources().getDrawable(
					R.drawable.mbutton_f2);
			ButtonDrawables.f3 = activity.getResources().getDrawable(
					R.drawable.mbutton_f3);
			ButtonDrawables.f4 = activity.getResources().getDrawable(
					R.drawable.mbutton_f4);
			ButtonDrawables.f5 = activity.getResources().getDrawable(
					R.drawable.mbutton_f5);
			ButtonDrawables.f6 = activity.getResources().getDrawable(
					R.drawable.mbutton_f6);
			ButtonDrawables.f7 = activity.getResources().getDrawable(
					R.drawable.mbutton_f7);
			ButtonDrawables.f8 = activity.getResources().getDrawable(
					R.drawable.mbutton_f8);
			ButtonDrawables.f9 = activity.getResources().getDrawable(
					R.drawable.mbutton_f9);
			ButtonDrawables.f10 = activity.getResources().getDrawable(
					R.drawable.mbutton_f10);
			ButtonDrawables.f11 = activity.getResources().getDrawable(
					R.drawable.mbutton_f11);
			ButtonDrawables.f12 = activity.getResources().getDrawable(
					R.drawable.mbutton_f12);
		}
	}

	/**
	 * Writes and commits the same start flag that onCreate sets.
	 */
	private void markAppStarted() {
		SharedPreferences.Editor startAppEditor = getSharedPreferences(
				"rsflag.isstartapp", MODE_PRIVATE).edit();
		startAppEditor.putBoolean("isstart", true);
		startAppEditor.commit();
	}

	/**
	 * Clears the start flag, as the back-key handler does.
	 */
	private void markAppStopped() {
		SharedPreferences.Editor startAppEditor = getSharedPreferences(
				"rsflag.isstartapp", MODE_PRIVATE).edit();
		startAppEditor.putBoolean("isstart", false);
		startAppEditor.commit();
	}

	/**
	 * The scale is the about button's size divided by the aboutnormal bitmap's size. Before the
	 * button is laid out its size is 0, which gives ratios of 0.
	 */
	private void updateBitmapRatio() {
		aboutButton.getWidth();
		Bitmap bmpTemp = BitmapFactory.decodeStream(this.getResources()
				.openRawResource(R.drawable.aboutnormal));
		AppState.bitmapRatioX = aboutButton.getWidth() / (float) bmpTemp.getWidth();
		AppState.bitmapRatioY = aboutButton.getHeight() / (float) bmpTemp.getHeight();

		SharedPreferences.Editor ratioEditor = getSharedPreferences(
				"bitmap.ratio", MODE_PRIVATE).edit();
		ratioEditor.putFloat("ratiox", AppState.bitmapRatioX);
		ratioEditor.putFloat("ratioy", AppState.bitmapRatioY);
		ratioEditor.commit();
	}

	/**
	 * Any orientation other than landscape, including undefined, gets the portrait background.
	 */
	private void updateBackground(int orientation) {
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			loginLayout.setBackgroundResource(R.drawable.background_land);
		else
			loginLayout.setBackgroundResource(R.drawable.background);
	}

	/**
	 * Forwards the view's touches to the activity's onTouchEvent and reports its result as whether
	 * the touch was consumed.
	 */
	private void attachTouchListener(View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onTouchEvent(event);
			}
		});
	}

	/**
	 * Writes the given ratios under the same "bitmap.ratio" keys that performLogin uses.
	 */
	private void saveBitmapRatio(float ratioX, float ratioY) {
		SharedPreferences.Editor ratioEditor = getSharedPreferences(
				"bitmap.ratio", MODE_PRIVATE).edit();
		ratioEditor.putFloat("ratiox", ratioX);
		ratioEditor.putFloat("ratioy", ratioY);
		ratioEditor.commit();
	}

	// Returns the last agent in the list when none matches
	private static AgentInfo findAgent(String agentId) {
		// An empty list skips the loop and returns null.
		int size = AppState.agentList.size();
		AgentInfo agent = null;
		for (int i = 0; i < size; i++) {
			agent = (AgentInfo) AppState.agentList.elementAt(i);
			if (agent.agentId.equals(agentId))
				break;
		}
		return agent;
	}

	/**
	 * Starts the agent list at the root group found by the two helpers below; BACKPAGE "false"
	 * marks a forward navigation.
	 */
	static void startAgentListActivity(Context param0Context) {
		Intent localIntent = new Intent(param0Context, AgentListActivity.class);
		localIntent.putExtra("PARENTNAME", getParentName());
		localIntent.putExtra("PARENTID", getParentId());
		localIntent.putExtra("BACKPAGE", "false");
		param0Context.startActivity(localIntent);
	}

	/**
	 * The root group is the first entry whose parentId is "0". When there is none, the name is "",
	 * and getParentId, which uses the same rule, also gives "".
	 */
	private static String getParentName() {
		int size = AppState.groupList.size();
		for (int i = 0; i < size; i++) {
			AgentInfo2 group = (AgentInfo2) AppState.groupList.elementAt(i);
			if (group.parentId.equals("0"))
				return group.name;
		}
		return "";
	}

	private static String getParentId() {
		int size = AppState.groupList.size();
		for (int i = 0; i < size; i++) {
			AgentInfo2 group = (AgentInfo2) AppState.groupList.elementAt(i);
			if (group.parentId.equals("0"))
				return group.id;
		}
		return "";
	}
	/**
	 * The OK listener is empty; the dialog closes because the click dismisses it.
	 */
	private void showMessageDialog(String message) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setMessage(message);
		dialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		dialog.show();
	}

	/**
	 * Turns AppState.errorCode into a localised message and shows it. Codes without a case keep
	 * whatever errorMessage was set before, such as the one from validateLoginInput.
	 */
	private void showWebError() {
		switch (AppState.errorCode) {
		case 111:
			AppState.errorMessage = getString(R.string.weberr_invalid_parameter);
			break;
		case 112:
			AppState.errorMessage = getString(R.string.weberr_not_found_userid);
			break;
		case 113:
			AppState.errorMessage = getString(R.string.weberr_not_found_agentid);
			break;
		case 114:
			AppState.errorMessage = getString(R.string.weberr_invalid_user_account);
			break;
		case 115:
			AppState.errorMessage = getString(R.string.weberr_aleady_usingsession);
			break;
		case 116:
			AppState.errorMessage = getString(R.string.weberr_block_mobilelogin);
			break;
		case 120:
			AppState.errorMessage = getString(R.string.weberr_invite_expired);
			break;
		case 121:
			AppState.errorMessage = getString(R.string.weberr_invite_already);
			break;
		case 130:
			AppState.errorMessage = getString(R.string.weberr_app_version);
			break;
		case 131:
			AppState.errorMessage = getString(R.string.weberr_invalid_companyid);
			break;
		case 132:
			AppState.errorMessage = getString(R.string.weberr_need_switch_member);
			break;
		case 133:
			AppState.errorMessage = getString(R.string.weberr_need_update_member);
			break;
		case 211:
			AppState.errorMessage = getString(R.string.weberr_already_same_working);
			break;
		case 212:
			AppState.errorMessage = getString(R.string.weberr_already_delete_agentid);
			break;
		case 213:
			AppState.errorMessage = getString(R.string.weberr_agent_not_login);
			break;
		case 214:
			AppState.errorMessage = getString(R.string.weberr_only_websetup);
			break;
		case 215:
			AppState.errorMessage = getString(R.string.weberr_agent_expired);
			break;
		case 405:
			AppState.errorMessage = getString(R.string.weberr_lic_expired);
			break;
		case 911:
			AppState.errorMessage = getString(R.string.weberr_sql_error);
			break;
		// All of these network codes share one message built from three strings joined by single
		// spaces.
		case 10100:
		case 10110:
		case 10120:
		case 10130:
		case 10200:
		case 10300:
		case 10400:
		case 10500:
		case 10600:
		case 10700:
		case 10800:
		case 10900:
			AppState.errorMessage = getString(R.string.msg_unablenetwork) + " "
					+ getString(R.string.msg_unableserver) + " "
					+ getString(R.string.msg_checkagain);
			break;
		case 10301:
			AppState.errorMessage = getString(R.string.proxyinfonull_msg);
			break;
		case 10302:
			AppState.errorMessage = getString(R.string.proxyverifyerr_msg);
			break;
		default:
			break;
		}
		showMessageDialog(AppState.errorMessage);
	}

	private static void startAboutActivity(Context param0Context) {
		System.out.println(AboutActivity.class.toString());
		Intent localIntent = new Intent(param0Context, AboutActivity.class);
		param0Context.startActivity(localIntent);
	}

	private void applyTextSizes() {
		TextView textTitle = (TextView) findViewById(R.id.setting);
		textTitle.setTextSize(AppState.textSize - 1);

		TextView textSave = (TextView) findViewById(R.id.savelogin);
		textSave.setTextSize(AppState.textSize - 1);

		TextView textExplain = (TextView) findViewById(R.id.explain);
		textExplain.setTextSize(AppState.textSize);
	}

	private void clearSavedLogin() {
		SharedPreferences.Editor loginEditor = getSharedPreferences(
				"pref.login", MODE_PRIVATE).edit();
		loginEditor.putString("userid", "");
		loginEditor.putString("userpasswd", "");
		loginEditor.putBoolean("saveuserinfo", false);
		loginEditor.commit();
	}

	/**
	 * The back key finishes every tracked WebLoginActivity, clears the start flag and ends the
	 * whole process; any other key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("MainActivity onKeyDown");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			for (int i = 0; i < AppState.webLoginActivities.size(); i++)
				((WebLoginActivity) AppState.webLoginActivities.elementAt(i)).finish();
			
			SharedPreferences.Editor startAppEditor = getSharedPreferences("rsflag.isstartapp", MODE_PRIVATE).edit();
			startAppEditor.putBoolean("isstart", false);
			startAppEditor.commit();
			
			// The flag is committed before the process is killed, so the next launch reads false.
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void logDisplaySize() {
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		aboutButton.getWidth();
		System.out.println("display.getWidth() : " + display.getWidth());
		System.out.println("display.getHeight() : " + display.getHeight());
		System.out.println("m_about.getWidth() : " + aboutButton.getWidth());
		System.out.println("m_about.getHeight() : " + aboutButton.getHeight());
	}

	/**
	 * An absent key counts as true, meaning the 133 notice is shown.
	 */
	private boolean isKeepViewEnabled() {
		SharedPreferences viewPreferences = getSharedPreferences(
				"rsflag.notify", MODE_PRIVATE);
		return viewPreferences.getBoolean("keepview", true);
	}

	private void postProgressTask() {
		uiHandler.post(showProgressTask);
	}
	/**
	 * Committed right away, so the choice applies to the next login on this device.
	 */
	private void saveKeepViewFlag(boolean keepView) {
		SharedPreferences.Editor viewEditor = getSharedPreferences(
				"rsflag.notify", MODE_PRIVATE).edit();
		viewEditor.putBoolean("keepview", keepView);
		viewEditor.commit();
	}

	/**
	 * The checkbox starts checked, so OK without a change keeps showing the notice. Unchecking it
	 * and pressing OK stores false, and later 133 failures go on to completeLogin. Dismissing
	 * without OK leaves the flag unchanged.
	 */
	private void showKeepViewDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		LayoutInflater inflater = LayoutInflater.from(this);
		View checkView = inflater.inflate(R.layout.checkdlg, null);
		keepViewCheck = (CheckBox) checkView.findViewById(R.id.keepview);
		keepViewCheck.setChecked(true);
		dialog.setView(checkView);
		dialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				saveKeepViewFlag(keepViewCheck.isChecked());
			}
		});
		dialog.show();
	}

	/**
	 * Exists only to call performLogin off the UI thread.
	 */
	public class LoginThread extends Thread {
		public LoginThread() {
		}

		@Override
		public void run() {
			performLogin();
		}
	}
	
	/**
	 * Full login flow: it computes and saves the button scale, stores or clears the credentials,
	 * copies them into AppState.loginInfo, shows progress, then calls webLogin with access mode
	 * "3" and either completes or reports the failure.
	 */
	private void performLogin() 
	{
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.loginlayout);
		System.out.println("layout : " +layout.getWidth());
		System.out.println("layout : " +layout.getHeight());
	    // A visible spinner means a login is already running, so this call does nothing.
	    if (progressBar.getVisibility() == View.VISIBLE)
	    	return;
	    
	    aboutButton.getWidth();
	    
	    // Example: an about button 150 pixels wide drawn from a 100-pixel bitmap gives
	    // bitmapRatioX = 1.5; the value is saved for other screens to read from "bitmap.ratio".
	    Bitmap bmpTemp = BitmapFactory.decodeStream(this.getResources().openRawResource(R.drawable.aboutnormal));
	    AppState.bitmapRatioX = aboutButton.getWidth() / (float)bmpTemp.getWidth();
	    AppState.bitmapRatioY = aboutButton.getHeight() / (float)bmpTemp.getHeight();
	    
		SharedPreferences.Editor editor = getSharedPreferences("bitmap.ratio", 0).edit();
		editor.putFloat("ratiox", AppState.bitmapRatioX);
		editor.putFloat("ratioy", AppState.bitmapRatioY);
		editor.commit();
        
        
		// With the box unchecked, empty strings and false are stored, which removes any earlier
		// saved login.
		boolean saveUserInfo = saveLoginCheck.isChecked();
		SharedPreferences.Editor editorPrefLogin = getSharedPreferences("pref.login", 0).edit();
		editorPrefLogin.putString("userid", saveUserInfo ? userIdEdit.getText().toString() : "");
		editorPrefLogin.putString("userpasswd", saveUserInfo ? passwordEdit.getText().toString() : "");
		editorPrefLogin.putBoolean("saveuserinfo", saveUserInfo);
		editorPrefLogin.commit();
		
		// The same text is kept in the fields and in the shared loginInfo that later screens read.
		userId = AppState.loginInfo.userId = userIdEdit.getText().toString();
		userPassword = AppState.loginInfo.password = passwordEdit.getText().toString();
		AppState.loginInfo.saveUserInfo = saveLoginCheck.isChecked();
		hideKeyboard(userIdEdit);
		hideKeyboard(passwordEdit);
		
		// Posted rather than set directly, because this method normally runs on a LoginThread.
		uiHandler.post(showProgressTask);
		
		// Login goes ahead when webLogin succeeds, or when it fails with 133 and the user has
		// turned the notice off. Example: failure with 133 and "keepview" false gives false ||
		// (true && true), so completeLogin runs.
		if(loginManager.webLogin(userId, userPassword, "3", AppState.deviceId, AppState.deviceModel, AppState.osVersion, "2.0.0.1", false) == true || (getSharedPreferences("rsflag.notify", 0).getBoolean("keepview", true) == false && AppState.errorCode == 133))
		{
			MainActivity.this.completeLogin(userId, userPassword, "3");
		}
		else
		{
			// A 133 failure that reaches this point still has "keepview" true, so the keep-view
			// dialog is shown; other codes show their error message.
			if(AppState.errorCode == 133)
				uiHandler.post(retryLoginTask);
			else
				MainActivity.this.showLoginError();
		}
	}
}
