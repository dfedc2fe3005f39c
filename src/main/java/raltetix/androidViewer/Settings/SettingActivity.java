/*
 * Runs the settings screen: it loads the stored options from the "rssetting.init" preferences into
 * the shared AppState fields, shows them through the SettingPane inflated from the layout, and
 * writes them back on save. On create, the stored values are loaded first, then the device locale
 * may replace the language. On resume they are reloaded and the pane's adapter is refreshed.
 * Choosing a language stores it and then pushes a new system-wide locale and landscape orientation
 * through IActivityManager. The back key opens MainActivity with a BACKPAGE extra.
 */
package raltetix.AndroidViewer.Settings;

import android.app.Activity;
import android.app.ActivityManagerNative;
import android.app.AlertDialog;
import android.app.IActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import raltetix.AndroidViewer.Login.MainActivity;
import raltetix.AndroidViewer.cn.R;

import unnamed.AppContext;
import unnamed.AppState;

public class SettingActivity extends Activity {
	
	/**
	 * Needs its own method because Taiwanese needs both language and country ("zh", "TW");
	 * setLocale builds a Locale from the language alone. Changes the JVM default and the system
	 * configuration, forcing landscape as well, and only prints the stack trace if the remote call
	 * fails.
	 */
	private static void setTaiwanLocale() {
		try {
			IActivityManager am = ActivityManagerNative.getDefault();
			Configuration config = am.getConfiguration();
			// 로케일 세팅
			Locale locale = new Locale("zh", "TW");
			Locale.setDefault(locale);
			config.locale = locale;
			// 설정변경
			config.orientation = Configuration.ORIENTATION_LANDSCAPE;
			am.updateConfiguration(config);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Shows a one-button alert whose OK handling is left to MessageOkListener, which is given this
	 * activity.
	 */
	@SuppressWarnings("deprecation")
	private void showMessage (String message) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setMessage( message );

		DialogInterface.OnClickListener okListener = new MessageOkListener(this);
		dialog.setButton( "OK", okListener );
		dialog.show();
	}
	
	/**
	 * Maps the stored AppState.language key to the native name also used by languageLabel and the
	 * pane's dialog; any unknown key, including the empty one, gives an empty string.
	 */
	public static String getLanguageName() {
		String strLanguage = "";
		if (AppState.language.equals("korean")) {
			strLanguage = "한국어";
		}
		else if (AppState.language.equals("English")) {
			strLanguage = "English";
		}
		else if (AppState.language.equals("Japanese")) {
			strLanguage = "日本語";
		}
		else if (AppState.language.equals("Chinese")) {
			strLanguage = "中文 (简体)";
		}
		else if (AppState.language.equals("Taiwanese")) {
			strLanguage = "中文 (繁體)";
		}
		return strLanguage;
	}

	private static void openSettingUrl(Context context) {
		Intent intent = new Intent(context, SettingUrlActivity.class); 
		context.startActivity( intent );		
	}

	/**
	 * Builds a Locale from a bare language code such as "ko", so the country stays empty; the
	 * configuration update affects the whole system, not just this activity.
	 */
	private static void setLocale(final String lang) {		
		try {
			IActivityManager am = ActivityManagerNative.getDefault();
			Configuration config = am.getConfiguration();
			// 로케일 세팅
			Locale locale = new Locale(lang);
			Locale.setDefault(locale);
			config.locale = locale;
			// 설정변경
			config.orientation = Configuration.ORIENTATION_LANDSCAPE;
			am.updateConfiguration(config);
		} catch (RemoteException e) {
			e.printStackTrace();
		}		
	}

	/**
	 * The "BACKPAGE" extra set to "true" tells MainActivity it was reached from here, and
	 * FLAG_ACTIVITY_NO_ANIMATION skips the transition.
	 */
	static void openLoginActivity(Context hereActivity) {
		 Intent i = new Intent( hereActivity, MainActivity.class);
	     i.putExtra("BACKPAGE", "true");
	     i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	     hereActivity.startActivity( i );
	}

	/**
	 * @return true when the proxy is off or its address and numeric port are filled in
	 */
	final boolean isProxyValid() {
		try {
			// With the proxy turned off, the row contents are not checked at all.
			if (AppState.proxyUse == false)
				return true;
			
			final ProxyAddressRow proxyAddressRow = (ProxyAddressRow)settingPane.getProxyAddressRow();
			final ProxyPortRow proxyPortRow = (ProxyPortRow)settingPane.getProxyPortRow();
			settingPane.getProxyIdRow();
			settingPane.getProxyPasswordRow();
			String addr = proxyAddressRow.getValue().trim();
			if (addr.equals("") || addr.equals("GlobalStatic.CLICK_GUIDE"))
				return false;
			String port = proxyPortRow.getValue().trim();
			// Integer.valueOf throws NumberFormatException for an empty or non-numeric port such
			// as "80a", and the catch below turns that into false.
			int portNum = Integer.valueOf(port).intValue();
			if (port.equals("") || port.equals("GlobalStatic.CLICK_GUIDE"))
				return false;

			return true;

		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Each caption getter falls back to "Click Here" while its field still holds the initial empty
	 * string.
	 */
	private String getCaption1() {
		if (caption1.equals(""))
			return "Click Here";
		else
			return caption1;
	}

	private String getCaption2() {
		if (caption2.equals(""))
			return "Click Here";
		else
			return caption2;
	}

	private String getCaption3() {
		if (caption3.equals(""))
			return "Click Here";
		else
			return caption3;
	}

	private String getCaption4() {
		if (caption4.equals(""))
			return "Click Here";
		else
			return caption4;
	}

	/**
	 * Rereads preferences into AppState so the adapter's rows redraw with the current values.
	 */
	private void refresh() {
		loadPreferences();
		settingPane.getAdapter().notifyDataSetChanged();
	}
	
	/**
	 * Only overwrites AppState.language when the device locale matches one of the five supported
	 * cases; otherwise the previous value stays. The country is tested first, so ko_KR gives
	 * "korean", while en_US and en_GB both give "English" through the language test.
	 */
	private void detectLanguageFromCountry() {
		String country = getResources().getConfiguration().locale.getCountry();
		if (country.equals("KR")) {
			AppState.language = "korean";
		}
		else if (getResources().getConfiguration().locale.getLanguage().equals("en")) {
			AppState.language = "English";
		}
		else if (country.equals("JP")) {
			AppState.language = "Japanese";
		}
		else if (country.equals("CN")) {
			AppState.language = "Chinese";
		}
		else if (country.equals("TW")) {
			AppState.language = "Taiwanese";
		}
	}

	/**
	 * Same mapping as detectLanguageFromCountry but returned instead of stored; an unmatched
	 * locale such as fr_FR yields "".
	 */
	private String getCountryLanguage() {
		String language = "";
		String country = getResources().getConfiguration().locale.getCountry();
		if (country.equals("KR")) {
			language = "korean";
		}
		else if (getResources().getConfiguration().locale.getLanguage().equals("en")) {
			language = "English";
		}
		else if (country.equals("JP")) {
			language = "Japanese";
		}
		else if (country.equals("CN")) {
			language = "Chinese";
		}
		else if (country.equals("TW")) {
			language = "Taiwanese";
		}
		return language;
	}

	private void loadPreferences() {
		// Copies every stored option into the static AppState fields, which the pane's adapter and
		// proxy rows read.
		SharedPreferences pref = getSharedPreferences( "rssetting.init", Context.MODE_PRIVATE );
		AppState.productType = pref.getInt( "producttype", 0 );
		AppState.serverIpPersonal = pref.getString("serverip_personal", getString(R.string.serverip_personal) );
		AppState.serverIpCorp = pref.getString("serverip_corp", getString(R.string.serverip_biz) );
		AppState.serverIpServer = pref.getString("serverip_server", "" );
		// The device-derived language is only the default when no "language" key has been saved
		// yet.
		AppState.language = pref.getString("language", getCountryLanguage() );
		AppState.screenLock = pref.getBoolean( "screenlock", false );
		AppState.autoResolution = pref.getBoolean( "autoresolution", true );
		AppState.proxyUse = pref.getBoolean( "proxyuse", false );
		AppState.proxyAddr = pref.getString( "proxyaddr", "");
		AppState.proxyPort = pref.getString( "proxyport", "");
		AppState.proxyId = pref.getString( "proxyid", "");
		AppState.proxyPasswd = pref.getString( "proxypasswd", "" );
	}
	
	final void savePreferences() {
		// The server IP is taken from serverIpInput only when AppState reports it as editable;
		// otherwise the AppState value is written unchanged.
		if (AppState.isServerIpEditable(this)) {
			AppState.serverIpPersonal = serverIpInput.getText().toString();
		}
		SharedPreferences pref = getSharedPreferences( "rssetting.init", Context.MODE_PRIVATE );	
		SharedPreferences.Editor edit = pref.edit();
		edit.putString( "serverip_personal", AppState.serverIpPersonal );
		edit.putString( "serverip_corp", AppState.serverIpCorp );
		edit.putString( "serverip_server", AppState.serverIpServer );
		edit.putString( "language", AppState.language );
		edit.putBoolean("screenlock", AppState.screenLock );
		edit.putBoolean("autoresolution", AppState.autoResolution );
		edit.putBoolean("proxyuse", AppState.proxyUse );
		edit.putString("proxyaddr", AppState.proxyAddr );
		edit.putString("proxyport", AppState.proxyPort );
		edit.putString("proxyid", AppState.proxyId );
		edit.putString("proxypasswd", AppState.proxyPasswd );
		// commit writes synchronously, so the values are on disk before the observer below is
		// told.
		edit.commit();
		// Notifies the app-wide settings observer after every save, including the saves made by
		// setLanguage.
		AppContext.instance.settingsObserver.onSettingsChanged();
	}
	
	/**
	 * @return the settingPane
	 */
	public final SettingPane getSettingPane() {
		return settingPane;
	}
	/**
	 * The index follows the order of the language dialog's items, 0 = Korean to 4 = Taiwanese; any
	 * other value changes nothing. The int constants are compile-time constants, so they can serve
	 * as case labels for a short.
	 */
	public final void setLanguage(short index) {
		switch(index) {
		case indexKorean:
			System.out.println("setLanguage 0");
			languageLabel.setText( "한국어" );
			AppState.language = "korean";
			// Saving before the locale change keeps the new language stored even when the
			// configuration update fails and is only logged.
			savePreferences();
			setLocale( "ko" );
			break;
		case indexEnglish:
			System.out.println("setLanguage 1");
			languageLabel.setText( "English" );
			AppState.language = "English";
			savePreferences();
			setLocale( "en" );
			break;
		case indexJapanese:
			System.out.println("setLanguage 2");
			languageLabel.setText( "日本語" );
			AppState.language = "Japanese";
			savePreferences();
			setLocale( "ja" );
			break;
		case indexChinese:
			System.out.println("setLanguage 3");
			languageLabel.setText( "中文 (简体)" );
			AppState.language = "Chinese";
			savePreferences();
			setLocale( "zh" );
			break;
		case indexTaiwanese:
			System.out.println("setLanguage 4");
			languageLabel.setText( "中文 (繁體)" );
			AppState.language = "Taiwanese";
			savePreferences();
			setTaiwanLocale();
			break;
		}
	}
	/**
	 * Derives the index from the label text rather than AppState; text that matches none of the
	 * names gives 0, Korean. The result is also cached in languageIndex.
	 */
	public final short getLanguageIndex() {
		short index = 0;
		if (languageLabel.getText().toString().equals("한국어")) {
			index = 0;
		}
		else if (languageLabel.getText().toString().equals("English")) {
			index = 1;
		}
		else if (languageLabel.getText().toString().equals("日本語")) {
			index = 2;
		}
		else if (languageLabel.getText().toString().equals("中文 (简体)")) {
			index = 3;
		}
		else if (languageLabel.getText().toString().equals("中文 (繁體)")) {
			index = 4;
		}
		languageIndex = index;
		return index;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	    // Loading comes before detection, so a recognised device locale overrides the stored
	    // language each time the screen is created.
	    loadPreferences();
	    detectLanguageFromCountry();
	    
	    setContentView(R.layout.setting);
   		// Kept so that onKeyDown can pass this activity to openLoginActivity.
   		activity = this;

	    System.out.println("onCreate");
        TextView titleText = (TextView)findViewById(R.id.tvTitle);
        titleText.setText(getString(R.string.setting));
	
		// The pane builds its own list and proxy rows during inflation, so getAdapter is usable
		// from here on.
		settingPane = (SettingPane)findViewById( R.id.settingpane);
		
	    Button saveButton = (Button)findViewById(R.id.btnTitleSave);
	    saveButton.setOnClickListener(new SaveClickListener2(this) );
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Opens the login screen, then still passes the key to the default handling instead of
		// consuming it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("onKeyDown back");
			
			// back 버튼 동작 제어
			openLoginActivity(activity);
		}
		return super.onKeyDown(keyCode, event);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Same steps as refresh: reload, then redraw the rows from the reloaded state.
		loadPreferences();
		settingPane.getAdapter().notifyDataSetChanged();
	}

	private SettingPane settingPane;
	public EditText serverIpInput;
	ArrayList items;
	SettingActivity activity;
	short languageIndex;
	AlertDialog dialog;

	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {
		System.out.println("onStop");
		super.onStop();
	}
	public TextView languageLabel;
	private ListView listView;
	private RelativeLayout rootLayout;

	/**
	 * Positions match the item order in SettingPane.showLanguageDialog.
	 */
	private final int indexKorean = 0;
	private final int indexEnglish = 1;
	private final int indexJapanese = 2;
	private final int indexChinese = 3;
	private final int indexTaiwanese = 4;

	/**
	 * Empty until set; an empty caption makes its getter return "Click Here".
	 */
	private String caption1 = "", caption2 = "", caption3 = "", caption4 = "";
}
