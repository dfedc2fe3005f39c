/*
 * Handles the power menu. Id 3001 opens the connection screen, labelled with the session id. Ids
 * 3003 and 3004 act at once. Ids 3005 to 3007 open a confirmation dialog, so nothing is sent to
 * the PC until the user says yes. Every path then closes the balloon popup.
 */
package com.raltetix.rx.remote

import app.core.AnalyticsTracker.INSTANCE as AnalyticsTracker
import raltetix.androidViewer.cn.R

/**
 * Power menu listener
 * [power]
 * 게이트웨이 연결 목록, 시스템 정보, 시스템 잠금, 로그 오프, 시스템 재시작, 시스템 종료
 */
internal class PowerMenuListener(private val activity: ViewerForPcActivity
): Function2<Int, Boolean, Unit> {
    override fun invoke(menuId: Int, isChecked: Boolean) {
        when(menuId) {
            3001 -> {
                // The label is built from the view model's current sessionId, so it shows the
                // session that is active when the menu is used.
                activity.startConnectionActivity("Gateway (${activity.remoteViewModel.sessionId})")
            }
            3003 -> {
                activity.remoteViewModel.showSystemInfo()
            }
            3004 -> {
                activity.lockScreen()
            }
            // The yes callback sends the system command. The no callback only dismisses the
            // dialog. Each dialog's screen is tracked in analytics before it opens.
            3005 -> {
                AnalyticsTracker.trackScreen(activity, "pop_log_off")
                activity.showConfirmDialog(message = activity.getString(R.string.msg_logoff),
                    yesCallback = LogOffAction(activity), noCallback = CancelLogoffAction(activity))
            }
            3006 -> {
                AnalyticsTracker.trackScreen(activity, "pop_system_restart")
                activity.showConfirmDialog(message = activity.getString(R.string.msg_restart),
                    yesCallback = RestartAction(activity), noCallback = CancelRestartAction(activity))
            }
            3007 -> {
                AnalyticsTracker.trackScreen(activity, "pop_shutdown")
                activity.showConfirmDialog(message = activity.getString(R.string.msg_remoteclose),
                    yesCallback = ShutdownAction(activity), noCallback = CancelShutdownAction(activity))
            }
            else -> {}
        }
        // Closing the popup right after showDialog does not wait for the user's answer.
        activity.balloonPopup.dismiss()
    }
}
