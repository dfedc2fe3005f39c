/*
 * Each getInstance call copies the saved login into a new helper. The target agent lives in static
 * fields that every instance shares.
 */
package app.core;

import android.content.Context;

/**
 * The account a connection to an agent is opened with: the saved login of this app.
 */
public final class ConnectionHelper {
    public String userId = "";
    public String password = "";

    /** The agent the next connection is opened for: its name and its address (or group). */
    public static String agentName = "";
    public static String agentAddress = "";

    private ConnectionHelper() {
    }

    public static ConnectionHelper getInstance(Context context) {
        // Uses the existing LoginPref if there is one; otherwise it first initialises LoginPref
        // from context.
        LoginPref pref = LoginPref.getInstance() != null ? LoginPref.getInstance() : LoginPref.init(context);
        ConnectionHelper helper = new ConnectionHelper();
        helper.userId = pref.userId;
        helper.password = pref.userPw;
        return helper;
    }

    /**
     * Writes static fields, so the last register call wins for all helpers.
     */
    public void register(String name, String address) {
        agentName = name;
        agentAddress = address;
    }
}
