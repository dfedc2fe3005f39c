/*
 * Acting as lifecycle callbacks, it stores an activity when it is created and again whenever it
 * resumes, so the field follows the last activity brought forward. Started, paused, stopped and
 * save-state events change nothing, so a paused activity stays current until another one is
 * created or resumed.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the activity the user last brought to the front, for code that has no activity at hand.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private Activity currentActivity;

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Identity check: destroying some other activity leaves the current one in place.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
