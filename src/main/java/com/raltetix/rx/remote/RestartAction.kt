/*
 * Asks the remote PC to restart: it logs an analytics event and then sends SYSTEMREBOOT through
 * the view model.
 */
package com.raltetix.rx.remote

import app.core.AnalyticsTracker.INSTANCE as AnalyticsTracker

/**
 * system restart action.
 * 시스템 restart 액션
 */
internal class RestartAction(private val activity: ViewerForPcActivity): () -> Unit {
    override fun invoke() {
        AnalyticsTracker.logEvent("ev_system_restart")
        activity.remoteViewModel.executeSystemCommand("SYSTEMREBOOT", 5006, 1)
    }

}
