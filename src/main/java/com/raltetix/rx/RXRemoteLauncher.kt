/*
 * Chooses the RX login screen for a login type and builds the viewer Intent for a remote-control
 * session, on top of the shared AbsRemoteLauncher flow. A launcher is made either by newInstance,
 * which starts the launch thread at once, or by fromIntent, which rebuilds it from an Intent extra
 * and then reattaches the callback. CREATOR lets Android rebuild instances through the private
 * Parcel constructor.
 */
package com.raltetix.rx

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import com.raltetix.remoteview.AbsRemoteLauncher
import com.raltetix.remoteview.RemoteWork
import com.raltetix.rx.agentlogin.EmailAuthActivity
import com.raltetix.rx.agentlogin.GoogleOTPActivity
import com.raltetix.rx.agentlogin.RXAgentLoginActivity
import com.raltetix.rx.remote.ViewerForMobileActivity
import com.raltetix.rx.remote.ViewerForPcActivity
import decorder.model.AgentInfo
import app.core.AgentHelper
import app.core.AppLogger
import app.core.LaunchCallback

/** The RX launcher: the RX agent login, then the RX viewer for remote control. */
class RXRemoteLauncher : AbsRemoteLauncher {

    private constructor(parcel: Parcel) : super(parcel)

    private constructor(agent: AgentInfo, work: RemoteWork, delegate: LaunchCallback) : super(agent, work, delegate)

    constructor() : super() {}

    companion object {
        @JvmStatic
        fun fromIntent(intent: Intent, delegate: LaunchCallback) : RXRemoteLauncher? {
            val launcher: RXRemoteLauncher?
            if (intent.hasExtra(extraKey)) {
                // The result may still be null, so the safe call leaves delegate unset and
                // fromIntent returns null.
                launcher = intent.getParcelableExtra<RXRemoteLauncher>(extraKey)
                launcher?.delegate = delegate
            } else {
                AppLogger.w("No RemoteLauncher data in Intent!!!!")
                launcher = null
            }
            return launcher
        }

        @JvmStatic
        fun newInstance(agent: AgentInfo, work: RemoteWork, delegate: LaunchCallback): RXRemoteLauncher {
            val t = RXRemoteLauncher(agent, work, delegate)
            // The launch thread starts before returning, so the caller gets a launcher that is
            // already running.
            t.startLaunchThread()
            return t
        }

        @JvmField
        val CREATOR: Parcelable.Creator<RXRemoteLauncher> = object : Parcelable.Creator<RXRemoteLauncher> {
            override fun createFromParcel(parcel: Parcel): RXRemoteLauncher {
                return RXRemoteLauncher(parcel)
            }

            override fun newArray(size: Int): Array<RXRemoteLauncher?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * "1" maps to the Google OTP screen and "4" to email auth. Any other value falls back to the
     * agent login screen.
     */
    override fun authActivity(loginType: String): Class<out Activity> = when (loginType) {
        "1" -> GoogleOTPActivity::class.java
        "4" -> EmailAuthActivity::class.java
        else -> RXAgentLoginActivity::class.java
    }

    override fun sessionIntent(): Intent? {
        // Only RemoteControl work opens a viewer. Any other work returns null.
        if (work != RemoteWork.RemoteControl) {
            return null
        }
        // The device type picks the viewer: the mobile viewer when AgentHelper reports a mobile
        // device, otherwise the PC viewer.
        return if (AgentHelper.isMobile())
            Intent(delegate?.getCurrentActivity(), ViewerForMobileActivity::class.java)
        else
            Intent(delegate?.getCurrentActivity(), ViewerForPcActivity::class.java)
    }
}
