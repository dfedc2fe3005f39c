/*
 * Asks the remote PC to log off: it logs an analytics event and then sends SYSTEMLOGOFF through
 * the view model.
 */
package com.raltetix.rx.remote

import app.core.AnalyticsTracker.INSTANCE as AnalyticsTracker

/**
 * log off action
 */
internal class LogOffAction(private val activity: ViewerForPcActivity): () -> Unit {
    override fun invoke() {
        AnalyticsTracker.logEvent("ev_log_off")
        activity.remoteViewModel.executeSystemCommand("SYSTEMLOGOFF", 5006, 0)
    }

}
