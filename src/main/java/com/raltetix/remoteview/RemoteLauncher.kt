/*
 * Starts a remote session for one agent. newInstance creates the launcher and starts its launch
 * thread, authActivity picks the sign-in screen for a login type, and sessionIntent picks the
 * screen for the chosen work. The launcher moves between screens as a Parcelable, and create
 * restores it from an Intent.
 */
package com.raltetix.remoteview

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import app.core.AppLogger
import app.core.LaunchCallback
import decorder.model.AgentInfo
import raltetix.androidViewer.agentLogin.AgentLoginActivity
import raltetix.androidViewer.authentication.EmailAuthActivity
import raltetix.androidViewer.authentication.GoogleOTPActivity
import raltetix.explorer.ui.REStandByActivity

/**
 * The classic launcher: the classic agent login (or the OTP / e-mail code screens), then the
 * classic screen canvas for remote control or the file explorer's stand-by screen.
 */
class RemoteLauncher : AbsRemoteLauncher {

    /**
     * CREATOR rebuilds launchers through this constructor.
     */
    private constructor(parcel: Parcel) : super(parcel)

    private constructor(agent: AgentInfo, work: RemoteWork, delegate: LaunchCallback) : super(agent, work, delegate)

    companion object {
        // JvmStatic lets Java code call RemoteLauncher.newInstance directly.
        @JvmStatic
        fun newInstance(agent: AgentInfo, work: RemoteWork, delegate: LaunchCallback): RemoteLauncher {
            // Every launcher this returns already has its launch thread started.
            val launcher = RemoteLauncher(agent, work, delegate)
            launcher.startLaunchThread()
            return launcher
        }

        @JvmStatic
        fun launch(agent: AgentInfo, work: RemoteWork, delegate: LaunchCallback): RemoteLauncher {
            // Identical to newInstance, so each call builds and starts a new launcher.
            return newInstance(agent, work, delegate)
        }

        /** The launcher parceled into the Intent by the screen before, with the delegate given again; null when there is none. */
        @JvmStatic
        fun create(intent: Intent, delegate: LaunchCallback): RemoteLauncher? {
            // extraKey names the extra; the warning below is logged only when it is absent.
            val launcher = intent.getParcelableExtra<RemoteLauncher>(extraKey)
            if (launcher == null) {
                AppLogger.w("No RemoteLauncher data in Intent!!!!")
            }
            // Only a launcher that was found gets the delegate.
            launcher?.delegate = delegate
            return launcher
        }

        // JvmField exposes CREATOR as a static field, which the Android Parcelable machinery looks
        // up by name.
        @JvmField
        val CREATOR: Parcelable.Creator<RemoteLauncher> = object : Parcelable.Creator<RemoteLauncher> {
            override fun createFromParcel(parcel: Parcel): RemoteLauncher = RemoteLauncher(parcel)

            override fun newArray(size: Int): Array<RemoteLauncher?> = arrayOfNulls(size)
        }
    }

    /**
     * Worked: loginType "1" opens GoogleOTPActivity, "4" opens EmailAuthActivity, and any other
     * value, such as "2", opens the agent login.
     */
    override fun authActivity(loginType: String): Class<out Activity> = when (loginType) {
        "1" -> GoogleOTPActivity::class.java
        "4" -> EmailAuthActivity::class.java
        else -> AgentLoginActivity::class.java
    }

    /** Remote control opens the classic screen canvas; the explorer opens its stand-by screen. */
    override fun sessionIntent(): Intent? {
        // With no current activity, no intent is built and REStandByActivity.activity is left
        // unchanged.
        val activity = delegate?.getCurrentActivity() ?: return null
        // Works other than these two get a null intent.
        return when (work) {
            RemoteWork.RemoteControl -> screenCanvasIntent()
            RemoteWork.RemoteExplorer -> {
                // Set before starting so the stand-by screen can reach its caller once it comes up.
                REStandByActivity.activity = activity
                Intent(activity, REStandByActivity::class.java)
            }
            else -> null
        }
    }

    /**
     * The work was started for a result by a screen that stays below the auth screen (a command
     * work), so going back only closes the auth screen.
     */
    fun isLaunchedExternally(): Boolean = isConnected

    /** The agent this launcher connects to; the agent login shows its name. */
    fun getConnectionInfo(): AgentInfo = agent

    /**
     * Passes both strings to sendCommand unchanged.
     */
    fun setCredentials(id: String, password: String) = sendCommand(id, password)

    /**
     * Hands the code to reportError as is.
     */
    fun submitOtp(otp: String) = reportError(otp)

    /**
     * Passes the code to sendMessage as is.
     */
    fun submitCode(code: String) = sendMessage(code)

    /** The address the agent's e-mail code went to. */
    fun getEmail(): String = otpCode
}
