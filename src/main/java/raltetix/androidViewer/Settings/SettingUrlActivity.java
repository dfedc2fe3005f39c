/*
 * Edits which product type the viewer uses, plus the server URL and company ID for it, stored in
 * the "rssetting.init" preferences and mirrored into the static AppState. onCreate loads stored
 * values into AppState and into this activity's fields, then builds the two input fields and the
 * product list. getCurrentUrl and setCurrentUrl pick one of the three URL fields by productType,
 * and applyMode uses the same type to enable or disable the inputs. validateInput checks these
 * fields, and saveSettings writes them back to the preferences and AppState.
 */
package raltetix.AndroidViewer.Settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import raltetix.AndroidViewer.cn.R;

import unnamed.AppState;

// 제품 선택 서버 설정 페이지
public class SettingUrlActivity extends Activity {
	/**
	 * Chooses the current URL field: 0 personal, 1 corporate, 2 server; any other value makes
	 * getCurrentUrl return an empty string and setCurrentUrl do nothing.
	 */
	public int productType;
	public String corpId;
	public String personalUrl;
	public String bizUrl;
	public String serverUrl;
	EditText urlEdit;
	EditText corpIdEdit;
	SettingUrlActivity activity;
	TextWatcher urlWatcher;
	TextWatcher corpIdWatcher;
	ProductAdapter adapter;
	public SettingItemView settingItemHolder;
	ArrayList items;
	public TitleBarView settingItemView;
	public ServerSettingPanel serverSettingPanel;
	public TextView titleView;
	short pendingFlag;
	AlertDialog dialog;
	
	/**
	 * Starts the three URLs as empty strings, so trim and equals calls on them do not hit null
	 * before onCreate loads stored values; corpId is first set in onCreate.
	 */
	public SettingUrlActivity(){
		personalUrl = "";
		bizUrl = "";
		serverUrl = "";
		urlWatcher = new UrlTextWatcher(this);
		corpIdWatcher = new CorpIdTextWatcher(this);
	}

