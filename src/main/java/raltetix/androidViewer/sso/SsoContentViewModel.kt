/*
 * Backs the SAML2 sign-on screen, with two LiveData fields holding the typed email and the
 * save-email flag, both seeded from the stored preference. saml2Login writes that preference and
 * requests a registration id for the email. By the result code, it then stores or clears the saved
 * logout URL and emits a route or an error state through viewStateChanged. In checkSavedLogoutUrl,
 * a saved logout URL opens a logout web view; otherwise login starts at once. The view model also
 * observes a lifecycle and stores the preference on ON_STOP.
 */
package raltetix.androidViewer.sso

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.core.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.MutableLiveData
import app.core.Resource
import app.core.toResourceFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import raltetix.androidViewer.sso.api.response.Saml2RegistrationIdResponse
import raltetix.androidViewer.sso.data.model.Saml2Email
import raltetix.androidViewer.sso.data.model.Saml2Preference
import raltetix.androidViewer.sso.data.repo.SsoRepository

@HiltViewModel
class SsoContentViewModel @Inject constructor(
    private val ssoRepository: SsoRepository
) : BaseViewModel(),
    LifecycleEventObserver {

    /**
     * Wraps the repository call so that each email yields a new Resource flow.
     */
    private val getRegistrationId = { email: String ->
        ssoRepository.getRegistrationId(
            Saml2Email(email)
        ).toResourceFlow()
    }

    val saml2InputEmailLiveData = MutableLiveData(ssoRepository.getSaml2Preference().saveEmail)
    val saml2InputSaveEmailLiveData =
        MutableLiveData(ssoRepository.getSaml2Preference().isSaveEmail)

    /**
     * On ON_STOP the flag comes from the LiveData, but the email is the one already stored, so
     * text typed since the last login is not persisted here.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_STOP -> {
                updateSaml2Preference(
                    isSavedEmail = saml2InputSaveEmailLiveData.value
                        ?: false, ssoRepository.getSaml2Preference().saveEmail
                )
            }
            else -> {}
        }
    }

    /**
     * Yields null for both a null and an empty input, so saml2Login treats them the same way.
     */
    private fun checkInputEmail() = saml2InputEmailLiveData.value?.let {
        if (it.isEmpty()) {
            null
        } else {
            it
        }
    }

    private fun updateSaml2Preference(isSavedEmail: Boolean, saveEmail: String) {
        // Save saml2 preference.
        viewModelScope.launch {
            ssoRepository.updateSaml2Preference(
                Saml2Preference(
                    isSaveEmail = isSavedEmail,
                    saveEmail = if (isSavedEmail) saveEmail else ""
                )
            )
        }
    }

    fun back() {
        viewStateChanged(SsoContentViewState.Route(SsoRouteType.Back))
    }

    fun checkSavedLogoutUrl() {
        viewModelScope.launch(Dispatchers.IO) {
            // 이전에 저장해놓은 logout url이 있는지 확인한다.
            val logoutUrl = ssoRepository.getSavedLogoutUrl()

            // An empty string means no logout URL has been saved.
            if (logoutUrl.isNotEmpty()) {
                viewStateChanged(SsoContentViewState.LogoutWebView(logoutUrl))
            } else {
                saml2Login()
            }
        }
    }

    fun routeDAccount() {
        viewStateChanged(SsoContentViewState.Route(SsoRouteType.DAccount))
    }

    fun saml2Login() {
        updateSaml2Preference(
            isSavedEmail = saml2InputSaveEmailLiveData.value ?: false,
            saveEmail = saml2InputEmailLiveData.value ?: ""
        )
        // The preference is written before this check, so even empty input updates it.
        val email = checkInputEmail()
        // Without a usable email no request is made, and Saml2Error(515) is emitted instead.
        email?.let {
            getRegistrationId(it).onEach { response ->
                if (response is Resource.Success) {
                    // Only result code 100 leads to the SAML2 route; any other code is passed into
                    // Saml2Error.
                    if (response.data.resultCode == 100) {
                        // Blocks until the logout URL is stored, so it is saved before the route
                        // is emitted.
                        runBlocking {
                            ssoRepository.updateSavedLogoutUrl(response.data.logoutUrl ?: "")
                        }
                        // A missing registration id or logout URL becomes an empty string rather
                        // than null.
                        val registrationId = response.data.registrationId ?: ""
                        val logoutUrl = response.data.logoutUrl ?: ""
                        viewStateChanged(
                            SsoContentViewState.Route(
                                SsoRouteType.SAML2(
                                    registrationId,
                                    logoutUrl
                                )
                            )
                        )
                    } else {
                        ssoRepository.updateSavedLogoutUrl("")
                        viewStateChanged(SsoContentViewState.Saml2Error(response.data.resultCode))
                    }
                } else if (response is Resource.Error) {
                    // A failed request clears the saved URL and reports code -1; any other
                    // Resource state is ignored.
                    ssoRepository.updateSavedLogoutUrl("")
                    viewStateChanged(SsoContentViewState.Saml2Error(-1))
                }
            }.launchIn(CoroutineScope(Dispatchers.IO))
        } ?: viewStateChanged(SsoContentViewState.Saml2Error(515))
    }

}
