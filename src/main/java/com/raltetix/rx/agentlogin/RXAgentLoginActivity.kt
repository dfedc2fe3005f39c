/*
 * Shows the login screen for a selected agent, collects an access ID and password, and hands the
 * connection to RXAgentLoginViewModel. onCreate takes the selected agent from AppSession and the
 * agent GUID and delete flag from the launching intent. It binds stored credentials into the
 * layout and the view model, then initSettings copies display, server and device values into
 * AgentHelper. Tapping the bottom title runs validateInputs, then either a storage permission
 * check (menuType 4) or startConnection, which saves or clears credentials before calling
 * viewModel.connect. Results come back through agentLoginCallback, dialog button codes come back
 * through eventDelivery, and several request methods post their UI work as Runnables on handler.
 */
package com.raltetix.rx.agentlogin

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.raltetix.remoteview.RemoteWork
import decorder.model.AgentInfo
import java.util.Timer
import app.core.AgentApi
import app.core.AgentHelper
import app.core.AgentPrefs
import app.core.AnalyticsTracker
import app.core.AppEnvironment
import app.core.AppLogger
import app.core.AppSession
import app.core.AuthType
import app.core.ByteCodec
import app.core.ConnectionHelper
import app.core.CredentialStore
import app.core.DeviceIdProvider
import app.core.IntentFactory
import app.core.LaunchCallback
import app.core.LoginHelper
import app.core.RXAgentLoginViewModel
import app.core.RemoteConnector
import app.core.RsException
import app.core.SettingsStore
import app.core.TabletUtil
import app.core.TextCodec
import raltetix.androidViewer.RVCommonActivity
import raltetix.androidViewer.SoftKeyboardDectectorView
import raltetix.androidViewer.agent.AgentInfoActivity
import raltetix.androidViewer.agentList.AgentListActivity
import raltetix.androidViewer.cn.R
import raltetix.androidViewer.databinding.ActivityAgentLoginForRxBinding
import raltetix.androidViewer.login.MainActivity
import raltetix.androidViewer.login.MainActivityForArc
import raltetix.androidViewer.widget.BasicCheckBox
import raltetix.explorer.ui.REStandByActivity

/**
 * The NewApi lint check is suppressed for the class, which calls checkSelfPermission,
 * requestPermissions and shouldShowRequestPermissionRationale directly on the Activity.
 */
@SuppressLint("NewApi")
class RXAgentLoginActivity : RVCommonActivity() {
    /**
     * Set to 5 in onCreate when the intent carries EXTRA_APPLOGIN_DELETE; 5 selects the remove
     * title, and 4 makes Click_ButtomTitle go through the storage permission check first.
     */
    private var menuType: Int = 0
    private var loginHelper: LoginHelper? = null
    var timeoutMillis: Long = 0
    var timer: Timer? = null
    private var rootView: ViewGroup? = null
    /**
     * Assigned in onCreate; showInputErrorTask passes it to AgentHelper.getErrorMessage, so that
     * task depends on onCreate having run.
     */
    private var self: RXAgentLoginActivity? = null

    private var agentLoginContent: TextView? = null
    private var pendingCount: Int = 0
    private var agentInfo: AgentInfo? = null

    private var pending: Boolean = false
    /**
     * While true, Click_ButtomTitle returns right after logging the analytics event and does
     * nothing else.
     */
    private var mIsBusy: Boolean = false
    private var mLoggedIn: Boolean = false
    private var mRemoteHost: String? = null
    private var mRemotePort: String? = null

    private var mStrAccountID: String? = null
    private var mStrAccountPW: String? = null
    private var mStrBusinessNo: String? = null

    private var mStrLoginID: String? = null
    private var agentId: String? = null
    private var groupName: String? = null
    private var inputAgentID: EditText? = null
    private var inputAgentPw: EditText? = null

    /** 접속 정보 저장 체크박스  */
    private var checkAllowNext: BasicCheckBox? = null

