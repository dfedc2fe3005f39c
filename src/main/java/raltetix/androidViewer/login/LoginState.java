/*
 * Closed set of login states: the private constructor restricts subclasses to the three nested
 * classes Idle, Success and Failure, and each is held as a single INSTANCE. The constructors that
 * take DefaultConstructorMarker only delegate to the private ones, so callers pass null. The
 * STATE_CODE constants are not linked to any of the states in this code.
 */
package raltetix.androidViewer.login;

import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.annotation.NonNull;

public abstract class LoginState {
	public static final int STATE_CODE_0 = 0;
	public static final int STATE_CODE_3 = 3;
	public static final int STATE_CODE_4 = 4;
	@NonNull
	public static final Companion companion = new Companion(null);

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}
	}

	private LoginState() {
	}

	public LoginState(DefaultConstructorMarker defaultConstructorMarker) {
		this();
	}

	public static final class IdleState extends LoginState {
		@NonNull
		public static final IdleState INSTANCE = new IdleState();

		private IdleState() {
			super(null);
		}
	}

	public static final class SuccessState extends LoginState {
		@NonNull
		public static final SuccessState INSTANCE = new SuccessState();

		private SuccessState() {
			super(null);
		}
	}

	public static final class FailureState extends LoginState {
		@NonNull
		public static final FailureState INSTANCE = new FailureState();

		private FailureState() {
			super(null);
		}
	}
}