	// 제품 유형: Personal(0) / Corp(1) / Server(2)
	// corpId는 Corp 제품에서만 읽어옴
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, since Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.settingurl);
		
		activity = this;
		System.out.println("onCreate");
		
		{
			SharedPreferences prefs = getSharedPreferences("rssetting.init", MODE_PRIVATE);
			// A missing key defaults to 0, the personal product; the two preset URLs fall back to
			// string resources and the server URL to an empty string.
			AppState.productType = prefs.getInt("producttype", 0);
			productType = AppState.productType;

			AppState.personalUrl = prefs.getString("serverip_personal", this.getString(R.string.serverip_personal));
			AppState.bizUrl = prefs.getString("serverip_corp", this.getString(R.string.serverip_biz));
			AppState.serverUrl = prefs.getString("serverip_server", "");

			// Only type 1 reads the stored company ID; for a type outside 0 to 2, AppState.corpId
			// keeps whatever it already held.
			if (AppState.productType == 0) {
				AppState.corpId = "";
			} else if (AppState.productType == 1) {
				AppState.corpId = prefs.getString("corpid", "");
			} else if (AppState.productType == 2) {
				AppState.corpId = "";
			}
			
			corpId = AppState.corpId;
			// All three stored URLs are copied into this activity, so saveSettings keeps them.
			personalUrl = AppState.personalUrl;
			bizUrl = AppState.bizUrl;
			serverUrl = AppState.serverUrl;
			// Overwrites only the field for the current type; for example, with productType 1 the
			// value from AppState.getCurrentServerUrl replaces bizUrl.
			setCurrentUrl(AppState.getCurrentServerUrl());
		}
		
		// "설정" 타이틀
		((TextView)findViewById(R.id.tvTitle)).setText(getString(R.string.setting));

		// 저장 버튼
		{
			Button buttonSave = (Button)findViewById(R.id.btnTitleSave);
			buttonSave.setOnClickListener(new SaveClickListener(this));
		}
		
		// 서버 URL 입력 필드
		urlEdit = (EditText)findViewById(R.id.editurl);
		// Set before the watcher is attached, so this first text does not pass through urlWatcher;
		// the later setText calls in applyMode do.
		urlEdit.setText(getCurrentUrl());
		urlEdit.setBackgroundColor(Color.BLACK);
		urlEdit.setTextColor(Color.YELLOW);
		urlEdit.addTextChangedListener(urlWatcher);
		AppState.applyTextStyle(urlEdit);
		urlEdit.setOnTouchListener(new UrlTouchListener(this));
		
		// 회사 ID 입력 필드
		corpIdEdit = (EditText)findViewById(R.id.editcorpid);
		// An empty corpId shows as the placeholder text "Click Here" instead of a blank field.
		corpIdEdit.setText(getCorpIdDisplay());
		corpIdEdit.setBackgroundColor(Color.BLACK);
		corpIdEdit.setTextColor(Color.YELLOW);
		corpIdEdit.addTextChangedListener(corpIdWatcher);
		AppState.applyTextStyle(corpIdEdit);
		corpIdEdit.setOnTouchListener(new CorpIdTouchListener(this));
		
		// Runs only after both fields are found and styled, since it writes to and restyles both
		// of them.
		applyMode(productType);
		
		items = new ArrayList();
		
		// Rows appear in insertion order, with first arguments 0, 1, 2, 3 and 6; the last row has
		// empty strings for both texts.
		ProductItem prodItem = new ProductItem(0, getString(R.string.product_name), "");
		items.add(prodItem);		
		prodItem = new ProductItem(1, getString(R.string.personal_product), "");
		items.add(prodItem);		
		prodItem = new ProductItem(2, getString(R.string.corp_product), "");
		items.add(prodItem);		
		prodItem = new ProductItem(3, getString(R.string.server_product), "");
		items.add(prodItem);		

		prodItem = new ProductItem(6, "", "");
		items.add(prodItem);		
		
		adapter = new ProductAdapter(this, items);
		
		ListView listview = (ListView)findViewById(R.id.listsettingitem);
		listview.setAdapter(adapter);
		listview.setDivider(new ColorDrawable(Color.DKGRAY)) ;
		listview.setDividerHeight(1) ;

		listview.setOnItemClickListener(new ItemClickListener(this));
	}

	// 현재 설정값을 SharedPreferences와 AppState에 기록
	public final void saveSettings() {  		
  		// Writes all five keys, including corpId and the URLs of product types not currently
  		// selected, then copies the URLs and corpId into AppState; productType goes only to the
  		// preferences here.
  		SharedPreferences prefs = getSharedPreferences("rssetting.init", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("producttype", productType);
  		editor.putString("serverip_personal",personalUrl);
  		editor.putString("serverip_corp", bizUrl);
  		editor.putString("serverip_server", serverUrl);
  		editor.putString("corpid", corpId);

  		AppState.personalUrl = personalUrl;
  		AppState.bizUrl = bizUrl;
  		AppState.serverUrl = serverUrl;
        AppState.corpId = corpId;
        // commit writes synchronously before returning, unlike apply.
        editor.commit();
	}
	
	// 입력값 검증: URL이 비어 있거나, Corp 제품에서 회사 코드가 비어 있으면 거부
	private boolean validateInput() {
		// Trims the field itself, so a later saveSettings stores the trimmed company ID.
		corpId = corpId.trim();
		// The URL check comes first for every product type; getCurrentUrl is already trimmed, so a
		// URL made only of spaces is rejected.
		if (getCurrentUrl().length() <= 0) {
			showAlert(getString(R.string.weberr_invalid_serverurl));
			return false;
		}
		
		switch (productType) {
		case 0:
			break;
		// Example: with productType 1, URL "a" and corpId "  ", the ID trims to empty, so the
		// company ID alert shows and the method returns false.
		case 1:
			if (corpId.length() > 0) {
				break;
			}

			showAlert(getString(R.string.weberr_invalid_companyid));
			return false;
		case 2:
			break;
		}

		return true;
	}
	
	final String getCurrentUrl() {
		String value = "";
		if (productType == 0) {
			value = personalUrl;
		} else if (productType == 1){
			value = bizUrl;
		} else if (productType == 2) {
			value = serverUrl;
		}
		
		// Returns a trimmed copy; the stored field keeps any surrounding spaces.
		return value.trim();
	}
	
	final void setCurrentUrl(String url) {
		if (productType == 0) {
			personalUrl = url;
		} else if (productType == 1){
			bizUrl = url;
		} else if (productType == 2) {
			serverUrl = url;			
		}
	}
	
	private String getPersonalUrl() {
		return (personalUrl.equals("")? activity.getString(R.string.serverip_personal): personalUrl); 
	}
	
	private String getBizUrl() {
		return (bizUrl.equals("")? activity.getString(R.string.serverip_biz) : bizUrl); 
	}
	
	// UI 모드 적용
	//   case 0: URL, CorpID 둘 다 비활성화
	//   case 1: URL, CorpID 둘 다 활성화
	//   case 2: URL만 활성화
	private void applyMode (int mode) {
		// Each mode refills urlEdit from the current URL; the modes differ only in which fields
		// are enabled, and an unknown mode changes nothing.
		switch(mode) {
	    	case 1:
	    		urlEdit.setText(getCurrentUrl());
	    		applyEnableStyle(urlEdit, true);
	    		applyEnableStyle(corpIdEdit, true);
	            break;
	    	case 0:
	    		urlEdit.setText(getCurrentUrl());

	    		applyEnableStyle(urlEdit, false);
	    		applyEnableStyle(corpIdEdit, false);
	            break;
	    	case 2:
	    		urlEdit.setText(getCurrentUrl());
	    		applyEnableStyle(urlEdit, true);
	    		applyEnableStyle(corpIdEdit, false);
	    		break;
		}
	}

	// 입력 필드 활성/비활성 스타일 적용
	// 활성화 시 비어 있으면 "Click Here" 텍스트로 입력 유도
	private static void applyEnableStyle(EditText editText, boolean enabled) {
		if (enabled) {
			editText.setEnabled(true);
			editText.setTextColor(Color.YELLOW);
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
			// The placeholder is real text, so it sits in the field like user input and passes
			// through any attached TextWatcher.
			if (editText.getText().toString().length() <= 0) {
				editText.setText("Click Here");
			}
		} else {
			editText.setEnabled(false);
			editText.setTextColor(Color.DKGRAY);
			// TYPE_NULL stops the soft keyboard from editing the field; the existing text stays
			// visible in dark gray.
			editText.setInputType(InputType.TYPE_NULL);
		}
	}

	// 설정 다이얼로그에 표시할 Corp ID 텍스트 생성
	// - corpId가 비어있으면 "Click Here" 텍스트 반환 (입력 유도)
	// - corpId가 있으면 corpId 값 그대로 반환
	private String getCorpIdDisplay() {
		return (corpId.equals("")? "Click Here" : corpId); 
	}
	
	// SharedPreferences 로드
	private void loadSettings () {
		SharedPreferences prefs = getSharedPreferences("rssetting.init", MODE_PRIVATE);
		AppState.productType = prefs.getInt("producttype", 0);
		productType = AppState.productType;

		AppState.personalUrl = prefs.getString("serverip_personal", getString(R.string.serverip_personal));
		AppState.bizUrl = prefs.getString("serverip_corp", getString(R.string.serverip_biz));
		AppState.serverUrl = prefs.getString("serverip_server", "");

		if (AppState.productType == 0) {
			AppState.corpId = "";
		} else if (AppState.productType == 1) {
			AppState.corpId = prefs.getString("corpid", "");
		} else if (AppState.productType == 2) {
			AppState.corpId = "";
		}

		corpId = AppState.corpId;
		personalUrl = AppState.personalUrl;
		bizUrl = AppState.bizUrl;
		serverUrl = AppState.serverUrl;
		setCurrentUrl(AppState.getCurrentServerUrl());
	}
	
	private void showAlert(String message) {
		AlertDialog alertdlg = new AlertDialog.Builder(this).create();
		alertdlg.setMessage(message);
		alertdlg.setButton("OK", new OkClickListener(this));
		alertdlg.show();
	}
	
	public void onStart() {
	    super.onStart();
	}
	
	public void onResume() {
		super.onResume();
	}
	
	public void onStop() {
	    super.onStop();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes the screen through finish without calling saveSettings, so edits that were
		// not saved are dropped; the event still reaches the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("onKeyDown back");
			finish();
		}

		return( super.onKeyDown(keyCode, event) );
	}
}
