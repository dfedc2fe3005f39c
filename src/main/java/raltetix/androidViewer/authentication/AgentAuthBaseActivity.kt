/*
 * Creates a RemoteLauncher from the launching intent and turns its events into UI actions on this
 * screen. Those actions are starting the next activity, showing toasts while waiting for
 * agreement, showing error dialogs and progress, and finishing with RESULT_OK once authenticated.
 * onCreate builds the launcher first and then copies display size, server host and port, device id
 * and the screen-off timeout into AgentHelper's shared fields. The back key either returns to the
 * agent list or just closes, depending on how the launcher was started.
 */
package raltetix.androidViewer.authentication

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.raltetix.remoteview.RemoteLauncher
import com.raltetix.remoteview.RemoteWork
import decorder.model.AgentInfo
import app.core.AgentHelper
import app.core.AgentPrefs
import app.core.AppEnvironment
import app.core.AppLogger
import app.core.DeviceIdProvider
import app.core.LaunchCallback
import app.core.RsException
import raltetix.androidViewer.RVCommonActivity
import raltetix.androidViewer.agentList.AgentListActivity
import raltetix.androidViewer.cn.R

/**
 * 에이전트 인증 activity
 */
abstract class AgentAuthBaseActivity : RVCommonActivity() {
    protected var remoteLauncher: RemoteLauncher? = null

    /**
     * Passed to RemoteLauncher.create in onCreate; each method runs when the launcher reports that
     * event.
     */
    private val callbacks = object : LaunchCallback {
        override fun startAuthActivity(intent: Intent) {
            AppLogger.info("Starting auth activity: $intent")
        }

        override fun startNextActivity(intent: Intent) {
            AppLogger.info("Starting activity: $intent")
            // FORWARD_RESULT makes the next activity's result go to whoever started this one, so
            // finishing here keeps the result chain intact.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            startActivity(intent)
            finish()
        }

        override fun onWorkComplete(work: RemoteWork) {
        }

        override fun onWaitAgreement(work: RemoteWork) {
            when (work) {
                RemoteWork.RemoteControl -> showToast(getString(R.string.msg_remote_agree_request))
                RemoteWork.RemoteExplorer -> showToast(getString(R.string.msg_explorer_agree_request))
                else -> AppLogger.error("Remote agreement to $work not supports")
            }
        }

        override fun onAuthenticated() {
            setResult(RESULT_OK)
            finish()
        }

        override fun onError(work: RemoteWork, exception: RsException) {
            // Only error code 61017 gets its message replaced: RemoteControl gets the
            // remote-agreement text and every other work gets the explorer text.
            if (exception.errorCode == 61017) {
                when (work) {
                    RemoteWork.RemoteControl -> exception.setErrorMessage(getString(R.string.weberr_remote_agree_fail))
                    else -> exception.setErrorMessage(getString(R.string.weberr_explorer_agree_fail))
                }
            }
            showErrorDialog(exception)
            // Unlike onAuthenticated, the activity is not finished here, so the user stays on the
            // error dialog.
            setResult(RESULT_CANCELED)
        }

        override fun showProgress() {
            showProgressHandler()
        }

        override fun hideProgress() {
            hideProgressHandler()
        }

        override fun onAgentInactive(agent: AgentInfo) {
            showAlertDialog(
                getString(R.string.license_activation),
                getString(R.string.activate_license_on_this_devices),
                0,
                R.string.activate,
                5,
                R.string.quickmenu_close,
                6
            )
        }

        override fun getCurrentActivity(): AppCompatActivity {
            // The qualified this returns the outer activity, not the anonymous callback object.
            return this@AgentAuthBaseActivity
        }
    }

    /**
     * Fills AgentHelper's shared fields from prefs, the environment and system settings; runs on
     * every onCreate after the launcher is created.
     */
    private fun loadDeviceSettings() {
        val context = this
        val prefs = AgentPrefs.getInstance(context)
        // 설정 정보 저장
        AgentHelper.displayWidth = prefs.width
        AgentHelper.displayHeight = prefs.height
        AgentHelper.deviceInfo = AgentHelper.getDeviceInfo(context)

        val env = AppEnvironment.get()
        AgentHelper.serverHost = env.host
        AgentHelper.serverPort = env.port
        AgentHelper.deviceId = DeviceIdProvider.getDeviceId()

        // getInt returns 300000 ms (five minutes) when the system setting is missing.
        AgentHelper.screenOffTimeout = Settings.System.getInt(
            contentResolver,
            Settings.System.SCREEN_OFF_TIMEOUT,
            300000
        )
    }

    /**
     * If no launcher was created, back does nothing here. Otherwise it opens the agent list unless
     * the launch came from outside, then slides out and finishes.
     */
    open fun handleBackPressed() {
        val launcher = remoteLauncher ?: return
        if (!launcher.isLaunchedExternally()) {
            startActivity(AgentListActivity.createReturnIntent(this))
        }
        startLeftSlideAnimation()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // create may return null. This is only logged and onCreate carries on, so every later use
        // of remoteLauncher must handle null.
        remoteLauncher = RemoteLauncher.create(intent, callbacks)
        if (remoteLauncher == null) {
            AppLogger.error("RemoteLauncher is invalid!!!")
        }
        loadDeviceSettings()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed()
        }
        // super still runs after handleBackPressed, so the default back handling also happens.
        return super.onKeyDown(keyCode, event)
    }
}
