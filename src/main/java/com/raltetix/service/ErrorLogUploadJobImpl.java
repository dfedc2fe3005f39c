/*
 * Runs the upload on its own thread with the url taken from the job's extras, then finishes the
 * job.
 */
package com.raltetix.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.core.ErrorLogUploader;

import com.raltetix.rscommon.errorlog.ELUploadService;

/**
 * Scheduled retry of the error-log upload; the job is rescheduled while reports are left.
 */
public class ErrorLogUploadJobImpl extends JobService {
    @Override
    public boolean onStartJob(final JobParameters params) {
        final String url = params.getExtras().getString(ELUploadService.UPLOAD_URL);
        new Thread(() -> {
            int left = new ErrorLogUploader().uploadAll(this, url, (item, e) -> false);
            jobFinished(params, left > 0);
        }).start();
        // Returning true keeps the job open until jobFinished; left > 0 asks for a reschedule.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // True asks the system to reschedule a job that was stopped early.
        return true;
    }
}
