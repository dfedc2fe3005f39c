/*
 * Contract for SSO data: the SAML2 look-up is a cold Flow, the saved e-mail choice is read
 * synchronously, and writes and the logout URL go through suspend functions.
 */
package raltetix.androidViewer.sso.data.repo

import kotlinx.coroutines.flow.Flow
import raltetix.androidViewer.sso.api.response.Saml2RegistrationIdResponse
import raltetix.androidViewer.sso.data.model.Saml2Email
import raltetix.androidViewer.sso.data.model.Saml2Preference

interface SsoRepository {
    fun getRegistrationId(email: Saml2Email): Flow<Saml2RegistrationIdResponse>
    fun getSaml2Preference(): Saml2Preference
    suspend fun updateSaml2Preference(preference: Saml2Preference)
    suspend fun getSavedLogoutUrl(): String
    suspend fun updateSavedLogoutUrl(url: String)
}