    /**
     * For example, menuType 5 gives the agent-remove string, while 0 or 4 gives the remote-control
     * string.
     */
    private val agentMenuTitleRes: Int
        /** 에이전트 메뉴 타이틀 리소스 ID를 반환한다.  */
        get() = if (menuType == 5) R.string.agentlist_menu_agentremove else R.string.agentlist_menu_remotecontrol

    private val layoutMode = MODE_EXPLORER

    /**
     * Scoped to this activity through viewModels(), so the same instance is returned across
     * configuration-change recreation of the activity.
     */
    private val viewModel: RXAgentLoginViewModel by viewModels()

    /**
     * Posted by requestShowInputError; the message text is resolved when the task runs, not when
     * it is posted.
     */
    private val showInputErrorTask = Runnable {
        val errorMsg = AgentHelper.getErrorMessage(self)
        showAlertMessage(errorMsg)
    }
    /**
     * Reads AgentHelper.errorMessage when it runs, so whatever was stored just before posting, as
     * validateInputs does, is what the dialog shows.
     */
    private val showErrorTask = Runnable {
        hideProgressHandler()
        showErrorMessage(AgentHelper.errorMessage)
    }
    /**
     * The no-argument Handler binds to the looper of the creating thread, the main thread for
     * activity fields, so every posted task runs on the UI thread.
     */
    var handler: Handler = Handler()
    /**
     * Paired with showLoadingTask: this one hides progress and re-enables rootView, the other
     * shows the waiting message and disables it.
     */
    private val hideLoadingTask = Runnable {
        hideProgressHandler()

        rootView!!.isEnabled = true
    }
    private val showLoadingTask = Runnable {
        showProgressHandler(getString(R.string.remotepc_loading_waiting_message))

        rootView!!.isEnabled = false
    }

    private val showToastTask = Runnable { showToast(AgentHelper.errorMessage) }

    private fun requestShowLoading() {
        handler.post(showLoadingTask)
    }

    private fun requestHideLoading() {
        handler.post(hideLoadingTask)
    }

