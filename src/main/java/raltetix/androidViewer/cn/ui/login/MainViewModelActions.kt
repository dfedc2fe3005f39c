/*
 * Suspend actions that act on MainViewModel's shared state: its start/end state, login state,
 * login status and processing flag. Each takes the view model and its inputs in the constructor
 * and does its work when invoked. LoginWithSsoAction turns an SSO code into a LoginResult through
 * the WeChat or Alipay use case and passes the ids to requestLogin. On a failure it publishes an
 * error and ends the start/end state, and it always clears isLoginProcessing. The other actions
 * set END, publish an error or exception, or choose between an error and the loading state.
 */
package raltetix.androidViewer.cn.ui.login

import android.content.Context
import android.text.TextUtils
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.AccountStore
import app.core.ActionCallback
import app.core.AgentHelper
import app.core.AgentHelperPref
import app.core.AgentListManager
import app.core.AppUtils
import app.core.AppEnvironment
import app.core.AppLogger
import app.core.AppSession
import app.core.ConnectionType
import app.core.DeviceIdProvider
import app.core.ErrorFactory
import app.core.ErrorState
import app.core.ErrorType
import app.core.IntentFactory
import app.core.LoadingTracker
import app.core.LoginKeyStore
import app.core.LoginModeStore
import app.core.LoginPref
import app.core.LoginProvider
import app.core.LoginType
import app.core.MessageState
import app.core.NetworkMonitor
import app.core.ResponseException
import app.core.RsException
import app.core.RsNetApi
import app.core.ServerConfig
import app.core.SettingInfo
import app.core.SettingsStore
import app.core.StartEndState
import app.core.StringUtils
import app.core.TimerState
import app.core.TimerStateValue
import com.raltetix.data.AppProperty
import com.raltetix.data.UserInfoVO
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import raltetix.androidViewer.agentList.AgentListActivity
import raltetix.androidViewer.cn.domain.model.ApiResult
import raltetix.androidViewer.cn.domain.model.BaseResult
import raltetix.androidViewer.cn.domain.model.LoginResult
import raltetix.androidViewer.cn.domain.usecase.AlipayLoginUseCase
import raltetix.androidViewer.cn.domain.usecase.PriceInfoUseCase
import raltetix.androidViewer.cn.domain.usecase.RequestSMSUseCase
import raltetix.androidViewer.cn.domain.usecase.SMSLoginUseCase
import raltetix.androidViewer.cn.domain.usecase.WeChatLoginUseCase
import raltetix.androidViewer.cn.sso.AuthResult

// Steps of the China login kept from the view model's second source file. Nothing creates them;
// MainViewModel does the same work in its own functions.

class GetAppInfoAction(private val model: MainViewModel) {
    /**
     * Only marks the start/end state as END; it makes no request.
     */
    suspend operator fun invoke() {
        model._startEndState.value = StartEndState.END
    }
}

class KeepLoginEmailCheck(
    private val userInfo: UserInfoVO,
    private val model: MainViewModel
) {
    suspend operator fun invoke() {
        // A null email and an empty email both count as unregistered.
        if (TextUtils.isEmpty(userInfo.email)) {
            model.callPostErrorState(ErrorState.NOT_REGISTERED_EMAIL)
        } else {
            // Loading is published only for a registered email; the error path leaves the login
            // state as it was.
            model._loginState.value = LoginState.Loading.INSTANCE
        }
    }
}

class KeepLoginFinish(
    private val model: MainViewModel,
    private val exception: RsException
) {
    suspend operator fun invoke() {
        model._startEndState.value = StartEndState.END
        // The exception itself becomes the published status, not an ErrorFactory result.
        model._loginStatus.value = exception
    }
}

/**
 * Hands out the LoginPref singleton on each call wherever an ActionCallback<LoginPref> is
 * expected.
 */
object LoginPrefProvider : ActionCallback<LoginPref> {
    override operator fun invoke(): LoginPref {
        return LoginPref.getInstance()
    }
}

class LoginWithSsoAction(
    private val authResult: AuthResult.Success,
    private val model: MainViewModel
) {
    suspend operator fun invoke() {
        try {
            try {
                // As an expression, this when must cover every LoginProvider value, so a new
                // provider needs a branch here.
                val result: ApiResult<LoginResult> = when (authResult.type) {
                    // first() waits until the use case's flow emits once and takes only that
                    // value. An empty flow throws NoSuchElementException, which the RsException
                    // catch below does not catch, though the finally still runs.
                    LoginProvider.WECHAT -> model.wechatLoginUseCase(authResult.code).first()
                    LoginProvider.ALIPAY -> model.alipayLoginUseCase(authResult.code).first()
                }

                if (result is ApiResult.Success) {
                    // A missing webId or bizId is sent as an empty string.
                    val loggedIn = model.requestLogin(
                        result.data.webId ?: "",
                        "",
                        "3",
                        "Y",
                        result.data.bizId ?: ""
                    )
                    // Only a failed login request ends the start/end state here; a successful one
                    // leaves it unchanged.
                    if (!loggedIn) {
                        // The state is written on the main dispatcher, as in the other branches.
                        withContext(Dispatchers.Main) {
                            model._startEndState.value = StartEndState.END
                        }
                    }
                } else if (result is ApiResult.Failure) {
                    withContext(Dispatchers.Main) {
                        model._startEndState.value = StartEndState.END
                        // A null resultCode becomes the text "null" through toString, while a null
                        // detail falls back to an empty string.
                        model._loginStatus.value = ErrorFactory.create(
                            result.resultCode.toString(),
                            result.detail ?: "",
                            result.message
                        )
                    }
                }
            } catch (e: RsException) {
                // Logged before either branch, so the error is recorded whichever way it is
                // handled.
                AppLogger.error(e)
                // Error code 63805 is handled by switching to the proxy connection type
                if (e.errorCode == 63805) {
                    // This branch publishes no login status; only the connection switch and the
                    // END below follow.
                    model.handleConnectionType(ConnectionType.PROXY)
                } else {
                    withContext(Dispatchers.Main) {
                        model._loginStatus.value = e
                    }
                }
                // Runs after either branch above, so the start/end state reaches END even when the
                // proxy switch is taken.
                withContext(Dispatchers.Main) {
                    model._startEndState.value = StartEndState.END
                }
            }
        } finally {
            // Runs on every exit, including exceptions other than RsException, so the flag never
            // stays set after this action.
            model.isLoginProcessing = false
        }
    }
}

class RequestSmsFailureReport(
    private val model: MainViewModel,
    private val result: ApiResult<BaseResult>
) {
    /**
     * Sets the status directly, without the switch to Dispatchers.Main that LoginWithSsoAction
     * makes.
     */
    suspend operator fun invoke() {
        // The result must be a Failure; any other subtype makes this cast throw.
        val failure = result as ApiResult.Failure
        // A missing resultCode or detail is reported as "-1", while the SSO path sends an empty
        // detail.
        model._loginStatus.value = ErrorFactory.create(
            failure.resultCode ?: "-1",
            failure.detail ?: "-1",
            failure.message
        )
    }
}
