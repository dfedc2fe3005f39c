package raltetix.androidViewer.sso.api.response

/** resultCode 100 = the e-mail's company uses SAML2; registrationId names its login page. */
data class Saml2RegistrationIdResponse(
    val resultCode: Int = 0,
    val registrationId: String? = null,
    val logoutUrl: String? = null,
)
