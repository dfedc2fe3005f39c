/*
 * Runs a screen where the user types a six-digit one-time code, then either checks it against the
 * server or hands it to a remote-session launcher taken from the starting intent. With no
 * launcher, a click shows progress and starts a worker thread that fetches app info with the
 * session credentials and the code. That thread stores the returned access and refresh tokens in
 * the session and moves on to the agent list. With a launcher, the code goes to the launcher, and
 * workListener's callbacks drive progress, errors, agreement toasts and the activity result.
 * Worker threads reach the UI only through runnables posted on the shared handler, and several of
 * these read error text from AgentHelper's static fields when they run.
 */
package com.raltetix.rx.agentlogin

import android.Manifest
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.raltetix.data.UserInfoVO
import com.raltetix.data.response.AppInfoResponse
import com.raltetix.remoteview.RemoteWork
import com.raltetix.rx.RXRemoteLauncher

import decorder.model.AgentInfo

import java.util.Timer
import java.util.TimerTask

import app.core.AgentHelper
import app.core.AgentPrefs
import app.core.AppEnvironment
import app.core.AppLogger
import app.core.AppSession
import app.core.AppState
import app.core.ConnectionHelper
import app.core.DeviceIdProvider
import app.core.IntentFactory
import app.core.LaunchCallback
import app.core.LoginHelper
import app.core.RemoteConnector
import app.core.ResponseException
import app.core.RsException
import app.core.RsNetApi.INSTANCE as RsNetApi

import raltetix.androidViewer.RVCommonActivity
import raltetix.androidViewer.agentList.AgentListActivity
import raltetix.androidViewer.cn.R
import com.raltetix.rx.remote.ViewerForMobileActivity
import com.raltetix.rx.remote.ViewerForPcActivity
import raltetix.explorer.ui.REStandByActivity

/**
 * Extends the app's common activity, so dialogs, progress, toasts, titles and the slide animation
 * come from RVCommonActivity, and dialog button presses come back through eventDelivery.
 */
class GoogleOTPActivity : RVCommonActivity() {
    /**
     * Points at this instance from onCreate onward; onTitleItemClickEvent uses it with !!, so it
     * is only valid after onCreate.
     */
    private var activity: GoogleOTPActivity? = null
    private var groupName: String? = null
    /**
     * Managed-dialog id checked by onCreateDialog after progressDialogId, which is 0.
     */
    private val cancelDialogId = 1
    /**
     * Set when agreement polling starts; each timer tick measures elapsed milliseconds from here.
     */
    var startTime: Long = 0
    private var rootView: ViewGroup? = null
    var otpInput: EditText? = null
    private var agentInfo: AgentInfo? = null
    /**
     * Chooses the branch in runRequestWork, proceedAfterPermission, returnToAgentListAnimated and
     * startAgreeTimer, where 0 picks the remote-control messages and any other value picks the
     * explorer ones.
     */
    private val mode = -1
    var timeoutTimer: Timer? = null
    var requestButton: Button? = null
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from
     * worker or timer threads run on the main looper.
     */
    var handler: Handler = Handler()
    private var hasError = true
    private var progressDialogId = 0
    /**
     * Cleared on empty input, after a request finishes and after proceedAfterPermission.
     */
    private var requesting = false
    private var accountId: String? = null
    private var accountPassword: String? = null
    private var otpKey: String? = null
    private var otpSecret: String? = null
    private var otpCode: String? = null
    private var pendingAuth = false
    var pending: Boolean = false
    private var launching = false
    /**
     * The TextWatcher enables the request button only when the text length equals this exactly, so
     * 5 or 7 characters keep it disabled.
     */
    private val maxOtpLength = 6
    private var helper: LoginHelper? = null

