/*
 * Hosts the login screen, which offers SMS and password tabs plus WeChat and Alipay sign-in, and
 * turns MainViewModel output into dialogs and screen changes. onCreate wires views, the binding,
 * the tab fragments and the SSO manager; observeViewModel then maps LiveData states to the
 * Runnable dialog actions and to the next activities. Every dialog this screen shows passes an
 * integer event id, and eventDelivery receives the chosen id and routes it to an update, a retry,
 * consent handling, SSO login or leaving the screen. AgentHelper's shared errorCode and
 * errorMessage carry error text into errorAction and generalErrorAction.
 */
package raltetix.androidViewer.cn.ui.login

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.system.exitProcess
import app.core.AgentHelper
import app.core.AnalyticsTracker
import app.core.AppEnvironment
import app.core.AppLogger
import app.core.AppSession
import app.core.AppState
import app.core.AppUtils
import app.core.ErrorType
import app.core.LoginCnBinding
import app.core.LoginPref
import app.core.LoginProvider
import app.core.LoginProviderManager
import app.core.LoginType
import app.core.MessageState
import app.core.PackageUtil
import androidx.core.content.ContextCompat
import app.core.SettingsStore
import app.core.StartEndState
import app.core.ThemeManager
import app.core.ViewCleaner
import raltetix.androidViewer.SoftKeyboardDectectorView
import raltetix.androidViewer.about.AboutActivity
import raltetix.androidViewer.about.WebViewActivity
import raltetix.androidViewer.agentLogin.AgentLoginActivity
import raltetix.androidViewer.authentication.GoogleOTPActivity
import raltetix.androidViewer.authentication.twofactor.EmailTwoFactorAuthActivity
import raltetix.androidViewer.cn.R
import raltetix.androidViewer.cn.sso.AuthResult
import raltetix.androidViewer.tutorial.TutorialActivity
import raltetix.androidViewer5x.agentList.AgentListActivity

/**
 * Login activity whose state lives in MainViewModel; it also observes the activity lifecycle from
 * onCreate until onDestroy.
 */
class MainActivity : Hilt_MainActivity() {
    private lateinit var loginBinding: LoginCnBinding
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private var leftButton: ImageButton? = null
    private var titleLayout: LinearLayout? = null
    private var inputLayout: LinearLayout? = null
    /**
     * Set by the soft-keyboard detector callbacks, and true while the keyboard is on screen.
     */
    private var keyboardShown: Boolean = false
    /**
     * Counts logo taps that follow each other within 500 ms; lastTapTime holds the time of the
     * previous tap.
     */
    private var tapCount = 0
    private var lastTapTime: Long = 0
    private lateinit var ssoLoginManager: LoginProviderManager
    private lateinit var smsLoginTabFragment: SMSLoginTabFragment
    private lateinit var passwordLoginTabFragment: PasswordLoginTabFragment
    /**
     * Saved login preferences singleton, read once at construction and used to prefill the form.
     */
    private val savedLoginInfo = LoginPref.getInstance()
    /**
     * Activity-scoped view model from viewModels(), created on first access and kept across
     * configuration changes.
     */
    private val viewModel: MainViewModel by viewModels()

    /**
     * Shows the proxy verification error with two buttons, passing event ids 6 and 0.
     * eventDelivery maps 6 to the About screen, and 0 matches no case there, so it only closes the
     * dialog.
     */
    private val proxyErrorAction = Runnable {
        val errorMsg = getString(R.string.proxyverifyerr_msg)
        showAlertDialog(
            null,
            errorMsg,
            0,
            R.string.common_ok,
            6,
            R.string.rv_cancel,
            0
        )
    }

    /**
     * Shows the current AgentHelper error. Only errorCode 10302 gets the two-button dialog with
     * event 6, which leads to AboutActivity. Every other code shows one OK button with event 0,
     * which only dismisses.
     */
    private val errorAction = Runnable {
        hideProgressHandler()
        val errMsg = AgentHelper.getErrorMessage(this)
        if (AgentHelper.errorCode != 10302) showAlertDialog(
            null,
            errMsg,
            0,
            R.string.common_ok,
            0
        )
        else showAlertDialog(
            null,
            errMsg,
            0,
            R.string.common_ok,
            6,
            R.string.rv_cancel,
            0
        )
    }

