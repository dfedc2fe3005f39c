/*
 * Runs a login screen for one remote computer. When opened with the BACKPAGE extra set to "true",
 * it first restores saved settings into the shared AppState, sets up the shared connection manager
 * and starts a LoginThread. It then shows user ID and password fields, prefilled from a preference
 * file named after the server, the computer name and the GUID. connectAndLogin runs the client,
 * admin and agent logins in that order and stops at the first failure, which handleLoginError
 * turns into a localized message before returning to MainActivity. UI work is handed to Runnables
 * posted on handler, and most state lives in static AppState, AppContext and ButtonDrawables
 * fields shared with other screens, so the order of onCreate's setup steps matters.
 */
package raltetix.AndroidViewer.AgentLogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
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

import java.util.Locale;

import com.ConnectionManager;

import raltetix.AndroidViewer.Agent.ComputerActivity;
import raltetix.AndroidViewer.AgentList.AgentListActivity;
import raltetix.AndroidViewer.Login.MainActivity;
import raltetix.AndroidViewer.Remoteview.ScreenCanvasActivity;
import raltetix.AndroidViewer.cn.R;

import unnamed.AgentInfo;
import unnamed.AgentInfo2;
import unnamed.AppContext;
import unnamed.AppState;
import unnamed.ButtonDrawables;

/**
 * Instance state is split between these fields and static AppState; on the back-page path the
 * instance is also registered in AppState.activityList.
 */
public class WebLoginActivity extends Activity { 
	
	/**
	 * Dialog id that onCreateDialog builds and showWaitDialog shows; id 0 is the only other id
	 * onCreateDialog handles.
	 */
	private static final int PROGRESS_DIALOG = 1;
	
	/**
	 * Filled from the COMPUTERNAME and GUID extras; the name becomes the title, and both go into
	 * the saved-login preference file name.
	 */
	String m_computerName;
	String m_computerGuid;
	
	/**
	 * Set true only when every step of connectAndLogin succeeds; onResume reads it.
	 */
	private boolean m_bloggedin = false;
		
	/**
	 * Assigned only after setContentView, so updateBackground must not run before that point.
	 */
	RelativeLayout layoutRoot;
	
	/**
	 * True once onCreate has taken the back-page path; onResume then checks the start flag.
	 */
	private boolean bBackPage = false;
	
	static {
		// Runs when the class is first initialized; if the library cannot be found, class
		// initialization fails with UnsatisfiedLinkError before any instance exists.
		System.loadLibrary("jzlib");
	}
		
	/**
	 * Assigned only on onCreate's back-page path; connectAndLogin dereferences it, so it must run
	 * after that path.
	 */
	private ConnectionManager loginclient;
	
	/**
	 * Always the same object as this; used when loading resources and animations.
	 */
	WebLoginActivity self;
	
	private Button btnLogin;  
	
	/**
	 * Read from the pref.login file in onCreate and in loadPreferences, then passed to the client
	 * and admin logins.
	 */
	private String loginuserid;  
	private String loginuserpasswd;
	
	/**
	 * Read from the login.agentinfo file with empty-string defaults; findAgent matches agents
	 * against these two values.
	 */
	private String m_agentInfoName;
	private String m_agentInfoGrpid;
	
	/**
	 * findViewById returns null before setContentView, so this needs the weblogin layout in place.
	 */
	public final void showProgress(){
		
		ProgressBar pBar =  (ProgressBar)findViewById(R.id.progresslarge);
		pBar.setVisibility(View.VISIBLE);
		setProgressBarVisibility(true);
		
	}
		
	/**
	 * INVISIBLE keeps the view's layout space, so hiding it does not shift the other controls.
	 */
	public final void hideProgress(){
		ProgressBar pBar =  (ProgressBar)findViewById(R.id.progresslarge);
		pBar.setVisibility(View.INVISIBLE);	
	}
	
	/**
	 * Steps run strictly in order: clientLogin, then adminLogin, then a lookup of the saved agent,
	 * then agentLogin for that agent. The labelled block lets each failure call handleLoginError
	 * and break straight to the return, leaving bresult false from the failing step. For example,
	 * if adminLogin returns false, findAgent and agentLogin never run, the user is sent to
	 * MainActivity, and the method returns false.
	 */
	public final boolean connectAndLogin() {
		
		boolean bresult =true;				
		
		press : {
			System.out.println("getAllConnectProc m_loginUserId : "+ loginuserid);
			
			// lockproc is passed unchanged to all three login calls and is true only when the
			// activity was opened with BACKPAGE "true".
			boolean lockproc = false;
			if(m_backPageName.equals("true"))	lockproc = true;
			
			// Sends the pref.login credentials together with the device id, model and OS version
			// held in AppState.
			bresult = loginclient.clientLogin(loginuserid, loginuserpasswd, "3", AppState.deviceId, AppState.deviceModel, AppState.osVersion, "2.0.0.1", lockproc);
			if (!bresult) {
				handleLoginError();
				break press;
			}			
			
			// Also sends AppState.serverInfo.userKey; it runs only after clientLogin has
			// succeeded.
			bresult = loginclient.adminLogin(loginuserid, loginuserpasswd, "1", "3", AppState.deviceId, AppState.serverInfo.userKey, lockproc);
			if(!bresult) {
				handleLoginError();
				break press;
			}
			
			// The agent is picked by the name and group id from login.agentinfo; no match counts
			// as a login failure even after both server logins succeeded.
			AgentInfo agentInfo = findAgent(m_agentInfoName, m_agentInfoGrpid);
			if(agentInfo==null) {
				System.out.println("agentInfo is null");
				bresult = false;
				handleLoginError();
				break press;
			}
			
			// currentAgent is set before agentLogin and stays set even if that login fails.
			// agentLogin reads its credentials from AppState.loginInfo, which onCreate fills from
			// the same pref.login values as loginuserid and loginuserpasswd.
			AppState.currentAgent = agentInfo;
			bresult = AppContext.instance.connectionManager.agentLogin(AppState.loginInfo.userId, AppState.loginInfo.userPasswd, agentInfo.guid, AppState.deviceId, AppState.serverInfo.userKey, lockproc);								
			if (!bresult) {
				handleLoginError();
				break press;
			} else {
				m_bloggedin = true;
			}					
		}	
		return bresult;
	}

	// Drops the http:// or https:// prefix from the server address
	private static String stripScheme(String serverIp) {
		if (serverIp.contains("http://")) {
			return serverIp.substring("http://".length());
		} else if (serverIp.contains("https://")) {
			return serverIp.substring("https://".length());
		}
		return serverIp;
	}

