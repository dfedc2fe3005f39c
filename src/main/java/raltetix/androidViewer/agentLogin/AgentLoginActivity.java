/*
 * Collects an agent ID and password for the agent selected in AppSession and starts the agent
 * login. onCreate fills the fields from CredentialStore, and a button click or
 * AgentHelper.autoLogin leads to startLogin, after a storage-permission request when loginMode is
 * 4. All UI work is posted through uiHandler as Runnables built in the instance initializer, so it
 * runs on the thread that created the activity. loginRunnable saves the credentials and pushes
 * them into AppSession and the remote launcher. requestLogin runs AgentApi.sendAgentDetails on a
 * worker thread and ends the activity with a result that depends on loginMode.
 */
package raltetix.androidViewer.agentLogin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.data.AppProperty;

import decorder.model.AgentInfo;

import java.util.Timer;

import app.core.AgentApi;
import app.core.AgentHelper;
import app.core.AgentPrefs;
import app.core.AnalyticsTracker;
import app.core.AppEnvironment;
import app.core.AppLogger;
import app.core.AppSession;
import app.core.AuthType;
import app.core.ByteCodec;
import app.core.ConnectionHelper;
import app.core.CredentialStore;
import app.core.DeviceIdProvider;
import app.core.IntentFactory;
import app.core.LoginHelper;
import app.core.ResponseException;
import app.core.RemoteConnector;
import app.core.RsException;
import app.core.SessionConfig;
import app.core.SettingsStore;
import app.core.TabletUtil;
import app.core.TextCodec;

import raltetix.androidViewer.SoftKeyboardDectectorView;
import raltetix.androidViewer.agent.AgentInfoActivity;
import raltetix.androidViewer.authentication.AgentAuthBaseActivity;
import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.remoteview.ScreenCanvasMobileActivity;
import raltetix.androidViewer.remoteview.ScreenCanvasActivity;
import raltetix.androidViewer.widget.BasicCheckBox;
import raltetix.androidViewer5x.agentList.AgentListActivity;
import raltetix.explorer.ui.REStandByActivity;

@SuppressLint({"NewApi"})
public class AgentLoginActivity extends AgentAuthBaseActivity {
   // Intent extra naming the agent GUID; onCreate copies it into agentGuid and only logs a warning
   // when it is absent.
   public static final String EXTRA_AGENT_GUID = "extra_agent_guid";
   // Boolean intent extra; when true, onCreate switches loginMode to 5, which changes the button
   // labels and the result requestLogin returns.
   public static final String EXTRA_APPLOGIN_DELETE = "extra_applogin_delete";
   private static final int MODE_AGENT_LIST = 1;
   private static final int MODE_CONNECT = 0;
   private final int initialMode = 0;
   private final int defaultMode = 1;
   private EditText userIdInput;
   private boolean flagA;
   private EditText passwordInput;
   private TextView commentView;
   private ViewGroup bottomLayout;
   private BasicCheckBox saveCheckBox;
   private boolean isLoading;
   private boolean flagB;
   // Selects the labels and the result branch. In this class it is assigned only 0 in the
   // initializer and 5 from EXTRA_APPLOGIN_DELETE, though other values such as 2, 4 and 12 are
   // tested.
   private int loginMode;
   private LoginHelper loginHelper;
   private AgentLoginActivity activity;
   long lastTimestamp;
   Timer timer;
   private String agentGuid;
   private AgentInfo agentInfo;
   private String agentId;
   private String groupName;
   private String savedId;
   private String savedPassword;
   static final String VALUE_NONE = "-1";
   static final String VALUE_TRUE = "1";
   static final String VALUE_FALSE = "0";
   private String savedKeyA;
   private String savedKeyB;
   private String savedKeyC;
   private Handler layoutHandler;
   public Handler uiHandler;

   // Native jzlib library
   static {
      // Runs once when the class is first initialized, before any instance exists; if the native
      // library cannot be found, the load throws UnsatisfiedLinkError and the class cannot be
      // used.
      System.loadLibrary("jzlib");
   }