    /**
     * Same error text as errorAction, but its OK button carries event 1, so closing it always
     * opens AboutActivity.
     */
    private val generalErrorAction = Runnable {
        hideProgressHandler()
        showAlertDialog(
            null,
            AgentHelper.getErrorMessage(this),
            0,
            R.string.common_ok,
            1
        )
    }

    /**
     * Tells the user a member update is needed, and event 5 makes eventDelivery call
     * viewModel.onStartEmpty without a progress spinner.
     */
    private val updateRequiredAction = Runnable {
        hideProgressHandler()
        val errMsg = resources.getString(R.string.weberr_need_update_member)
        showAlertDialog(
            null,
            errMsg,
            0,
            R.string.common_ok,
            5
        )
    }

    /**
     * The progress spinner is left as it is here; only the lost-connection notice is shown, with
     * event 0.
     */
    private val networkLostAction = Runnable {
        showAlertDialog(
            null,
            getString(R.string.msg_network_connection_lost),
            0,
            R.string.common_ok,
            0
        )
    }

    /**
     * Builds the first-run consent text from two prefix+link spans, one for the privacy policy and
     * one for the terms, each opening WebViewActivity when tapped. Agree sends event 7, which
     * clears the session, marks first run done and opens the tutorial. Reject sends event 8, which
     * finishes the activity.
     */
    private val privacyPolicyAction = Runnable {
        hideProgressHandler()
        val privacyPolicyContent = SpannableStringBuilder()

        val prefixText = getString(R.string.privacy_policy_content_1)
        val linkText = getString(R.string.privacy_policy_text)
        val privacyPolicyLink = SpanUtils.createLinkSpan(
            prefixText,
            linkText,
            ContextCompat.getColor(this, R.color.color01),
            true,
            true
        ) {
            val title = getString(R.string.privacy_policy)
            // The China package gets its own privacy URL; every other build uses the default one.
            val url = if (PackageUtil.isChinaPackage(this)) getString(R.string.cn_url_privacy) else getString(R.string.url_privacy)
            openWebViewActivity(title, url)
        }
        val prefixText2 = getString(R.string.privacy_policy_content_2)
        val linkText2 = getString(R.string.privacy_policy_content_text)
        val privacyPolicyLink2 = SpanUtils.createLinkSpan(
            prefixText2,
            linkText2,
            ContextCompat.getColor(this, R.color.color01),
            true,
            true
        ) {
            val title = getString(R.string.terms_of_use)
            val url = if (PackageUtil.isChinaPackage(this)) getString(R.string.cn_url_agreement) else getString(R.string.url_agreement)
            openWebViewActivity(title, url)
        }

        privacyPolicyContent.append(privacyPolicyLink)
        privacyPolicyContent.append(privacyPolicyLink2)

        showPrivacyPolicyAlertDialog(
            getString(R.string.privacy_policy_title1),
            privacyPolicyContent,
            0,
            false,
            getString(R.string.btn_privacy_policy_agree),
            7,
            getString(R.string.btn_privacy_policy_reject),
            8
        )
    }

    /**
     * daysRemaining comes from the session's expiry state. With 0, the zero-day message names the
     * account; with 3, the limit message gets "3" and the account name. Event 2 then checks
     * whether an app update is required before continuing.
     */
    private val passwordExpiryAction = Runnable {
        val daysRemaining = AppSession.getInstance().appProperty.getExpireState()
        val message = when {
            daysRemaining == 0 -> String.format(getString(R.string.weberr_password_zero_day), AppEnvironment.getInstance().accountName)
            else -> String.format(getString(R.string.weberr_password_limit_days), daysRemaining.toString(), AppEnvironment.getInstance().accountName)
        }
        hideProgressHandler()
        showAlertDialog(null, message, 0, R.string.common_ok, 2)
    }

    /**
     * Main-thread handler that only receives the keyboard shown and hidden message ids posted by
     * setupKeyboardDetector.
     */
    private val uiHandler = object : Handler(Looper.getMainLooper()) {}

