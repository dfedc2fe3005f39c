/*
 * Runs the login screen: it fills the company, user and password fields from intent extras or
 * saved login preferences, passes them through MainViewModel, and calls startLogin when the user
 * taps login. The view model reports back only through LiveData, which this activity turns into
 * progress dialogs, error dialogs, validation messages and moves to the agent list, OTP, email
 * two-factor or tutorial screens. Dialog buttons carry numeric event codes that come back through
 * eventDelivery, which can restart login with autoLogin. The activity also adjusts margins when
 * the soft keyboard appears, offers SSO login for a Japanese locale with certain servers, and asks
 * for the notification permission on API 33 and later.
 */
package raltetix.androidViewer.login

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Process
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale
import kotlin.system.exitProcess
import app.core.AgentHelper
import app.core.AnalyticsTracker
import app.core.AppEnvironment
import app.core.AppLogger
import app.core.AppSession
import app.core.AppState
import app.core.AuthType
import app.core.IntentFactory
import app.core.LoginBindingBase as LoginBinding
import app.core.LoginPref
import app.core.ProgressState
import app.core.RequestType
import app.core.SSOLoginPref
import app.core.StringUtils
import app.core.TabletUtil
import app.core.ValidationError
import app.core.ViewUtils
import raltetix.androidViewer.RVCommonActivity
import raltetix.androidViewer.SoftKeyboardDectectorView
import raltetix.androidViewer.about.AboutActivity
import raltetix.androidViewer.agentLogin.AgentLoginActivity
import raltetix.androidViewer.authentication.GoogleOTPActivity
import raltetix.androidViewer.authentication.twofactor.EmailTwoFactorAuthActivity
import raltetix.androidViewer.cn.R
import raltetix.androidViewer.sso.SsoLoginActivity
import raltetix.androidViewer.tutorial.TutorialActivity
import raltetix.androidViewer5x.agentList.AgentListActivity

open class MainActivity : RVCommonActivity() {
    /**
     * Created in onCreate before loadLoginFromIntent, which writes into its fields, so it must be
     * assigned first.
     */
    private lateinit var mainViewModel: MainViewModel
    /**
     * Inflated from R.layout.login and attached to contents_linearlayout, so its inputs live
     * inside the common background layout.
     */
    private lateinit var loginBinding: LoginBinding

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    private var leftButton: ImageButton? = null

    private var titleLayout: LinearLayout? = null

    private var inputLayout: LinearLayout? = null

    /**
     * Looked up and shown only when isRviewServer is true, so it stays null on other servers.
     */
    private var btnDAccount: RelativeLayout? = null

    /**
     * Set by the keyboard detector callbacks through onKeyboardShown and onKeyboardHidden.
     */
    private var keyboardShown: Boolean = false

