/*
 * Asks the remote PC to shut down: it logs an analytics event and then sends SYSTEMSHUTDOWN
 * through the view model.
 */
package com.raltetix.rx.remote

import app.core.AnalyticsTracker.INSTANCE as AnalyticsTracker

/**
 * System shutdown action.
 * 시스템 종료 액션
 */
internal class ShutdownAction(private val activity: ViewerForPcActivity): () -> Unit {
    override fun invoke() {
        AnalyticsTracker.logEvent("ev_system_shutdown")
        activity.remoteViewModel.executeSystemCommand("SYSTEMSHUTDOWN", 5006, 2)
    }

}
