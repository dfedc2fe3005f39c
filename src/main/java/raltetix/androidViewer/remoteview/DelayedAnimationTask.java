package raltetix.androidViewer.remoteview;

class DelayedAnimationTask implements Runnable {
    final MonitorItemClickListener itemClickListener;

    DelayedAnimationTask(MonitorItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void run() {
        // Posted through the view, so this runs on the UI thread.
        final DelayedAnimationTask task = this;
        // The animation starts after a 500 ms delay that does not hold the UI thread. The shared
        // animation's end callback goes to DelayedFadeEndListener instead of FadeEndListener.
        this.itemClickListener.activity.monitorList.postDelayed(new Runnable() {
            @Override
            public void run() {
                task.itemClickListener.activity.monitorList.startAnimation(task.itemClickListener.animation);
                task.itemClickListener.animation.setAnimationListener(new DelayedFadeEndListener(task));
            }
        }, 500L);
    }
}