   // Click handler for the login button. It does nothing while isLoading is set, and when
   // validation fails the alert comes from validateInput, so no login starts.
   public void Click_ButtomTitle(View view) {
       AnalyticsTracker analytics = AnalyticsTracker.INSTANCE;
       analytics.logEvent(analytics.getLastEvent());

       if (!isLoading) {
           if (validateInput()) {
               hideKeyboard(userIdInput);
               hideKeyboard(passwordInput);

               // Mode 4 needs external storage access before logging in, so it goes through the
               // permission check, which calls startLogin itself once access is granted.
               if (loginMode == 4) {
                   checkStoragePermissions();
               } else {
                   startLogin();
               }
           }
       }
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode,permissions, grantResults);
      // An interrupted permission request returns an empty result array, and indexing it below
      // would throw, so the method returns early.
      if (grantResults.length == 0) {
         return;
      }

      switch (requestCode) {
         // Matches the request code used in checkStoragePermissions.
         case 1678:
            // isExternalStorageManager only exists from API 30
            if ((Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager())
                  || Build.VERSION.SDK_INT < 30
                  && grantResults[0] == PackageManager.PERMISSION_GRANTED
                  && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
               startLogin();
            } else {
               showToast(getString(R.string.msg_deny_permission_write_storage));
               // On denial it returns to the agent list without asking for a refresh.
               goToAgentList(this, false);
            }
            break;
      }
   }

   private void checkStoragePermissions() {
      // If either permission is missing, both are requested together, so the result array always
      // has two entries.
      if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
         || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

         this.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
         this.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);

         // The result arrives asynchronously in onRequestPermissionsResult with code 1678, so
         // startLogin is not called on this path.
         requestPermissions(new String[]
            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
            1678);
      } else {
         startLogin();
      }
   }

   private void startLogin() {
      // Posting keeps the credential reads and saves on the handler's thread even when a caller is
      // not on it.
      this.uiHandler.post(this.loginRunnable);
   }

   private void startWebLogin() {
      // Applies the ID and password save blocks from appProperty to the stored credentials for
      // agentGuid. onCreate calls it before CredentialStore.load.
      CredentialStore.applySavePolicy(this, this.agentGuid, AppSession.getInstance().appProperty.isIdSaveBlocked(),
         AppSession.getInstance().appProperty.isPasswordSaveBlocked());
   }

   private void showLoadingState() {
      this.uiHandler.post(this.showLoadingRunnable);
   }

   private void hideLoadingState() {
      this.uiHandler.post(this.hideLoadingRunnable);
   }

   private void goBackToAgentList() {
      int status = this.agentInfo.status;
      this.goToAgentList(this, false);
   }

   private int getActionTextResId() {
      // Mode 5 shows the remove-agent label; every other mode shows the remote-control label.
      return this.loginMode == 5 ? R.string.agentlist_menu_agentremove : R.string.agentlist_menu_remotecontrol;
   }

   // Dismisses any open dialog first. The remote launcher then gets the event, and only when there
   // is no launcher or it does not handle the event do these fallbacks run. Message 1 returns to a
   // refreshed agent list and closes this screen, 2 opens the settings URL in a browser, 9001
   // hides the progress dialog, and any other ID is ignored.
   @Override
   public void eventDelivery(int messageId) {
      if (this.dialog != null) {
         this.dialog.dismiss();
      }

      if (this.getRemoteLauncher() == null || !this.getRemoteLauncher().handleEvent(messageId)) {
         switch (messageId) {
            case 1:
               this.goToAgentList(this, true);
               this.finish();
               break;
            case 2:
               Intent intent = new Intent("android.intent.action.VIEW");
               intent.setData(Uri.parse(AgentApi.INSTANCE.buildUrl(getString(R.string.more_settings_url))));
               this.startActivity(intent);
               break;
            case 9001:
               this.hideProgressHandler();
               break;
         }
      }
   }

   protected String getScreenName() {
      return "sc_agent_login";
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Self reference that the anonymous classes use as their Context.
      this.activity = this;
      AgentLoginActivity myApp = this.activity;
      ConnectionHelper connectionHelper = ConnectionHelper.getInstance(myApp);
      // Credentials kept by ConnectionHelper are copied into savedId and savedPassword here.
      this.savedId = connectionHelper.userId;
      this.savedPassword = connectionHelper.password;
      AgentHelper.deviceId = DeviceIdProvider.getDeviceId();
      System.gc();
      // The selected agent is dereferenced below (osType) and in requestLogin, so a selected agent
      // must exist when this screen opens.
      this.agentInfo = AppSession.getInstance().getSelectedAgent();
      Intent intent = this.getIntent();
      if (intent != null) {
         if (intent.hasExtra(EXTRA_AGENT_GUID)) {
            this.agentGuid = this.getIntent().getStringExtra(EXTRA_AGENT_GUID);
         } else {
            AppLogger.warn("No agent guid passed!!!");
         }

         if (intent.getBooleanExtra(EXTRA_APPLOGIN_DELETE, false)) {
            this.loginMode = 5;
         }
      }

      this.loginHelper = new LoginHelper(this);
      this.setContentView(R.layout.agentlogin,
         R.layout.layout_common_bg_margin);
      this.setBackgroundColorRes(R.color.color07);
      this.setTitle(this.getRemoteLauncher().getConnectionInfo().displayName, true, false);
      this.setLeftButtonBackground(R.drawable.button_headerback);
      ImageButton leftButton = this.findViewById(R.id.left_button);
      leftButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            AgentLoginActivity.this.handleBackPressed();
         }
      });
      this.commentView = this.findViewById(R.id.agentLoginComment);
      // Tablets use a separate login button, while phones use the bottom title bar. Both are
      // stored in bottomLayout so the loading runnables can enable and disable either one.
      if (TabletUtil.isTablet(this.activity)) {
         this.bottomLayout = this.findViewById(R.id.btn_agent_login);
         this.bottomLayout.setVisibility(View.VISIBLE);
      } else {
         this.setBottomTitle(this.getActionTextResId(), null);
         this.bottomLayout =
            this.findViewById(R.id.bottom_title_layout);
      }

      // This text replaces whatever setBottomTitle put in the bottom bar: mode 0 shows
      // "connection", 5 shows the remove label and any other mode shows the OK label.
      if (this.loginMode == 0) {
         ((TextView) this.bottomLayout.findViewById(R.id.bottom_title_text)).setText(
            R.string.connection);
      } else if (this.loginMode == 5) {
         ((TextView) this.bottomLayout.findViewById(R.id.bottom_title_text)).setText(
            R.string.agentlist_menu_agentremove);
      } else {
         ((TextView) this.bottomLayout.findViewById(R.id.bottom_title_text)).setText(
            R.string.computer_active_ok);
      }

      // Agents whose osType is the string "2" get the Windows-specific hint text; any other value
      // keeps the layout's default text.
      if ("2".equals(this.agentInfo.osType)) {
         this.commentView.setText(this.getString(R.string.remote_access_info_windows));
      }

      if (AppSession.getInstance().appProperty.isSavePolicyEnabled()) {
         this.startWebLogin();
      }

      this.saveCheckBox = this.findViewById(R.id.saveCheckbox);
      // The stored credential for this product and agent decides the checkbox state and the
      // prefilled ID and password.
      CredentialStore.SavedCredential vo = CredentialStore.load(
         this, IntentFactory.getProductName(activity, AuthType.ProductType2.STANDARD),
         this.agentId, this.agentGuid
      );
      this.saveCheckBox.setChecked(vo.saved);
      this.userIdInput = this.findViewById(R.id.webuserid);
      this.passwordInput = this.findViewById(R.id.webuserpasswd);
      this.userIdInput.setText(vo.userId);
      this.userIdInput.setHint(this.getString(R.string.msg_inputagentid));
      this.userIdInput.setHintTextColor(Color.GRAY);
      this.passwordInput.setText(vo.password);
      this.passwordInput.setHint(this.getString(R.string.msg_inputagentpwd));
      this.passwordInput.setHintTextColor(Color.GRAY);
      AgentHelper.setupInput(this.userIdInput);
      AgentHelper.setupInput(this.passwordInput);
      // The detector is laid over the whole content. Its shown and hidden callbacks send messages
      // 0 and 1 to layoutHandler, which moves the comment text.
      SoftKeyboardDectectorView softKeyboardDecector = new SoftKeyboardDectectorView(this);
      this.addContentView(softKeyboardDecector, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
      softKeyboardDecector.setOnShownKeyboard(new SoftKeyboardDectectorView.OnShownKeyboardListener() {
         public void onKeyboardShown() {
            AgentLoginActivity.this.layoutHandler.sendEmptyMessage(0);
         }
      });
      softKeyboardDecector.setOnHiddenKeyboard(new SoftKeyboardDectectorView.OnHiddenKeyboardListener() {
         public void onKeyboardHidden() {
            AgentLoginActivity.this.layoutHandler.sendEmptyMessage(1);
         }
      });
      // Auto-login uses the same mode-4 permission branching as the button but skips
      // validateInput, so empty fields are not caught on this path.
      if (AgentHelper.autoLogin) {
          if (loginMode == 4) {
              checkStoragePermissions();
          } else {
              startLogin();
          }
      }
   }

   @Override
   protected Dialog onCreateDialog(int id) {
      ProgressDialog dialog;

      switch (id) {
         case 0:
            dialog = new ProgressDialog(this);
            dialog.setTitle("Indeterminate");
            dialog.setMessage("Please wait while loading...");
            dialog.setIndeterminate(true);
            dialog.setCancelable(true);
            return dialog;
         case 1:
            dialog = new ProgressDialog(this);
            dialog.setMessage("Please wait while loading...");
            dialog.setIndeterminate(true);
            dialog.setCancelable(true);
            dialog.cancel();
            return dialog;
      }

      return null;
   }

   @Override
   protected void onRestoreInstanceState(Bundle savedInstanceState) {
      super.onRestoreInstanceState(savedInstanceState);
      // Uses the keys written in onSaveInstanceState. It runs after onCreate, so the typed values
      // replace the ones prefilled from CredentialStore.
      this.userIdInput.setText(savedInstanceState.getString("inputAgentID"));
      this.passwordInput.setText(savedInstanceState.getString("inputAgentPw"));
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Re-enables the button when returning, in case a loading state left it disabled.
      this.bottomLayout.setEnabled(true);
   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      outState.putString("inputAgentID", this.userIdInput.getText().toString());
      outState.putString("inputAgentPw", this.passwordInput.getText().toString());
      super.onSaveInstanceState(outState);
   }

   @Override
   public void onStop() {
      AppLogger.debug("onStop");
      // Posted, so the progress dialog is removed and the button re-enabled after onStop returns.
      this.hideLoadingState();
      super.onStop();
   }

   private boolean validateInput() {
      boolean valid = true;
      // Only empty text is rejected; an ID of " " passes, because the text is not trimmed.
      if (this.userIdInput.getText().toString().equals("")
         || this.passwordInput.getText().toString().equals("")) {
         valid = false;
         // The error lives in static AgentHelper fields, which validationMessageRunnable reads
         // when it runs on the UI thread.
         AgentHelper.errorCode = 0;
         AgentHelper.errorMessage = this.getString(R.string.msg_inputlogininfo);
         this.postValidationMessage();
      }

      return valid;
   }

   // Sends the login on a new thread. retry starts true and is cleared only when sendAgentDetails
   // returns true. A ResponseException copies its code and result text into AgentHelper. Any other
   // RsException leaves those fields as they were, so the error dialog shows an earlier message or
   // the fallback text. Exceptions that are not RsException end the thread without any UI
   // feedback.
   private void requestLogin(final String builder) {
      (new Thread(new Runnable() {
         public void run() {
            boolean retry = true;
            AppSession appSession = AppSession.getInstance();

            try {
               if (AgentApi.INSTANCE.sendAgentDetails(
                  AgentLoginActivity.this.agentInfo.guid,
                  appSession.userInfo.userId,
                  appSession.userInfo.password,
                  builder,
                  appSession.appProperty.getLanguage(),
                  "0",
                  "3",
                  AgentHelper.getClientAddress(AgentLoginActivity.this.activity),
                  DeviceIdProvider.getDeviceId(),
                  null,
                  AgentLoginActivity.this.agentInfo.osType)) {
                  retry = false;
               }
            } catch (RsException exception) {
                if (exception instanceof ResponseException) {
                    ResponseException responseException = (ResponseException) exception;
                    AgentHelper.errorCode = responseException.getErrorCode();
                    AgentHelper.errorMessage = responseException.getResponse().result;
                }
            }

            // On failure the error dialog is posted to uiHandler and isLoading is cleared so the
            // button works again.
            if (retry) {
               AgentLoginActivity.this.hideProgressHandler();
               AgentLoginActivity.this.postError();
               AgentLoginActivity.this.isLoading = false;
            } else {
               int mode = AgentLoginActivity.this.loginMode;
               // The result code is the mode itself. Modes 2, 12 and 5 also return the typed ID
               // and password as extras; 4, 7, 8 and 9 return the code alone; every other mode
               // leaves the activity open.
               switch (mode) {
                  case 2:
                  case 12:
                     Intent intent = new Intent();
                     intent.putExtra("userId",
                        AgentLoginActivity.this.userIdInput.getText().toString());
                     intent.putExtra("password",
                        AgentLoginActivity.this.passwordInput.getText().toString());
                     AgentLoginActivity.this.setResult(AgentLoginActivity.this.loginMode, intent);
                     AgentLoginActivity.this.finish();
                  case 3:
                  case 6:
                  case 10:
                  case 11:
                  default:
                     break;
                  case 4:
                  case 7:
                  case 8:
                  case 9:
                     AgentLoginActivity.this.setResult(AgentLoginActivity.this.loginMode);
                     AgentLoginActivity.this.finish();
                     break;
                  case 5:
                     Intent resultIntent = new Intent();
                     resultIntent.putExtra("userId",
                        AgentLoginActivity.this.userIdInput.getText().toString());
                     resultIntent.putExtra("password",
                        AgentLoginActivity.this.passwordInput.getText().toString());
                     AgentLoginActivity.this.setResult(AgentLoginActivity.this.loginMode, resultIntent);
                     AgentLoginActivity.this.finish();
               }
            }
         }
      })).start();
   }

   private void saveCredentials() {
      // An unchecked box stores empty strings. The blocked flags then override even a checked box:
      // with the box checked and ID saving blocked, the ID "" is stored alongside the typed
      // password.
      boolean save = this.saveCheckBox.isChecked();
      String username = save ? this.userIdInput.getText().toString() : "";
      String password = save ? this.passwordInput.getText().toString() : "";
      AppProperty appProperty = AppSession.getInstance().appProperty;
      if (appProperty.isIdSaveBlocked()) {
         username = "";
      }

      if (appProperty.isPasswordSaveBlocked()) {
         password = "";
      }

      CredentialStore.save(
         this, this.agentGuid, save, username, password
      );
   }

   private void playBackAnimation(Context context) {
      Animation slideIn = AnimationUtils.loadAnimation(this.activity, R.anim.back_right_in);
      this.findViewById(R.id.webloginlayout).setAnimation(slideIn);
   }

   private void displayAlert(String message) {
      this.showAlertDialog(
         null, message, 0, R.string.common_ok, 0
      );
   }

   private void postValidationMessage() {
      this.uiHandler.post(this.validationMessageRunnable);
   }

   private void showErrorMessage(String message) {
      this.showAlertDialog(
         null,
         message == null || message.length() < 2 ? "Occur unexpected error!" : message,
         0, R.string.common_ok, 3
      );
   }

   private void postError() {
      this.uiHandler.post(this.errorRunnable);
   }

   private void hideKeyboard(EditText editText) {
      // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
      InputMethodManager imm = (InputMethodManager) this.getSystemService("input_method");
      imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
   }

   private void postToast() {
      this.uiHandler.post(this.toastRunnable);
   }

   private void goToMainScreen() {
      this.goToMainScreenWith(AgentHelper.getErrorMessage(this));
   }

   private void goToMainScreenWith(String message) {
      goToHome(this);
   }

   private void goToAgentList(Context context, boolean refresh) {
      AgentInfo agent = AppSession.getInstance().getSelectedAgent();
      Intent intent;
      // returnToAgentInfo is cleared once used, so only the next return goes to the agent info
      // screen and later ones go to the list.
      if (RemoteConnector.returnToAgentInfo) {
         intent = new Intent(context, AgentInfoActivity.class);
         intent.putExtra("BACKPAGE", "true");
         intent.putExtra("agentguid", agent.guid);
         RemoteConnector.returnToAgentInfo = false;
      } else {
         // appProperty chooses between the 5x agent list and the classic one; both intents get the
         // BACKPAGE and REFRESH extras.
         if (AppSession.getInstance().appProperty.isAgentList5x())
            intent = AgentListActivity.popHistoryIntent(this);
        else
           intent = raltetix.androidViewer.agentList.AgentListActivity.createReturnIntent(this);

         intent.putExtra("BACKPAGE", "true");
         intent.putExtra("REFRESH", refresh);
      }
      context.startActivity(intent);
      this.startLeftSlideAnimation();
   }

   private void goToHome(Context context ) {
      Intent intent = IntentFactory.createMainIntent(context);
      intent.putExtra("BACKPAGE", "true");
      intent.addFlags(67174400);
      context.startActivity(intent);
      this.startLeftSlideAnimation();
   }

   private void goToStandby(Context context) {
      if (context == null) {
         context = this;
      }

      Intent intent = new Intent(context, REStandByActivity.class);
      intent.putExtra("groupname", this.groupName);
      // Stores this activity in a static field of REStandByActivity before starting it, along with
      // the group name extra.
      REStandByActivity.activity = this;
      context.startActivity(intent);
   }

   private void goToScreenCanvas(Context context) {
      // AgentHelper.isMobile chooses the canvas activity, and finish removes this login screen
      // from the back stack.
      context.startActivity(AgentHelper.isMobile() ? new Intent(context, ScreenCanvasMobileActivity.class) : new Intent(context, ScreenCanvasActivity.class));
      this.finish();
   }

   // Loads display size, density, quality, device ID and timeout from local settings into static
   // AgentHelper fields. It also takes the server type, relay, account and address for this
   // agent's GUID from AppEnvironment. The account text goes through TextCodec and the port
   // through ByteCodec before they reach the session config.
   private void loadDeviceSettings() {
      AgentPrefs prefs = AgentPrefs.getInstance(this);
      AgentHelper.displayWidth = prefs.width;
      AgentHelper.displayHeight = prefs.height;
      AgentHelper.displayDensity = AgentHelper.getDisplayDensity(this);
      AppEnvironment.EnvironmentInfo environmentInfo = AppEnvironment.getInstance().getInfo(this.agentInfo.guid);
      AgentHelper.serverType = environmentInfo.serverType;
      AgentHelper.relayType = environmentInfo.relayType;
      SessionConfig session = AppSession.getInstance().getSessionConfig();
      session.setAccount(
         TextCodec.decode(environmentInfo.account)
      );
      session.setServer(
         environmentInfo.host, ByteCodec.decode(environmentInfo.port)
      );
      AgentHelper.screenQuality = SettingsStore.getInstance(this).quality;
      AgentHelper.deviceId = DeviceIdProvider.getDeviceId();
      // Falls back to 300000 ms (five minutes) when the system setting is missing.
      AgentHelper.screenOffTimeout = Settings.System.getInt(this.getContentResolver(), "screen_off_timeout", 300000);
   }

   private Runnable errorRunnable;
   private Runnable loginRunnable;
   private Runnable validationMessageRunnable;
   private Runnable hideLoadingRunnable;
   private Runnable showLoadingRunnable;
   private Runnable toastRunnable;

    {
        flagA = false;
        isLoading = false;
        flagB = false;
        loginMode = 0;
        loginHelper = null;
        lastTimestamp = 0L;
        errorRunnable = new Runnable() {
            public void run() {
                showErrorMessage(AgentHelper.getErrorMessage(AgentLoginActivity.this.activity));
            }
        };
        loginRunnable = new Runnable() {
            public void run() {
                String username = AgentLoginActivity.this.userIdInput.getText().toString();
                String password = AgentLoginActivity.this.passwordInput.getText().toString();

                // Credentials are saved before the session gets them, so the stored values follow
                // the checkbox and the save blocks and not the session.
                saveCredentials();

                AppSession appSession = AppSession.getInstance();
                appSession.userInfo.setAgentAccount(username, password);
                if (AgentLoginActivity.this.getRemoteLauncher() != null) {
                    AgentLoginActivity.this.getRemoteLauncher().setCredentials(username, password);
                }

                // Removes the first entry whose toString equals this activity's and stops there.
                // The cast expects every element to be an AgentLoginActivity, and any other type
                // throws ClassCastException.
                for (int i = 0; i < AgentHelper.loginActivities.size(); i++) {
                    if (((AgentLoginActivity) AgentHelper.loginActivities.elementAt(i)).toString()
                            .equals(AgentLoginActivity.this.activity.toString())) {
                        AgentHelper.loginActivities.removeElementAt(i);
                        break;
                    }
                }
            }
        };
        validationMessageRunnable = new

              Runnable() {
                  public void run() {
                      AgentLoginActivity.this.hideProgressHandler();
                      displayAlert(AgentHelper.errorMessage);
                  }
              };
        // A Handler built without a Looper binds to the constructing thread's Looper, which is the
        // main thread for an activity.
        uiHandler = new Handler();
        hideLoadingRunnable = new Runnable() {
            public void run() {
                AgentLoginActivity.this.hideProgressHandler();
                AgentLoginActivity.this.bottomLayout.setEnabled(true);
            }
        };
        showLoadingRunnable = new

              Runnable() {
                  public void run() {
                      AgentLoginActivity.this.showProgressHandler(
                              AgentLoginActivity.this.getString(
                                      R.string.remotepc_loading_waiting_message));
                      AgentLoginActivity.this.bottomLayout.setEnabled(false);
                  }
              };
        toastRunnable = new Runnable() {
            public void run() {
                AgentLoginActivity.this.showToast(AgentHelper.errorMessage);
            }
        };
        // Message 0 (keyboard shown) pulls the comment up to margin_1 and message 1 (hidden)
        // pushes it back to margin_162, but only on tablets in landscape; otherwise the current
        // params are reapplied unchanged.
        layoutHandler = new Handler() {
            public void handleMessage(Message msg) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commentView.getLayoutParams();
                switch (msg.what) {
                    case 0:
                        if (TabletUtil.isTablet(AgentLoginActivity.this) && getResources()
                                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            layoutParams.topMargin =
                                    getResources().getDimensionPixelSize(R.dimen.margin_1);
                        }
                        break;
                    case 1:
                        if (TabletUtil.isTablet(AgentLoginActivity.this) && getResources()
                                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            layoutParams.topMargin =
                                    getResources().getDimensionPixelSize(R.dimen.margin_162);
                        }
                        break;
                }
                // Reassigning the params is what makes the changed margin take effect.
                commentView.setLayoutParams(layoutParams);
            }
        };
    }
}
