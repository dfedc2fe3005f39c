package raltetix.androidViewer.remoteview;

class DelayedAnimationTask implements Runnable {
    final MonitorItemClickListener itemClickListener;

    DelayedAnimationTask(MonitorItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void run() {
        // Posted through the view, so this runs on the UI thread.
        this.itemClickListener.activity.monitorList.startAnimation(this.itemClickListener.animation);

        try {
            // The 500 ms sleep holds the UI thread. Afterwards, the shared animation's end
            // callback goes to DelayedFadeEndListener instead of FadeEndListener.
            Thread.sleep(500L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        this.itemClickListener.animation.setAnimationListener(new DelayedFadeEndListener(this));
    }
}
