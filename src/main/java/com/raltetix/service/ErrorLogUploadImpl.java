/*
 * Runs after an upload pass with the count of reports left; when any remain, it schedules the
 * configured job class with the url after 60000 ms, and only logs if that class can't be found.
 */
package com.raltetix.service;

import app.core.ErrorLogUploader;
import app.core.LogTags;

import com.raltetix.rscommon.errorlog.ELUploadService;

/**
 * The app's error-log upload service; reports that fail are retried by the upload job a minute
 * later.
 */
public class ErrorLogUploadImpl extends ELUploadService {
    @Override
    protected void onUploaded(String url, int left) {
        if (left > 0) {
            try {
                ErrorLogUploader.Companion.schedule(this, LogTags.getConfig().getUploadJobClassName(), url, 60000);
            } catch (ClassNotFoundException e) {
                app.core.AppLogger.logException(e);
            }
        }
    }
}
