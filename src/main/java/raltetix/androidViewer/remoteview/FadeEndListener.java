/*
 * When the animation started by AnimationStartTask ends, the background image's background is set
 * to the transparent color resource; start and repeat callbacks do nothing.
 */
package raltetix.androidViewer.remoteview;

import android.view.animation.Animation;

import raltetix.androidViewer.cn.R;

class FadeEndListener implements Animation.AnimationListener {
    final AnimationStartTask task;

    FadeEndListener(AnimationStartTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.task.itemClickListener.activity.bgImage.setBackgroundResource(R.color.transparent);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