    /**
     * The static init loads the native library once, when the class is first initialized and
     * before any instance exists; if loading fails, class initialization throws.
     */
    companion object {
        const val EXTRA_APP_LOGIN: String = "extra_applogin"
        private const val TYPE_REMOTE_CONTROL = 0
        private const val TYPE_REMOTE_EXPLORER = 1
        const val STATUS_FAIL: String = "0"
        const val STATUS_SUCCESS: String = "1"
        const val STATUS_CANCEL: String = "-1"
        init {
            System.loadLibrary("jzlib")
        }
    }

    /**
     * With no launcher this goes to the main page; with one, the agent list opens only when the
     * launcher is not connected, and the screen then slides out and finishes either way.
     */
    private fun exitToAgentList() {
        val launcher = remoteLauncher
        if (launcher == null) {
            returnToMainPage()
        } else {
            if (!launcher.isConnected) {
                startActivity(AgentListActivity.createReturnIntent(this))
            }
            startLeftSlideAnimation()
            finish()
        }
    }

    private var appLogin: Boolean = false

    private var remoteLauncher: RXRemoteLauncher? = null

    /**
     * Callbacks the launcher uses to drive this screen while it works on a remote-control or
     * explorer request.
     */
    private val workListener: LaunchCallback = object : LaunchCallback {
        override fun onError(work: RemoteWork, e: RsException) {
            hideProgressHandler()

            // For this error code, the message is overwritten with an agreement-failure text
            // chosen by work type before the dialog reads it.
            if (e.errorCode == 61017) {
                val res = if (work == RemoteWork.RemoteControl) {
                    R.string.weberr_remote_agree_fail
                } else {
                    R.string.weberr_explorer_agree_fail
                }
                e.setErrorMessage(getString(res))
            }

            showErrorDialog(e)

            // Sets result 0 but does not finish, so the user stays on the code screen and can try
            // again.
            setResult(0)
        }

        override fun showProgress() {
            showProgressHandler()
        }

        // Unsupported work types are only logged, and the early return skips the toast.
        override fun onWaitAgreement(work: RemoteWork) {
            val resId = when (work) {
                RemoteWork.RemoteControl -> R.string.msg_remote_agree_request
                RemoteWork.RemoteExplorer -> R.string.msg_explorer_agree_request
                else -> {
                    AppLogger.w("Remote agreement to $work not supports")
                    return
                }
            }
            showToast(getString(resId))
        }

        override fun startNextActivity(intent: Intent) {
            AppLogger.d("Starting activity: $intent")
            // Adds the numeric flag to the launcher's intent, then finishes this screen right
            // after starting it.
            intent.addFlags(33554432)
            this@GoogleOTPActivity.startActivity(intent)
            this@GoogleOTPActivity.finish()
        }

        // Only logs and hides progress; the intent passed in is not started here.
        override fun startAuthActivity(intent: Intent) {
            AppLogger.d("Starting auth activity: $intent")
            hideProgressHandler()
        }

        override fun onWorkComplete(work: RemoteWork) {}

        // Sets result -1 and closes, handing control back to the caller.
        override fun onAuthenticated() {
            setResult(-1)
            finish()
        }

        override fun hideProgress() {
            hideProgressHandler()
        }

        // The buttons report event ids 5 and 6 to eventDelivery, where only the launcher's
        // handleEvent can act on them.
        override fun onAgentInactive(agent: AgentInfo) {
            showAlertDialog(
                getString(R.string.license_activation),
                getString(R.string.activate_license_on_this_devices),
                0,
                R.string.activate,
                5,
                R.string.computer_active_cancel,
                6
            )
        }

        override fun getCurrentActivity(): AppCompatActivity {
            return this@GoogleOTPActivity
        }
    }

    override fun getScreenName() = "sc_2_factor"

