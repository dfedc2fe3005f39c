/*
 * Pairs a login type with SsoLoginViewModel in a MobileOAuthResult bridge.
 */
package raltetix.androidViewer.sso

object MobileOAuthFactory {
    /** The bridge object a login page calls as "MobileAppResult". */
    fun create(type: MobileOAuthType, viewModel: SsoLoginViewModel): MobileOAuth = MobileOAuthResult(type, viewModel)
}
