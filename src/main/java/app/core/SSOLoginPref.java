/*
 * Snapshot of one flag: init reads it from a private prefs file, callers change the public field,
 * and save writes it back asynchronously with apply; each init makes a new object, so two
 * instances can differ until saved.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the last login was an SSO login, kept in "pref.sso.login" so the login screen can go
 * straight to the SSO screen.
 */
public class SSOLoginPref {
    private final SharedPreferences prefs;
    public boolean isSSOLogin;

    private SSOLoginPref(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("pref.sso.login", Context.MODE_PRIVATE);
        isSSOLogin = prefs.getBoolean("isSSOLogin", false);
    }

    public static SSOLoginPref init(Context context) {
        return new SSOLoginPref(context);
    }

    public void save() {
        prefs.edit().putBoolean("isSSOLogin", isSSOLogin).apply();
    }
}
