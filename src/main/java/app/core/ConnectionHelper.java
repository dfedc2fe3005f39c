package app.core;

import android.content.Context;

/**
 * The account a connection to an agent is opened with: the saved login of this app.
 */
public final class ConnectionHelper {
    public String userId = "";
    public String password = "";

    private ConnectionHelper() {
    }

    public static ConnectionHelper getInstance(Context context) {
        LoginPref pref = LoginPref.getInstance() != null ? LoginPref.getInstance() : LoginPref.init(context);
        ConnectionHelper helper = new ConnectionHelper();
        helper.userId = pref.userId;
        helper.password = pref.userPw;
        return helper;
    }
}
