/*
 * Reads and writes three keys in one private preferences file. The getters fall back to false and
 * empty strings, so a fresh install yields the same values as Saml2Preference() and an empty
 * logout URL. Writes use apply, which updates the in-memory values at once and writes to disk in
 * the background.
 */
package raltetix.androidViewer.sso.data.source.saml2

import android.content.Context
import raltetix.androidViewer.sso.data.model.Saml2Preference

/** Keeps the SAML2 e-mail choice and the last IdP logout URL in shared preferences. */
class Saml2LocalDataSourceImpl(context: Context) : Saml2LocalDataSource {
    private val prefs = context.getSharedPreferences("saml2.pref", Context.MODE_PRIVATE)

    override fun getSaml2Preference() =
        Saml2Preference(prefs.getBoolean(KEY_SAVE, false), prefs.getString(KEY_EMAIL, "") ?: "")

    override fun setSaml2Preference(preference: Saml2Preference) {
        // Both keys go into one editor, so the flag and the e-mail are committed together.
        prefs.edit().putBoolean(KEY_SAVE, preference.isSaveEmail).putString(KEY_EMAIL, preference.saveEmail).apply()
    }

    override fun getLogoutUrl() = prefs.getString(KEY_LOGOUT, "") ?: ""

    override fun setLogoutUrl(url: String) {
        prefs.edit().putString(KEY_LOGOUT, url).apply()
    }

    private companion object {
        const val KEY_SAVE = "is_save_email"
        const val KEY_EMAIL = "save_email"
        const val KEY_LOGOUT = "logout_url"
    }
}
