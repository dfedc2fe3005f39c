/*
 * Each provide call builds a new Retrofit with a Gson body converter; build needs a base URL, and
 * Retrofit requires it to end in a slash.
 */
package app.core

import raltetix.androidViewer.sso.api.Saml2Api
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the SAML2 client; each call names its full URL (server setting), so the base is unused. */
object Saml2ApiFactory {
    @JvmStatic
    fun provide(): Saml2Api = Retrofit.Builder()
        .baseUrl("http://localhost/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(Saml2Api::class.java)
}
