/*
 * Routes each SSO repository call to one of two sources: the look-up goes to the remote source,
 * and the preference and logout URL go to local storage. Every method is a single delegation, with
 * no caching or merging in between.
 */
package raltetix.androidViewer.sso.data.repo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import raltetix.androidViewer.sso.data.model.Saml2Email
import raltetix.androidViewer.sso.data.model.Saml2Preference
import raltetix.androidViewer.sso.data.source.saml2.Saml2LocalDataSource
import raltetix.androidViewer.sso.data.source.saml2.Saml2RemoteDataSource

class SsoRepositoryImpl(
    private val local: Saml2LocalDataSource,
    private val remote: Saml2RemoteDataSource,
) : SsoRepository {
    /**
     * A cold flow: the request runs only when the flow is collected, once per collection, and an
     * exception from the API reaches the collector.
     */
    override fun getRegistrationId(email: Saml2Email) = flow { emit(remote.getRegistrationId(email)) }
    override fun getSaml2Preference() = local.getSaml2Preference()
    override suspend fun updateSaml2Preference(preference: Saml2Preference) = local.setSaml2Preference(preference)
    /**
     * Declared suspend, although the local call underneath is an ordinary function.
     */
    override suspend fun getSavedLogoutUrl() = local.getLogoutUrl()
    override suspend fun updateSavedLogoutUrl(url: String) = local.setLogoutUrl(url)
}