    /**
     * Closes the soft keyboard that is attached to the given field's window, with no extra flags.
     */
    private fun hideKeyboard(mEtarget: EditText) {
        val imm: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mEtarget.windowToken, 0)
    }

    /**
     * Also assigns the firebaseAnalytics field, so this must run before anything else uses that
     * field. It logs one APP_OPEN event with fixed parameter values.
     */
    private fun logAppOpenEvent() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val Params = Bundle()
        Params.putString(FirebaseAnalytics.Param.ITEM_ID, "item_id")
        Params.putString(FirebaseAnalytics.Param.ITEM_NAME, "item-name")
        Params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "content-type,,");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, Params)
    }

    /**
     * Decides which credentials pre-fill the form. Explicit extras win, and saved preferences are
     * used only as a fallback. For example, extras with id "a" and no password count as input
     * login, so the saved values are ignored. Extras that carry only a bizid do not count, so if
     * the user chose to save login info, the saved corpId replaces that bizid too.
     */
    private fun loadLoginFromIntent() {
        val extras = intent.extras

        var isInputLogin = false
        var bizid: String? = ""
        var id: String? = ""
        var pw: String? = ""

        if (extras != null) {
            bizid = extras.getString(EXTRA_LOGIN_BIZID, "")
            id = extras.getString(EXTRA_LOGIN_ID, "")
            pw = extras.getString(EXTRA_LOGIN_PASS, "")

            // Only a user id or a password marks the extras as an explicit login; a company id
            // alone does not.
            if (!StringUtils.isEmpty(id) || !StringUtils.isEmpty(pw)) {
                isInputLogin = true
            }
        }

        // With no explicit credentials and saving turned off, the fields keep the empty-string
        // defaults.
        if (!isInputLogin && savedLogin.saveUserInfo) {
            bizid = savedLogin.corpId
            id = savedLogin.userId
            pw = savedLogin.userPw
        }

        mainViewModel.corpIdField.set(bizid)
        mainViewModel.userIdField.set(id)
        mainViewModel.userPassField.set(pw)
    }

    /**
     * Initialized when the activity is constructed, so it is ready before onCreate calls
     * loadLoginFromIntent.
     */
    private val savedLogin = LoginPref.getInstance()

    /**
     * Together with lastTapTime, this counts fast taps on the head logo for onHeadLogoClick.
     */
    private var tapCount: Int = 0
    private var lastTapTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_common_bg_no_margin)
        setTitle("", true, false)
        setLeftButtonBackground(R.drawable.button_headermenu)
        hideShadowLine()

        leftButton = findViewById(R.id.left_button)
        titleLayout = findViewById(R.id.title_layout)
        inputLayout = findViewById(R.id.inputlayout)

        // Passing true attaches the inflated login layout directly to the container view.
        loginBinding = DataBindingUtil.inflate<LoginBinding>(
            layoutInflater,
            R.layout.login,
            findViewById<ViewGroup>(R.id.contents_linearlayout),
            true
        )
        loginBinding.lifecycleOwner = this

        mainViewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        // The view model follows the activity lifecycle; onDestroy removes it again.
        lifecycle.addObserver(mainViewModel)

        logAppOpenEvent()

        // Must run before the setText calls below, which read back the values it stores in the
        // view model.
        loadLoginFromIntent()

        // Observers are registered before an SSO auto-start or any login, so no view-model state
        // is missed.
        observeViewModel()

        if (isRviewServer()) {
            btnDAccount = findViewById<RelativeLayout?>(R.id.btn_d_account)
            btnDAccount?.let {
                it.visibility = View.VISIBLE
                it.setOnClickListener(::onSsoClick)
            }

            AppLogger.debug("SSOLoginPref.init(context).isSSOLogin " + SSOLoginPref.init(context).isSSOLogin)

            // A stored SSO login flag sends the user straight to the SSO screen.
            if (SSOLoginPref.init(context).isSSOLogin) ssoLoginStarter()
        }

        leftButton?.setOnClickListener(::onAboutClick)

        loginBinding.loginButton.setOnClickListener(::onLoginClick)

        // The stored check state is applied before the listener is attached, so restoring it does
        // not log an analytics event.
        loginBinding.saveIdCheckBox.isChecked = mainViewModel.saveIdCheck.get()
        loginBinding.saveIdCheckBox.setOnCheckedChangeListener(::onSaveIdChanged)

        loginBinding.corpIdInput.visibility = View.VISIBLE
        loginBinding.corpIdInput.setText(mainViewModel.corpIdField.get())
        loginBinding.userIdInput.setText(mainViewModel.userIdField.get())
        loginBinding.userPwInput.setText(mainViewModel.userPassField.get())

        AgentHelper.setupInput(loginBinding.corpIdInput)
        AgentHelper.setupInput(loginBinding.userIdInput)
        AgentHelper.setupInput(loginBinding.userPwInput)

        // In split layout the server is fixed, the custom address falls back to the
        // serverip_personal string when empty, and the server and company inputs are hidden. The
        // keyboard detector is only installed in the other branch.
        if (IntentFactory.isSplitLayout()) {
            AppEnvironment.getInstance().initServer(this, AuthType.ProductType2.SERVER)

            val serverAddr = AppEnvironment.getInstance().serverCustomAddr
            if (StringUtils.isEmpty(serverAddr)) {
                AppEnvironment.getInstance()
                    .setCustomAddress(getResources().getString(R.string.serverip_personal))
            }

            loginBinding.serverLayout.visibility = View.GONE
            loginBinding.corpIdInput.visibility = View.GONE
            updateLayoutWeight()
        } else {
            setupKeyboardDetector()
        }

        setupHeadLogoClick()

        // POST_NOTIFICATIONS is a runtime permission from API 33 on; the result goes to
        // onPermissionsResult.
        if (Build.VERSION.SDK_INT >= 33) {
            permissionLauncher.launch(arrayOf(android.Manifest.permission.POST_NOTIFICATIONS))
        }
    }

    override fun getScreenName(): String = "sc_login"

    override fun onDestroy() {
        // Views are cleared first, and the view-model observer is removed before the superclass
        // tears down the lifecycle.
        ViewUtils.clear(window.decorView)
        lifecycle.removeObserver(mainViewModel)

        super.onDestroy()
    }

    /**
     * Called when the activity handles a configuration change itself, so the input weights are
     * recomputed for the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutWeight()
    }

    override fun onBackPressed() {
        exitApp()
        super.onBackPressed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key ends the whole app through exitApp before the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.exitApp()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()

        AppState.getInstance()
        // The login button stays disabled while the progress dialog is hidden and the system
        // screen-off timeout is read.
        loginBinding.loginButton.setEnabled(false)
        hideProgressHandler()

        // Uses 30 000 ms when the system setting is missing; AgentHelper keeps the value for later
        // screens.
        AgentHelper.screenOffTimeout =
            Settings.System.getInt(
                contentResolver,
                Settings.System.SCREEN_OFF_TIMEOUT,
                SCREEN_OFF_TIMEOUT_DEFAULT
            )

        loginBinding.loginButton.setEnabled(true)
    }

    override fun onPause() {
        // Copies the typed text into the view model so it is kept while the activity is paused.
        saveInputFields()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The company id is saved only when the layout is not wide; the progress flag is stored as
        // "isLogin".
        if (!IntentFactory.isWideLayout(this)) {
            outState.putString("inputCompanyID", loginBinding.corpIdInput.getText().toString())
        }

        outState.putString("inputUserID", loginBinding.userIdInput.getText().toString())
        outState.putString("inputUSerPw", loginBinding.userPwInput.getText().toString())

        outState.putBoolean("isLogin", isProgressShowing)
        super.onSaveInstanceState(outState)
    }

    /**
     * Only landscape with split layout hides the company row and uses weightSum 2 for the two
     * remaining inputs. Every other case, including portrait split layout, uses 3.
     */
    private fun updateLayoutWeight() {
        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                if (IntentFactory.isSplitLayout()) {
                    findViewById<View>(R.id.layout_corp).visibility = View.GONE
                    inputLayout?.apply { weightSum = 2f }
                    return
                }
            }
            else -> {}
        }

        inputLayout?.apply { weightSum = 3f } ?: return
    }

    private fun setupKeyboardDetector() {
        // The detector is added full-screen (-1 means MATCH_PARENT) on top of the content so it
        // can watch for size changes from the keyboard.
        val v = SoftKeyboardDectectorView(this)
        this.addContentView(v, LinearLayout.LayoutParams(-1, -1))
        v.setOnShownKeyboard { onKeyboardShown() }
        v.setOnHiddenKeyboard { onKeyboardHidden() }
    }

    /**
     * Built at construction without a looper argument, so it runs on the main thread's looper. It
     * moves the save-ID checkbox row and head logo margins for MSG_KEYBOARD_SHOWN or
     * MSG_KEYBOARD_HIDDEN.
     */
    private val keyboardHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val color = findViewById<LinearLayout>(R.id.checkbox_saveID)
            val params = color.layoutParams as ViewGroup.MarginLayoutParams
            val headLogo = findViewById<LinearLayout>(R.id.headlogo)
            val headLogoParams = headLogo.layoutParams as ViewGroup.MarginLayoutParams
            when (msg.what) {
                // On tablets the shown message changes no margins. On phones the title is hidden
                // and the margins shrink, and landscape keeps a 10 bottom margin under the logo.
                MSG_KEYBOARD_SHOWN -> if (!TabletUtil.isTablet(this@MainActivity)) {
                    titleLayout!!.visibility = View.GONE
                    params.topMargin = resources.getDimensionPixelSize(R.dimen.margin_8)
                    params.bottomMargin = resources.getDimensionPixelSize(R.dimen.margin_8)
                    headLogoParams.topMargin = 0
                    headLogoParams.bottomMargin = 0

                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        headLogoParams.bottomMargin =
                            resources.getDimensionPixelSize(R.dimen.margin_10)
                    }
                }
                MSG_KEYBOARD_HIDDEN -> {
                    // The hidden state restores the title and picks margins by device: tablet,
                    // then phone landscape, then phone portrait.
                    titleLayout!!.visibility = View.VISIBLE
                    params.topMargin = resources.getDimensionPixelSize(R.dimen.margin_16)
                    if (TabletUtil.isTablet(this@MainActivity)) {
                        params.bottomMargin = resources.getDimensionPixelSize(R.dimen.margin_40)
                        headLogoParams.topMargin =
                            resources.getDimensionPixelSize(R.dimen.margin_45)
                        headLogoParams.bottomMargin =
                            resources.getDimensionPixelSize(R.dimen.margin_90)
                    } else if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        params.bottomMargin = resources.getDimensionPixelSize(R.dimen.margin_36)
                        headLogoParams.bottomMargin =
                            resources.getDimensionPixelSize(R.dimen.margin_30)
                    } else {
                        params.bottomMargin = resources.getDimensionPixelSize(R.dimen.margin_62)
                        headLogoParams.bottomMargin =
                            resources.getDimensionPixelSize(R.dimen.margin_44)
                    }
                }
            }
            // Assigning the params back asks the views to lay out again with the new margins.
            color.layoutParams = params
            headLogo.layoutParams = headLogoParams
        }
    }

    /**
     * The OK button carries code 6, which eventDelivery turns into opening the About screen.
     */
    private val proxyErrorRunnable = Runnable {
        showAlertDialog(
            null,
            this@MainActivity.getString(R.string.proxyverifyerr_msg), 0,
            R.string.common_ok, 6,
            R.string.rv_cancel, 0
        )
    }

    /**
     * Error code 10302 gets OK (code 6, opens About) plus Cancel; any other code gets a single OK
     * with code 0, which eventDelivery's default branch ignores.
     */
    private val defaultErrorRunnable = Runnable {
        hideProgressHandler()
        val msg = AgentHelper.getErrorMessage(this@MainActivity)
        if (AgentHelper.errorCode == 10302) {
            showAlertDialog(
                null,
                msg, 0,
                R.string.common_ok, 6,
                R.string.rv_cancel, 0
            )
        } else {
            showAlertDialog(null, msg, 0, R.string.common_ok, 0)
        }
    }

    /**
     * OK carries code 1, which eventDelivery also maps to the About screen.
     */
    private val urlErrorRunnable = Runnable {
        hideProgressHandler()
        showAlertDialog(
            null,
            AgentHelper.getErrorMessage(this@MainActivity), 0,
            R.string.common_ok, 1
        )
    }

    /**
     * Code 5 makes eventDelivery call autoLogin without showing progress.
     */
    private val checkRunnable = Runnable {
        hideProgressHandler()
        showAlertDialog(
            null,
            getResources().getString(R.string.weberr_need_update_member), 0,
            R.string.common_ok, 5
        )
    }

    private val netTypeNoneRunnable = Runnable {
        showAlertDialog(
            null,
            getString(R.string.msg_network_connection_lost), 0,
            R.string.common_ok, 0
        )
    }

    private val expiredRunnable = Runnable {
        // The day count picks the message. For 0 the zero-day text is formatted with only the
        // server address; for 3 the limit-days text gets 3 and then the address.
        val day = AppSession.getInstance().appProperty.getExpireState()
        var expiredWarning: String? = null

        if (day == 0) {
            val format = this@MainActivity.getString(R.string.weberr_password_zero_day)
            expiredWarning = java.lang.String.format(
                format,
                AppEnvironment.getInstance().serverAddr
            )
        } else {
            val format = this@MainActivity.getString(R.string.weberr_password_limit_days)
            expiredWarning = java.lang.String.format(
                format, day,
                AppEnvironment.getInstance().serverAddr
            )
        }

        hideProgressHandler()
        // Code 2 makes eventDelivery check for a required update before it retries login.
        showAlertDialog(null, expiredWarning, 0, R.string.common_ok, 2)
    }

    private fun exitApp() {
        // Each entry in AgentHelper.loginActivities is cast to AgentLoginActivity and finished; an
        // entry of another type would throw ClassCastException.
        for (i in 0 until AgentHelper.loginActivities.size) {
            val loginActivity = AgentHelper.loginActivities.elementAt(i) as AgentLoginActivity
            loginActivity.finish()
        }
        mainViewModel.setNotStartedApp()
        // Killing the process ends everything here, so no code after this in the caller runs.
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    /**
     * Opens the id-search link when the view is searchid; any other view opens the password-search
     * link.
     */
    fun loginSearchUserInfo(v: View) {
        val url: String
        if (v.id == R.id.searchid) {
            url = this.getString(R.string.login_link_searchid)
        } else {
            url = this.getString(R.string.login_link_searchpwd)
        }
        openUrl(this, url)
    }

    /**
     * Called by onPause and login so the view model always holds what is on screen before it acts.
     */
    private fun saveInputFields() {
        mainViewModel.corpIdField.set(loginBinding.corpIdInput.getText().toString())
        mainViewModel.userIdField.set(loginBinding.userIdInput.getText().toString())
        mainViewModel.userPassField.set(loginBinding.userPwInput.getText().toString())
        mainViewModel.saveIdCheck.set(loginBinding.saveIdCheckBox.isChecked())
    }

    private fun observeViewModel() {
        // A true started state opens the tutorial.
        mainViewModel.startedStateLiveData.observe(this) { started ->
            if (started) {
                openTutorialScreen()
            }
        }

        mainViewModel.progressStateLiveData.observe(this) { progressState ->
            when (progressState) {
                ProgressState.START -> showProgressHandler(getString(R.string.remotepc_loading_waiting_message))
                ProgressState.END -> hideProgressHandler()
                else -> {}
            }
        }

        // Each request type runs the matching dialog runnable; UPDATE builds the non-forced update
        // dialog.
        mainViewModel.messageStateLiveData.observe(this) { requestType ->
            when (requestType) {
                RequestType.DEFAULT -> defaultErrorRunnable.run()
                RequestType.URL -> urlErrorRunnable.run()
                RequestType.CHECK -> checkRunnable.run()
                RequestType.NET_TYPE_NONE -> netTypeNoneRunnable.run()
                RequestType.EXPIRED -> expiredRunnable.run()
                RequestType.UPDATE -> createUpdateRunnable(false).run()
                RequestType.PROXY -> proxyErrorRunnable.run()
                else -> {}
            }
        }

        // The three login states lead to different screens: IdleState opens the agent list,
        // FailureState opens Google OTP, and SuccessState opens email two-factor.
        mainViewModel.nateStatusLiveData.observe(this) { state ->
            if (state == LoginState.IdleState.INSTANCE) {
                openAgentListScreen(this)
            } else if (state == LoginState.FailureState.INSTANCE) {
                openGoogleOtpScreen(this)
            } else if (state == LoginState.SuccessState.INSTANCE) {
                openEmailTwoFactorScreen()
            }
        }

        mainViewModel.failureStateLiveData.observe(this) { exception ->
            showErrorDialog(exception)
        }

        // Each validation error resets AgentHelper.errorCode to 0, so defaultErrorRunnable shows
        // its single-button form, then stores the message text. A missing server uses the URL
        // dialog, whose OK opens About.
        mainViewModel.errorCodeLiveData.observe(this) {
            when (it) {
                ValidationError.NOT_INPUT_SERVER -> {
                    AgentHelper.errorCode = 0
                    AgentHelper.errorMessage =
                        """
                    ${getString(R.string.msg_unableserver)}
                    ${getString(R.string.msg_checkagain)}
                    """.trimIndent()
                    urlErrorRunnable.run()
                }
                ValidationError.NOT_INPUT_EMAIL -> {
                    AgentHelper.errorCode = 0
                    AgentHelper.errorMessage = getString(R.string.msg_inputloginid)
                    defaultErrorRunnable.run()
                }
                ValidationError.NOT_REGISTERED_EMAIL -> {
                    AgentHelper.errorCode = 0
                    AgentHelper.errorMessage = getString(R.string.error_not_registered_email_message)
                    defaultErrorRunnable.run()
                }
                ValidationError.NOT_INPUT_PASS -> {
                    AgentHelper.errorCode = 0
                    AgentHelper.errorMessage = getString(R.string.msg_inputloginpwd)
                    defaultErrorRunnable.run()
                }
                else -> {}
            }
        }
    }

    private fun onKeyboardShown() {
        keyboardShown = true
        keyboardHandler.sendEmptyMessage(MSG_KEYBOARD_SHOWN)
    }

    private fun onKeyboardHidden() {
        keyboardShown = false
        keyboardHandler.sendEmptyMessage(MSG_KEYBOARD_HIDDEN)
    }

    /**
     * Only logs analytics; the check state itself is stored later by saveInputFields.
     */
    private fun onSaveIdChanged(btn: CompoundButton, isChecked: Boolean) {
        AnalyticsTracker.INSTANCE.logEvent("user_info_save_is")
    }

    private fun onSsoClick(view: View) {
        ssoLoginStarter()
    }

    /**
     * A property initialized at construction, so onCreate can call it for the SSO auto-start as
     * well as the button.
     */
    private val ssoLoginStarter: () -> Unit = {
        val intent = Intent(context, SsoLoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        context.startActivity(intent)
    }

    private fun onAboutClick(view: View) {
        startAboutActivity(this)
    }

    /**
     * Tells About not to show a back page, suppresses the system transition and plays the
     * right-slide animation instead.
     */
    private fun startAboutActivity(context: Context) {
        val intent = Intent(context, AboutActivity::class.java)
        intent.putExtra("BACKPAGE", "false")
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        context.startActivity(intent)
        startRightSlideAnimation()
    }

    private fun onLoginClick(view: View) {
        AnalyticsTracker.INSTANCE.logEvent("event_login")
        login()
    }

    /**
     * True only for a Japanese default locale and a server address, or custom address, that
     * contains one of a fixed set of host names.
     */
    private fun isRviewServer(): Boolean {
        return Locale.getDefault().language == Locale.JAPAN.language &&
                (AppEnvironment.getInstance().serverAddr.contains("www.viewer-service.example") ||
                        AppEnvironment.getInstance().serverCustomAddr
                            .contains("dev.viewer-service.example") ||
                        AppEnvironment.getInstance().serverCustomAddr
                            .contains("stap.viewer-service.example") ||
                        AppEnvironment.getInstance().serverCustomAddr
                            .contains("stnap.viewer-service.example") ||
                        AppEnvironment.getInstance().serverCustomAddr
                            .contains("stbt.viewer-service.example") ||
                        AppEnvironment.getInstance().serverCustomAddr
                            .contains("stnbt.viewer-service.example"))
    }

    /**
     * Dismisses any open dialog, then acts on the button code: 1 and 6 open About, and 3 opens the
     * store page and finishes. Code 2 shows the update dialog when required, and otherwise shows
     * progress and retries. Code 4 shows progress and retries, and code 5 retries without
     * progress. Any other code does nothing.
     */
    override fun eventDelivery(eventType: Int) {
        if (this.dialog != null) {
            this.dialog!!.dismiss()
        }
        when (eventType) {
            1, 6 -> {
                startAboutActivity(this)
                return
            }
            2 -> {
                if (AppSession.getInstance().appProperty.isUpdateRequired()) {
                    createUpdateRunnable(
                        false
                    ).run()
                    return
                }
                showProgressHandler(getString(R.string.remotepc_loading_waiting_message))
            }
            3 -> {
                val packageName = getPackageName()
                startUpdate(packageName!!)
                finish()
                return
            }
            4 -> {
                showProgressHandler(getString(R.string.remotepc_loading_waiting_message))
            }
            5 -> {}
            else -> return
        }

        // Reached only by codes 2 (when no update is required), 4 and 5.
        mainViewModel.autoLogin()
    }

    /**
     * Saves the inputs first so startLogin reads the current text.
     */
    private fun login() {
        saveInputFields()
        mainViewModel.startLogin()
    }

    private fun openAgentListScreen(context: Context) {
        // Reacts to the first value only, because it removes its own observers right away; that
        // value picks the 5x or the older agent list.
        mainViewModel.isWebServer5x.observe(this) { isWebServer5x ->
            mainViewModel.isWebServer5x.removeObservers(this)
            var intent: Intent? = null

            if (isWebServer5x) {
                intent = AgentListActivity.popHistoryIntent(
                    this@MainActivity
                )
            } else {
                intent =
                    raltetix.androidViewer.agentList.AgentListActivity.createReturnIntent(this@MainActivity)
            }
            intent.putExtra("BACKPAGE", "false")
            // CLEAR_TOP removes activities above an existing agent list instead of stacking a new
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }

    private fun openEmailTwoFactorScreen() {
        // Passes the session user's email to the two-factor screen.
        val intent = Intent(this.getContext(), EmailTwoFactorAuthActivity::class.java)
        intent.putExtra(
            "extra_user_email",
            AppSession.getInstance().userInfo.email
        )
        this.getContext().startActivity(intent)
    }

    private fun openGoogleOtpScreen(context: Context) {
        val intent = Intent(context, GoogleOTPActivity::class.java)
        // The extra tells the OTP screen that it was opened from app login.
        intent.putExtra("extra_applogin", true)
        context.startActivity(intent)
    }

    private fun openTutorialScreen() {
        val intent = Intent(this@MainActivity, TutorialActivity::class.java)

        // Wide layouts get tutorial type 2, and others get type 1.
        intent.putExtra(
            EXTRA_TUTORIAL_TYPE,
            if (IntentFactory.isWideLayout(this)) TUTORIAL_TYPE_2 else TUTORIAL_TYPE_1
        )

        startActivity(intent)
    }

    private fun setupHeadLogoClick() {
        val headLogo: View = findViewById<View>(R.id.headlogo)
        headLogo.setOnClickListener(::onHeadLogoClick)
    }

    private fun onHeadLogoClick(view: View) {
        // A tap within 500 ms of the previous one raises the count, and a slower tap resets it to
        // 0. Eleven quick taps therefore reach 10 and switch on logging, and each further quick
        // tap repeats it.
        if (System.currentTimeMillis() - lastTapTime < 500) {
            tapCount++
        } else {
            tapCount = 0
        }
        lastTapTime = System.currentTimeMillis()

        if (tapCount >= 10) {
            // Sets the logger level to 0 and shows a confirmation toast.
            AppLogger.setLevel(0)
            AppLogger.info("Turn on Logging")
            showToast("로그모드가 켜졌습니다...")
        }
    }

    private fun openUrl(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    private fun startUpdate(pkg: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg")))
    }

    private fun createUpdateRunnable(isForceUpdate: Boolean): Runnable {
        return Runnable {
            val dialogTitle = this@MainActivity.getString(R.string.update_title)
            // The recommended update first copies the id and password into the view model, then
            // offers Update (code 3) and Later (code 4, which retries login). The forced update
            // offers only code 3.
            if (!isForceUpdate) {
                val dialogMsg = getString(R.string.weberr_update_recommendation)
                mainViewModel.userIdField.set(loginBinding.userIdInput.getText().toString())
                mainViewModel.userPassField.set(loginBinding.userPwInput.getText().toString())

                showAlertDialog(
                    dialogTitle, dialogMsg,
                    0, R.string.update_btn_update, 3,
                    R.string.update_btn_later, 4
                )
            } else {
                val dialogMsg = getString(R.string.weberr_update_force)

                showAlertDialog(
                    dialogTitle, dialogMsg,
                    0, R.string.update_btn_update, 3
                )
            }
        }
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts, as the
     * Activity Result API requires.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            onPermissionsResult(result)
        }

    private fun onPermissionsResult(result: Map<String, Boolean>) {
        // Collects the permissions whose result is false.
        val denied = result.filterValues { !it }.keys.toMutableList()
        when {
            denied.isNotEmpty() -> {
                // Permissions with a shown rationale are grouped as "denied", the rest as "explained"
                val grouped = denied.groupBy { permission ->
                    if (shouldShowRequestPermissionRationale(permission)) "denied" else "explained"
                }
                val deniedPermissions = grouped["denied"]
                val explainedPermissions = grouped["explained"]
            }
            else -> {}
        }
    }

    companion object {
        /**
         * Message codes that keyboardHandler switches on.
         */
        private const val MSG_KEYBOARD_SHOWN = 0
        private const val MSG_KEYBOARD_HIDDEN = 1

        /**
         * Fallback screen-off timeout in milliseconds (30 seconds).
         */
        private const val SCREEN_OFF_TIMEOUT_DEFAULT = 30 * 1000

        /**
         * Intent extra keys read by loadLoginFromIntent.
         */
        const val EXTRA_LOGIN_ID = "extra_login_id"
        const val EXTRA_LOGIN_PASS = "extra_login_pass"

        const val EXTRA_LOGIN_BIZID = "extra_login_bizid"

        /**
         * Extra key and values for openTutorialScreen, which sends only TUTORIAL_TYPE_1 or
         * TUTORIAL_TYPE_2.
         */
        const val EXTRA_TUTORIAL_TYPE = "tutorial_type"
        const val TUTORIAL_TYPE_0: Short = 0
        const val TUTORIAL_TYPE_1: Short = 1
        const val TUTORIAL_TYPE_2: Short = 2
        const val TUTORIAL_TYPE_3: Short = 3

    }//End of companions
}
