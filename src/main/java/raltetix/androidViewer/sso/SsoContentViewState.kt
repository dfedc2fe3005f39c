/*
 * Three states: a route to follow, a logout page to load, or an error code to show.
 */
package raltetix.androidViewer.sso

import app.core.ViewState

/** States posted by SsoContentViewModel. */
sealed class SsoContentViewState : ViewState {
    data class Route(val type: SsoRouteType) : SsoContentViewState()
    data class LogoutWebView(val url: String) : SsoContentViewState()
    data class Saml2Error(val code: Int) : SsoContentViewState()
}
