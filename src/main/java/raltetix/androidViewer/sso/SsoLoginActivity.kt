/*
 * Hosts the SSO pages and turns SsoLoginViewModel's states into UI: progress on and off, error and
 * message alerts, an update prompt, and the screen to open after login. Every state that shows a
 * dialog or routes hides the progress first. The agent list opens with CLEAR_TOP and this activity
 * finishes. On a failure state the OTP screen opens instead, and this activity stays underneath
 * it. The update prompt is tied to EVENT_UPDATE, which eventDelivery answers by opening the store
 * page for this package.
 */
package raltetix.androidViewer.sso

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import app.core.AgentHelper
import app.core.RequestType
import dagger.hilt.android.AndroidEntryPoint
import raltetix.androidViewer.cn.R
import raltetix.androidViewer.login.LoginState

/**
 * Hosts the SSO screens (nav_sso: menu, d ACCOUNT page, SAML2 page) and carries out what
 * SsoLoginViewModel posts once a web login handed back its result.
 */
@AndroidEntryPoint
class SsoLoginActivity : Hilt_SsoLoginActivity() {

    /**
     * Activity-scoped, so it survives configuration changes; the observer in onCreate is
     * registered again on each recreation.
     */
    private val viewModel: SsoLoginViewModel by viewModels()

    override fun getScreenName(): String = "sc_sso_login"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sso_login, R.layout.layout_common_bg_no_margin)
        // Bound to the activity lifecycle; states that are not SsoLoginViewState are ignored.
        viewModel.viewStateLiveData.observe(this) { state ->
            (state as? SsoLoginViewState)?.let(::onViewState)
        }
    }

    private fun onViewState(state: SsoLoginViewState) {
        when (state) {
            SsoLoginViewState.ShowProgress -> showProgressHandler()
            SsoLoginViewState.HideProgress -> hideProgressHandler()
            is SsoLoginViewState.Error -> {
                // The spinner is hidden before the dialog, so the two are never shown together.
                hideProgressHandler()
                showErrorDialog(state.exception)
            }
            is SsoLoginViewState.Message -> {
                hideProgressHandler()
                // PROXY and NET_TYPE_NONE get their own texts; every other request type uses the
                // message that AgentHelper gives.
                val message = when (state.type) {
                    RequestType.PROXY -> getString(R.string.proxyverifyerr_msg)
                    RequestType.NET_TYPE_NONE -> getString(R.string.msg_network_connection_lost)
                    else -> AgentHelper.getErrorMessage(this)
                }
                showAlertDialog(null, message, 0, android.R.string.ok, 0)
            }
            SsoLoginViewState.ShowUpdateDialog -> {
                hideProgressHandler()
                // Two-button alert that passes EVENT_UPDATE, the event eventDelivery answers with
                // the store page.
                showAlertDialog(
                    getString(R.string.update_title), getString(R.string.weberr_update_recommendation), 0,
                    android.R.string.ok, EVENT_UPDATE, android.R.string.cancel, 0
                )
            }
            is SsoLoginViewState.Route -> {
                hideProgressHandler()
                // As on the login screen: Idle opens the agent list, Failure the app-login OTP.
                if (state.type == LoginState.FailureState.INSTANCE) {
                    // The OTP screen is told that it comes from the app login; this activity is
                    // not finished, so back returns here.
                    startActivity(Intent().setClassName(this, OTP_SCREEN).putExtra("extra_applogin", true))
                } else {
                    openAgentList()
                }
            }
            // These two states skip hideProgressHandler, because the activity finishes anyway in
            // openAgentList.
            SsoLoginViewState.CompleteLogin, SsoLoginViewState.RouteAgentList -> openAgentList()
        }
    }

    private fun openAgentList() {
        // The screen is addressed by class name rather than by class reference.
        val intent = Intent().setClassName(this, AGENT_LIST_SCREEN)
        // The extra is the string "false", not a boolean, so the receiver has to read it as a
        // string.
        intent.putExtra("BACKPAGE", "false")
        // CLEAR_TOP removes any activities above an existing agent list in the task, and
        // NO_ANIMATION suppresses the transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        // Finishing keeps the SSO screen off the back stack once the agent list is shown.
        finish()
    }

    override fun eventDelivery(event: Int) {
        // The base class handles the event first; only EVENT_UPDATE has extra handling here.
        super.eventDelivery(event)
        if (event == EVENT_UPDATE) {
            // packageName is this app's own package, so the market URI points at its own listing.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        }
    }

    private companion object {
        /**
         * Links the update dialog to eventDelivery.
         */
        const val EVENT_UPDATE = 7
        // By name, as IntentFactory starts the login screen: these screens come into the build
        // with the remote-session classes they need.
        const val OTP_SCREEN = "raltetix.androidViewer.authentication.GoogleOTPActivity"
        const val AGENT_LIST_SCREEN = "raltetix.androidViewer.agentList.AgentListActivity"
    }
}
