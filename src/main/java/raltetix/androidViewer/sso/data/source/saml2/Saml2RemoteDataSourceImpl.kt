/*
 * Builds the look-up URL from AppEnvironment's current server URL on every call, so a changed
 * server setting applies to the next request.
 */
package raltetix.androidViewer.sso.data.source.saml2

import app.core.AppEnvironment
import raltetix.androidViewer.sso.api.Saml2Api
import raltetix.androidViewer.sso.data.model.Saml2Email

class Saml2RemoteDataSourceImpl(private val api: Saml2Api) : Saml2RemoteDataSource {
    override suspend fun getRegistrationId(email: Saml2Email) =
        api.getRegistrationId("${AppEnvironment.getInstance().serverUrl}/saml2/app/registration_id", email.email)
}
