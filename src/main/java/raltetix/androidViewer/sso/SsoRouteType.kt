/*
 * Back and DAccount carry nothing; SAML2 carries the registration id and logout URL.
 */
package raltetix.androidViewer.sso

/** Where the SSO menu leads. */
sealed class SsoRouteType {
    object Back : SsoRouteType()
    object DAccount : SsoRouteType()
    data class SAML2(val registrationId: String, val logoutUrl: String) : SsoRouteType()
}