    /**
     * Reads the stored credentials, device id and selected agent before building the launcher,
     * because the launcher's presence decides how the button behaves.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = this
        val conn = ConnectionHelper.getInstance(this)
        this.accountId = conn.userId
        this.accountPassword = conn.password
        AgentHelper.deviceId = DeviceIdProvider.getDeviceId()
        System.gc()
        this.agentInfo = AppSession.getInstance().getSelectedAgent()

        // A null launcher means plain code-verification mode for the whole life of the screen.
        remoteLauncher = RXRemoteLauncher.fromIntent(intent, workListener)
        helper = LoginHelper(this)

        // appLogin stays false unless the extra is present; it picks the title and the description
        // text.
        if (intent.hasExtra(EXTRA_APP_LOGIN)) {
            appLogin = intent.getBooleanExtra(EXTRA_APP_LOGIN, false)
        }

        setContentView(R.layout.google_otp, R.layout.layout_common_bg_margin)

        setBackgroundColorRes(R.color.color07)

        if (appLogin) {
            setTitle(getString(R.string.google_otp_weblogin), true, false)
            findViewById<TextView>(R.id.tv_otp_desc).setText(R.string.otp_need_info_weblogin)
        } else {
            setTitle(getString(R.string.google_otp), true, false)
            findViewById<TextView>(R.id.tv_otp_desc).setText(R.string.otp_need_info)
        }
        setLeftButtonBackground(R.drawable.button_headerback)

        requestButton = findViewById<Button>(R.id.btn_requestotp)
        otpInput = findViewById<EditText>(R.id.et_otpnumber)

        requestButton!!.setOnClickListener { view: View? ->
            val otpText = otpInput!!.getText().toString()
            // Empty input posts an alert that reads AgentHelper.errorMessage when it runs, then
            // posts a progress hide that re-enables the button.
            if (!isNotEmpty(otpText)) {
                AgentHelper.errorMessage = getString(R.string.msg_input_not_token_number)
                postAlert()
                postHideProgress()
                requesting = false
                return@setOnClickListener
            }

            val launcher = remoteLauncher
            if (launcher == null) {
                // Runs directly because click listeners already run on the main thread; it
                // disables the button until verifyOtpNumber's finally posts the hide.
                showProgressRunnable.run()
                Thread { verifyOtpNumber(otpText, this) }.start()
            } else {
                // In launcher mode the typed code goes to the launcher, and no progress is shown
                // from here.
                launcher.reportError(otpText)
            }
        }

        otpInput!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                // Recomputed on every edit, so deleting one digit from a full code disables the
                // button again.
                requestButton!!.isEnabled = charSequence.length == maxOtpLength
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })

        AppState.getInstance().setActivity(this)

        // Fills AgentHelper's device and server fields after the UI is set up.
        loadDeviceSettings()
    }

    /**
     * Dismisses the current dialog first, then lets the launcher claim the event; only events it
     * does not handle reach the local switch.
     */
    override fun eventDelivery(eventId: Int) {
        dialog?.dismiss()

        val launcher = remoteLauncher
        if (launcher != null) {
            if (launcher.handleEvent(eventId)) {
                return
            }
        }

        when (eventId) {
            1 -> {
                // Event 1 comes from the first button of showWolDialog.
                returnToAgentListAnimated(this, true)
                finish()
            }

            2 -> {
                // Event 2, the second button of showWolDialog, opens the settings page built by
                // RsNetApi.buildUrl in a viewer app.
                val intent = Intent("android.intent.action.VIEW")
                val url = getString(R.string.more_settings_url)

                intent.setData(Uri.parse(RsNetApi.buildUrl(url)))
                startActivity(intent)
            }

            // Events 3 and 0 from the plain alerts match no branch here, so they only dismiss the
            // dialog.
            9001 -> hideProgressHandler()
        }
    }

    /**
     * The back key runs the exit navigation and still returns the superclass result, so the
     * framework also sees the key.
     */
    public override fun onKeyDown(i: Int, keyEvent: KeyEvent?): Boolean {
        when (i) {
            KeyEvent.KEYCODE_BACK -> {
                exitToAgentList()
            }
        }


        return super.onKeyDown(i, keyEvent)
    }

