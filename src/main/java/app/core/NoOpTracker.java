/*
 * Provides one shared identity transform: transform returns the repository it is given, unchanged,
 * after a non-null parameter check.
 */
package app.core;

final class NoOpTracker implements TrackerTransform {
    @NonNull
    public static final NoOpTracker INSTANCE = new NoOpTracker();

    private NoOpTracker() {
    }

    @Override
    @NonNull
    public WindowLayoutRepository transform(@NonNull WindowLayoutRepository tracker) {
        Intrinsics.checkNotNullParameter(tracker, "tracker");
        return tracker;
    }
}
