/*
 * Starts the click listener's shared animation on the background image, then gives that animation
 * a FadeEndListener so its end callback clears the image.
 */
package raltetix.androidViewer.remoteview;

class AnimationStartTask implements Runnable {
    final MonitorItemClickListener itemClickListener;

    AnimationStartTask(MonitorItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void run() {
        this.itemClickListener.activity.bgImage.startAnimation(this.itemClickListener.animation);
        this.itemClickListener.animation.setAnimationListener(new FadeEndListener(this));
    }
}
