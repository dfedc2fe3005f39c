/*
 * Runs the login screen's sign-in as a view model that the screen observes through LiveData and
 * two-way bound fields. startLogin checks the network and the fields, stores or clears the saved
 * credentials, and then calls the web service on the IO dispatcher. It reads the session's app
 * property to pick an expiry notice, an update notice or completeLogin. completeLogin sets the
 * logged-in flag and posts the next LoginState. isLoginStarted blocks a second request while one
 * is running, and autoLogin resumes the flow after a notice.
 */
package raltetix.androidViewer.login

import android.app.Application
import android.content.Context
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.AgentHelper
import app.core.AppEnvironment
import app.core.AppLogger
import app.core.AppSession
import app.core.AuthType
import app.core.DeviceIdProvider
import app.core.LoginPref
import app.core.NetworkChecker
import app.core.ProgressState
import app.core.RequestType
import app.core.RsException
import app.core.RsNetApi
import app.core.SettingsStore
import app.core.StringUtils
import app.core.ValidationError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Login of the login screen: checks the fields, saves them when asked, logs in at the web service
 * and tells the screen where to go next (agent list, Google OTP or e-mail code) or what to show.
 */
class MainViewModel(application: Application) : AndroidViewModel(application), LifecycleObserver {
    /**
     * This is the application context, so it can be kept beyond any one screen and passed to the
     * network, settings and MAC-address helpers.
     */
    private val context: Context = application
    private val loginPref: LoginPref = LoginPref.getInstance()
    /**
     * Set only after validation and saving succeed, and cleared in the finally block, so taps made
     * while a request runs return at once.
     */
    private var isLoginStarted = false

    val corpIdField = ObservableField<String>("")
    val userIdField = ObservableField<String>("")
    val userPassField = ObservableField<String>("")
    /**
     * Starts from the stored preference, so the checkbox shows the user's last choice.
     */
    val saveIdCheck = ObservableBoolean(loginPref.saveUserInfo)

    private val startedState = MutableLiveData<Boolean>()
    val startedStateLiveData: LiveData<Boolean> = startedState

    private val progressState = MutableLiveData<ProgressState>()
    val progressStateLiveData: LiveData<ProgressState> = progressState

    private val messageState = MutableLiveData<RequestType>()
    val messageStateLiveData: LiveData<RequestType> = messageState

    private val loginState = MutableLiveData<LoginState>()
    val nateStatusLiveData: LiveData<LoginState> = loginState

    private val failureState = MutableLiveData<RsException>()
    val failureStateLiveData: LiveData<RsException> = failureState

    private val errorCode = MutableLiveData<ValidationError>()
    val errorCodeLiveData: LiveData<ValidationError> = errorCode

    /**
     * Posted only on completeLogin's final branch, just before IdleState.
     */
    private val webServer5x = MutableLiveData<Boolean>()
    val isWebServer5x: LiveData<Boolean> = webServer5x

    init {
        // A pending guide (set until the tutorial has been opened) opens the tutorial first.
        if (SettingsStore.getInstance(context).guideShown) {
            startedState.value = true
        }
    }

    fun startLogin() {
        if (isLoginStarted) {
            return
        }
        // Network type 0 counts as no connection, and the method returns before validating, so no
        // field error shows then.
        if (NetworkChecker.getInstance().getNetworkType(context) == 0) {
            messageState.value = RequestType.NET_TYPE_NONE
            return
        }
        // validateInput stops at the first missing value and reports only that one through
        // errorCode.
        if (!validateInput()) {
            return
        }
        // Runs before the request, so the fields are stored or cleared even if the login then
        // fails.
        saveLogin()
        isLoginStarted = true
        progressState.value = ProgressState.START
        // From here on, updates use postValue because this block runs off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val userId = userIdField.get() ?: ""
                val password = userPassField.get() ?: ""
                val corpId = corpIdField.get() ?: ""
                // Failures arrive as RsException, and the results are read from AppSession
                // afterwards.
                RsNetApi.INSTANCE.requestAgentLoginUser(
                    userId, password, "3", corpId, false,
                    AgentHelper.getMacAddress(context), DeviceIdProvider.getDeviceId(), true
                )
                val property = AppSession.getInstance().appProperty
                // The expiry check wins, so with expireState 0 and isUpdateRequired true the user
                // sees EXPIRED, not UPDATE.
                when {
                    property.expireState >= 0 -> messageState.postValue(RequestType.EXPIRED)
                    property.isUpdateRequired -> messageState.postValue(RequestType.UPDATE)
                    else -> completeLogin()
                }
            } catch (e: RsException) {
                AppLogger.logException(e)
                // Error code 63805 shows the proxy message instead of a general failure.
                if (e.errorCode == 63805) {
                    messageState.postValue(RequestType.PROXY)
                } else {
                    failureState.postValue(e)
                }
            } finally {
                // Runs on both success and error, so the spinner always ends and a new login can
                // start.
                progressState.postValue(ProgressState.END)
                isLoginStarted = false
            }
        }
    }

    /**
     * Goes on after a notice (expiring password, recommended update): with a login answer in the
     * session the next screen opens, otherwise the login runs again with the fields.
     */
    fun autoLogin() {
        // This uses setValue, so autoLogin must be called on the main thread.
        if (AppSession.getInstance().isLoggedIn) {
            completeLogin()
            progressState.value = ProgressState.END
        } else {
            startLogin()
        }
    }

    fun setNotStartedApp() {
        SettingsStore.getInstance(context).setLoggedIn(false)
    }

    private fun validateInput(): Boolean {
        val env = AppEnvironment.getInstance()
        // The custom server address is required only for the SERVER product type.
        if (env.productType == AuthType.ProductType2.SERVER && StringUtils.isEmpty(env.serverCustomAddr)) {
            errorCode.value = ValidationError.NOT_INPUT_SERVER
            return false
        }
        if (StringUtils.isEmpty(userIdField.get())) {
            errorCode.value = ValidationError.NOT_INPUT_EMAIL
            return false
        }
        if (StringUtils.isEmpty(userPassField.get())) {
            errorCode.value = ValidationError.NOT_INPUT_PASS
            return false
        }
        return true
    }

    private fun saveLogin() {
        val save = saveIdCheck.get()
        loginPref.saveUserInfo = save
        // An unchecked box overwrites the stored values with empty strings, which removes an
        // earlier saved password.
        loginPref.corpId = if (save) corpIdField.get() else ""
        loginPref.userId = if (save) userIdField.get() else ""
        loginPref.userPw = if (save) userPassField.get() else ""
        loginPref.save()
    }

    /** Opens the step the account needs next: Google OTP, e-mail code, or the agent list. */
    private fun completeLogin() {
        val property = AppSession.getInstance().appProperty
        // The flag is set before branching, so the restricted case is also marked logged in until
        // setNotStartedApp clears it.
        SettingsStore.getInstance(context).setLoggedIn(true)
        when {
            property.isRestricted -> loginState.postValue(LoginState.FailureState.INSTANCE)
            property.isEmailAuthRequired -> loginState.postValue(LoginState.SuccessState.INSTANCE)
            else -> {
                webServer5x.postValue(property.isAgentList5x)
                loginState.postValue(LoginState.IdleState.INSTANCE)
            }
        }
    }
}