    override fun onStop() {
        AppLogger.i("onStop")
        // Posted rather than run directly, so the spinner is removed and the button re-enabled on
        // the next main-loop pass.
        postHideProgress()
        super.onStop()
    }


    /**
     * Legacy managed dialogs: id 0 builds an indeterminate progress dialog, id 1 builds one and
     * cancels it at once, and any other id returns null.
     */
    override fun onCreateDialog(i: Int): Dialog? {
        if (i == progressDialogId) {
            val progressDialog = ProgressDialog(this)
            progressDialog.setTitle("Indeterminate")
            progressDialog.setMessage("Please wait while loading...")
            progressDialog.isIndeterminate = true
            progressDialog.setCancelable(true)
            return progressDialog
        } else if (i == cancelDialogId) {
            val progressDialog2 = ProgressDialog(this)
            progressDialog2.setMessage("Please wait while loading...")
            progressDialog2.isIndeterminate = true
            progressDialog2.setCancelable(true)
            progressDialog2.cancel()
            return progressDialog2
        }


        return null
    }

    /**
     * Only the header's left button navigates back; every click still goes to the superclass.
     */
    override fun onTitleItemClickEvent(view: View?): Boolean {
        if (view != null && view.getId() == R.id.left_button) {
            val activity = activity!!
            returnToAgentListAnimated(activity, false)
            finish()
        }
        return super.onTitleItemClickEvent(view)
    }

    /**
     * Loads the slide-in animation with the stored activity as context and attaches it to the
     * web-login layout view.
     */
    private fun playBackAnimation(context: Context) {
        val spinup = AnimationUtils.loadAnimation(
            activity, R.anim.back_right_in
        )
        val v = findViewById<View>(R.id.webloginlayout)

        v.animation = spinup
    }

    /**
     * These post helpers exist so worker threads can request UI work; the posted runnables touch
     * views and need the main thread.
     */
    private fun postWolAlert() {
        handler.post(showAlertRunnable)
    }

    private fun postShowProgress() {
        handler.post(showProgressRunnable)
    }

    private fun postHideProgress() {
        handler.post(hideProgressRunnable)
    }

    private fun postShowError() {
        handler.post(showErrorRunnable)
    }

    /**
     * The lambda reads AgentHelper.errorMessage when it runs, not when posted, so a later write
     * before the main loop runs changes the text shown.
     */
    private fun postAlert() {
        handler.post {
            showAlertDialog(
                null,
                AgentHelper.errorMessage,
                0, R.string.common_ok, 3
            )
        }
    }

    /**
     * This error code gets the two-button dialog from showWolDialog; any other code shows the
     * plain message from AgentHelper.getErrorMessage.
     */
    private val showAlertRunnable: Runnable = Runnable {
        if (AgentHelper.errorCode == 146) {
            showWolDialog(R.string.agentlist_menu_wol, R.string.weberr_wol_not_found_agent)
        } else {
            showAlertDialog(
                null, AgentHelper.getErrorMessage(activity),
                0, R.string.common_ok, 0
            )
        }
    }

    private val showToastRunnable: Runnable = Runnable { showToast(AgentHelper.errorMessage) }

    /**
     * Re-enabling the button together with hiding progress undoes what showProgressRunnable does.
     */
    private val hideProgressRunnable: Runnable = Runnable {
        requestButton!!.setEnabled(true)
        hideProgressHandler()
    }

    private val showProgressRunnable: Runnable = Runnable {
        requestButton!!.setEnabled(false)
        showProgressHandler(getString(R.string.remotepc_loading_waiting_message))
    }

    /**
     * Returns to the agent list; the status it reads first plays no part in the result.
     */
    private fun openAgentList() {
        val info = agentInfo!!.status
        returnToAgentListAnimated(this, false)
    }

