/*
 * Immutable login credentials, made of a company id, a user id, a password and a save flag, with
 * value equality. The constructor and copy reject null strings, so the getters never return null.
 * copyWithDefaults builds on copy to replace only the fields chosen by a bit mask.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class LoginInfo {

    @NonNull
    private final String companyId;
    @NonNull
    private final String userId;
    @NonNull
    private final String password;
    private final boolean isSave;

    /**
     * Throws NullPointerException before any assignment if a string argument is null.
     */
    public LoginInfo(@NonNull String companyId, @NonNull String userId, @NonNull String password, boolean isSave) {
        Intrinsics.checkNotNullParameter(companyId, "companyId");
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(password, "password");
        this.companyId = companyId;
        this.userId = userId;
        this.password = password;
        this.isSave = isSave;
    }

    // Each set bit in flags keeps this instance's value for the matching field.
    public static LoginInfo copyWithDefaults(LoginInfo loginInfo, String companyId, String userId, String password, boolean isSave, int flags, Object obj) {
        // Example: flags 6 (bits 2 and 4) keeps this object's userId and password and takes
        // companyId and isSave from the arguments. flags 0 takes all four values from the
        // arguments.
        return loginInfo.copy((flags & 1) == 0 ? companyId : loginInfo.companyId, (flags & 2) == 0 ? userId : loginInfo.userId, (flags & 4) == 0 ? password : loginInfo.password, (flags & 8) == 0 ? isSave : loginInfo.isSave);
    }

    @NonNull
    public final String getCompanyId() {
        return this.companyId;
    }

    @NonNull
    public final String getUserId() {
        return this.userId;
    }

    @NonNull
    public final String getPassword() {
        return this.password;
    }

    public final boolean isSaveEnabled() {
        return this.isSave;
    }

    @NonNull
    public final LoginInfo copy(@NonNull String companyId, @NonNull String userId, @NonNull String password, boolean isSave) {
        Intrinsics.checkNotNullParameter(companyId, "companyId");
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(password, "password");
        return new LoginInfo(companyId, userId, password, isSave);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // isSave must also match, which keeps equals consistent with hashCode.
        if (this == other) {
            return true;
        }
        if (!(other instanceof LoginInfo)) {
            return false;
        }
        LoginInfo loginInfo = (LoginInfo) other;
        if (!Intrinsics.areEqual(this.companyId, loginInfo.companyId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.userId, loginInfo.userId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.password, loginInfo.password)) {
            return false;
        }
        return this.isSave == loginInfo.isSave;
    }

    /**
     * Returns the same value as getCompanyId().
     */
    @NonNull
    public final String getCompany() {
        return this.companyId;
    }

    /**
     * Returns the same value as getPassword().
     */
    @NonNull
    public final String getPass() {
        return this.password;
    }

    @Override
    public int hashCode() {
        // Uses a 31-multiplier chain over the three strings, then adds isSave as 1 or 0. Int
        // overflow simply wraps around.
        int result = (((((this.companyId.hashCode() * 31) + this.userId.hashCode()) * 31) + this.password.hashCode()) * 31) + (this.isSave ? 1 : 0);
        return result;
    }

    /**
     * Returns the same value as getUserId().
     */
    @NonNull
    public final String getUser() {
        return this.userId;
    }

    /**
     * Returns the same value as isSaveEnabled().
     */
    public final boolean isSaveChecked() {
        return this.isSave;
    }

    @Override
    @NonNull
    public String toString() {
        return "Login(companyId=" + this.companyId + ", userId=" + this.userId + ", password=" + this.password + ", isSave=" + this.isSave + ")";
    }
}
