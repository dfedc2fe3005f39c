// Stand-in for the push messaging library's sign-in data (the library is not on any registry).
package app.core;

/** The user and device a push client signs in as. */
public class AuthInfo {
    final boolean secure;
    final String userId;
    final String userName;
    final String token;
    final String deviceId;

    public AuthInfo(boolean secure, String userId, String userName, String token, String deviceId) {
        this.secure = secure;
        this.userId = userId;
        this.userName = userName;
        this.token = token;
        this.deviceId = deviceId;
    }
}