    /**
     * 키보드 상태를 담은 메시지
     */
    private val keyboardHandler = object : Handler(Looper.getMainLooper()) {
        // Code 0 comes from the keyboard-shown listener and 1 from the keyboard-hidden listener
        // set in onCreate. Only on a tablet in landscape does the top margin change, to margin_1
        // when shown and margin_162 when hidden; in every other case the unchanged params are set
        // back.
        override fun handleMessage(msg: Message) {
            val layoutParams =
                agentLoginContent?.getLayoutParams() as ConstraintLayout.LayoutParams
            when (msg.what) {
                0 -> if (TabletUtil.isTablet(this@RXAgentLoginActivity)) {
                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.margin_1)
                    }
                }

                1 -> if (TabletUtil.isTablet(this@RXAgentLoginActivity)) {
                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        layoutParams.topMargin =
                            resources.getDimensionPixelSize(R.dimen.margin_162)
                    }
                }
            }

            agentLoginContent?.setLayoutParams(layoutParams)
        }
    }

    /**
     * Any open dialog is dismissed first, then the view model gets the code; only codes it reports
     * as unhandled reach the when. 9001 hides progress, 1 returns to agent info or the refreshed
     * list and closes this screen, and 2 opens the more-settings URL, built by AgentApi.buildUrl,
     * with a view intent.
     */
    override fun eventDelivery(i: Int) {
        if (dialog != null) {
            dialog!!.dismiss()
        }

        if (viewModel.handleEvent(i)) {
            return
        }

        when (i) {
            9001 -> hideProgressHandler()
            1 -> {
                openAgentListOrInfo(this, true)
                finish()
            }

            2 -> {
                val intent = Intent(Intent.ACTION_VIEW)
                val url = getString(R.string.more_settings_url)
                intent.setData(Uri.parse(AgentApi.buildUrl(url)))
                startActivity(intent)
            }
        }
    }

    override fun getScreenName() = "sc_agent_login_for_rx"

    /**
     * Order matters here: agentInfo must be read before setTitle and before initSettings, which
     * dereferences it with !!, and the EditText fields must be looked up before the keyboard
     * helpers and state restore use them.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        self = this

        val connectionInfo = ConnectionHelper.getInstance(this)
        mRemoteHost = connectionInfo.userId
        mRemotePort = connectionInfo.password

        AgentHelper.deviceId = DeviceIdProvider.getDeviceId()

        System.gc()

        // AppSession must already hold a selected agent; otherwise initSettings throws on
        // agentInfo!!.guid.
        agentInfo = AppSession.getInstance().selectedAgent

        val intent = getIntent()
        if (intent != null) {
            // Without the GUID extra, agentId stays null and only a warning is logged; the null is
            // still passed to CredentialStore.
            if (intent.hasExtra(EXTRA_AGENT_GUID)) {
                agentId = intent.getStringExtra(EXTRA_AGENT_GUID)
            } else {
                AppLogger.warn("No agent guid passed!!!")
            }
            if (intent.getBooleanExtra(EXTRA_APPLOGIN_DELETE, false)) menuType = 5
        }

        // 에이전트 로그인을 초기화 한다.

        val binding = setContentViewBinding(
            R.layout.activity_agent_login_for_rx, R.layout.layout_common_bg_margin
        ) as ActivityAgentLoginForRxBinding

        // Setting the lifecycle owner lets LiveData bound in the layout update the views while
        // this activity is active.
        binding.lifecycleOwner = this

        // Stored access info is looked up by product name, login ID and agent ID, and the result
        // becomes the starting ID and password of the view model.
        binding.accessInfo = CredentialStore.load(
            this,
            IntentFactory.getProductName(this, AuthType.ProductType2.STANDARD),
            mStrLoginID,
            agentId
        )

        viewModel.accessId.setValue(binding.accessInfo?.userId)
        viewModel.accessPw.setValue(binding.accessInfo?.password)
        // agentLoginCallback is declared further down, but as a property it is built during
        // construction, before onCreate runs, so it is not null here.
        viewModel.initialize(getIntent(), agentLoginCallback)
        binding.viewModel = viewModel

        setBackgroundColorRes(R.color.color07)
        setTitle(agentInfo?.agentName, true, false)

        // 좌측 버튼 설정하기
        setLeftButtonBackground(R.drawable.button_headerback)

        val mView = findViewById<ImageButton>(R.id.left_button)

        // Same steps as onBackAction: return to the agent list unless launched externally, then
        // slide out and finish.
        mView.setOnClickListener {
            if (!viewModel.isExternalLaunch()) {
                startActivity(AgentListActivity.createReturnIntent(this@RXAgentLoginActivity))
            }

            startLeftSlideAnimation()
            finish()
        }

        agentLoginContent = findViewById<View>(R.id.agent_login_content) as TextView

        setBottomTitle(agentMenuTitleRes, null)
        // Only an osType of "2" swaps the content text; any other value, or a null agentInfo,
        // keeps the text from the layout.
        if ("2" == agentInfo?.osType)//windows
        {
            agentLoginContent?.text =
                getString(R.string.remote_access_info_windows)
        }

        // The save policy is applied to stored credentials only when the session's property
        // enables it.
        if (AppSession.getInstance().appProperty.isSavePolicyEnabled()) {
            loadSavedAccessInfo()
        }

        checkAllowNext = findViewById<View>(R.id.cb_save_access_info) as BasicCheckBox
        inputAgentID = findViewById<View>(R.id.access_id) as EditText
        inputAgentPw = findViewById<View>(R.id.access_pw) as EditText

        AgentHelper.setupInput(inputAgentID)
        AgentHelper.setupInput(inputAgentPw)

        // 소프트 키보드 변화를 감지해서 화면을 조절한다.
        val softKeyboardView = SoftKeyboardDectectorView(this)
        // A full-size detector view is added on top of the content; its callbacks only send
        // message 0 or 1, leaving the layout change to keyboardHandler on the main looper.
        addContentView(
            softKeyboardView,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        )
        softKeyboardView.setOnShownKeyboard { keyboardHandler.sendEmptyMessage(0) }

        softKeyboardView.setOnHiddenKeyboard { keyboardHandler.sendEmptyMessage(1) }

        // Runs last so the agent and intent data read above are available.
        initSettings()
    }

    /**
     * 설정 정보를 초기화 한다.
     */
    private fun initSettings() {
        // Stored width and height plus the current density go to AgentHelper, then the per-agent
        // configs, looked up by GUID, give server and relay type and the account, host and port
        // for the session config; account is decoded with TextCodec and port with ByteCodec before
        // use.
        val settings = AgentPrefs.getInstance(this)
        AgentHelper.displayWidth = settings.width
        AgentHelper.displayHeight = settings.height
        AgentHelper.displayDensity = AgentHelper.getDisplayDensity(this)

        val configs = AppEnvironment.getInstance().getInfo(
            agentInfo!!.guid
        )
        AgentHelper.serverType = configs.serverType
        AgentHelper.relayType = configs.relayType

        val property = AppSession.getInstance().sessionConfig
        property.setAccount(TextCodec.decode(configs.account))
        property.setServer(configs.host, ByteCodec.decode(configs.port))

        AgentHelper.screenQuality = SettingsStore.getInstance(this).quality
        AgentHelper.deviceId = DeviceIdProvider.getDeviceId()
        // The system screen-off timeout is in milliseconds; when the setting is absent, 300000
        // (five minutes) is used.
        AgentHelper.screenOffTimeout =
            Settings.System.getInt(contentResolver, "screen_off_timeout", 300000)
    }

    /**
     * When RemoteConnector.returnToAgentInfo is set, AgentInfoActivity opens for the selected
     * agent and the flag is cleared right after the intent is built, so the next call goes to the
     * list; otherwise the agent list opens with BACKPAGE and the given REFRESH value.
     */
    private fun openAgentListOrInfo(context: Context, isRefresh: Boolean) {
        val agentInfo = AppSession.getInstance().selectedAgent

        val intent: Intent =
            if (RemoteConnector.returnToAgentInfo) {
                Intent(context, AgentInfoActivity::class.java).apply {
                    putExtra("BACKPAGE", "true")
                    putExtra(("agentguid"), agentInfo.guid)
                }.also {
                    RemoteConnector.returnToAgentInfo = false
                }
            } else {
                val intent = AgentListActivity.createReturnIntent(this)
                intent.putExtra("BACKPAGE", "true")
                intent.putExtra("REFRESH", isRefresh)
                intent
            }
        context.startActivity(intent)
        startLeftSlideAnimation()
    }

    private fun openStandbyActivity(context: Context?) {
        val context: Context? = context ?: this
        val intent = Intent(context, REStandByActivity::class.java)
        intent.putExtra("groupname", groupName)
        REStandByActivity.activity = this
        context?.startActivity(intent)
    }

    /**
     * ARC sessions get MainActivityForArc instead of MainActivity; CLEAR_TOP brings an existing
     * main screen forward and removes the activities above it.
     */
    private fun openMainActivity(context: Context) {
        var intent = Intent(context, MainActivity::class.java)
        if (AppSession.getInstance().isArc()) {
            intent = Intent(context, MainActivityForArc::class.java)
        }
        intent.putExtra("BACKPAGE", "true")
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        context.startActivity(intent)
        startLeftSlideAnimation()
    }

    override fun onDestroy() {
        hideProgressHandler()
        super.onDestroy()
    }

    override fun onStop() {
        AppLogger.debug("onStop")
        super.onStop()
    }

    /**
     * Typed ID and password are saved as plain strings under fixed keys; the fields must already
     * exist, which onCreate ensures.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("inputAgentID", inputAgentID!!.getText().toString())
        outState.putString("inputAgentPw", inputAgentPw!!.getText().toString())
        super.onSaveInstanceState(outState)
    }

    /**
     * Called after onStart, so onCreate has already found the fields and bound stored values; the
     * saved text overwrites them.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        inputAgentID!!.setText(savedInstanceState.getString("inputAgentID"))
        inputAgentPw!!.setText(savedInstanceState.getString("inputAgentPw"))
    }

    private fun onBackAction() {
        if (!viewModel.isExternalLaunch()) {
            startActivity(AgentListActivity.createReturnIntent(this))
        }

        startLeftSlideAnimation()
        finish()
    }

    /**
     * Back runs onBackAction, and the key is still passed to super, whose result is returned.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> onBackAction()
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun requestShowInputError() {
        handler.post(showInputErrorTask)
    }

    private fun showErrorMessage(message: String) {
        showAlertDialog(
            null,
            message,
            0,
            R.string.common_ok,
            0
        )
    }

    /**
     * A null or one-character message is replaced by a fixed English text: "" and "x" fall back,
     * while "OK" is shown as is.
     */
    private fun showAlertMessage(message: String?) {
        showAlertDialog(
            null, (if (message == null || message.length < 2) "Occur unexpected error!" else message),
            0,
            R.string.common_ok,
            3
        )
    }

    private fun requestShowError() {
        handler.post(showErrorTask)
    }

    private fun requestShowToast() {
        handler.post(showToastTask)
    }

    /**
     * 에이전트 로그인 실패 시 메인 화면으로 이동한다.
     */
    private fun handleErrorMessage() {
        val errorMsg = AgentHelper.getErrorMessage(this)
        handleErrorAndGoMain(errorMsg)
    }

    private fun handleErrorAndGoMain(errorMsg: String) {
        openMainActivity(this)
    }

    /**
     * 하단 타이틀 버튼 클릭 시 입력값을 확인하고 키보드를 숨긴 뒤 접속을 진행한다.
     */
    fun Click_ButtomTitle(view: View?) {
        AnalyticsTracker.INSTANCE.logEvent(AnalyticsTracker.INSTANCE.lastEvent)

        if (mIsBusy) {
            return
        }

        if (validateInputs() == true) {
            hideKeyboard(inputAgentID)
            hideKeyboard(inputAgentPw)

            if (menuType == 4) {
                checkStoragePermissionAndConnect()
            } else {
                startConnection()
            }
        }
    }

    /**
     * 키보드를 숨긴다.
     */
    private fun hideKeyboard(editText: EditText?) {
        val mInputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        mInputManager.hideSoftInputFromWindow(editText!!.windowToken, 0)
    }

    /**
     * Checks the ID field, then the password field, stopping at the first empty one. For example,
     * ID "abc" and password "" pass at i = 0 and fail at i = 1, so false is returned; a field
     * holding only spaces counts as filled.
     */
    private fun validateInputs(): Boolean {
        var bReturn = true

        for (i in 0..1) {
            var str = ""
            when (i) {
                0 -> str = inputAgentID!!.getText().toString()
                1 -> str = inputAgentPw!!.getText().toString()
            }
            if ("" == str) {
                bReturn = false
                break
            }
        }
        // On failure the error code is set to 0 and the input prompt is stored, then showErrorTask
        // shows it from the handler.
        if (!bReturn) {
            AgentHelper.errorCode = 0
            AgentHelper.errorMessage = getString(R.string.msg_inputlogininfo)

            requestShowError()
        }

        return bReturn
    }

    /**
     * Both read and write storage must be granted to connect right away; otherwise the two
     * permissions are requested in the order read, then write, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private fun checkStoragePermissionAndConnect() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
            checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        ) {
            startConnection()
        } else {
            // If do not have permission, request permission.
            shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)

            requestPermissions(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), PERMISSION_REQUEST_STORAGE
            )
        }
    }

    private fun loadSavedAccessInfo() {
        CredentialStore.applySavePolicy(
            this,
            agentId,
            AppSession.getInstance().appProperty.isIdSaveBlocked(),
            AppSession.getInstance().appProperty.isPasswordSaveBlocked()
        )
    }

    /**
     * Credentials are saved before connect, inside a lock on this activity, so two calls cannot
     * interleave save and connect.
     */
    private fun startConnection() {
        synchronized(this@RXAgentLoginActivity) {
            submitLoginRequest()

            viewModel.connect()
        }
    }

    /**
     * With the box unchecked both values become empty strings; with it checked, each value is
     * still emptied on its own if the policy blocks it. For example, checked with only ID saving
     * blocked stores "" and the typed password.
     */
    private fun submitLoginRequest() {
        val saveChecked = checkAllowNext!!.isChecked

        val savedId = if (saveChecked) {
            inputAgentID!!.text.toString()
        } else {
            ""
        }

        val savedPw =
            if (saveChecked) {
                inputAgentPw!!.text.toString()
            } else {
                ""
            }

        val profile = AppSession.getInstance().appProperty
        CredentialStore.save(
            this, agentId, saveChecked,
            if (profile.isIdSaveBlocked()) "" else savedId,
            if (profile.isPasswordSaveBlocked()) "" else savedPw
        )
    }

    /**
     * The grant indexes follow the request order, so 0 is read and 1 is write.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // An empty result, as when the request is interrupted, is ignored.
        if (grantResults.size == 0) return

        if (requestCode == PERMISSION_REQUEST_STORAGE) {
            // Denial of either permission shows a toast and returns to agent info or the list
            // without refresh; only when both are granted does the connection start.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                showToast(getString(R.string.msg_deny_permission_write_storage))
                openAgentListOrInfo(this, false)
            } else {
                startConnection()
            }
        }
    }

    /**
     * The view model drives this screen through these callbacks: progress, license prompts,
     * next-activity launch, authentication result and errors.
     */
    private val agentLoginCallback: LaunchCallback =
        object : LaunchCallback {
            override fun hideProgress() {
                AppLogger.info("endProcessing")
                hideProgressHandler()
            }

            override fun showProgress() {
                showProgressHandler()
            }

            // The agent itself is not used; a license activation dialog with activate and close
            // buttons is shown.
            override fun onAgentInactive(agent: AgentInfo) {
                showAlertDialog(
                    getString(R.string.license_activation),
                    getString(R.string.activate_license_on_this_devices),
                    0, R.string.activate, 5,
                    R.string.quickmenu_close, 6
                )
            }

            override fun startAuthActivity(intent: Intent) {
                AppLogger.info("Starting auth activity: $intent")

                hideProgressHandler()
            }

            // FORWARD_RESULT hands any result this activity owes to the started activity, and this
            // screen then finishes.
            override fun startNextActivity(intent: Intent) {
                AppLogger.info("Starting activity: $intent")

                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                startActivity(intent)
                finish()
            }

            // Reports success to the caller and closes the screen.
            override fun onAuthenticated() {
                setResult(Activity.RESULT_OK)
                finish()
            }

            // Error code 61017 gets a work-specific message: one string for RemoteControl and
            // another for any other work. The error dialog is shown and the result is set to
            // cancelled, but the screen stays open for another try.
            override fun onError(work: RemoteWork, error: RsException) {
                hideProgressHandler()
                if (error.errorCode == 61017) {
                    if (work == RemoteWork.RemoteControl) error.setErrorMessage(getString(R.string.weberr_remote_agree_fail))
                    else error.setErrorMessage(getString(R.string.weberr_explorer_agree_fail))
                }
                showErrorDialog(error)
                setResult(Activity.RESULT_CANCELED)
            }


            override fun getCurrentActivity(): AppCompatActivity = this@RXAgentLoginActivity
            override fun onWorkComplete(work: RemoteWork) {

            }

            // Only remote control and explorer work get a waiting toast; any other work is logged
            // as unsupported.
            override fun onWaitAgreement(work: RemoteWork) {
                when (work) {
                    RemoteWork.RemoteControl -> showToast(getString(R.string.msg_remote_agree_request))
                    RemoteWork.RemoteExplorer -> showToast(getString(R.string.msg_explorer_agree_request))
                    else -> AppLogger.warn("Remote agreement to $work not supports")
                }
            }
        }


    /**
     * The two EXTRA keys are read from the launching intent in onCreate; callers must use these
     * names.
     */
    companion object {
        private const val MODE_REMOTE = 0
        private const val MODE_EXPLORER = 1
        const val EXTRA_AGENT_GUID: String = "extra_agent_guid"
        const val EXTRA_APPLOGIN_DELETE: String = "extra_applogin_delete"

        const val RESULT_NORMAL: String = "0"

        const val RESULT_ALTERNATE: String = "1"
        const val RESULT_FAILED: String = "-1"
    }
}
