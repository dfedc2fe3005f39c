/*
 * Models one-off UI events: a toast that carries a message, plus close and idle singletons.
 * ToastEvent behaves as a value type and compares, hashes and prints by its message. The
 * singletons are compared by identity.
 */
package raltetix.androidViewer.about;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class UiEvent {
    private UiEvent() {
    }

    public UiEvent(DefaultConstructorMarker marker) {
        this();
    }

    public static final class ToastEvent extends UiEvent {
        @NonNull
        private final String message;

        public ToastEvent(@NonNull String message) {
            super(null);
            // Throws if message is null, so every ToastEvent holds a non-null message, which
            // hashCode relies on.
            Intrinsics.checkNotNullParameter(message, "message");
            this.message = message;
        }

        // Uses the current message unless bit 0 of the mask is clear
        public static ToastEvent copy$default(ToastEvent toast, String message, int mask, Object marker) {
            return toast.copy((mask & 1) != 0 ? toast.message : message);
        }

        @NonNull
        public final String component1() {
            return this.message;
        }

        @NonNull
        public final ToastEvent copy(@NonNull String message) {
            Intrinsics.checkNotNullParameter(message, "message");
            return new ToastEvent(message);
        }

        @NonNull
        public final String getMessage() {
            return this.message;
        }

        /**
         * Two toasts are equal exactly when their messages are equal, whether or not they are the
         * same object.
         */
        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ToastEvent)) {
                return false;
            }
            ToastEvent toast = (ToastEvent) other;
            if (!Intrinsics.areEqual(this.message, toast.message)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Matches equals: equal messages give equal hash codes.
            return this.message.hashCode();
        }

        @Override
        @NonNull
        public String toString() {
            return "ToastEvent(message=" + this.message + ")";
        }
    }

    /**
     * Has no state and inherits identity equals, so compare against INSTANCE.
     */
    public static final class CloseEvent extends UiEvent {
        @NonNull
        public static final CloseEvent INSTANCE = new CloseEvent();

        private CloseEvent() {
            super(null);
        }
    }

    public static final class IdleEvent extends UiEvent {
        @NonNull
        public static final IdleEvent INSTANCE = new IdleEvent();

        private IdleEvent() {
            super(null);
        }
    }
}
