/*
 * Runs an email one-time-code screen: the typed code goes to an RXRemoteLauncher built from the
 * launching Intent, and the launcher reports back through a LaunchCallback that opens the next
 * screen, shows errors or finishes with a result. onCreate must run before the other handlers,
 * because it fills in the views, the selected agent and the launcher that they dereference. A
 * background Timer polls the agent's agreement answer and then opens the PC or mobile viewer or
 * the explorer standby screen. A worker thread can instead set the activity result for the caller.
 * Device, server and error data pass between these steps through shared AgentHelper fields.
 */
package com.raltetix.rx.agentlogin

import android.Manifest
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.raltetix.remoteview.RemoteWork
import com.raltetix.rx.RXRemoteLauncher
import com.raltetix.rx.remote.ViewerForPcActivity

import decorder.model.AgentInfo

import java.util.Timer
import java.util.TimerTask

import app.core.AgentApi
import app.core.AgentHelper
import app.core.AgentPrefs
import app.core.AppEnvironment
import app.core.AppLogger
import app.core.AppSession
import app.core.AppState
import app.core.DeviceIdProvider
import app.core.IntentFactory
import app.core.LaunchCallback
import app.core.LoginHelper
import app.core.RemoteConnector
import app.core.ResponseException
import app.core.RsException
import app.core.StringUtils

import raltetix.androidViewer.RVCommonActivity
import raltetix.androidViewer.agentList.AgentListActivity
import raltetix.androidViewer.cn.R
import com.raltetix.rx.remote.ViewerForMobileActivity
import raltetix.explorer.ui.REStandByActivity

class EmailAuthActivity : RVCommonActivity() {
    /**
     * Message codes read by uiHandler; each code maps to exactly one UI update.
     */
    private val MSG_DISABLE_BUTTON = 1
    private val MSG_ENABLE_BUTTON = 2
    private val MSG_SHOW_PROGRESS_ERROR = 3
    private val MSG_SET_EMAIL_TEXT = 4
    private val MSG_SET_TIMER_TEXT = 5
    /**
     * Dialog ids that onCreateDialog matches to decide which ProgressDialog to build.
     */
    private var progressDialogId = 0
    private val loadingDialogId = 1
    private var authInProgress = false
    private var authCancelled = false
    private var userName: String? = null
    private var groupName: String? = null
    private var selfActivity: EmailAuthActivity? = null
    private var agentInfo: AgentInfo? = null
    /**
     * Selects the flow in startAgreementPolling, onStoragePermissionGranted, startAuthWorker and
     * returnToPrevious; here it is fixed at -1.
     */
    private val requestType = -1
    private var dialogHelper: LoginHelper? = null
    private var emailField: EditText? = null
    private var confirmButton: Button? = null
    private var inputCodeField: EditText? = null
    private var timerText: TextView? = null
    private var timeoutMillis: Long = 0
    /**
     * When true, an unhandled event 0 in eventDelivery sends the user back and finishes.
     */
    private var returnToListOnOk = false
    /**
     * Start of the agreement wait; each timer tick measures elapsed time from this value.
     */
    var requestStartTime: Long = 0
    private var remoteLauncher: RXRemoteLauncher? = null
    /**
     * Cancelled both by stopPolling and by onDestroy, so no further ticks run after either.
     */
    var timeoutTimer: Timer? = null

