// Stand-in for the push messaging library's server settings (the library is not on any registry).
package app.core;

/** Where the push server listens, and the account the client signs in with. */
public class PushServerConfig {
    final boolean secure;
    final String host;
    final int port;
    AuthInfo authInfo;

    public PushServerConfig(boolean secure, String host, int port, String path) {
        this.secure = secure;
        this.host = host;
        this.port = port;
    }

    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }
}
