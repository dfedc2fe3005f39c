/*
 * Turns a shortcut-menu selection into one action on the remote session. Each recognised id from
 * 4001 to 4010 logs an analytics event and then calls the matching shortcut method on the
 * activity's view model. Id 4011 opens the program-run screen instead. The isChecked flag is never
 * read. Every call ends by closing the balloon popup, so the menu is gone whether or not the id
 * matched.
 */
package com.raltetix.rx.remote

import app.core.AnalyticsTracker.INSTANCE as AnalyticsTracker

/**
 * Key shortcuts listener
 * shortcut keys listener.
 * [shortcut keys]
 * ctrl + alt + del, ctrl + c, ctrl + x, ctrl + v, ctrl + a, win + L, alt + F4, win + d, win + r, win + e, 실행
 */
internal class KeyShortcutListener(private val activity: ViewerForPcActivity
): Function2<Int, Boolean, Unit> {
    override fun invoke(menuId: Int, isChecked: Boolean) {
        // The analytics event is logged before the view model call, so it is recorded even if the
        // call fails.
        when(menuId){
            4001 -> {
                AnalyticsTracker.logEvent("ev_ctrl_alt_del")
                activity.remoteViewModel.shortcutCtrlAltDel()
            }
            4002 -> {
                AnalyticsTracker.logEvent("ev_ctrl_c")
                activity.remoteViewModel.shortcutCopy()
            }
            4003 -> {
                AnalyticsTracker.logEvent("ev_ctrl_x")
                activity.remoteViewModel.shortcutCut()
            }
            4004 -> {
                AnalyticsTracker.logEvent("ev_ctrl_v")
                activity.remoteViewModel.shortcutPaste()
            }
            4005 -> {
                AnalyticsTracker.logEvent("ev_ctrl_a")
                activity.remoteViewModel.shortcutSelectAll()
            }
            4006 -> {
                AnalyticsTracker.logEvent("ev_win_l")
                activity.remoteViewModel.shortcutSystemLock()
            }
            4007 -> {
                AnalyticsTracker.logEvent("ev_alt_f4")
                activity.remoteViewModel.shortcutCloseWindow()
            }
            4008 -> {
                AnalyticsTracker.logEvent("ev_win_d")
                activity.remoteViewModel.shortcutMoveDesktop()
            }
            4009 -> {
                AnalyticsTracker.logEvent("ev_win_r")
                activity.remoteViewModel.shortcutRunProgram()
            }
            4010 -> {
                AnalyticsTracker.logEvent("ev_win_e")
                activity.remoteViewModel.shortcutRunExplorer()
            }
            // Only this branch logs no analytics event and leaves the view model alone; it just
            // starts another activity.
            4011 -> {
                activity.startProgramExecActivity()
            }
            else -> {}
        }
        // This runs after every branch, including the empty else, so an unknown id still closes
        // the popup.
        activity.balloonPopup.dismiss()
    }

}