    /**
     * Bound to the main looper, so messages sent from worker threads update views on the UI
     * thread; each branch returns, so one message causes one action.
     */
    private val uiHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(message: Message) {
            val messageId = message.what
            if (messageId == MSG_DISABLE_BUTTON) {
                confirmButton!!.isEnabled = false
                showProgressHandler(getString(R.string.remotepc_loading_waiting_message))
                return
            }
            if (messageId == MSG_ENABLE_BUTTON) {
                confirmButton!!.isEnabled = true
                hideProgressHandler()
                return
            }
            if (messageId == MSG_SET_EMAIL_TEXT) {
                // Appending message.obj to a StringBuilder turns any object into text; a null obj
                // becomes the text "null".
                emailField!!.setText(StringBuilder().append(message.obj).toString())
                return
            }
            val errorMessage: String
            if (messageId == MSG_SHOW_PROGRESS_ERROR) {
                val rsException = message.obj as RsException
                // A ResponseException builds its text with the agent's name, so agentInfo must
                // already be set by onCreate.
                if (rsException is ResponseException) {
                    errorMessage = rsException.getMessage(this@EmailAuthActivity, (agentInfo!!).agentName)
                } else {
                    errorMessage = rsException.description
                }
                showAlertMessage(errorMessage)
                return
            }
            if (messageId == MSG_SET_TIMER_TEXT) {
                val timerMessage = message.obj as String
                timerText!!.setText(timerMessage)
            }
        }
    }

    /**
     * Acts only when a launcher exists: if it is not connected, the agent list is reopened first,
     * and then the screen slides out and finishes. With no launcher, nothing happens here.
     */
    private fun onBackRequested() {
        if (remoteLauncher != null) {
            if (!remoteLauncher!!.isConnected) {
                startActivity(AgentListActivity.createReturnIntent(this))
            }
            startLeftSlideAnimation()
            finish()
        }
    }

    // Polls the agreement status until the agent accepts, rejects or the wait times out
    private fun startAgreementPolling() {
        // Removes any earlier spinner before the agreement-wait spinner is shown.
        hideProgressHandler()
        var loadingText: Int
        if (requestType == 0) {
            showToast(getString(R.string.msg_remote_agree_request))
            loadingText = R.string.msg_remote_agree_loading
        } else {
            showToast(getString(R.string.msg_explorer_agree_request))
            loadingText = R.string.msg_explorer_agree_loading
        }
        showProgressHandler(getString(loadingText))
        // Recorded before scheduling, so the first tick measures elapsed time from now.
        requestStartTime = System.currentTimeMillis()
        timeoutTimer = Timer()
        // First check after 500 ms, then every agreePollInterval seconds; for example, an interval
        // of 3 gives a period of 3000 ms.
        timeoutTimer!!.schedule(object : TimerTask() {
            override fun run() {
                var cancelMessage: String
                // agreeTimeout is in seconds. With 60, polling continues while less than 60000 ms
                // have elapsed; after that the timeout message is shown.
                if (AgentHelper.agreeTimeout * 1000 > System.currentTimeMillis() - requestStartTime) {
                    val resultString = AgentApi.getLocalAddress(agentInfo!!.guid)
                    // "1" equals RESULT_APPROVED: the viewer matching requestType opens, then the
                    // timer stops and the activity finishes.
                    if (resultString == "1") {
                        if (requestType == 0) {
                            openViewerForPc()
                        } else {
                            startRemoteExplorerView()
                        }
                        stopPolling()
                        finish()
                        return
                    }
                    // "0" equals RESULT_REJECTED and picks a refusal message. Any other reply,
                    // such as RESULT_ERROR's "-1", returns and waits for the next tick.
                    if (resultString == "0") {
                        if (requestType == 0) {
                            cancelMessage = getString(R.string.weberr_remote_agree_fail)
                        } else {
                            cancelMessage = getString(R.string.weberr_explorer_agree_fail)
                        }
                    } else {
                        return
                    }
                } else {
                    cancelMessage = getString(R.string.weberr_remote_agree_timeover)
                }
                // Reached only on refusal or timeout; the alert is shown, then the timer is
                // cancelled.
                showAlertMessage(cancelMessage)
                stopPolling()
            }
        }, 500L, (AgentHelper.agreePollInterval * 1000).toLong())
    }

    /**
     * Returns true only when both read and write storage are granted. Otherwise it requests both
     * under PERMISSION_REQUEST_STORAGE and returns false, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private fun checkStoragePermission(): Boolean {
        val hasStoragePermission: Boolean
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        ) {
            hasStoragePermission = true
        } else {
            shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
            requestPermissions(arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSION_REQUEST_STORAGE)
            hasStoragePermission = false
        }
        return hasStoragePermission
    }

    /**
     * An empty code shows an alert instead of being sent; with no launcher, a typed code is
     * dropped.
     */
    private fun submitAuthCode() {
        val enteredCode = inputCodeField!!.text.toString()
        if (StringUtils.isEmpty(enteredCode)) {
            val emptyCodeMessage = getString(R.string.msg_input_not_token_number)
            showAlertMessage(emptyCodeMessage)
        } else {
            val launcher = remoteLauncher
            if (launcher != null) {
                launcher.sendMessage(enteredCode)
            }
        }
    }

    /**
     * Continues the flow chosen by requestType once storage access is confirmed: -1 opens the
     * agent list, 0 starts a connect thread, and any other value runs startAuthWorker.
     */
    private fun onStoragePermissionGranted() {
        if (requestType == -1) {
            startAgentListAndFinish(this)
        } else if (requestType == 0) {
            RemoteConnector.ConnectThread(this, 0, agentInfo, "", "", true).start()
        } else {
            startAuthWorker()
        }
    }

    /**
     * The launcher drives this screen through these callbacks, asking it to navigate, show
     * progress or report errors.
     */
    private val launcherCallback: LaunchCallback = object : LaunchCallback {
        override fun startNextActivity(intent: Intent) {
            AppLogger.info("Starting activity: " + intent)
            // FORWARD_RESULT passes the next activity's result to whoever started this one, which
            // matters because this one finishes at once.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            startActivity(intent)
            finish()
        }

        override fun onError(remoteWork: RemoteWork, rsException: RsException) {
            hideProgressHandler()
            val responseCode = rsException.getErrorCode()
            var errorMessage: String
            // Error code 61017 has its text replaced with an agreement-failure message chosen by
            // the kind of remote work.
            if (responseCode == 61017) {
                if (remoteWork == RemoteWork.RemoteControl) {
                    errorMessage = getString(R.string.weberr_remote_agree_fail)
                } else {
                    errorMessage = getString(R.string.weberr_explorer_agree_fail)
                }
                rsException.setErrorMessage(errorMessage)
            }
            showErrorDialog(rsException)
            // Result 0 is RESULT_CANCELED, so the caller sees a failed attempt.
            setResult(0)
        }

        override fun hideProgress() {
            hideProgressHandler()
        }

        override fun onAgentInactive(agent: AgentInfo) {
            showAlertDialog(
                getString(R.string.license_activation),
                getString(R.string.activate_license_on_this_devices),
                0, R.string.activate, 5,
                R.string.quickmenu_close, 6
            )
        }

        override fun startAuthActivity(intent: Intent) {
            AppLogger.info("Starting auth activity: " + intent)
            hideProgressHandler()
        }

        override fun showProgress() {
            showProgressHandler()
        }

        override fun onWorkComplete(remoteWork: RemoteWork) {
        }

        // Shows a toast only for remote control and remote explorer; any other work kind is logged
        // and ignored.
        override fun onWaitAgreement(remoteWork: RemoteWork) {
            var messageId: Int
            if (remoteWork === RemoteWork.RemoteControl) {
                messageId = R.string.msg_remote_agree_request
            } else if (remoteWork === RemoteWork.RemoteExplorer) {
                messageId = R.string.msg_explorer_agree_request
            } else {
                AppLogger.warn("Remote agreement to " + remoteWork + " not supports")
                return
            }
            showToast(getString(messageId))
        }

        // Returns RESULT_OK to the caller and closes the screen.
        override fun onAuthenticated() {
            setResult(RESULT_OK)
            finish()
        }

        override fun getCurrentActivity(): AppCompatActivity {
            return this@EmailAuthActivity
        }
    }

    /**
     * Copies the saved display size, device info, server host and port, device id and screen-off
     * timeout into AgentHelper fields that later requests read.
     */
    private fun initDeviceInfo() {
        val prefs = AgentPrefs.getInstance(this)
        AgentHelper.displayWidth = prefs.width
        AgentHelper.displayHeight = prefs.height
        val deviceInfo = AgentHelper.getDeviceInfo(this)
        AgentHelper.deviceInfo = deviceInfo
        val environment = AppEnvironment.getInstance()
        AgentHelper.serverHost = environment.host
        AgentHelper.serverPort = environment.port
        AgentHelper.deviceId = DeviceIdProvider.getDeviceId()
        Log.e("WebLoginActivity", AgentHelper.deviceId)
        // Falls back to 300000 ms when the system setting is missing.
        AgentHelper.screenOffTimeout = Settings.System.getInt(
            getContentResolver(),
            Settings.System.SCREEN_OFF_TIMEOUT, 300000
        )
    }

    /**
     * Alert with a single OK button and no title.
     */
    private fun showAlertMessage(message: String) {
        showAlertDialog(null, message, 0, R.string.common_ok, 0)
    }

    private fun startAgentListAndFinish(context: Context) {
        startActivity(AgentListActivity.createReturnIntent(this))
        finish()
    }

    /**
     * With requestType -1 it returns to the main screen marked BACKPAGE; otherwise it opens the
     * agent list through the given context. Callers call finish themselves.
     */
    private fun returnToPrevious(context: Context, isCrossing: Boolean) {
        if (requestType == -1) {
            startBackPageIntent(this)
        } else {
            context.startActivity(AgentListActivity.createReturnIntent(this))
        }
        startLeftSlideAnimation()
    }

    private fun startBackPageIntent(context: Context) {
        val intent = IntentFactory.createMainIntent(context)
        intent.putExtra("BACKPAGE", "true")
        // CLEAR_TOP reuses an existing main activity and removes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        context.startActivity(intent)
        startLeftSlideAnimation()
    }

    /**
     * Runs on its own thread. For type 1 it registers OTP explorer access for the selected agent,
     * then either polls for agreement or opens the explorer directly. Other types set an activity
     * result.
     */
    private fun startAuthWorker() {
        val worker = Thread {
            showProgressHandler(getString(R.string.remotepc_loading_waiting_message))
            if (requestType == 1) {
                val session = AppSession.getInstance()
                var isAgentUpdated = false
                try {
                    isAgentUpdated = AgentApi.sendAgentDetails(
                        agentInfo!!.guid, session.userInfo.userId, session.userInfo.password, "REMOTEEXPLOREROTP",
                        session.appProperty.accessToken, "0", "3",
                        AgentHelper.getClientAddress(selfActivity), DeviceIdProvider.getDeviceId(), null,
                        agentInfo!!.key
                    )
                } catch (e: RsException) {
                    // Stores the server's error code and result in AgentHelper so the error dialog
                    // shown below can read them.
                    if (e is ResponseException) {
                        AgentHelper.errorCode = e.errorCode
                        AgentHelper.errorMessage = e.response.result
                    }
                }
                if (!isAgentUpdated) {
                    hideProgressHandler()
                    showErrorDialogHandler()
                } else if (AgentHelper.agreeTimeout != 0) {
                    startAgreementPolling()
                } else {
                    startRemoteExplorerView()
                }
            } else {
                // Types 9, 8, 7 and 4 return the type itself as the result code. Types 5, 2 and 12
                // also attach isOtp with empty credentials. Any other type returns without
                // finishing.
                if (requestType == 9 || requestType == 8 || requestType == 7 || requestType == 4
                ) {
                    setResult(requestType)
                } else {
                    var resultIntent: Intent
                    if (requestType == 5 || requestType == 2 || requestType == 12) {
                        resultIntent = Intent()
                        resultIntent!!.putExtra("isOtp", true)
                        resultIntent!!.putExtra("userId", "")
                        resultIntent!!.putExtra("password", "")
                    } else {
                        return@Thread
                    }
                    setResult(requestType, resultIntent)
                }
                finish()
            }
        }
        worker.start()
    }

    private fun startRemoteExplorerView() {
        AppLogger.debug("startRemoteExplorerView : " + requestType)
        val intent = Intent(this, REStandByActivity::class.java)
        intent.putExtra("groupname", groupName)
        // The standby screen is given a static reference to this activity before it starts.
        REStandByActivity.activity = this
        startActivity(intent)
    }

    /**
     * AgentHelper.isMobile picks the mobile or PC viewer, and this screen then finishes.
     */
    private fun openViewerForPc() {
        var viewerIntent: Intent
        if (AgentHelper.isMobile()) {
            viewerIntent = Intent(this, ViewerForMobileActivity::class.java)
        } else {
            viewerIntent = Intent(this, ViewerForPcActivity::class.java)
        }
        getContext().startActivity(viewerIntent)
        finish()
    }

    /**
     * Cancelling stops all later ticks; the spinner is hidden first, so the UI clears even when no
     * timer exists.
     */
    private fun stopPolling() {
        hideProgressHandler()
        if (timeoutTimer != null) {
            timeoutTimer!!.cancel()
        }
    }

    /**
     * Dismisses any open dialog, then gives the launcher first claim on the event. An unhandled
     * 9001 only hides progress. Only 0 can navigate back, and only when returnToListOnOk is set;
     * other values are ignored.
     */
    override fun eventDelivery(i: Int) {
        if (this.dialog != null) {
            dialog!!.dismiss()
        }
        val launcher = this.remoteLauncher
        if (launcher == null || !launcher.handleEvent(i)) {
            if (i != 0) {
                if (i == 9001) {
                    hideProgressHandler()
                    return
                }
                return
            }
            if (returnToListOnOk) {
                returnToPrevious(this, false)
                finish()
            }
        }
    }

    override fun getScreenName(): String {
        return "sc_email_auth"
    }

    /**
     * The agent and launcher are loaded before the views, and the email field is then filled from
     * the launcher's otpCode, which stays null when there is no launcher.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selfActivity = this
        AgentHelper.deviceId = DeviceIdProvider.getDeviceId()
        agentInfo = AppSession.getInstance().getSelectedAgent()

        val intent = getIntent()
        remoteLauncher = RXRemoteLauncher.fromIntent(intent, launcherCallback)

        dialogHelper = LoginHelper(this)
        setContentView(R.layout.email_auth, R.layout.layout_common_bg_margin)
        setBackgroundColorRes(R.color.color07)
        setTitle(getString(R.string.label_email_auth), true, false)
        setLeftButtonBackground(R.drawable.button_headerback)

        emailField = findViewById<View>(R.id.et_email) as EditText
        confirmButton = findViewById<View>(R.id.btn_confirmcode) as Button
        inputCodeField = findViewById<View>(R.id.et_inputcode) as EditText
        timerText = findViewById<View>(R.id.tv_email_timer) as TextView
        confirmButton!!.setOnClickListener(View.OnClickListener { submitAuthCode() })

        AppState.getInstance().activity = this
        // Safe calls leave the field untouched when the view or the launcher is missing.
        emailField?.setText(remoteLauncher?.otpCode)

        initDeviceInfo()
    }

    /**
     * Builds dialogs for the legacy showDialog ids; any other id returns null.
     */
    override fun onCreateDialog(id: Int): Dialog? {
        if (id == progressDialogId) {
            val dialog = ProgressDialog(this)
            dialog.setTitle("Indeterminate")
            dialog.setMessage("Please wait while loading...")
            dialog.setIndeterminate(true)
            dialog.setCancelable(true)
            return dialog
        }
        if (id == loadingDialogId) {
            val dialog = ProgressDialog(this)
            dialog.setMessage("Please wait while loading...")
            dialog.setIndeterminate(true)
            dialog.setCancelable(true)
            dialog.cancel()
            return dialog
        }
        return null
    }

    /**
     * The back key is always passed on to super as well, so the default back handling also runs
     * after onBackRequested.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackRequested()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * An empty grantResults array means the request was interrupted, so nothing is decided.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var permissionGranted = true
        if (grantResults.size == 0) {
            return
        }
        if (requestCode == PERMISSION_REQUEST_STORAGE) {
            // On API 30 and above, access counts only if isExternalStorageManager is true. Below
            // 30, both results must be 0 (PERMISSION_GRANTED); for example, API 29 with [0, -1] is
            // treated as denied.
            if (!(Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager())
                && (Build.VERSION.SDK_INT >= 30 || grantResults[0] != 0 || grantResults[1] != 0)
            ) {
                permissionGranted = false
            }
            if (permissionGranted) {
                onStoragePermissionGranted()
            } else {
                showToast(getString(R.string.msg_deny_permission_write_storage))
                returnToPrevious(this, false)
            }
        }
    }

    /**
     * The header's left button goes back the same way as a denied permission, then finishes.
     */
    override fun onTitleItemClickEvent(view: View?): Boolean {
        if (view != null && view.id == R.id.left_button) {
            returnToPrevious(selfActivity!!, false)
            finish()
        }
        return super.onTitleItemClickEvent(view)
    }

    /**
     * Cancels the polling timer so no tick touches this activity after it is destroyed.
     */
    override fun onDestroy() {
        timeoutTimer?.cancel()
        super.onDestroy()
    }

    /**
     * String replies from the agreement poll; only "1" and "0" are compared there.
     */
    companion object {
        const val RESULT_REJECTED = "0"
        const val RESULT_APPROVED = "1"
        const val RESULT_ERROR = "-1"
    }
}
