/*
 * Process-wide singleton over the prefs file named by PREFS_NAME: the constructor loads every
 * field once, and afterwards the public fields are the in-memory state. Only the logged-in,
 * auto-login, first-run and active flags have setters that also write the file with apply;
 * assigning the other public fields changes memory only. get, from and getInstance are the same
 * synchronized lookup.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings file. Values are read once when the store is created; the setters write
 * through to the file.
 */
public class SettingsStore {
    static final String PREFS_NAME = "rv.settings";
    static final String KEY_PRIVACY_AGREED = "privacy_policy_agreed";
    private static final String KEY_STARTED = "app_started";
    private static final String KEY_FIRST_RUN = "first_run";
    private static final String KEY_ACTIVE = "active";

    /**
     * Created by the first getInstance and kept for the process; the context passed on later calls
     * is ignored.
     */
    private static SettingsStore instance;
    private final Context appContext;
    private final SharedPreferences prefs;

    public int quality;
    public boolean privacyPolicyAgreed;
    /** In memory only: whether the guide has been shown in this run. */
    public boolean guideShown;
    public int licenseLimit;
    public boolean hide;
    public boolean isLoginLocked;
    public boolean isAutoLogin;
    public int displayOption;
    /** Whether the app has been started by a login and not left since. */
    public boolean isLoggedIn;
    public boolean firstRun;
    public boolean active;

    private SettingsStore(Context context) {
        // The application context keeps the singleton from holding the first caller's context for
        // the whole process.
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key reads as 0 or false, except firstRun, which defaults to true so a fresh
        // install reads as a first run.
        quality = prefs.getInt("quality", 0);
        privacyPolicyAgreed = prefs.getBoolean(KEY_PRIVACY_AGREED, false);
        licenseLimit = prefs.getInt("license_limit", 0);
        hide = prefs.getBoolean("hide", false);
        isLoginLocked = prefs.getBoolean("login_locked", false);
        isAutoLogin = prefs.getBoolean("auto_login", false);
        displayOption = prefs.getInt("display_option", 0);
        // isLoggedIn is stored under the key "app_started", the same key setStarted and
        // setAppStarted write.
        isLoggedIn = prefs.getBoolean(KEY_STARTED, false);
        firstRun = prefs.getBoolean(KEY_FIRST_RUN, true);
        active = prefs.getBoolean(KEY_ACTIVE, false);
    }

    /**
     * synchronized so two threads cannot both create the store.
     */
    public static synchronized SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context);
        }
        return instance;
    }

    public static SettingsStore get(Context context) {
        return getInstance(context);
    }

    public static SettingsStore from(Context context) {
        return getInstance(context);
    }

    /**
     * Partner mode: this build is the China-market flavour (its package, as IntentFactory tells it) and a login to its
     * service holds. About then offers the service's licence rows and purchase, and its server, proxy and reset rows
     * are locked (they are hidden while logged in anyway).
     */
    public boolean getPartnerEnabled() {
        // Worked out on every call from the two checks, both required; nothing is kept in a field.
        return PackageUtil.isChinaPackage(appContext) && IntentFactory.isNetworkConnected();
    }

    public void setLoggedIn(boolean loggedIn) {
        isLoggedIn = loggedIn;
        // Field first, then apply: readers of the field see the change at once while the write to
        // disk is asynchronous.
        prefs.edit().putBoolean(KEY_STARTED, loggedIn).apply();
    }

    public void setAutoLogin(boolean autoLogin) {
        isAutoLogin = autoLogin;
        prefs.edit().putBoolean("auto_login", autoLogin).apply();
    }

    /**
     * setStarted and setAppStarted only call setLoggedIn, so all three write the same flag.
     */
    public void setStarted(boolean started) {
        setLoggedIn(started);
    }

    public void setAppStarted(boolean started) {
        setLoggedIn(started);
    }

    public void setFirstRun(boolean firstRun) {
        this.firstRun = firstRun;
        prefs.edit().putBoolean(KEY_FIRST_RUN, firstRun).apply();
    }

    public void setActive(boolean active) {
        this.active = active;
        prefs.edit().putBoolean(KEY_ACTIVE, active).apply();
    }
}
