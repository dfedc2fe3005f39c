/*
 * A started-only foreground service. onStartCommand posts an ongoing notification and enters the
 * foreground; onTaskRemoved releases the injected RemoteManager and stops the service; onDestroy
 * leaves the foreground and removes the notification.
 */
package com.raltetix.rx.remote.service

import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.core.RemoteManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import raltetix.androidViewer.cn.R

/**
 * Keeps the app in the foreground while a remote session runs, and ends the session when the
 * user removes the app's task.
 */
@AndroidEntryPoint
class RemoteBackgroundService : Hilt_RemoteBackgroundService() {
    @Inject
    lateinit var remoteManager: RemoteManager

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notification = NotificationCompat.Builder(this, "RemoteService")
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.remote_service_notification_channel_description))
            .setSmallIcon(applicationInfo.icon)
            .setOngoing(true)
            .build()
        // Notification id 1, so each start command reposts under the same id instead of adding
        // one.
        startForeground(1, notification)
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        remoteManager.release()
        stopSelf()
    }

    override fun onDestroy() {
        stopForeground(true)
        super.onDestroy()
    }
}
