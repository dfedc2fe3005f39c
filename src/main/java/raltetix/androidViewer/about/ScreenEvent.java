/*
 * Defines a closed set of screen events, exit and back, each a single shared instance.
 */
package raltetix.androidViewer.about;

import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.annotation.NonNull;

public abstract class ScreenEvent {
    private ScreenEvent() {
    }

    /**
     * Each subclass reaches the private constructor through this marker overload, passing null;
     * the marker is ignored.
     */
    public ScreenEvent(DefaultConstructorMarker marker) {
        this();
    }

    public static final class ExitEvent extends ScreenEvent {
        @NonNull
        public static final ExitEvent INSTANCE = new ExitEvent();

        private ExitEvent() {
            super(null);
        }
    }

    public static final class BackEvent extends ScreenEvent {
        @NonNull
        public static final BackEvent INSTANCE = new BackEvent();

        private BackEvent() {
            super(null);
        }
    }
}
