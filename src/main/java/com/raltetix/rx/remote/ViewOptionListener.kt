/*
 * Handles the view-options menu. Ids 5002 and 5003 act on isChecked and save it in remoteOption.
 * Id 5004 toggles the view mode, and 5001 shows the DLP view. The popup is closed afterwards.
 */
package com.raltetix.rx.remote

import app.core.AnalyticsTracker.INSTANCE as AnalyticsTracker

/**
 * View Options listener
 */
internal class ViewOptionListener(private val activity: ViewerForPcActivity
): Function2<Int, Boolean, Unit> {
    override fun invoke(menuId: Int, isChecked: Boolean) {
        when(menuId) {
            5001 -> {
                activity.showDlp()
            }
            5002 -> {
                AnalyticsTracker.logEventWithValue("ev_sound_share_is", isChecked)
                if(isChecked) {
                    activity.remoteViewModel.requestAudioShare()
                } else {
                    activity.remoteViewModel.sendAudioStop()
                }
                // The option is saved after the start or stop request, whichever way the toggle
                // went.
                activity.remoteOption.setSoundShare(isChecked)
            }
            5003 -> {
                AnalyticsTracker.logEventWithValue("ev_scroll_is", isChecked)
                activity.remoteOption.setScrollControl(isChecked)
            }
            5004 -> {
                AnalyticsTracker.logEvent("ev_view_control")
                // The next mode depends on the cursor's current state: an active cursor gives mode
                // 2, otherwise mode 1.
                val nextViewMode = if(activity.cursorView.isActive()) { 2 } else { 1 }
                activity.setViewMode(nextViewMode)
            }
            else -> {}
        }
        activity.balloonPopup.dismiss()
    }

}
