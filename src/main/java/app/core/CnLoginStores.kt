/*
 * Persists the China login's state in the private "cn_login" preferences: the automatic-login
 * account, the login key alone, and a login-in-progress flag. It also has an in-memory timer that
 * logs how long steps take. AccountStore and LoginKeyStore write the same "login_key" entry, so
 * whichever saves last wins. All writes use apply(), so they reach disk asynchronously, after the
 * call returns.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences

/** Preferences of the China login, kept apart from the other login's. */
private fun cnLoginPrefs(context: Context = AppSession.getInstance().context): SharedPreferences =
    context.getSharedPreferences("cn_login", Context.MODE_PRIVATE)

/** The account an automatic login uses next time; the password is stored encrypted. */
object AccountStore {
    // Crypto() and encrypt may throw GeneralSecurityException, which passes through to the caller.
    // An empty password is stored as "" because encrypt returns "" for it.
    fun save(userId: String, userPass: String, type: String, userKey: String?, loginKey: String?) {
        cnLoginPrefs().edit()
            .putString("account_id", userId)
            .putString("account_pw", Crypto().encrypt(userPass))
            .putString("account_type", type)
            .putString("account_user_key", userKey)
            .putString("login_key", loginKey)
            .apply()
    }
}

/** Only the login key, for accounts whose id and password must not be kept. */
object LoginKeyStore {
    fun save(loginKey: String?) {
        cnLoginPrefs().edit().putString("login_key", loginKey).apply()
    }
}

/** Whether the app is in the middle of a login (cleared when the login screen shows). */
class LoginModeStore private constructor(private val prefs: SharedPreferences) {
    fun setLoginMode(loginMode: Boolean) {
        prefs.edit().putBoolean("login_mode", loginMode).apply()
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = LoginModeStore(cnLoginPrefs(context))
    }
}

/** Logs how long a named step (e.g. the login request) took. */
object LoadingTracker {
    /**
     * Names map to their start time in ms. A second start of the same name restarts its timer.
     */
    private val started = HashMap<String, Long>()

    @Synchronized
    fun start(name: String) {
        started[name] = System.currentTimeMillis()
    }

    @Synchronized
    fun stop(name: String) {
        // A stop without a matching start, or a repeated stop, logs nothing because remove returns
        // null.
        started.remove(name)?.let { AppLogger.debug("$name: ${System.currentTimeMillis() - it} ms") }
    }
}