    companion object {
        const val EXTRA_LOGIN_ID = "extra_login_id"
        const val EXTRA_LOGIN_PASS = "extra_login_pass"
        const val EXTRA_LOGIN_BIZID = "extra_login_bizid"

        /**
         * Fallback of 30 000 ms, used in onResume when the system screen_off_timeout setting is
         * missing.
         */
        private const val SCREEN_OFF_TIMEOUT_DEFAULT = 30 * 1000

        // for Tutorial activity intent
        const val EXTRA_TUTORIAL_TYPE: String = "tutorial_type"
        /**
         * openTutorial sends TUTORIAL_TYPE_2 for the China package and TUTORIAL_TYPE_1 otherwise;
         * types 0 and 3 aren't sent from this screen.
         */
        const val TUTORIAL_TYPE_0: Short = 0
        const val TUTORIAL_TYPE_1: Short = 1
        const val TUTORIAL_TYPE_2: Short = 2
        const val TUTORIAL_TYPE_3: Short = 3
        private const val MSG_KEYBOARD_SHOWN = 0
        private const val MSG_KEYBOARD_HIDDEN = 1
    }

    /**
     * Login button handler: pauses both tab fragments first, then asks the view model to start
     * logging in with the current form values.
     */
    private fun clearLoginForm() {
        pauseFragments()
        viewModel.startLogin()
    }

