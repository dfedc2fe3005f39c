package raltetix.androidViewer.sso

/** Which web login posted the result: docomo d ACCOUNT (OAuth) or SAML2. */
enum class MobileOAuthType { DAccount, Saml2 }
