/*
 * Carries the SAML2 e-mail; its text is sent as the query value.
 */
package raltetix.androidViewer.sso.data.model

data class Saml2Email(val email: String)
