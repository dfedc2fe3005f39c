/*
 * Remote look-up of the SAML2 registration for an e-mail.
 */
package raltetix.androidViewer.sso.data.source.saml2

import raltetix.androidViewer.sso.api.response.Saml2RegistrationIdResponse
import raltetix.androidViewer.sso.data.model.Saml2Email

interface Saml2RemoteDataSource {
    suspend fun getRegistrationId(email: Saml2Email): Saml2RegistrationIdResponse
}