    /**
     * Its buttons report 1 and 2, which eventDelivery turns into going back or opening the
     * settings page.
     */
    private fun showWolDialog(titleId: Int, contentId: Int) {
        val title = resources.getString(titleId)
        val content = resources.getString(contentId)
        showAlertDialog(
            title, content, 0,
            R.string.computer_active_ok, 1,
            R.string.more_settings, 2
        )
    }


    private val showErrorRunnable: Runnable = Runnable {
        hideProgressHandler()
        showAlert(AgentHelper.errorMessage)
    }


    private fun showAlert(message: String) {
        showAlertDialog(null, message, 0, R.string.common_ok, 0)
    }

    /**
     * Runs on the worker thread from the click listener and uses the credentials held in
     * AppSession.userInfo, not the ones read in onCreate.
     */
    private fun verifyOtpNumber(otpNumber: String, activity: GoogleOTPActivity) {
        try {
            val userInfo: UserInfoVO = AppSession.getInstance().userInfo
            val response: AppInfoResponse = RsNetApi.fetchAppInfo(userInfo.userId, userInfo.password, otpNumber)
            // Both tokens are stored before navigating, so the agent list opens with the new
            // session values.
            AppSession.getInstance().appProperty.accessToken = response.accessToken
            AppSession.getInstance().appProperty.refreshToken = response.refreshToken
            activity.goToAgentList(activity)
        } catch (error: RsException) {
            activity.showErrorDialog(error)
        } finally {
            // Posted in finally, so progress is hidden and the button re-enabled on success and on
            // an RsException alike.
            activity.postHideProgress()
        }
    }

    /**
     * Runs on a thread from startBackgroundRequest; the explorer branch makes a network call, and
     * the other listed modes only return a result code.
     */
    private fun runRequestWork(activity: GoogleOTPActivity) {
        showProgressHandler(activity.getString(R.string.remotepc_loading_waiting_message))

        when (mode) {
            TYPE_REMOTE_EXPLORER -> {
                val session = AppSession.getInstance()
                val agentApi = RsNetApi

                val agentInfo = activity.agentInfo
                val agentCode = agentInfo!!.guid

                val userInfo = session.userInfo
                val accountId = userInfo.userId
                val accountPw = userInfo.password
                val deviceId = session.appProperty.accessToken
                val macAddress = AgentHelper.getClientAddress(activity.activity)
                val localIp = DeviceIdProvider.getDeviceId()
                val selectedAgent = activity.agentInfo

                var success = false
                try {
                    // The access token saved after code verification goes in the deviceId slot,
                    // and the selected agent's key is the last argument.
                    success = agentApi.sendAgentDetails(
                        agentCode,
                        accountId,
                        accountPw,
                        "REMOTEEXPLOREROTP",
                        deviceId,
                        "0",
                        "3",
                        macAddress,
                        localIp,
                        null,
                        selectedAgent!!.key
                    )
                } catch (error: RsException) {
                    // Only ResponseException copies its code and server result into AgentHelper;
                    // any other RsException leaves the old values and success stays false.
                    if (error is ResponseException) {
                        AgentHelper.errorCode = error.getErrorCode()
                        AgentHelper.errorMessage = error.getResponse().result
                    }
                }

                requesting = false
                if (!success) {
                    hideProgressHandler()
                    showErrorDialogHandler()
                    hasError = true
                    return
                }

                // A zero agreement timeout starts the explorer at once; any other value waits for
                // the remote side through startAgreeTimer.
                if (AgentHelper.agreeTimeout != 0) {
                    activity.startAgreeTimer()
                } else {
                    activity.startRemoteExplorer(activity.activity)
                }
            }

            // These modes return the same value as the result code, with isOtp set to true and
            // empty credentials, then close.
            5, 2, 12 -> {
                val data = Intent()
                data.putExtra("isOtp", true)
                data.putExtra("userId", "")
                data.putExtra("password", "")
                setResult(mode, data)
                finish()
            }

            // Modes 9, 8, 7 and 4 each return their own value as the result code, and any mode not
            // listed only leaves the progress dialog shown.
            9 -> {
                setResult(9)
                finish()
            }

            8 -> {
                setResult(8)
                finish()
            }

            7 -> {
                setResult(7)
                finish()
            }

            4 -> {
                setResult(4)
                finish()
            }
        }
    }