    private fun openTutorial() {
        val intent = Intent(this, TutorialActivity::class.java)
        intent.putExtra(
            EXTRA_TUTORIAL_TYPE,
            if (PackageUtil.isChinaPackage(this)) TUTORIAL_TYPE_2 else TUTORIAL_TYPE_1
        )
        startActivity(intent)
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW, usually the browser. The context argument
     * isn't read; the activity itself starts the intent.
     */
    private fun openUrlInBrowser(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    /**
     * WebViewActivity gets the page title and URL under "extra_title" and "extra_load_url". The
     * slide animation runs after startActivity so that it applies to this transition.
     */
    private fun openWebViewActivity(title: String, url: String) {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("extra_title", title)
        intent.putExtra("extra_load_url", url)
        startActivity(intent)
        startRightSlideAnimation()
    }

    /**
     * BACKPAGE is passed as the string "false", not a boolean. NO_ANIMATION suppresses the default
     * transition so that startRightSlideAnimation is the only one shown.
     */
    private fun openAboutActivity(context: Context) {
        val intent = Intent(context, AboutActivity::class.java)
        intent.putExtra("BACKPAGE", "false")
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        context.startActivity(intent)
        startRightSlideAnimation()
    }

    private fun openAgentList(context: Context) {
        // privacyAgreed decides between the 5x agent list and the older list. The list opens once,
        // on the first value the LiveData delivers while this screen is at least started.
        viewModel.privacyAgreed.observe(this) { isWebServer5x ->
            viewModel.privacyAgreed.removeObservers(this)
            // A true value builds the 5x list's popHistoryIntent; false builds the older list's
            // return intent from the other package.
            val intent: Intent = if (isWebServer5x) AgentListActivity.popHistoryIntent(this) else raltetix.androidViewer.agentList.AgentListActivity.createReturnIntent(this)
            intent.putExtra("BACKPAGE", "false")
            // CLEAR_TOP reuses an existing agent list instance in the task instead of stacking a
            // new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }

    private fun openEmailTwoFactor() {
        // Passes the signed-in user's email from the session so the two-factor screen can show
        // where the code was sent.
        val intent = Intent(getContext(), EmailTwoFactorAuthActivity::class.java)
        intent.putExtra("extra_user_email", AppSession.getInstance().userInfo.email)
        getContext().startActivity(intent)
    }

    private fun openGoogleOtp(context: Context) {
        val intent = Intent(context, GoogleOTPActivity::class.java)
        // extra_applogin is set to true to tell the OTP screen it was opened from app login.
        intent.putExtra("extra_applogin", true)
        context.startActivity(intent)
    }

    private fun setupLogoClickListener() {
        findViewById<View>(R.id.headlogo).setOnClickListener {
            val currentTime = System.currentTimeMillis()
            // Example: taps 300 ms apart raise tapCount by one each. A pause of 500 ms or more
            // resets it to 0, so the first tap of a burst only sets the baseline.
            if (currentTime - lastTapTime < 500) {
                tapCount++
            } else {
                tapCount = 0
            }
            // The time is read again here instead of reusing currentTime; the two readings differ
            // by at most a few milliseconds.
            lastTapTime = System.currentTimeMillis()

            // ten quick taps on the logo turn on logging
            if (tapCount >= 10) {
                // Any quick tap after the tenth raises the count further and repeats the log level
                // change and the toast.
                AppLogger.setLogLevel(0)
                AppLogger.info("Turn on Logging")
                showToast("로그모드가 켜졌습니다...")
            }
        }
    }

    /**
     * Reached only through event 9 from the SSO consent dialog. The spinner stays up until the SSO
     * callback in setupSsoManager hides it on error or the view model ends the flow.
     */
    private fun startWechatLogin() {
        showProgressHandler()
        ssoLoginManager.login(LoginProvider.WECHAT)
    }

    private fun startAlipayLogin() {
        showProgressHandler()
        ssoLoginManager.login(LoginProvider.ALIPAY)
    }

    private fun startUpdate(packageName: String) {
        val marketUrl = "market://details?id=$packageName"
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)))
    }

    private fun hideKeyboard(text: EditText) {
        // Hides the keyboard using the token of the window that holds the given field.
        val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(text.windowToken, 0)
    }

    private fun logAppOpenEvent() {
        // This is the only assignment of the lateinit firebaseAnalytics, so nothing may read it
        // before onCreate calls this method.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        // Logs APP_OPEN with fixed placeholder item values, so the event records opens and not
        // content.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "item_id")
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "item-name")
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "content-type,,")
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle)
    }

    private fun setupTabs() {
        // After recreation, the FragmentManager already holds the restored tab fragments; index 0
        // is taken as the SMS tab and index 1 as the password tab, so no duplicate is added. On a
        // fresh start the list is empty (lastIndex is -1) and new instances are created.
        smsLoginTabFragment = if (supportFragmentManager.fragments.lastIndex >= 0) supportFragmentManager.fragments[0] as SMSLoginTabFragment else SMSLoginTabFragment.newInstance()
        passwordLoginTabFragment = if (1 <= supportFragmentManager.fragments.lastIndex) supportFragmentManager.fragments[1] as PasswordLoginTabFragment else PasswordLoginTabFragment.newInstance()

        // This runs before the listener below is added, so selecting the initial tab inside
        // showTab doesn't call back into it.
        showTab(viewModel.login)
        loginBinding.loginTabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) { }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Flushes any pending fragment commit so that isAdded is accurate when showTab
                // decides between add and show.
                supportFragmentManager.executePendingTransactions()
                val type = if (tab?.position == 1) LoginType.PASSWORD_LOGIN else LoginType.SMS_LOGIN
                // showTab selects the same tab again, which only reaches the empty
                // onTabReselected, so this doesn't recurse.
                showTab(type)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Restores the input layout's weightSum of 3 after rotation or another configuration
        // change is handled in place.
        adjustInputLayoutWeight()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // The theme is applied before setContentView so the inflated views pick it up.
        ThemeManager.setup(this)
        setContentView(R.layout.layout_common_bg_no_margin)

        setTitle("", true, false)
        setLeftButtonBackground(R.drawable.button_headermenu)
        hideShadowLine()
        leftButton = this.findViewById(R.id.left_button)
        titleLayout = this.findViewById(R.id.title_layout)
        inputLayout = findViewById(R.id.inputlayout)
        val contentsLayout: ViewGroup = findViewById(R.id.contents_linearlayout)
        // Inflates the login form into the common content container and attaches it. The binding
        // then follows this activity's lifecycle so its LiveData bindings update.
        loginBinding = DataBindingUtil.inflate(layoutInflater, R.layout.login_cn, contentsLayout, true)
        loginBinding.lifecycleOwner = this
        lifecycle.addObserver(viewModel)

        logAppOpenEvent()

        // The saved values go into the view model before the observers and tabs are set up, so the
        // form starts filled in.
        restoreSavedLoginInfo()
        observeViewModel()

        leftButton?.setOnClickListener { openAboutActivity(this) }
        setupKeyboardDetector()
        setupLogoClickListener()
        setupButtons()
        // Created last. The manager is only used after the user agrees in the SSO consent dialog,
        // which needs the screen to be fully built.
        setupSsoManager()
    }

    private fun setupButtons() {
        setupTabs()
        loginBinding.loginButton.setOnClickListener {
            AnalyticsTracker.INSTANCE.logEvent("event_login")
            clearLoginForm()
        }
        // The SSO buttons first ask for consent. The id passed here becomes the agree event, and
        // eventDelivery maps 9 to WeChat and 10 to Alipay.
        loginBinding.wechatLoginButton.setOnClickListener { showPrivacyDialog(9) }
        loginBinding.alipayLoginButton.setOnClickListener { showPrivacyDialog(10) }
    }

    /**
     * Builds the SSO consent text from two spans, for the policy and for the terms of service.
     * Agree sends eventTypeId; reject sends -1, which eventDelivery matches to no case, so it only
     * dismisses the dialog.
     */
    private fun showPrivacyDialog(eventTypeId: Int) {
        val privacyPolicyContent = SpannableStringBuilder()

        val prefixText = getString(R.string.privacy_policy_content_sso_1)
        val linkText = getString(R.string.privacy_policy_text)
        val privacyPolicyLink = SpanUtils.createLinkSpan(
            prefixText,
            linkText,
            ContextCompat.getColor(this, R.color.color01),
            true,
            true
        ) {
            val title = getString(R.string.privacy_policy)
            val url = if (PackageUtil.isChinaPackage(this)) getString(R.string.cn_url_privacy) else getString(R.string.url_privacy)
            openWebViewActivity(title, url)
        }
        val prefixText2 = getString(R.string.privacy_policy_content_sso_2)
        val linkText2 = getString(R.string.terms_of_service_text)
        val privacyPolicyLink2 = SpanUtils.createLinkSpan(
            prefixText2,
            linkText2,
            ContextCompat.getColor(this, R.color.color01),
            true,
            true,
        ) {
            val title = getString(R.string.terms_of_use)
            val url = if (PackageUtil.isChinaPackage(this)) getString(R.string.cn_url_agreement) else getString(R.string.url_agreement)
            openWebViewActivity(title, url)
        }

        privacyPolicyContent.append(privacyPolicyLink)
        privacyPolicyContent.append(privacyPolicyLink2)

        showAlertDialog(getString(R.string.privacy_policy_title2), privacyPolicyContent, 0, true, getString(R.string.btn_privacy_policy_agree), eventTypeId, getString(R.string.btn_privacy_policy_reject), -1)
    }

    private fun restoreSavedLoginInfo() {
        // The phone number is restored only when savePhoneNumber is set; otherwise the field
        // starts empty. The user id likewise depends on savePhoneNumberOrId.
        val savedPhoneNumber = if (savedLoginInfo.savePhoneNumber) savedLoginInfo.phoneNumber else ""
        val savedLoginId = if (savedLoginInfo.savePhoneNumberOrId) savedLoginInfo.userId else ""

        // idSave follows savePhoneNumber and autoLogin follows savePhoneNumberOrId, so each
        // checkbox matches the value it controls. corpId is restored whatever the flags say.
        viewModel.idSave.set(savedLoginInfo.savePhoneNumber)
        viewModel.autoLogin.set(savedLoginInfo.savePhoneNumberOrId)
        viewModel.phoneNumber.set(savedPhoneNumber)
        viewModel.email.set(savedLoginId)
        viewModel.corpId.set(savedLoginInfo.corpId)
    }

    private fun observeViewModel() {
        // Shows a loading spinner on START and hides it on END; other values leave it as it is.
        viewModel.startEndState.observe(this) {
            when (it) {
                StartEndState.START -> showProgressHandler(getString(R.string.remotepc_loading_waiting_message))
                StartEndState.END -> hideProgressHandler()
                else -> {}
            }
        }

        viewModel.messageState.observe(this) {
            when (it) {
                // Each message state runs one of the Runnable dialog actions above. The dialog's
                // event ids then decide what eventDelivery does next.
                MessageState.DEFAULT -> errorAction.run()
                MessageState.URL -> generalErrorAction.run()
                MessageState.CHECK -> updateRequiredAction.run()
                MessageState.NET_TYPE_NONE -> networkLostAction.run()
                MessageState.EXPIRED -> passwordExpiryAction.run()
                MessageState.UPDATE -> createUpdateAction(false).run()
                MessageState.PROXY -> proxyErrorAction.run()
                MessageState.PRIVACY_POLICY_DIALOG -> {
                    // Consent is read from SettingsStore on each event. Without it the consent
                    // dialog appears; with it the session is reset instead, as event 7 does.
                    val isPrivacyPolicyAgreed = SettingsStore.getInstance(this).privacyPolicyAgreed
                    if (!isPrivacyPolicyAgreed) {
                        privacyPolicyAction.run()
                    } else {
                        clearSession()
                        // agreed on the privacy page at the first run: the tutorial follows, as after this screen's own consent
                        if (SettingsStore.getInstance(this).guideShown) openTutorial()
                    }
                }
                MessageState.PRIVACY_POLICY -> {
                    val title = getString(R.string.privacy_policy)
                    val url = if (PackageUtil.isChinaPackage(this)) getString(R.string.cn_url_privacy) else getString(R.string.url_privacy)
                    openWebViewActivity(title, url)
                }
                MessageState.TERMS_AND_CONDITIONS -> {
                    val title = getString(R.string.terms_of_use)
                    val url = if (PackageUtil.isChinaPackage(this)) getString(R.string.cn_url_agreement) else getString(R.string.url_agreement)
                    openWebViewActivity(title, url)
                }
                else -> {}
            }
        }

        // Login results lead to other screens: Idle opens the agent list, Failed opens Google OTP
        // and Loading opens email two-factor. Other states do nothing here.
        viewModel.loginState.observe(this) {
            when (it) {
                is LoginState.Idle -> openAgentList(this)
                is LoginState.Failed -> openGoogleOtp(this)
                is LoginState.Loading -> openEmailTwoFactor()
                else -> {}
            }
        }

        viewModel.loginStatus.observe(this) {
            showErrorDialog(it)
        }

        viewModel.errorState.observe(this) { errorType ->
            when (errorType) {
                ErrorType.NOT_INPUT_PHONE_NUMBER -> {
                    // errorCode is reset to 0 in every branch so that errorAction takes its
                    // one-button path and never the 10302 two-button path.
                    AgentHelper.errorCode = 0
                    AgentHelper.errorMessage = getString(R.string.enter_your_mobile_number)
                    errorAction.run()
                }
                ErrorType.INVALID_PHONE_NUMBER -> {
                    AgentHelper.errorCode = 0
                    AgentHelper.errorMessage = getString(R.string.enter_valid_mobile_number)
                    errorAction.run()
                }
                ErrorType.NOT_INPUT_VERIFICATION_CODE -> {
                    AgentHelper.errorCode = 0
                    AgentHelper.errorMessage = getString(R.string.invalid_verification_code)
                    errorAction.run()
                }
                ErrorType.EXPIRED_VERIFICATION_CODE -> {
                    AgentHelper.errorCode = 0
                    AgentHelper.errorMessage = getString(R.string.expired_verification_code)
                    errorAction.run()
                }
                ErrorType.NOT_INPUT_EMAIL -> {
                    AgentHelper.errorCode = 0
                    AgentHelper.errorMessage = getString(R.string.msg_inputloginid)
                    errorAction.run()
                }
                ErrorType.NOT_INPUT_PASS -> {
                    AgentHelper.errorCode = 0
                    AgentHelper.errorMessage = getString(R.string.msg_inputloginpwd)
                    errorAction.run()
                }
                ErrorType.NOT_INPUT_SERVER -> {
                    AgentHelper.errorCode = 0
                    // trimIndent strips the shared indent, leaving the server message and the
                    // check-again line as two lines.
                    AgentHelper.errorMessage = """
                    ${getString(R.string.msg_unableserver)}
                    ${getString(R.string.msg_checkagain)}
                    """.trimIndent()
                    // Unlike the other input errors, this one uses generalErrorAction, so closing
                    // it opens AboutActivity.
                    generalErrorAction.run()
                }
                ErrorType.NOT_REGISTERED_EMAIL -> {
                    AgentHelper.errorCode = 0
                    AgentHelper.errorMessage = getString(R.string.error_not_registered_email_message)
                    errorAction.run()
                }
                ErrorType.NOT_INPUT_CORP_ID -> {
                    AgentHelper.errorCode = 0
                    AgentHelper.errorMessage = getString(R.string.msg_corp_id_not_input)
                    errorAction.run()
                }
                ErrorType.NOT_CHECKED_PRIVACY_POLICY -> {
                    AgentHelper.errorCode = 0
                    AgentHelper.errorMessage = getString(R.string.privacy_policy_request_consent)
                    errorAction.run()
                }
                else -> {}
            }
        }

        // Timer
        viewModel.timerLiveData.observe(this) { timer ->
            if (timer == "00:00") {
                Toast.makeText(this, resources.getString(R.string.expired_verification_code), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Public and View-typed so it can serve as a click handler. The searchid view opens the
     * find-ID page, and any other view opens the find-password page.
     */
    fun loginSearchUserInfo(v: View) {
        val url = if (v.id == R.id.searchid) {
            getString(R.string.login_link_searchid)
        } else getString(R.string.login_link_searchpwd)
        openUrlInBrowser(this, url)
    }

    private fun showTab(loginType: LoginType) {
        // Shows the selected tab's fragment, adding it to tab_framelayout on first use, and hides
        // the other one. Both fragments stay attached so their input survives a tab switch.
        val transaction = supportFragmentManager.beginTransaction()
        when (loginType) {
            LoginType.SMS_LOGIN -> {
                if (smsLoginTabFragment.isAdded) {
                    transaction.show(smsLoginTabFragment)
                } else {
                    transaction.add(R.id.tab_framelayout, smsLoginTabFragment).show(smsLoginTabFragment)
                }
                transaction.hide(passwordLoginTabFragment)
            }
            LoginType.PASSWORD_LOGIN -> {
                if (passwordLoginTabFragment.isAdded) {
                    transaction.show(passwordLoginTabFragment)
                } else {
                    transaction.add(R.id.tab_framelayout, passwordLoginTabFragment).show(passwordLoginTabFragment)
                }
                transaction.hide(smsLoginTabFragment)
            }
            else -> {}
        }
        transaction.commit()
        // Runs the commit now so that the tab state is settled before viewModel.login changes and
        // the tab indicator moves.
        supportFragmentManager.executePendingTransactions()
        viewModel.login = loginType
        // Position 1 is the password tab; every other login type selects position 0.
        loginBinding.loginTabLayout.selectTab(loginBinding.loginTabLayout.getTabAt(if (loginType == LoginType.PASSWORD_LOGIN) 1 else 0))
    }

    private fun adjustInputLayoutWeight() {
        inputLayout?.weightSum = 3.0f
    }

    private fun setupKeyboardDetector() {
        // Adds a full-screen detector view over the content; its callbacks keep keyboardShown
        // current and post the matching message id.
        val softKeyboardDetectorView = SoftKeyboardDectectorView(this)
        addContentView(softKeyboardDetectorView, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        ))
        softKeyboardDetectorView.setOnShownKeyboard {
            keyboardShown = true
            uiHandler.sendEmptyMessage(MSG_KEYBOARD_SHOWN)
        }
        softKeyboardDetectorView.setOnHiddenKeyboard {
            keyboardShown = false
            uiHandler.sendEmptyMessage(MSG_KEYBOARD_HIDDEN)
        }
    }

    private fun setupSsoManager() {
        // SSO results arrive here. Success is passed to the view model, which owns the rest of the
        // login flow.
        ssoLoginManager = LoginProviderManager(this) { result ->
            when (result) {
                is AuthResult.Success -> viewModel.handleSsoResult(result)
                is AuthResult.Error -> {
                    AppLogger.error("Login Error, errorCode - ${result.errorCode} / ${result.errorMessage}")
                    hideProgressHandler()
                    // Error code "-2" hides the spinner without a dialog. Every other code is
                    // shown as an error response built from the code, used twice, and the message.
                    if (result.errorCode != "-2") showErrorDialog(
                        AppUtils.toErrorResponse(
                            result.errorCode,
                            result.errorCode,
                            result.errorMessage
                        )
                    )
                }
            }
        }
    }

    private fun exitApp() {
        // Finishes each activity in AgentHelper.loginActivities by index. Each entry is cast to
        // AgentLoginActivity before finish is called.
        for (i in 0 until AgentHelper.loginActivities.size) {
            val activity = AgentHelper.loginActivities.elementAt(i)
            (activity as AgentLoginActivity).finish()
        }
        // The view model is marked not started before the process is killed, because nothing runs
        // after killProcess.
        viewModel.setNotStartedApp()
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    /**
     * Asks each tab fragment to pause; other fragment types are skipped. Called from onPause and
     * before each login attempt.
     */
    private fun pauseFragments() {
        supportFragmentManager.fragments.forEach {
            when (it) {
                is SMSLoginTabFragment -> it.pauseTab()
                is PasswordLoginTabFragment -> it.pauseTab()
            }
        }
    }

    override fun onBackPressed() {
        // exitApp kills the process, so super.onBackPressed is only reached if the kill hasn't
        // taken effect yet.
        exitApp()
        super.onBackPressed()
    }

    override fun onDestroy() {
        // The timer is stopped and the views released before the lifecycle observer is removed,
        // and super runs last.
        viewModel.stopTimer()
        ViewCleaner.release(window.decorView)
        lifecycle.removeObserver(viewModel)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back ends the whole app through exitApp before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) exitApp()
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        pauseFragments()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        AppState.getInstance()
        // The login button is disabled while the system screen-off timeout is copied into
        // AgentHelper, then enabled again.
        loginBinding.loginButton.isEnabled = false
        AgentHelper.screenOffTimeout = Settings.System.getInt(contentResolver, "screen_off_timeout", SCREEN_OFF_TIMEOUT_DEFAULT)
        loginBinding.loginButton.isEnabled = true
        try {
            // A spinner still showing from a START state is cleared after 5 s. The coroutine
            // belongs to lifecycleScope, so destroying the activity cancels it.
            if (viewModel.startEndState.value == StartEndState.START) {
                lifecycleScope.launch {
                    delay(5000)
                    hideProgressHandler()
                }
            }
            // Restarts the view model's countdown on each resume; an exception here is printed and
            // doesn't stop the resume.
            viewModel.startTimer(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores whether the progress spinner was showing under "isLogin" so the state bundle
        // records an active login.
        outState.putBoolean("isLogin", isProgressShowing())
        super.onSaveInstanceState(outState)
    }

    override fun getScreenName(): String {
        return "sc_login"
    }

    /**
     * Builds the update dialog. The recommended form offers Update (event 3) and Later (event 4);
     * the forced form offers only Update. Both callers here pass false.
     */
    private fun createUpdateAction(isForce: Boolean): Runnable {
        return Runnable {
            val appName = getString(R.string.update_title)
            if (!isForce) showAlertDialog(appName, getString(R.string.weberr_update_recommendation), 0, R.string.update_btn_update, 3, R.string.update_btn_later, 4)
            else showAlertDialog(appName, getString(R.string.weberr_update_force), 0, R.string.update_btn_update, 3)
        }
    }

    // Event ids are the ones passed to the dialogs shown by this screen.
    override fun eventDelivery(eventType: Int) {
        // Every event first dismisses the current dialog; ids with no case below, such as 0 and
        // -1, do nothing more.
        dialog?.dismiss()
        when(eventType) {
            1, 6 -> openAboutActivity(this)
            2 -> {
                // Event 2 comes after the password expiry notice. If an update is required, the
                // recommended update dialog comes next; otherwise login continues with the spinner
                // shown.
                if (AppSession.getInstance().appProperty.isUpdateRequired()) createUpdateAction(false).run()
                else {
                    showProgressHandler(getString(R.string.remotepc_loading_waiting_message))
                    viewModel.onStartEmpty()
                }
            }
            // Later on the update dialog continues the start flow without updating.
            4 -> {
                showProgressHandler(getString(R.string.remotepc_loading_waiting_message))
                viewModel.onStartEmpty()
            }
            5 -> viewModel.onStartEmpty()
            // Opens the store page for this app's own package and finishes this screen.
            3 -> {
                val packageName = packageName
                startUpdate(packageName)
                finish()
            }
            8 -> finish()
            7 -> {
                // Consent given: the session is reset and first run cleared before the tutorial
                // opens, so the consent dialog isn't shown again on the next start.
                clearSession()
                SettingsStore.getInstance(this).setFirstRun(false)
                openTutorial()
            }
            9 -> startWechatLogin()
            10 -> startAlipayLogin()
        }
    }

    /**
     * Re-initializes the environment and session singletons from the application context; the
     * environment is loaded again right after init.
     */
    private fun clearSession() {
        AppEnvironment.init(applicationContext, false).load()
        AppSession.init(applicationContext, true)
    }
}
