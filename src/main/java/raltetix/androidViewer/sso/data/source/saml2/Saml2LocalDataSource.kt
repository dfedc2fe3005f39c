/*
 * Storage of the SAML2 e-mail choice and logout URL; every call is a plain, non-suspending
 * function.
 */
package raltetix.androidViewer.sso.data.source.saml2

import raltetix.androidViewer.sso.data.model.Saml2Preference

interface Saml2LocalDataSource {
    fun getSaml2Preference(): Saml2Preference
    fun setSaml2Preference(preference: Saml2Preference)
    fun getLogoutUrl(): String
    fun setLogoutUrl(url: String)
}
