/*
 * Lists every UI event the SSO login screen can receive from SsoLoginViewModel, either as
 * parameterless objects or as data classes carrying an exception, route or message type.
 */
package raltetix.androidViewer.sso

import app.core.RequestType
import app.core.RsException
import app.core.ViewState
import raltetix.androidViewer.login.LoginState

sealed class SsoLoginViewState : ViewState {

    object CompleteLogin : SsoLoginViewState()
    data class Error(val exception: RsException) : SsoLoginViewState()

    object HideProgress : SsoLoginViewState()
    object RouteAgentList : SsoLoginViewState()
    data class Route(val type: LoginState) : SsoLoginViewState()

    data class Message(val type: RequestType) : SsoLoginViewState()

    object ShowProgress : SsoLoginViewState()

    object ShowUpdateDialog : SsoLoginViewState()
}
