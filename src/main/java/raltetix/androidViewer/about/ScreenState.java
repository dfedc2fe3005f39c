/*
 * Defines a closed set of screen states, one stateless singleton per nested subclass. None of the
 * states carries data, so code holding a ScreenState can compare it by identity against each
 * INSTANCE. The nested classes are final and have private constructors, so nothing outside this
 * file can create a second instance of any state.
 */
package raltetix.androidViewer.about;

import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.annotation.NonNull;

public abstract class ScreenState {
    /**
     * Only the marker constructor calls this one. The nested classes never reach it directly.
     */
    private ScreenState() {
    }

    /**
     * Every nested class reaches the base through this constructor with a null argument. The
     * marker is ignored; it only picks this overload over the no-argument one.
     */
    public ScreenState(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Idle extends ScreenState {
        /**
         * This is the only instance of its state, so references to it can be compared with ==.
         */
        @NonNull
        public static final Idle INSTANCE = new Idle();

        private Idle() {
            // The null resolves to the marker constructor, because that is the base's only
            // one-argument constructor.
            super(null);
        }
    }

    public static final class Paused extends ScreenState {
        @NonNull
        public static final Paused INSTANCE = new Paused();

        private Paused() {
            super(null);
        }
    }

    public static final class Connected extends ScreenState {
        @NonNull
        public static final Connected INSTANCE = new Connected();

        private Connected() {
            super(null);
        }
    }

    public static final class Failed extends ScreenState {
        @NonNull
        public static final Failed INSTANCE = new Failed();

        private Failed() {
            super(null);
        }
    }

    public static final class Cancelled extends ScreenState {
        @NonNull
        public static final Cancelled INSTANCE = new Cancelled();

        private Cancelled() {
            super(null);
        }
    }

    public static final class Offline extends ScreenState {
        @NonNull
        public static final Offline INSTANCE = new Offline();

        private Offline() {
            super(null);
        }
    }

    public static final class Busy extends ScreenState {
        @NonNull
        public static final Busy INSTANCE = new Busy();

        private Busy() {
            super(null);
        }
    }

    public static final class Ready extends ScreenState {
        @NonNull
        public static final Ready INSTANCE = new Ready();

        private Ready() {
            super(null);
        }
    }

    public static final class Pending extends ScreenState {
        @NonNull
        public static final Pending INSTANCE = new Pending();

        private Pending() {
            super(null);
        }
    }

    public static final class Done extends ScreenState {
        @NonNull
        public static final Done INSTANCE = new Done();

        private Done() {
            super(null);
        }
    }

    public static final class Timeout extends ScreenState {
        @NonNull
        public static final Timeout INSTANCE = new Timeout();

        private Timeout() {
            super(null);
        }
    }

    public static final class Retrying extends ScreenState {
        @NonNull
        public static final Retrying INSTANCE = new Retrying();

        private Retrying() {
            super(null);
        }
    }

    public static final class Locked extends ScreenState {
        @NonNull
        public static final Locked INSTANCE = new Locked();

        private Locked() {
            super(null);
        }
    }

    public static final class Empty extends ScreenState {
        @NonNull
        public static final Empty INSTANCE = new Empty();

        private Empty() {
            super(null);
        }
    }

    public static final class Active extends ScreenState {
        @NonNull
        public static final Active INSTANCE = new Active();

        private Active() {
            super(null);
        }
    }

    public static final class Waiting extends ScreenState {
        @NonNull
        public static final Waiting INSTANCE = new Waiting();

        private Waiting() {
            super(null);
        }
    }

    public static final class Closed extends ScreenState {
        @NonNull
        public static final Closed INSTANCE = new Closed();

        private Closed() {
            super(null);
        }
    }
}
