/*
 * Represents the login screen's state as one of three singleton objects, Idle, Loading or Failed,
 * each exposed as INSTANCE, so states can be compared by identity.
 */
package raltetix.androidViewer.cn.ui.login;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

public abstract class LoginState {
    /**
     * Integer codes 0, 3 and 4. Nothing in this class maps them to the singleton states, and the
     * values 1 and 2 are not defined here.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 3;
    public static final int STATE_SUCCESS = 4;
    @NotNull
    public static final LoginState.Companion companion = new LoginState.Companion((DefaultConstructorMarker)null);

    private LoginState() {}

    /**
     * The marker constructor lets the nested states reach the private constructor; the marker is
     * ignored.
     */
    public LoginState(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class Failed extends LoginState {
        @NotNull
        public static final LoginState.Failed INSTANCE = new LoginState.Failed();

        private Failed() {
            super((DefaultConstructorMarker)null);
        }
    }

    public static final class Loading extends LoginState {
        @NotNull
        public static final LoginState.Loading INSTANCE = new LoginState.Loading();

        private Loading() {
            super((DefaultConstructorMarker)null);
        }
    }

    public static final class Idle extends LoginState {
        @NotNull
        public static final LoginState.Idle INSTANCE = new LoginState.Idle();

        private Idle() {
            super((DefaultConstructorMarker)null);
        }
    }
}