	/**
	 * Scans AppState.agentList from the start and returns the first agent whose name and groupId
	 * both equal the arguments. Returns null when nothing matches or the list is empty.
	 */
	private static AgentInfo findAgent(String name, String grpid){
		int count = AppState.agentList.size();
		
		System.out.println("getAgentInfo size : "+count);
		System.out.println("getAgentInfo name : "+name);
		System.out.println("getAgentInfo grpid : "+grpid);
		
		for (int i=0;i<count;i++){
			AgentInfo ai = (AgentInfo) AppState.agentList.elementAt(i);
			System.out.println("AgentInfo name : "+ai.name);
			System.out.println("AgentInfo grpid : "+ai.groupId);
	         if (ai.name.equals(name) && ai.groupId.equals(grpid)) {
	        	 return ai;
	         }			
		}
		
		return null;
	}
	
	/**
	 * Android calls this instead of recreating the activity only for configuration changes the
	 * activity declares it handles; only the background image is swapped, and the layout is not
	 * reloaded.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
		updateBackground(newConfig.orientation);
		
	}
	
	/**
	 * Only ORIENTATION_LANDSCAPE selects the landscape image; portrait and every other value,
	 * including undefined, use the default background.
	 */
	private void updateBackground(int orientation) {		
		if(orientation == Configuration.ORIENTATION_LANDSCAPE) {			
			layoutRoot.setBackgroundResource(R.drawable.background_land);
		} else {
			layoutRoot.setBackgroundResource(R.drawable.background);
		}		
	}
	
	/**
	 * Hides the soft keyboard for the window that holds editText, passing no flags.
	 */
	private void hideKeyboard(EditText editText) {
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

		
	/**
	 * Starts ComputerActivity with the name, group id and GUID of AppState.currentAgent, which
	 * must already be set, as connectAndLogin does when it finds an agent.
	 */
	private static void openComputerPage(Context context) {
    
		Intent intent = new Intent(context, ComputerActivity.class); 
		
		intent.putExtra("NAME", AppState.currentAgent.name);
		intent.putExtra("GRPID", AppState.currentAgent.groupId);
		intent.putExtra("GUID", AppState.currentAgent.guid);
		intent.putExtra("BACKPAGE", "true");
		
		// FLAG_ACTIVITY_NO_ANIMATION suppresses the window transition when the new screen opens.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		
		context.startActivity(intent);		
	}
	
	/**
	 * Shows msg in an alert dialog with one OK button, whose clicks go to an ErrorDialogListener
	 * built with this activity.
	 */
	private void showErrorDialog(String msg){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		AlertDialog alertDialog = dialog.create();
		
		if (msg.equals("") || msg.length()<2 )
		{
			msg = "Occur unexpected error!";
			System.exit(0);
		}
		
		alertDialog.setMessage(msg);
		alertDialog.setButton("OK", new ErrorDialogListener(this));
		alertDialog.show();
	}
		
	/**
	 * Opens the list for the group that holds the current agent. ComputerActivity.selectComputer
	 * maps the agent's group id to an AgentInfo2, whose name and id become PARENTNAME and
	 * PARENTID.
	 */
	private static void openAgentListPage(Context context) {

    	Intent intent = new Intent(context, AgentListActivity.class);    	
    	AgentInfo2 agentinfo2 = ComputerActivity.selectComputer(AppState.currentAgent.groupId);
    	intent.putExtra("PARENTNAME", agentinfo2.name);
    	intent.putExtra("PARENTID", agentinfo2.id);
    	
    	intent.putExtra("BACKPAGE", "true");
    	
    	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);	
		
		context.startActivity(intent);	
	}
	
