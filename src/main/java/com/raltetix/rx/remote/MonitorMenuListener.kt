/*
 * Handles the monitor menu. It either switches monitors, toggles a mode, captures the screen after
 * a storage-permission check, or fits the canvas to the screen. Ids 1002 to 1004 pass isChecked
 * straight through. The other ids ignore it. After any id, including an unknown one, the balloon
 * popup is closed.
 */
package com.raltetix.rx.remote

import android.content.Intent
import android.os.Build
import app.core.AnalyticsTracker.INSTANCE as AnalyticsTracker
import raltetix.androidViewer.cn.R
import raltetix.androidViewer.remoteview.MonitorSelectActivity

/**
 * monitor menu listener
 * 모니터 메뉴
 * 모니터 전환, 명령 속도, 화면 정지, 제어 차단, 화면 캡처, 화면 크기 맞춤
 */
internal class MonitorMenuListener(private val activity: ViewerForPcActivity
): Function2<Int, Boolean, Unit> {
    override fun invoke(menuId: Int, isChecked: Boolean) {
        when(menuId) {
            1001 -> {
                // With fewer than 3 monitors no picker opens; a toast shows the current window
                // index. With 3 or more, MonitorSelectActivity opens, and its result comes back
                // under request code 19.
                if (activity.remoteViewModel.getMonitorCount() < 3) {
                    val windowIndex = activity.remoteViewModel.currentWindowIndex
                    val message = activity.getString(R.string.msg_screen_monitor_switch, windowIndex.toString())
                    activity.showToast(message)
                } else {
                    val intent = Intent(activity, MonitorSelectActivity::class.java)
                    intent.putExtra("extra_int_monitor_count", activity.remoteViewModel.getMonitorCount())
                    // The stored index is turned into a 1-based number, so index 0 is sent as 1;
                    // the !! throws if the monitor LiveData has no value yet.
                    intent.putExtra("extra_int_current_monitor_number", activity.remoteViewModel.getMonitor().value?.index!! + 1)
                    activity.startActivityForResult(intent, 19)
                }
                AnalyticsTracker.logEventWithValue("ev_sound_share_is", true)
            }
            1002 -> activity.toggleCommandSpeedMode(isChecked)
            1003 -> activity.toggleScreenStopMode(isChecked)
            1004 -> activity.remoteViewModel.setInputEnabled(isChecked)
            1005 -> {
                // If permission is already held, the capture runs at once. On Android 11 and later
                // a guide dialog appears; its first action captures the screen and its second
                // shows a denial toast. On older versions the permission is requested directly.
                if (activity.permExtStor.hasPermission(activity)) {
                    activity.remoteViewModel.captureScreen()
                } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    activity.showStorageGuideDialog(ResumeStreamAction(activity), ShowStoragePermissionDeniedAction(activity))
                } else {
                    activity.requestStoragePermission()
                }
            }
            1006 -> {
                // The same value goes to the canvas and to the saved options. Value 1 goes with
                // fitScreenSize and value 2 (below) with fitFullScreen, so both places stay in
                // step.
                val checkEnabled = 1
                activity.canvas.setStartScreenFix(checkEnabled)
                activity.canvas.fitScreenSize()
                activity.remoteOption.setScreenFix(checkEnabled)
            }
            1007 -> {
                val checkEnabled = 2
                activity.canvas.setStartScreenFix(checkEnabled)
                activity.canvas.fitFullScreen()
                activity.remoteOption.setScreenFix(checkEnabled)
            }
            else -> {}
        }
        activity.balloonPopup.dismiss()
    }
}