    /**
     * Replaces the current progress with an agreement toast and a new waiting message, then polls
     * the agent on a Timer thread.
     */
    private fun startAgreeTimer() {
        hideProgressHandler()

        val (toastMsg, progressMsg) = if (mode == 0) {
            R.string.msg_remote_agree_request to R.string.msg_remote_agree_loading
        } else {
            R.string.msg_explorer_agree_request to R.string.msg_explorer_agree_loading
        }

        showToast(getString(toastMsg))
        showProgressHandler(getString(progressMsg))

        startTime = System.currentTimeMillis()
        timeoutTimer = Timer()

        timeoutTimer!!.schedule(object : TimerTask() {
            override fun run() {
                // The timeout is in seconds and the elapsed time in milliseconds: with
                // agreeTimeout 30, ticks within 30000 ms poll and later ticks report a timeout.
                val withinTime = AgentHelper.agreeTimeout * 1000 > System.currentTimeMillis() - startTime
                // the agreement status is only polled while the wait has not expired
                val result = if (withinTime) {
                    RsNetApi.getLocalAddress(agentInfo!!.guid)
                } else {
                    null
                }

                // "0" shows a refusal, "1" starts the viewer or explorer, cancels the timer and
                // finishes, and any other reply returns with the timer running, so polling goes
                // on.
                val message = when {
                    !withinTime -> getString(R.string.weberr_remote_agree_timeover)
                    result == "0" -> {
                        if (mode == 0)
                            getString(R.string.weberr_remote_agree_fail)
                        else
                            getString(R.string.weberr_explorer_agree_fail)
                    }
                    result == "1" -> {
                        if (mode == 0) {
                            startScreenCanvas(this@GoogleOTPActivity)
                        } else {
                            startRemoteExplorer(this@GoogleOTPActivity)
                        }
                        cancelRequestTimer()
                        finish()
                        return
                    }
                    else -> return
                }

                // A timeout or a refusal shows one alert, then cancels the timer so no more ticks
                // follow.
                showAlert(message)
                cancelRequestTimer()
            }
        }, 500L, (AgentHelper.agreePollInterval * 1000).toLong())
    }

    /**
     * AgentHelper.isMobile chooses the mobile or the PC viewer, and this screen finishes after
     * starting it.
     */
    private fun startScreenCanvas(context: Context) {
        val that = this
        context.startActivity(
            if (AgentHelper.isMobile())
                Intent(context, ViewerForMobileActivity::class.java)
            else
                Intent(context, ViewerForPcActivity::class.java)
        )
        that.finish()
    }

    /**
     * Hides progress and stops future ticks; a null timer skips the cancel.
     */
    private fun cancelRequestTimer() {
        hideProgressHandler()
        timeoutTimer?.cancel()
    }

    /**
     * A null context falls back to this activity, and this instance is stored in
     * REStandByActivity.activity before the standby screen starts.
     */
    private fun startRemoteExplorer(context: Context?) {
        val ctx = context ?: this
        AppLogger.i("startRemoteExplorerView : $mode")

        val intent = Intent(ctx, REStandByActivity::class.java)
        intent.putExtra("groupname", groupName)

        REStandByActivity.activity = this
        ctx.startActivity(intent)
    }

    /**
     * Opens the main screen with BACKPAGE set to the string "true" and the same numeric flags as
     * startBackPageIntent, then slides out and finishes.
     */
    private fun returnToMainPage() {
        val intent = IntentFactory.createMainIntent(this)
        intent.putExtra("BACKPAGE", "true")
        intent.addFlags(67174400)

        startActivity(intent)
        startLeftSlideAnimation()
        finish()
    }