	/**
	 * Starts MainActivity with BACKPAGE "true", the same flag this activity checks in its own
	 * extras, and with no transition animation.
	 */
	private static void openMainPage(Context context) {

    	Intent intent = new Intent(context, MainActivity.class);    	
    	
    	intent.putExtra("BACKPAGE", "true");
    	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);	
		context.startActivity(intent);	
	}
	
	/**
	 * Starts ScreenCanvasActivity with no extras and no flags.
	 */
	private static void openScreenCanvas(Context context) {
		context.startActivity(new Intent(context, ScreenCanvasActivity.class));
	}
	
	/**
	 * Built with this activity during field initialization and run later through handler by the
	 * post helpers further down.
	 */
	Runnable backTask = new BackRunnable(this);
	Runnable inputErrorRunnable = new InputErrorRunnable(this);
	
	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * Looper, and every Runnable posted to it runs on the UI thread.
	 */
	public Handler handler = new Handler();
	
	private Runnable mainPageTask = new MainPageRunnable(this);
	private Runnable computerPageTask = new ComputerPageRunnable(this);
	private Runnable loginSuccessRunnable = new LoginSuccessRunnable(this);
		
	/**
	 * Bound in onCreate; validLogininfo and saveLoginInfo read their current text.
	 */
	EditText edtUserID;  
	EditText edtPassword; 
	
	/**
	 * Raw BACKPAGE extra; connectAndLogin compares it to "true" to set lockproc.
	 */
	private String m_backPageName;
	
	private final int COLOR_SET = 0;  
	private final int CONTROL_SPEED = 1;
	
	String remoteID;
	String remoteName;
		
	/**
	 * Its checked state decides, in saveLoginInfo, whether the typed credentials are written or
	 * blanked.
	 */
	CheckBox m_savechkbox;
	
	// Cleared on resume while no login has succeeded yet
	boolean m_bNoWaiting = true;
	/**
	 * While true, validLogininfo returns false even when both fields are filled.
	 */
	boolean m_bCanceled = false;
	
	/**
	 * On the back-page path, a missing or false isstart entry in rsflag.isstartapp finishes the
	 * activity and ends the process before anything else runs. Otherwise the login button is
	 * re-enabled on every resume, which undoes the disable at the end of onCreate.
	 */
	@Override
    protected void onResume() {
		super.onResume();
		
		if(bBackPage)
		{
			SharedPreferences settings = getSharedPreferences("rsflag.isstartapp", Context.MODE_PRIVATE);
			boolean isStart = settings.getBoolean("isstart", false);
			if(!isStart) {						
				finish();
				System.exit(0);					
				return;			
			}
			if(!m_bloggedin)
				m_bNoWaiting = false;
		}					
		
		btnLogin.setEnabled(true);
	}
				
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, which is why these calls come
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);			
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		self = this;
		
		// Mode 0 is MODE_PRIVATE; both values come back empty when nothing was ever saved.
		SharedPreferences aloginPref = getSharedPreferences("login.agentinfo", 0);
		m_agentInfoName = aloginPref.getString("agentname", "");
		m_agentInfoGrpid = aloginPref.getString("groupid", "");
				
		AppState.deviceInfo = AppState.getDeviceInfo(this);		
		AppState.deviceDescription = AppState.getDeviceDescription();
		
		System.gc();
		
		
		final Bundle bundleMainPage = getIntent().getExtras();
		
		boolean bBack = false;
		String backFlag = "";
		
		backFlag = bundleMainPage.getString("BACKPAGE");
		
		m_backPageName = backFlag;
		
		m_computerName = bundleMainPage.getString("COMPUTERNAME");
		m_computerGuid = bundleMainPage.getString("GUID");
		
		bBack = bundleMainPage.getString("BACKPAGE").equals("true");
				
		if(bBack) {
			
			// The activity is added to the shared list only on the back-page path.
			AppState.activityList.add(this);			
			
			bBackPage = true;
			SharedPreferences settings;

			// The reads below follow the same order as loadPreferences: credentials, bitmap
			// ratios, then the rssetting.init values copied into AppState before applySettings is
			// called.
			settings = getSharedPreferences("pref.login", 0);			
			
			loginuserid = settings.getString("userid", "");
			loginuserpasswd = settings.getString("userpasswd", "");
			
			AppState.loginInfo.userId = loginuserid;
			AppState.loginInfo.userPasswd = loginuserpasswd;
			
			settings = getSharedPreferences("bitmap.ratio", 0);
				
			// Both ratios default to 0 when they were never saved.
			AppState.bitmapRatioX = settings.getFloat("ratiox", 0);				
			AppState.bitmapRatioY = settings.getFloat("ratioy", 0);					
			
			settings = getSharedPreferences("rssetting.init", 0);				

			// A locale language other than ko, en, ja or zh leaves AppState.language at its
			// previous value.
			Locale sysLoc = getResources().getConfiguration().locale;
			
			String langStr = sysLoc.getLanguage();
			if(langStr.equals("ko"))
				AppState.language = "Korean";
			else if(langStr.equals("en"))
				AppState.language = "English";
			else if(langStr.equals("ja"))
				AppState.language = "Japanese";
			else if(langStr.equals("zh"))
				AppState.language = "Chinese";
			
			AppState.controlSpeed = settings.getBoolean("controlspeed", true);
			// Defaults to 1 when unset; the stored int is cast to short, so values outside
			// -32768..32767 wrap.
			AppState.colorSet = (short)settings.getInt("colorset", 1);            
			AppState.screenLock = settings.getBoolean("screenlock", false);
			AppState.autoResolution = settings.getBoolean("autoresolution", true);
			AppState.proxyUse = settings.getBoolean("proxyuse", false);
			AppState.proxyAddr = settings.getString("proxyaddr", "");
			AppState.proxyPort = settings.getString("proxyport", "");
			AppState.proxyId = settings.getString("proxyid", "");
			AppState.proxyPasswd = settings.getString("proxypasswd", "");
	
			AppState.applySettings(this);
						
			settings = getSharedPreferences("guide.view", 0);
			
			AppState.viewGuide = settings.getBoolean("isviewguide", true); 		
			
			AppState.deviceInfo = AppState.getDeviceInfo(this);		
			AppState.deviceDescription = AppState.getDeviceDescription();
			Log.e("WebLoginActivity", AppState.deviceDescription);
						
			raltetix.AndroidViewer.Common.CommonInit.initConfig();
			raltetix.AndroidViewer.Common.CommonInit.initResources();
			
			
			// initialize runs after applySettings and the CommonInit setup, and before
			// loadDefaults and prepare; loadPreferences keeps the same order.
			AppState.initialize();
			
			// The drawables are cached in static ButtonDrawables fields, and mouse serves as the
			// marker: once it is non-null the whole block is skipped. loadPreferences and
			// loadButtonDrawables load the same list under the same check.
			if (ButtonDrawables.mouse == null) {
				ButtonDrawables.mouse = self.getResources().getDrawable(R.drawable.mbutton_mouse);
				ButtonDrawables.keyboard = self.getResources().getDrawable(R.drawable.mbutton_keyboard);			
				ButtonDrawables.windowClose = self.getResources().getDrawable(R.drawable.mbutton_wclose);
				ButtonDrawables.setting = self.getResources().getDrawable(R.drawable.mbutton_setting);
				ButtonDrawables.tool = self.getResources().getDrawable(R.drawable.mbutton_tool);
				ButtonDrawables.close = self.getResources().getDrawable(R.drawable.mbutton_close);
				ButtonDrawables.minWindow = self.getResources().getDrawable(R.drawable.mbutton_minwindow);
				ButtonDrawables.maxWindow = self.getResources().getDrawable(R.drawable.mbutton_maxwindow);
				ButtonDrawables.wallpaper = self.getResources().getDrawable(R.drawable.mbutton_wallpaper);
				ButtonDrawables.altTab = self.getResources().getDrawable(R.drawable.mbutton_alttab);
				ButtonDrawables.multiMonitor = self.getResources().getDrawable(R.drawable.mbutton_multimonitor);
				ButtonDrawables.saveShot = self.getResources().getDrawable(R.drawable.mbutton_saveshot);
				ButtonDrawables.pageUp = self.getResources().getDrawable(R.drawable.mbutton_pageup);
				ButtonDrawables.north = self.getResources().getDrawable(R.drawable.mbutton_north);
				ButtonDrawables.pageDown = self.getResources().getDrawable(R.drawable.mbutton_pagedown);
				ButtonDrawables.west = self.getResources().getDrawable(R.drawable.mbutton_west);
				ButtonDrawables.south = self.getResources().getDrawable(R.drawable.mbutton_south);
				ButtonDrawables.east = self.getResources().getDrawable(R.drawable.mbutton_east);
				ButtonDrawables.copy = self.getResources().getDrawable(R.drawable.mbutton_copy);
				ButtonDrawables.paste = self.getResources().getDrawable(R.drawable.mbutton_paste);
				ButtonDrawables.cut = self.getResources().getDrawable(R.drawable.mbutton_cut);
				ButtonDrawables.selectAll = self.getResources().getDrawable(R.drawable.mbutton_selectall);
				ButtonDrawables.esc = self.getResources().getDrawable(R.drawable.mbutton_esc);
				ButtonDrawables.delete = self.getResources().getDrawable(R.drawable.mbutton_delete);
				ButtonDrawables.tab = self.getResources().getDrawable(R.drawable.mbutton_tab);
				
				ButtonDrawables.win = self.getResources().getDrawable(R.drawable.mbutton_win);
				ButtonDrawables.winE = self.getResources().getDrawable(R.drawable.mbutton_wine);
				ButtonDrawables.winR = self.getResources().getDrawable(R.drawable.mbutton_winr);
				ButtonDrawables.winL = self.getResources().getDrawable(R.drawable.mbutton_winl);
				ButtonDrawables.ctrlAltDel = self.getResources().getDrawable(R.drawable.mbutton_ctrlaltdel);		
				ButtonDrawables.f1 = self.getResources().getDrawable(R.drawable.mbutton_f1);
				ButtonDrawables.f2 = self.getResources().getDrawable(R.drawable.mbutton_f2);
				ButtonDrawables.f3 = self.getResources().getDrawable(R.drawable.mbutton_f3);
				ButtonDrawables.f4 = self.getResources().getDrawable(R.drawable.mbutton_f4);
				ButtonDrawables.f5 = self.getResources().getDrawable(R.drawable.mbutton_f5);
				ButtonDrawables.f6 = self.getResources().getDrawable(R.drawable.mbutton_f6);
				ButtonDrawables.f7 = self.getResources().getDrawable(R.drawable.mbutton_f7);
				ButtonDrawables.f8 = self.getResources().getDrawable(R.drawable.mbutton_f8);
				ButtonDrawables.f9 = self.getResources().getDrawable(R.drawable.mbutton_f9);
				ButtonDrawables.f10 = self.getResources().getDrawable(R.drawable.mbutton_f10);
				ButtonDrawables.f11 = self.getResources().getDrawable(R.drawable.mbutton_f11);
				ButtonDrawables.f12 = self.getResources().getDrawable(R.drawable.mbutton_f12);
				
			}
			
			
			AppState.loadDefaults();
			AppState.prepare();	
			
			// The system screen-off timeout is in milliseconds; the fallback of 30 * 1000 = 30000
			// applies when the setting is absent.
			AppState.screenOffTimeout = android.provider.Settings.System.getInt(getContentResolver(), "screen_off_timeout", 30*1000);
			
			AppState.currentActivity = this;
						
			// AppContext is created and its connection manager initialized only the first time;
			// later instances reuse the same manager.
			if(AppContext.instance==null) {				
				AppContext.create();
				AppContext.instance.connectionManager.initialize();				
			}
			
			// From here on, loginclient and AppContext.instance.connectionManager are the same
			// object, which is why connectAndLogin can use either one.
			loginclient = AppContext.instance.connectionManager;
			
			// The activity is attached to the manager before the LoginThread is started.
			AppContext.instance.connectionManager.attach(this);
			
			// Started before setContentView, so the thread can be running while the views below
			// are still being looked up and bound.
			new LoginThread(this).start();
		}
		
		setContentView(R.layout.weblogin);
		
		
		layoutRoot = (RelativeLayout) findViewById(R.id.webloginlayout);
		updateBackground(getResources().getConfiguration().orientation);
		
		boolean bbackPage = bundleMainPage.getString("BACKPAGE").equals("true");
		
					
		if(bbackPage)
		{
			// The slide-in animation is attached only on the back-page path; startBackAnimation
			// applies the same one.
			Animation AniFlip = AnimationUtils.loadAnimation(self, R.anim.back_right_in);			
					
			findViewById(R.id.webloginlayout).setAnimation(AniFlip);
		}
		
		hideProgress();
		
		// Shows the COMPUTERNAME extra; a missing extra gives null, which TextView displays as
		// empty text.
		TextView tv = (TextView) findViewById(R.id.tvTitle);
		tv.setText(m_computerName);
		
		// For server type "1" the stored credentials are blanked and saveuserinfo is set to false.
		// The file name here is the server address with its scheme left in, plus "." + name + ".",
		// with no GUID. That is a different file from the one read below, and it is the same file
		// clearSavedLogin writes.
		if(AppState.serverInfo.serverType.equals("1")) {
						
			String strLoginServerPreName = getSharedPreferences("rssetting.init", 0).getString("serverip", getString(R.string.serverip_personal));
			
			String m_computername =	m_computerName;

			strLoginServerPreName += ".";
			strLoginServerPreName += m_computername;
			strLoginServerPreName += ".";
			
			SharedPreferences loginSavePrefs = getSharedPreferences(strLoginServerPreName + "pref.weblogin", 0);
			
			SharedPreferences.Editor editor = loginSavePrefs.edit();			
			
			editor.putString("userid", "");
			editor.putString("userpasswd", "");
			
			editor.putBoolean("saveuserinfo", false);
							
			editor.commit();
			
		}
		
		
		String strLoginServerPreName = stripScheme(getSharedPreferences("rssetting.init", 0).getString("serverip", getString(R.string.serverip_personal)));
		
		String m_computername =	m_computerName;

		strLoginServerPreName += ".";
		strLoginServerPreName += m_computername;
		strLoginServerPreName += ".";			
		strLoginServerPreName += m_computerGuid;
		strLoginServerPreName += ".";
		
		SharedPreferences loginSavePrefs = getSharedPreferences(strLoginServerPreName + "pref.weblogin", 0);		
		
		// saveuserinfo defaults to true, so the save box starts checked until the user saves once
		// with it cleared.
		boolean bsaveinfo =  loginSavePrefs.getBoolean("saveuserinfo", true);
		String userid = loginSavePrefs.getString("userid", "");
		String passwd = loginSavePrefs.getString("userpasswd", "");		
		
		Button btnSave = (Button)findViewById(R.id.btnTitleSave);		
		btnSave.setVisibility(View.INVISIBLE);
		
		edtUserID = (EditText)findViewById(R.id.webuserid);  
		edtPassword = (EditText)findViewById(R.id.webuserpasswd);
				
		edtUserID.setText(userid);
		edtPassword.setText(passwd);	
		
		AppState.setupEditText(edtUserID);
		AppState.setupEditText(edtPassword);
		
		btnLogin = (Button)findViewById(R.id.weblogin);	
		// Disabled here and enabled again in onResume, which always follows onCreate.
		btnLogin.setEnabled(false);
		btnLogin.setOnClickListener(new LoginClickListener(this));
		
		m_savechkbox = (CheckBox)findViewById(R.id.saveCheckbox);  		
		m_savechkbox.setChecked(bsaveinfo);
		
		TextView savetv = (TextView) findViewById(R.id.savelogin);
		// The label size is AppState.fontSize minus one; for example, 14 becomes 13 scaled pixels.
		savetv.setTextSize(AppState.fontSize-1);		
	}
	
	/**
	 * Returns false when either field is empty, after setting errorCode to 0 and errorMessage to
	 * the input-info prompt.
	 */
	private boolean validLogininfo() { 
		
		boolean bresult = true;		
		
		String strUserID = edtUserID.getText().toString();
		String strUserPasswd = edtPassword.getText().toString();
		
		press: {							
			if (strUserID.equals("") || strUserPasswd.equals("")){
				bresult = false;
				
				AppState.errorCode = 0;			
				AppState.errorMessage =  getString(R.string.msg_inputlogininfo);
				
				// Posting through handler makes the error runnable run on the UI thread, whichever
				// thread calls this check.
				handler.post(inputErrorRunnable);					
			}
		}					
				
		// A cancel overrides a valid result: both fields filled with m_bCanceled true still
		// returns false.
		return !m_bCanceled ? bresult : false;
				
	}	

	
	@Override  
    public void onStop() {
		System.out.println("onStop");
		super.onStop();
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {				
			
			System.out.println("onKeyDown back");
			
			ClearStartFlag();
			
			Intent bintent = null;
			if(AppState.currentAgent.level == 0)
			{												
				bintent = new Intent(this, ComputerActivity.class);
				
				bintent.putExtra("NAME", AppState.currentAgent.name);
				bintent.putExtra("GRPID", AppState.currentAgent.groupId);
				bintent.putExtra("GUID", AppState.currentAgent.guid);						
			}
			else
			{
				bintent = new Intent(this, AgentListActivity.class);   
				
				AgentInfo2 agentinfo2 = ComputerActivity.selectComputer(AppState.currentAgent.groupId);		    	
				bintent.putExtra("PARENTNAME", agentinfo2.name);				
				bintent.putExtra("PARENTID", agentinfo2.id);
			}
			bintent.putExtra("BACKPAGE", "true");			
			bintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(bintent);		
        }
        return super.onKeyDown(keyCode, event);        	           
    }
	
	/**
	 * Writes isstart = false into rsflag.isstart. onResume and isFirstStart read isstart from
	 * rsflag.isstartapp, a different file, so this write does not change their result.
	 */
	final void ClearStartFlag() {
		SharedPreferences startflag = getSharedPreferences("rsflag.isstart", Context.MODE_PRIVATE);
		SharedPreferences.Editor flageditor = startflag.edit();
		
		flageditor.putBoolean("isstart", false);
		flageditor.commit();
	}
	
	
    @Override  
    protected Dialog onCreateDialog(int id){	
            ProgressDialog waitdialog2;
            switch (id){	
                    case 0:	  		
                    	waitdialog2 = new ProgressDialog(this);	 
                    	waitdialog2.setTitle("Indeterminate");	
                    	waitdialog2.setMessage("Please wait while loading...");	
                    	waitdialog2.setIndeterminate(true);		 
                    	waitdialog2.setCancelable(true); 
                    	return waitdialog2;
                    case PROGRESS_DIALOG:
                    	waitdialog2 = new ProgressDialog(this);	 
                    	waitdialog2.setMessage("Please wait while loading...");	
                    	waitdialog2.setIndeterminate(true);		 
                    	waitdialog2.setCancelable(true);
                    	waitdialog2.cancel();
                    	
                    	return waitdialog2;
            }		
            return null;	
    } 
	
	/**
	 * showDialog creates the dialog through onCreateDialog on first use and reuses that instance
	 * on later calls.
	 */
	private void showWaitDialog() {
		showDialog(PROGRESS_DIALOG);
	}
	
	/**
	 * Runs the same slide-in animation onCreate uses on the back-page path.
	 */
	private void startBackAnimation() {
		Animation AniFlip = AnimationUtils.loadAnimation(self, R.anim.back_right_in);
		findViewById(R.id.webloginlayout).setAnimation(AniFlip);
	}
	
	/**
	 * Returns the same saved-login file that onCreate reads and saveLoginInfo writes.
	 */
	private SharedPreferences getLoginSavePrefs() {
		String str = stripScheme(getSharedPreferences("rssetting.init", 0)
				.getString("serverip", getString(R.string.serverip_personal)));

		String m_computername = m_computerName;

		str += ".";
		str += m_computername;
		str += ".";			
		str += m_computerGuid;
		str += ".";

		SharedPreferences prefs = getSharedPreferences(str + "pref.weblogin", 0);
		return prefs;
	}

	/**
	 * Writes the typed credentials when the save box is checked and blanks them otherwise. The box
	 * state is always stored as saveuserinfo, so the next onCreate restores it. commit writes
	 * synchronously before returning.
	 */
	private void saveLoginInfo() {

		String str = stripScheme(getSharedPreferences("rssetting.init", 0)
				.getString("serverip", getString(R.string.serverip_personal)));

		String m_computername = m_computerName;

		str += ".";
		str += m_computername;
		str += ".";			
		str += m_computerGuid;
		str += ".";

		SharedPreferences loginSavePrefs = this.getSharedPreferences(str + "pref.weblogin", 0);		
		SharedPreferences.Editor editor = loginSavePrefs.edit();

		if(m_savechkbox.isChecked()) {			

			String strUserID = edtUserID.getText().toString();
			String strUserPasswd = edtPassword.getText().toString();	
			
			editor.putString("userid", strUserID);
			editor.putString("userpasswd", strUserPasswd);


		} else {		
			editor.putString("userid", "");
			editor.putString("userpasswd", "");
		}

		editor.putBoolean("saveuserinfo", m_savechkbox.isChecked());
		editor.commit();
	}

	/**
	 * Blanks the file named from the server address with its scheme left in and the computer name,
	 * without the GUID; this is the same file as onCreate's server type "1" block.
	 */
	private void clearSavedLogin() {

		String str = getSharedPreferences("rssetting.init", 0)
				.getString("serverip", getString(R.string.serverip_personal));

		
		String m_computername = m_computerName;

		str += ".";
		str += m_computername;
		str += ".";

		SharedPreferences loginSavePrefs = this.getSharedPreferences(str + "pref.weblogin", 0);		
		SharedPreferences.Editor editor = loginSavePrefs.edit();

		editor.putString("userid", "");
		editor.putString("userpasswd", "");
		editor.putBoolean("saveuserinfo", false);

		editor.commit();
	}			
	
	/**
	 * True when rsflag.isstartapp has no isstart entry or it is false; this is the same test that
	 * makes onResume exit on the back-page path.
	 */
	private boolean isFirstStart() {

		SharedPreferences prefs = getSharedPreferences("rsflag.isstartapp", 0);
		boolean isStart = prefs.getBoolean("isstart", false);
		return !isStart;
	}
	
	/**
	 * Applies the same size rule as the end of onCreate.
	 */
	private void applySaveTextSize() {
		TextView savetv = (TextView) findViewById(R.id.savelogin);
		savetv.setTextSize(AppState.fontSize - 1);
	}
	
	/**
	 * Each post helper only queues its Runnable on handler; the work runs later on the UI thread,
	 * after the caller returns.
	 */
	private void postBackTask() {
		handler.post(WebLoginActivity.this.backTask);
	}
	
	// Builds the '@'-separated connection parameter string for the remote viewer
	private static void buildConnectParams() {
		// After the first field, each field is appended as "@key=value", and values are added as
		// they are, with no escaping. Example start: "productkey=202@webcall=0@userId=" followed
		// by the user id. Only the credentials, agent GUID, session, user key and server address
		// come from state; every other value is fixed here, so proxyUse is always false with empty
		// proxy fields, sslUse is true, the protocol is http and the port is 80.
		// AppState.currentAgent and AppContext.instance must be set.
		String param = "";

		param += "productkey=202";
		
		String webcall = "0";
		param += "@webcall=";
		param += webcall;

		param += "@userId=";
		param += AppState.loginInfo.userId;

		param += "@userPwd=";
		param += AppState.loginInfo.userPasswd;

		param += "@agentGuid=";
		param += AppState.currentAgent.guid;

		boolean viewerlock = false;
		param += "@viewerlock=";
		param += viewerlock ? "true" : "false";

		param += "@vhubIp=";
		param += AppContext.instance.session.vhubIp;

		param += "@vhubPort=";
		param += AppContext.instance.session.vhubPort;

		param += "@config_function=180862799";

		param += "@config_option=537919488";

		// A Short concatenates as its decimal text, which gives "@colormode=3".
		Short colormode = 3;
		param += "@colormode=";
		param += colormode;

		Short networkmode = 0;
		param += "@networkmode=";
		param += networkmode;

		Short controlmode = 0;
		param += "@controlmode=";
		param += controlmode;

		Short screenquality = 70;
		param += "@screenquality=";
		param += screenquality;

		boolean proxyuse = false;
		param += "@proxyUse=";
		param += proxyuse ? "true" : "false";

		String proxyip = "";
		param += "@proxyIP=";
		param += proxyip;

		String proxyport = "";
		param += "@proxyPort=";
		param += proxyport;

		String proxyid = "";
		param += "@proxyID=";
		param += proxyid;

		String proxypass = "";
		param += "@proxyPass=";
		param += proxypass;

		boolean sslUse = true;
		param += "@sslUse=";
		param += sslUse ? "true" : "false";

		param += "@logKey=";
		param += AppContext.instance.session.logKey;

		String userkey = AppState.serverInfo.userKey;
		param += "@userKey=";
		param += userkey;

		String svrProtocol = "http";
		param += "@svrprotocol=";
		param += svrProtocol;
		
		String svraddr = AppState.serverInfo.serverAddress;
		param += "@svraddr=";
		param += svraddr;
		
		int svrport = 80;
		param += "@svrport=";
		param += svrport;

		// The result replaces AppState.connectParams; nothing is returned.
		AppState.connectParams = param;
	}
	
	/**
	 * Maps the locale's language code to a name; any other language leaves AppState.language
	 * unchanged.
	 */
	private void setLanguageFromLocale() {

		Locale sysLoc = getResources().getConfiguration().locale;

		String langStr = sysLoc.getLanguage();

		if (langStr.equals("ko"))

			AppState.language = "Korean";

		else if (langStr.equals("en"))

			AppState.language = "English";

		else if (langStr.equals("ja"))

			AppState.language = "Japanese";

		else if (langStr.equals("zh")) {

			AppState.language = "Chinese";

		}

	}

	/**
	 * Runs the same restore sequence as onCreate's back-page path, but does not register the
	 * activity, set currentActivity or touch the connection manager. self must already be set
	 * before the drawable block runs.
	 */
	private void loadPreferences() {

		SharedPreferences settings = getSharedPreferences("pref.login", 0);
		loginuserid = settings.getString("userid", "");
		loginuserpasswd = settings.getString("userpasswd", "");

		AppState.loginInfo.userId = loginuserid;
		AppState.loginInfo.userPasswd = loginuserpasswd;

		settings = getSharedPreferences("bitmap.ratio", 0);
		AppState.bitmapRatioX = settings.getFloat("ratiox", 0);
		AppState.bitmapRatioY = settings.getFloat("ratioy", 0);

		settings = getSharedPreferences("rssetting.init", 0);
		
		// The language comes from the device locale, not from the rssetting.init file opened
		// above.
		setLanguageFromLocale();
		
		AppState.controlSpeed = settings.getBoolean("controlspeed", true);
		AppState.colorSet = (short) settings.getInt("colorset", 1);
		AppState.screenLock = settings.getBoolean("screenlock", false);
		AppState.autoResolution = settings.getBoolean("autoresolution", true);
		AppState.proxyUse = settings.getBoolean("proxyuse", false);
		AppState.proxyAddr = settings.getString("proxyaddr", "");
		AppState.proxyPort = settings.getString("proxyport", "");
		AppState.proxyId = settings.getString("proxyid", "");
		AppState.proxyPasswd = settings.getString("proxypasswd", "");

		AppState.applySettings(this);
		
		settings = getSharedPreferences("guide.view", 0);

		AppState.viewGuide = settings.getBoolean("isviewguide", true);
		
		AppState.deviceInfo = AppState.getDeviceInfo(this);
		AppState.deviceDescription = AppState.getDeviceDescription();
		Log.e("WebLoginActivity", AppState.deviceDescription);

		raltetix.AndroidViewer.Common.CommonInit.initConfig();
		raltetix.AndroidViewer.Common.CommonInit.initResources();

		AppState.initialize();
		
		
		
		if (ButtonDrawables.mouse == null) {
			ButtonDrawables.mouse = self.getResources().getDrawable(
					R.drawable.mbutton_mouse);
			ButtonDrawables.keyboard = self.getResources().getDrawable(
					R.drawable.mbutton_keyboard);
			ButtonDrawables.windowClose = self.getResources().getDrawable(
					R.drawable.mbutton_wclose);
			ButtonDrawables.setting = self.getResources().getDrawable(
					R.drawable.mbutton_setting);
			ButtonDrawables.tool = self.getResources().getDrawable(
					R.drawable.mbutton_tool);
			ButtonDrawables.close = self.getResources().getDrawable(
					R.drawable.mbutton_close);
			ButtonDrawables.minWindow = self.getResources().getDrawable(
					R.drawable.mbutton_minwindow);
			ButtonDrawables.maxWindow = self.getResources().getDrawable(
					R.drawable.mbutton_maxwindow);
			ButtonDrawables.wallpaper = self.getResources().getDrawable(
					R.drawable.mbutton_wallpaper);
			ButtonDrawables.altTab = self.getResources().getDrawable(
					R.drawable.mbutton_alttab);
			ButtonDrawables.multiMonitor = self.getResources().getDrawable(
					R.drawable.mbutton_multimonitor);
			ButtonDrawables.saveShot = self.getResources().getDrawable(
					R.drawable.mbutton_saveshot);
			ButtonDrawables.pageUp = self.getResources().getDrawable(
					R.drawable.mbutton_pageup);
			ButtonDrawables.north = self.getResources().getDrawable(
					R.drawable.mbutton_north);
			ButtonDrawables.pageDown = self.getResources().getDrawable(
					R.drawable.mbutton_pagedown);
			ButtonDrawables.west = self.getResources().getDrawable(
					R.drawable.mbutton_west);
			ButtonDrawables.south = self.getResources().getDrawable(
					R.drawable.mbutton_south);
			ButtonDrawables.east = self.getResources().getDrawable(
					R.drawable.mbutton_east);
			ButtonDrawables.copy = self.getResources().getDrawable(
					R.drawable.mbutton_copy);
			ButtonDrawables.paste = self.getResources().getDrawable(
					R.drawable.mbutton_paste);
			ButtonDrawables.cut = self.getResources().getDrawable(
					R.drawable.mbutton_cut);
			ButtonDrawables.selectAll = self.getResources().getDrawable(
					R.drawable.mbutton_selectall);
			ButtonDrawables.esc = self.getResources().getDrawable(
					R.drawable.mbutton_esc);
			ButtonDrawables.delete = self.getResources().getDrawable(
					R.drawable.mbutton_delete);
			ButtonDrawables.tab = self.getResources().getDrawable(
					R.drawable.mbutton_tab);

			ButtonDrawables.win = self.getResources().getDrawable(
					R.drawable.mbutton_win);
			ButtonDrawables.winE = self.getResources().getDrawable(
					R.drawable.mbutton_wine);
			ButtonDrawables.winR = self.getResources().getDrawable(
					R.drawable.mbutton_winr);
			ButtonDrawables.winL = self.getResources().getDrawable(
					R.drawable.mbutton_winl);
			ButtonDrawables.ctrlAltDel = self.getResources().getDrawable(
					R.drawable.mbutton_ctrlaltdel);
			ButtonDrawables.f1 = self.getResources().getDrawable(
					R.drawable.mbutton_f1);
			ButtonDrawables.f2 = self.getResources().getDrawable(
					R.drawable.mbutton_f2);
			ButtonDrawables.f3 = self.getResources().getDrawable(
					R.drawable.mbutton_f3);
			ButtonDrawables.f4 = self.getResources().getDrawable(
					R.drawable.mbutton_f4);
			ButtonDrawables.f5 = self.getResources().getDrawable(
					R.drawable.mbutton_f5);
			ButtonDrawables.f6 = self.getResources().getDrawable(
					R.drawable.mbutton_f6);
			ButtonDrawables.f7 = self.getResources().getDrawable(
					R.drawable.mbutton_f7);
			ButtonDrawables.f8 = self.getResources().getDrawable(
					R.drawable.mbutton_f8);
			ButtonDrawables.f9 = self.getResources().getDrawable(
					R.drawable.mbutton_f9);
			ButtonDrawables.f10 = self.getResources().getDrawable(
					R.drawable.mbutton_f10);
			ButtonDrawables.f11 = self.getResources().getDrawable(
					R.drawable.mbutton_f11);
			ButtonDrawables.f12 = self.getResources().getDrawable(
					R.drawable.mbutton_f12);
		}
		
		AppState.loadDefaults();
		AppState.prepare();		
		// The fallback of 30 * 1000 = 30000 ms applies when the system setting is absent.
		AppState.screenOffTimeout = android.provider.Settings.System.getInt(getContentResolver(), "screen_off_timeout", 30 * 1000);
	}
	
	private void postComputerPage() {
		handler.post(WebLoginActivity.this.computerPageTask);
	}
	
	/**
	 * Does two things: queues mainPageTask on handler and, right away, starts MainActivity with
	 * BACKPAGE "true"; the queued Runnable runs only after this method returns.
	 */
	private void goToMainPage() {

		handler.post(WebLoginActivity.this.mainPageTask);

		Intent intent = new Intent(self, MainActivity.class);
		intent.putExtra("BACKPAGE", "true");
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}
	
	private void postMainPage() {
		handler.post(WebLoginActivity.this.mainPageTask);
	}
	
	private void postInputError() {
		handler.post(WebLoginActivity.this.inputErrorRunnable);
	}
	
	/**
	 * Maps AppState.errorCode to a localized message in AppState.errorMessage, then returns to
	 * MainActivity through goToMainPage. A code with no case leaves errorMessage as it was, so an
	 * earlier message carries over.
	 */
	private void handleLoginError() {

		int errorCode = AppState.errorCode;

		switch (errorCode) {

		case 131:
			AppState.errorMessage = getString(
					R.string.weberr_invalid_companyid);
			break;
		case 132:
			AppState.errorMessage = getString(
					R.string.weberr_need_switch_member);
			break;
		case 133: 
			AppState.errorMessage = getString(
					R.string.weberr_need_update_member);
			break;
		case 116:
			AppState.errorMessage = getString(
					R.string.weberr_block_mobilelogin);
			break;
		case 120:
			AppState.errorMessage = getString(
					R.string.weberr_invite_expired);
			break;
		case 121:
			AppState.errorMessage = getString(
					R.string.weberr_invite_already);
			break;
		case 130:
			AppState.errorMessage = getString(
					R.string.weberr_app_version);
			break;
		case 215:
			AppState.errorMessage = getString(
					R.string.weberr_agent_expired);
			break;
		case 405:

			AppState.errorMessage = getString(
					R.string.weberr_lic_expired);

			break;

		case 114:
			AppState.errorMessage = getString(
					R.string.weberr_invalid_user_account);

			break;
		case 115:
			AppState.errorMessage = getString(
					R.string.weberr_aleady_usingsession);

			break;

		case 211:
			AppState.errorMessage = getString(
					R.string.weberr_already_same_working);

			break;
		case 212:
			AppState.errorMessage = getString(
					R.string.weberr_already_delete_agentid);

			break;
		case 213:
			AppState.errorMessage = getString(
					R.string.weberr_agent_not_login);

			break;
		case 214:
			AppState.errorMessage = getString(
					R.string.weberr_only_websetup);

			break;
		case 111:

			AppState.errorMessage = getString(
					R.string.weberr_invalid_parameter);

			break;

		case 112:
			AppState.errorMessage = getString(
					R.string.weberr_not_found_userid); 

			break;
		case 113:
			AppState.errorMessage = getString(
					R.string.weberr_not_found_agentid);

			break;

		case 911: 
			AppState.errorMessage = getString(
					R.string.weberr_sql_error);
			break;

		// All of these codes share one message: the unable-network, unable-server and check-again
		// strings joined by single spaces.
		case 10100:
		case 10200:
		case 10300:
		case 10400:
		case 10500:
		case 10600:
		case 10700:
		case 10800:
		case 10900:
		case 10110:
		case 10120:
		case 10130:
			AppState.errorMessage = getString(
					R.string.msg_unablenetwork)
					+ " "
					+ getString(
							R.string.msg_unableserver)
					+ " "
					+ getString(R.string.msg_checkagain);
			break;
		case 10301:
			AppState.errorMessage = getString(
					R.string.proxyinfonull_msg);

			break;
		case 10302:
			AppState.errorMessage = getString(
					R.string.proxyverifyerr_msg);

			break;
		
		}

		
		String errMsg = AppState.errorMessage;
		goToMainPage();
	}
		
	/**
	 * Uses the same mouse-null check as onCreate and loadPreferences, so once the drawables are
	 * cached this does nothing.
	 */
	private void loadButtonDrawables() {
		if (ButtonDrawables.mouse == null) {
			ButtonDrawables.mouse = self.getResources().getDrawable(
					R.drawable.mbutton_mouse);
			ButtonDrawables.keyboard = self.getResources().getDrawable(
					R.drawable.mbutton_keyboard);
			ButtonDrawables.windowClose = self.getResources().getDrawable(
					R.drawable.mbutton_wclose);
			ButtonDrawables.setting = self.getResources().getDrawable(
					R.drawable.mbutton_setting);
			ButtonDrawables.tool = self.getResources().getDrawable(
					R.drawable.mbutton_tool);
			ButtonDrawables.close = self.getResources().getDrawable(
					R.drawable.mbutton_close);
			ButtonDrawables.minWindow = self.getResources().getDrawable(
					R.drawable.mbutton_minwindow);
			ButtonDrawables.maxWindow = self.getResources().getDrawable(
					R.drawable.mbutton_maxwindow);
			ButtonDrawables.wallpaper = self.getResources().getDrawable(
					R.drawable.mbutton_wallpaper);
			ButtonDrawables.altTab = self.getResources().getDrawable(
					R.drawable.mbutton_alttab);
			ButtonDrawables.multiMonitor = self.getResources().getDrawable(
					R.drawable.mbutton_multimonitor);
			ButtonDrawables.saveShot = self.getResources().getDrawable(
					R.drawable.mbutton_saveshot);
			ButtonDrawables.pageUp = self.getResources().getDrawable(
					R.drawable.mbutton_pageup);
			ButtonDrawables.north = self.getResources().getDrawable(
					R.drawable.mbutton_north);
			ButtonDrawables.pageDown = self.getResources().getDrawable(
					R.drawable.mbutton_pagedown);
			ButtonDrawables.west = self.getResources().getDrawable(
					R.drawable.mbutton_west);
			ButtonDrawables.south = self.getResources().getDrawable(
					R.drawable.mbutton_south);
			ButtonDrawables.east = self.getResources().getDrawable(
					R.drawable.mbutton_east);
			ButtonDrawables.copy = self.getResources().getDrawable(
					R.drawable.mbutton_copy);
			ButtonDrawables.paste = self.getResources().getDrawable(
					R.drawable.mbutton_paste);
			ButtonDrawables.cut = self.getResources().getDrawable(
					R.drawable.mbutton_cut);
			ButtonDrawables.selectAll = self.getResources().getDrawable(
					R.drawable.mbutton_selectall);
			ButtonDrawables.esc = self.getResources().getDrawable(
					R.drawable.mbutton_esc);
			ButtonDrawables.delete = self.getResources().getDrawable(
					R.drawable.mbutton_delete);
			ButtonDrawables.tab = self.getResources().getDrawable(
					R.drawable.mbutton_tab);

			ButtonDrawables.win = self.getResources().getDrawable(
					R.drawable.mbutton_win);
			ButtonDrawables.winE = self.getResources().getDrawable(
					R.drawable.mbutton_wine);
			ButtonDrawables.winR = self.getResources().getDrawable(
					R.drawable.mbutton_winr);
			ButtonDrawables.winL = self.getResources().getDrawable(
					R.drawable.mbutton_winl);
			ButtonDrawables.ctrlAltDel = self.getResources().getDrawable(
					R.drawable.mbutton_ctrlaltdel);
			ButtonDrawables.f1 = self.getResources().getDrawable(
					R.drawable.mbutton_f1);
			ButtonDrawables.f2 = self.getResources().getDrawable(
					R.drawable.mbutton_f2);
			ButtonDrawables.f3 = self.getResources().getDrawable(
					R.drawable.mbutton_f3);
			ButtonDrawables.f4 = self.getResources().getDrawable(
					R.drawable.mbutton_f4);
			ButtonDrawables.f5 = self.getResources().getDrawable(
					R.drawable.mbutton_f5);
			ButtonDrawables.f6 = self.getResources().getDrawable(
					R.drawable.mbutton_f6);
			ButtonDrawables.f7 = self.getResources().getDrawable(
					R.drawable.mbutton_f7);
			ButtonDrawables.f8 = self.getResources().getDrawable(
					R.drawable.mbutton_f8);
			ButtonDrawables.f9 = self.getResources().getDrawable(
					R.drawable.mbutton_f9);
			ButtonDrawables.f10 = self.getResources().getDrawable(
					R.drawable.mbutton_f10);
			ButtonDrawables.f11 = self.getResources().getDrawable(
					R.drawable.mbutton_f11);
			ButtonDrawables.f12 = self.getResources().getDrawable(
					R.drawable.mbutton_f12);
		}
	}
	
	private void postLoginSuccess() {
		handler.post(WebLoginActivity.this.loginSuccessRunnable);
	}
	
	/**
	 * Starts a new LoginThread for this activity each time it is called, separate from the one
	 * onCreate starts on the back-page path.
	 */
	private void startLoginThread() {
		new LoginThread(this).start();
	}

}
