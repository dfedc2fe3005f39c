/*
 * Listens to a fade animation and, when it ends, finishes the activity reached through the task's
 * item click listener.
 */
package raltetix.androidViewer.remoteview;

import android.view.animation.Animation;

/** Closes the monitor picker once the list has faded out after a pick (the result is already set). */
class DelayedFadeEndListener implements Animation.AnimationListener {
    /**
     * Held only to reach the activity when the animation ends.
     */
    final DelayedAnimationTask task;

    DelayedFadeEndListener(DelayedAnimationTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Finishing waits for the animation end, so the fade completes on screen first; start and
        // repeat do nothing.
        task.itemClickListener.activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