    /**
     * Like returnToMainPage but starts through the given context and does not finish, so callers
     * must close the screen themselves.
     */
    private fun startBackPageIntent(context: Context) {
        val intent = IntentFactory.createMainIntent(context)
        intent.putExtra("BACKPAGE", "true")
        intent.addFlags(67174400)
        context.startActivity(intent)

        startLeftSlideAnimation()
    }

    /**
     * Replaces this screen with the agent list; the context argument is not read.
     */
    private fun goToAgentList(context: Context) {
        startActivity(AgentListActivity.createReturnIntent(this))
        finish()
    }

    /**
     * Mode -1 goes to the main page through startBackPageIntent, any other mode starts the agent
     * list, and the slide animation runs after both.
     */
    private fun returnToAgentListAnimated(activity: Context, animate: Boolean) {
        if (mode == -1) {
            startBackPageIntent(this)
        } else {
            activity.startActivity(AgentListActivity.createReturnIntent(this))
        }
        startLeftSlideAnimation()
    }

    /**
     * Mode -1 opens the agent list, TYPE_REMOTE_CONTROL starts a connect thread for the selected
     * agent, and any other mode starts runRequestWork in the background; requesting is cleared in
     * every case.
     */
    private fun proceedAfterPermission() {
        when (mode) {
            -1 -> goToAgentList(this)
            TYPE_REMOTE_CONTROL -> {
                val connector = RemoteConnector.ConnectThread(
                    this,
                    TYPE_REMOTE_CONTROL,
                    agentInfo,
                    "",
                    "",
                    true
                )
                connector.start()
            }

            else -> startBackgroundRequest()
        }

        requesting = false
    }

    private fun startBackgroundRequest() {
        val that = this
        Thread { runRequestWork(that) }.start()
    }

    /**
     * Proceeds at once only when both read and write storage are granted; otherwise it asks for
     * both, and the answer arrives in onRequestPermissionsResult.
     */
    private fun checkStoragePermission() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
            checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        ) {
            proceedAfterPermission()
        } else {
            shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
            requestPermissions(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                PERMISSION_REQUEST_STORAGE
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grant array, as when the request is interrupted, is ignored and the screen
        // stays as it is.
        if (grantResults.isEmpty()) return

        when (requestCode) {
            PERMISSION_REQUEST_STORAGE -> {
                // From API 30 the decision comes from all-files access rather than the grant
                // array; below that, indices 0 and 1 follow the requested order, read then write,
                // and both must be granted.
                val allGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Environment.isExternalStorageManager()
                } else {
                    grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                            grantResults[1] == PackageManager.PERMISSION_GRANTED
                }

                if (allGranted) {
                    proceedAfterPermission()
                } else {
                    // A denial shows a toast and navigates back with returnToAgentListAnimated.
                    showToast(getString(R.string.msg_deny_permission_write_storage))
                    returnToAgentListAnimated(this, false)
                }
            }
        }
    }

    /**
     * Checks only for at least one character; the length of six is enforced by the button state.
     */
    private fun isNotEmpty(otp: String) = otp.length > 0

    /**
     * Copies display size, device info, server host and port and the device id into AgentHelper's
     * static fields, where the rest of the app reads them.
     */
    private fun loadDeviceSettings() {
        val settings = AgentPrefs.getInstance(this)
        AgentHelper.displayWidth = settings.width
        AgentHelper.displayHeight = settings.height
        AgentHelper.deviceInfo = AgentHelper.getDeviceInfo(this)

        val env = AppEnvironment.get()

        AgentHelper.serverHost = env.host
        AgentHelper.serverPort = env.port
        AgentHelper.deviceId = DeviceIdProvider.getDeviceId()

        Log.e("WebLoginActivity", AgentHelper.deviceId)
        // Falls back to 300000 ms, five minutes, when the system setting is missing.
        AgentHelper.screenOffTimeout = Settings.System.getInt(contentResolver, "screen_off_timeout", 300_000)
    }
}
