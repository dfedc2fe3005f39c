/*
 * Retrofit interface: the one suspending call sends a GET to the URL it is given, with the e-mail
 * as the email query parameter, and parses the body into Saml2RegistrationIdResponse.
 */
package raltetix.androidViewer.sso.api

import raltetix.androidViewer.sso.api.response.Saml2RegistrationIdResponse
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/** SAML2 look-up of the web service; the full URL is built from the server setting per call. */
interface Saml2Api {
    @GET
    suspend fun getRegistrationId(@Url url: String, @Query("email") email: String): Saml2RegistrationIdResponse
}
