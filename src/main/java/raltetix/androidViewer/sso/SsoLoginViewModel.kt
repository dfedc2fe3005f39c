/*
 * Runs SSO sign-in for two mobile OAuth types and turns each outcome into an SsoLoginViewState.
 * setupLogin checks the busy flag and the network, then startLoginThread runs loginProcess on the
 * IO dispatcher. loginProcess decrypts the web id and passes it to getAppInfo, which requests an
 * automatic agent login and may emit expiry or update states. getAppInfo then switches to the main
 * thread for completedLogin, which applies the session's app property and routes to the idle or
 * failure state. Any RsException from this chain is logged, reported and shown as an error or a
 * proxy message.
 */
package raltetix.androidViewer.sso

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.core.AgentHelper
import app.core.AppConfig
import app.core.AppLogger
import app.core.AppPreferences
import app.core.AppSession
import app.core.BaseViewModel
import app.core.DeviceIdProvider
import app.core.LogTags
import app.core.NetworkChecker
import app.core.RequestType
import app.core.RsException
import app.core.RsNetApi.INSTANCE as RsNetApi
import app.core.SettingsStore
import app.core.WebCrypto
import java.security.GeneralSecurityException
import com.raltetix.data.response.BaseResponse
import com.raltetix.data.response.docomo.DocomoLoginInfoResponse
import com.raltetix.data.response.saml2.Saml2LoginInfoResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import raltetix.androidViewer.login.LoginState

@HiltViewModel
class SsoLoginViewModel @Inject constructor(@ApplicationContext private val context: Context) : BaseViewModel() {

    /**
     * Blocks a second login while one is running; set before the coroutine starts and cleared in
     * its finally block.
     */
    private var isRunningLoginThread: Boolean = false

    fun notifyException(e: RsException) {
        viewStateChanged(SsoLoginViewState.Error(e))
    }

    fun occursError(exception: RsException) {
        viewStateChanged(SsoLoginViewState.Error(exception))
    }

    private fun setStartedApp(start: Boolean) {
        SettingsStore.getInstance(context).setAppStarted(start)
        AppPreferences.getInstance(context).setAppStarted(start)
    }

    private suspend fun getAppInfo(bizId: String, webId: String) {
        RsNetApi.setSsoMode(true)

        // Comparing with true means both a false and a null result skip the expiry and update
        // checks below.
        val needExpireCheck =
            RsNetApi.requestAgentLoginAuto(
                webId,
                "",
                "3",
                bizId,
                false,
                AgentHelper.getMacAddress(context),
                DeviceIdProvider.getDeviceId(),
                "Y",
                true,
            ) == true

        val appSession = AppSession.getInstance()
        val appProperty = appSession.appProperty

        val expireCount = appProperty.expireState

        // An expire state of 0 or more, for example 0, emits EXPIRED but login continues; a
        // negative value emits nothing.
        if (needExpireCheck) {
            if (expireCount >= 0) {
                viewStateChanged(SsoLoginViewState.Message(RequestType.EXPIRED))
            }
        }

        if (needExpireCheck) {
            if (appProperty.isUpdateRequired) {
                viewStateChanged(SsoLoginViewState.ShowUpdateDialog)
                // Returning here skips completedLogin, so no route is emitted and the app-started
                // flag stays unchanged.
                return
            }
        }

        withContext(Dispatchers.Main) {
            completedLogin()
        }
    }

    private suspend fun loginProcess(bizId: String, webId: String) {
        viewStateChanged(SsoLoginViewState.ShowProgress)
        // The webId from the login response is decrypted here, and the decrypted value is what
        // fetchAppInfo receives.
        // A web id that does not decrypt is reported like an answer that cannot be read.
        val pwd = try {
            WebCrypto().decrypt(webId)
        } catch (e: GeneralSecurityException) {
            // Both decrypt failures become code 69001, so startLoginThread only has to catch
            // RsException.
            throw RsException(69001, e)
        } catch (e: IllegalArgumentException) {
            throw RsException(69001, e)
        }
        getAppInfo(bizId, pwd)
    }

    private fun startLoginThread(bizId: String, webId: String) {
        // Setting the flag before launch makes a repeated setupLogin call ignored even before the
        // coroutine runs.
        isRunningLoginThread = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                loginProcess(bizId, webId)
            } catch (e: RsException) {
                AppLogger.logException(e)
                LogTags.report(e.errorCode.toString(), "MobileOAuth Login failed", e.errorDetail.toString())
                // Code 63805 is shown as the PROXY message instead of a generic error.
                if (e.errorCode == 63805) {
                    viewStateChanged(SsoLoginViewState.Message(RequestType.PROXY))
                } else {
                    viewStateChanged(SsoLoginViewState.Error(e))
                }
                // Emitted only on failure; the success path does not hide the progress here.
                viewStateChanged(SsoLoginViewState.HideProgress)
            } finally {
                isRunningLoginThread = false
            }
        }
    }

    fun completeSsoLogin() {
        viewStateChanged(SsoLoginViewState.CompleteLogin)
    }

    fun completedLogin() {
        try {
            val property = AppSession.getInstance().appProperty
            // With a null property no route is emitted, but the app is still marked as started.
            if (property != null) {
                AppConfig.update(property)
                if (property.isRestricted()) {
                    viewStateChanged(SsoLoginViewState.Route(LoginState.FailureState.INSTANCE))
                } else {
                    viewStateChanged(SsoLoginViewState.Route(LoginState.IdleState.INSTANCE))
                }
            }
            setStartedApp(true)
        } catch (e: RsException) {
            viewStateChanged(SsoLoginViewState.Error(e))
        }
    }

    fun setupLogin(type: MobileOAuthType, loginInfoResponse: BaseResponse) {
        if (!isRunningLoginThread) {
            // Network type 0 is treated as no connection and produces the NET_TYPE_NONE message.
            if (NetworkChecker.getInstance().getNetworkType(context) != 0) {
                when (type) {
                    MobileOAuthType.DAccount -> {
                        // The response must match the OAuth type, otherwise the cast throws
                        // ClassCastException.
                        val response = loginInfoResponse as DocomoLoginInfoResponse
                        val bizId = response.bizId
                        val webId = response.webId
                        startLoginThread(bizId, webId)
                        // Login type 1 marks DAccount and 2 marks Saml2; any other type starts
                        // nothing and stores nothing.
                        AppPreferences.getInstance(context).setLoginType(1)
                    }

                    MobileOAuthType.Saml2 -> {
                        val response = loginInfoResponse as Saml2LoginInfoResponse
                        val bizId = response.bizId
                        val webId = response.webId
                        startLoginThread(bizId, webId)
                        AppPreferences.getInstance(context).setLoginType(2)
                    }
                    else -> {}
                }
            } else {
                viewStateChanged(SsoLoginViewState.Message(RequestType.NET_TYPE_NONE))
            }
        }
    }

    fun showUpdateDialog() {
        viewStateChanged(SsoLoginViewState.ShowUpdateDialog)
    }
}
