/*
 * Models the outcome of an SSO sign-in as one of two immutable value types, Error or Success. The
 * outer constructor is private, so only the nested classes can extend it; they reach it through
 * the marker constructor with a null marker. Each subclass offers getters, positional component
 * accessors, copy, and equals, hashCode and toString built from both fields. Two results with
 * equal fields therefore compare equal. The copy$default helpers take each field whose bit is set
 * in the mask from the original.
 */
package raltetix.androidViewer.cn.sso;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.core.LoginProvider;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AuthResult {
    private AuthResult() {}

    /**
     * Public only as a bridge for the nested subclasses; the marker argument is ignored.
     */
    public AuthResult(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Failure carrying an error code and a message, both checked as non-null at construction.
     */
    public static final class Error extends AuthResult {
        @NotNull
        private final String errorCode;
        @NotNull
        private final String errorMessage;

        /**
         * Bit 1 of mask keeps the original errorCode and bit 2 keeps the original errorMessage.
         * For example, mask 2 with errorCode "500" yields Error("500", original message). The
         * marker argument is ignored.
         */
        public static AuthResult.Error copy$default(AuthResult.Error original, String errorCode, String errorMessage, int mask, Object marker) {
            if ((mask & 1) != 0) {
                errorCode = original.errorCode;
            }
            if ((mask & 2) != 0) {
                errorMessage = original.errorMessage;
            }
            return original.copy(errorCode, errorMessage);
        }

        @NotNull
        public final String component1() {
            return this.errorCode;
        }

        @NotNull
        public final String component2() {
            return this.errorMessage;
        }

        /**
         * Always builds a new instance and leaves the original unchanged.
         */
        @NotNull
        public final AuthResult.Error copy(@NotNull String errorCode, @NotNull String errorMessage) {
            Intrinsics.checkNotNullParameter(errorCode, "errorCode");
            Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
            return new AuthResult.Error(errorCode, errorMessage);
        }

        @NotNull
        public final String getErrorCode() {
            return this.errorCode;
        }

        @NotNull
        public final String getErrorMessage() {
            return this.errorMessage;
        }

        public Error(@NotNull String errorCode, @NotNull String errorMessage) {
            super((DefaultConstructorMarker)null);
            Intrinsics.checkNotNullParameter(errorCode, "errorCode");
            Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        /**
         * Two objects are equal when both are Error and both fields are equal, using null-tolerant
         * equality.
         */
        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof AuthResult.Error)) {
                return false;
            } else {
                AuthResult.Error that = (AuthResult.Error)other;
                if (!Intrinsics.areEqual(this.errorCode, that.errorCode)) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.errorMessage, that.errorMessage);
                }
            }
        }

        /**
         * Combines the two field hashes as 31 * code + message, matching the fields used by
         * equals.
         */
        @Override
        public int hashCode() {
            return this.errorCode.hashCode() * 31 + this.errorMessage.hashCode();
        }

        @Override
        @NotNull
        public String toString() {
            return "Error(errorCode=" + this.errorCode + ", errorMessage=" + this.errorMessage + ")";
        }
    }

    /**
     * Successful sign-in carrying the provider that produced it and the authorization code it
     * returned.
     */
    public static final class Success extends AuthResult {
        @NotNull
        private final LoginProvider type;
        @NotNull
        private final String authCode;

        @NotNull
        public final LoginProvider component1() {
            return this.type;
        }

        @NotNull
        public final String component2() {
            return this.authCode;
        }

        @NotNull
        public final LoginProvider getType() {
            return this.type;
        }

        @NotNull
        public final String getAuthCode() {
            return this.authCode;
        }

        public Success(@NotNull LoginProvider type, @NotNull String authCode) {
            super((DefaultConstructorMarker)null);
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(authCode, "authCode");
            this.type = type;
            this.authCode = authCode;
        }

        @NotNull
        public final AuthResult.Success copy(@NotNull LoginProvider type, @NotNull String authCode) {
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(authCode, "authCode");
            return new AuthResult.Success(type, authCode);
        }

        /**
         * Uses the same mask scheme as Error: bit 1 reuses the original type and bit 2 the
         * original authCode, so mask 3 yields a copy equal to the original.
         */
        public static AuthResult.Success copy$default(AuthResult.Success original, LoginProvider type, String authCode, int mask, Object marker) {
            if ((mask & 1) != 0) {
                type = original.type;
            }

            if ((mask & 2) != 0) {
                authCode = original.authCode;
            }

            return original.copy(type, authCode);
        }

        /**
         * Prints both fields, including the full authorization code.
         */
        @Override
        @NotNull
        public String toString() {
            LoginProvider type = this.type;
            String authCode = this.authCode;
            return "Success(type=" + type + ", authCode=" + authCode + ")";
        }

        @Override
        public int hashCode() {
            return this.type.hashCode() * 31 + this.authCode.hashCode();
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof AuthResult.Success)) {
                return false;
            } else {
                AuthResult.Success that = (AuthResult.Success)other;
                // Providers are compared by reference, while the authorization codes are compared
                // with equals.
                if (this.type != that.type) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.authCode, that.authCode);
                }
            }
        }
    }
}
