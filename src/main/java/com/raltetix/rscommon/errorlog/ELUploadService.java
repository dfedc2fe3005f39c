/*
 * Uploads the stored error reports on a separate thread for each start request and reports how
 * many remain through onUploaded.
 */
package com.raltetix.rscommon.errorlog;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.core.ErrorLogUploader;

/**
 * Service that uploads the stored error reports to the URL of its start intent (UPLOAD_URL) on
 * a worker thread, then calls onUploaded with the number of reports still waiting.
 */
public abstract class ELUploadService extends Service {
    public static final String UPLOAD_URL = "upload_url";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent == null ? null : intent.getStringExtra(UPLOAD_URL);
        if (url == null) {
            // No URL means there is nothing to upload; stopSelf(startId) stops the service only if
            // no later start is pending.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // onStartCommand runs on the main thread, so the upload moves to a new thread, and each
        // start request gets its own thread.
        new Thread(() -> {
            int left = new ErrorLogUploader().uploadAll(this, url, (item, e) -> false);
            onUploaded(url, left);
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    /** Called after an upload run; left counts the reports that failed and stay stored. */
    protected abstract void onUploaded(String url, int left);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
