/*
 * Drives a login screen: the screen binds the observable input fields and watches the LiveData
 * outputs, while this class validates input and runs logins on coroutines. SMS login first
 * requests a code, which starts a 120-second countdown, and then exchanges the phone number and
 * code through a use case. Alipay or WeChat sign-in exchanges an auth code instead, and both of
 * these yield a web id and biz id that go on as an automatic login, while password login passes
 * phone, email, password and an optional corp id straight on. Every path meets in requestLogin,
 * which calls the server through RsNetApi, stores credentials or a device key according to the
 * returned app property and publishes the next screen state. The isLoginStarted flag blocks a
 * second login while one is running, and the lifecycle callbacks reload settings on resume and
 * persist the inputs on pause.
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
import app.core.AgentListManager
import app.core.AppUtils
import app.core.AppEnvironment
import app.core.AppLogger
import app.core.AppSession
import app.core.ConnectionType
import app.core.DeviceIdProvider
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
import app.core.NetworkChecker
import app.core.ResponseException
import app.core.RsException
import app.core.RsNetApi
import app.core.AuthType.ProductType2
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

/**
 * Implements LifecycleObserver so the annotated methods at the end run on the owner's resume and
 * pause once this object is added as an observer.
 */
@HiltViewModel
class MainViewModel @Inject constructor(@ApplicationContext context: Context) : ViewModel(), LifecycleObserver {

    /**
     * Set when a login starts and cleared in the finally blocks; startLogin and handleSsoResult
     * return early while it is true, and validateLoginInput fails then too.
     */
    private var isLoginStarted: Boolean = false
    /**
     * Epoch milliseconds of the last successful code request; it stays 0 until then, which lets
     * validateLoginInput tell a code that was never requested from an expired one.
     */
    private var startTimerTime: Long = 0
    /**
     * Countdown coroutine; it is lateinit, so every access checks isInitialized first.
     */
    private lateinit var timerJob: Job
    /**
     * Makes getAppInfo switch RsNetApi debug mode on only on its first call; a later retry
     * switches the mode off and leaves this true, so it is not switched back on.
     */
    private var isAESMode: Boolean = false
    private val context: Context
    private val TIMER_TIME_MAX = 100
    private val loginPreference: LoginPref by lazy { LoginPref.getInstance() }
    private val agentPref: AppEnvironment by lazy { AppEnvironment.getInstance() }

    private val _messageState = MutableLiveData<MessageState>()
    val messageState: LiveData<MessageState> = _messageState

    private val _startEndState = MutableLiveData<TimerState>()
    val startEndState: LiveData<TimerState> = _startEndState

    private val _loginStatus = MutableLiveData<RsException?>()
    val loginStatus: LiveData<RsException?> = _loginStatus

    private val _loginState = MutableLiveData<LoginState>()
    val loginState: LiveData<LoginState> = _loginState

    private val _isButtonEnabled = MutableLiveData<Boolean>()
    val buttonEnabled: LiveData<Boolean> = _isButtonEnabled

    private val _showPrivacyPolicy = MutableLiveData<Boolean>()
    val privacyAgreed: LiveData<Boolean> = _showPrivacyPolicy

    private val _errorTypeChannel = MutableLiveData<ErrorType>()
    val errorState: LiveData<ErrorType> = _errorTypeChannel

    var login: LoginType = LoginType.SMS_LOGIN

    //Login info
    val phoneNumber = ObservableField<String>()
    val verificationCode = ObservableField<String>()
    val email = ObservableField<String>()
    val password = ObservableField<String>()
    val corpId = ObservableField<String>()
    /**
     * Initial checkbox values come from saved settings, and saveLoginInformation writes them back.
     */
    val idSave = ObservableBoolean(loginPreference.saveUserInfo)
    val autoLogin = ObservableBoolean(SettingsStore.get(context).isAutoLogin)
    /**
     * Read once at construction: a saved corp id shows the corp id field, and password login then
     * requires and sends it.
     */
    private val isOnlyCorp: Boolean = loginPreference.corpId.isNotEmpty()
    val isShowCorpId = ObservableBoolean(isOnlyCorp)

    /**
     * Each tab has its own consent flag, and validateLoginInput checks only the one for the
     * current login type.
     */
    val checkPrivacyPhone = ObservableBoolean(false)
    val checkPrivacyEmail = ObservableBoolean(false)

    @Inject
    lateinit var alipayLoginUseCase: AlipayLoginUseCase

    companion object {
        const val END_TIME = 120
    }

    @Inject
    lateinit var priceInfoUseCase: PriceInfoUseCase

    @Inject
    lateinit var requestSMSUseCase: RequestSMSUseCase

    @Inject
    lateinit var smsLoginUseCase: SMSLoginUseCase

    @Inject
    lateinit var weChatLoginUseCase: WeChatLoginUseCase

    // second
    private var timerState: Int = END_TIME

    private val _timerLiveData = MutableLiveData<String>()
    val timerLiveData: LiveData<String> = _timerLiveData

    private val _timerStateFlow: MutableStateFlow<TimerStateValue> = MutableStateFlow(TimerStateValue.TIMER_STOP)
    /**
     * Exposes the mutable flow itself, so both the screen and this class can set it; requestSMS
     * sets TIMER_START, while the end of the countdown or stopTimer sets TIMER_STOP.
     */
    val timerStateFlow: MutableStateFlow<TimerStateValue> get() = _timerStateFlow

    /**
     * Runs in this order: it turns off HTTP keep-alive and initialises AppEnvironment before
     * agentPref is read, records the device id, computes the button state, queues the privacy
     * dialog message and clears any session and agent lists left from before.
     */
    init {
        this.context = context
        disableHttpKeepAlives()
        AgentHelper.deviceId = DeviceIdProvider.getDeviceId()
        updateLoginButtonState()
        showPrivacyPolicyDialog()
        clearSession()
    }

    fun onStartEmpty() {}

    /**
     * The provider picks the Alipay or WeChat use case, and only the first emitted result is used.
     * This runs on Dispatchers.Default, so LiveData is updated with postValue. An RsException
     * becomes loginStatus, while other exceptions are not caught here, and the finally always ends
     * the loading state and releases the guard.
     */
    fun handleSsoResult(result: AuthResult.Success) {
        if (isLoginStarted) {
            return
        }
        _startEndState.value = TimerState.START
        isLoginStarted = true
        viewModelScope.launch(Dispatchers.Default) {
            try {
                handleLoginResult((if (result.type == LoginProvider.ALIPAY) alipayLoginUseCase(result.authCode) else weChatLoginUseCase(result.authCode)).first())
            } catch (ex: RsException) {
                _loginStatus.postValue(ex)
            } finally {
                _startEndState.postValue(TimerState.END)
                isLoginStarted = false
            }
        }
    }

    /**
     * Empty numbers and numbers that are not 11 characters long are rejected before any request.
     * On success the countdown restarts from 120; a failure result is turned into an RsException
     * on loginStatus, and any thrown exception is shown as no network. END is posted after either
     * outcome.
     */
    fun requestSMS(phoneNumber: String) {
        if (!checkPhoneNumber(phoneNumber)) return

        _startEndState.value = TimerState.START

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = requestSMSUseCase(phoneNumber).first()
                if (result is ApiResult.Success) {
                    timerStateFlow.value = TimerStateValue.TIMER_START
                    startTimer(true)
                } else if (result is ApiResult.Failure) {
                    viewModelScope.launch(Dispatchers.Main) {
                        _loginStatus.value = AppUtils.toErrorResponse(result.resultCode.toString(), result.detail ?: "", result.message)
                    }
                }
            } catch (e: Exception) {
                viewModelScope.launch(Dispatchers.Main) { notifyMessageState(MessageState.NET_TYPE_NONE) }
            }
            _startEndState.postValue(TimerState.END)
        }
    }

    /**
     * With isReset true the countdown starts fresh at 120 and startTimerTime is stamped. With
     * false it resumes from that stamp: 30.5 s after a request, (30500 / 1000 + 1) = 31 gives 120
     * - 31 = 89, first shown as 01:29. If more than 120000 ms have passed, or startTimerTime is
     * still 0, timerState becomes 0 and no job starts.
     */
    fun startTimer(isReset: Boolean) {
        val currentTime = System.currentTimeMillis()
        if (!isReset) {
            if (currentTime - startTimerTime > END_TIME * 1000) {
                timerState = 0
            } else {
                timerState = END_TIME - ((System.currentTimeMillis() - startTimerTime) / 1000 + 1).toInt()
            }
        } else {
            startTimerTime = currentTime
            timerState = END_TIME
        }

        if (timerState == 0) {
            return
        }

        // Cancelling the running job keeps two loops from decrementing the shared timerState at
        // the same time.
        if (this::timerJob.isInitialized && timerJob.isActive) {
            timerJob.cancel()
        }

        // Each second it posts mm:ss, waits and then decrements the count; at 0 it posts 00:00 and
        // sets TIMER_STOP. A cancellation during the delay skips these final steps.
        timerJob = viewModelScope.launch(start = CoroutineStart.LAZY) {
            withContext(Dispatchers.IO) {
                while (timerState > 0) {
                    _timerLiveData.postValue("%02d:%02d".format(timerState / 60, timerState % 60))
                    delay(1000)
                    timerState--
                }
                _timerLiveData.postValue("00:00")
                timerStateFlow.value = TimerStateValue.TIMER_STOP
            }
        }

        // The lazy job only starts once it has been stored in timerJob, so a cancel check always
        // sees the current job.
        timerJob.start()
    }

    /**
     * Cancels the countdown but leaves timerState and startTimerTime unchanged; only the flow is
     * set to TIMER_STOP.
     */
    fun stopTimer() {
        if (this::timerJob.isInitialized && timerJob.isActive) {
            timerJob.cancel()
        }
        _timerStateFlow.value = TimerStateValue.TIMER_STOP
    }

    fun showPrivacyPolicy() {
        viewModelScope.launch {
            notifyMessageState(MessageState.PRIVACY_POLICY)
        }
    }

    fun showTermsAndConditions() {
        viewModelScope.launch {
            notifyMessageState(MessageState.TERMS_AND_CONDITIONS)
        }
    }

    /**
     * Called from init, so the screen is asked to show the privacy dialog as soon as it observes
     * messageState.
     */
    private fun showPrivacyPolicyDialog() {
        viewModelScope.launch {
            notifyMessageState(MessageState.PRIVACY_POLICY_DIALOG)
        }
    }

    /**
     * A network type of 0 is treated as no connection and only shows a message. Otherwise input is
     * validated synchronously before the login coroutine is launched.
     */
    fun startLogin() {
        if (isLoginStarted) {
            return
        }
        if (NetworkChecker.getInstance().getNetworkType(context) == 0) {
            //notifyActivity 의 Event 메시지 전송
            viewModelScope.launch {
                notifyMessageState(MessageState.NET_TYPE_NONE)
            }
        } else if (validateLoginInput()) {
            startLoginThread()
        }
    }

    /**
     * The guard is set before launching, so a later startLogin call sees it even before the
     * coroutine runs. The SMS branch uses only the first emitted result, and the password branch
     * sends the corp id only while that field is shown. RsException code 63805 becomes a proxy
     * message and any other code goes to loginStatus; the finally ends loading, stops the tracker
     * and releases the guard.
     */
    private fun startLoginThread() {
        isLoginStarted = true
        viewModelScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) { _startEndState.value = TimerState.START }
            try {
                try {
                    LoadingTracker.start("sc_login_loading")
                    when (login) {
                        LoginType.SMS_LOGIN -> {
                            val reqSms = smsLoginUseCase(
                                phoneNumber.get() ?: "",
                                verificationCode.get() ?: ""
                            )
                            val loginResult = reqSms.first()
                            handleLoginResult(loginResult)
                        }
                        LoginType.PASSWORD_LOGIN -> {
                            val corp = (corpId.get() ?: "")
                                .takeIf { isShowCorpId.get() }

                            requestLogin(phoneNumber.get() ?: "", email.get() ?: "", password.get() ?: "", "N", corp ?: "")
                        }
                        else -> Unit
                    }
                } catch (ex: RsException) {
                    AppLogger.error(ex)
                    when (ex.getErrorCode()) {
                        63805 -> notifyMessageState(MessageState.PROXY)
                        else -> withContext(Dispatchers.Main) { _loginStatus.value = ex }
                    }
                }
            } finally {
                _startEndState.postValue(TimerState.END)
                LoadingTracker.stop("sc_login_loading")
                isLoginStarted = false
            }
        }
    }

    /**
     * A success result carries webId and bizId, which go on as an automatic login ("Y") with an
     * empty password; a failure is thrown as an RsException for the caller's catch.
     */
    private suspend fun handleLoginResult(result: ApiResult<LoginResult>) {
        if (result is ApiResult.Success) {
            requestLogin(phoneNumber.get() ?: "", result.data.webId ?: "", "", "Y", result.data.bizId ?: "")
        } else if (result is ApiResult.Failure) {
            throw AppUtils.toErrorResponse(result.resultCode.toString(), result.detail ?: "", result.message)
        }
    }

    /**
     * Posts the first failing check's error type and returns false, so the screen shows one error
     * at a time. Phone devices must have a server host. SMS login needs an 11-character phone
     * number, a code, an unexpired countdown and phone consent; password login needs an email, a
     * corp id when that field is shown, a password and email consent.
     */
    private fun validateLoginInput(): Boolean {
        if (IntentFactory.isPhoneDevice(context) && StringUtils.isEmpty(agentPref.serverHost)) {
            postErrorState(ErrorType.NOT_INPUT_SERVER)
            return false
        }

        when (login) {

            LoginType.SMS_LOGIN -> {
                phoneNumber.get().apply {
                    if (isNullOrEmpty()) {
                        postErrorState(ErrorType.NOT_INPUT_PHONE_NUMBER)
                        return false
                    } else if (length != 11) {
                        postErrorState(ErrorType.INVALID_PHONE_NUMBER)
                        return false
                    }
                }

                verificationCode.get().apply {
                    if (isNullOrEmpty()) {
                        postErrorState(ErrorType.NOT_INPUT_VERIFICATION_CODE)
                        return false
                    }
                }

                // a code was requested and its countdown has run out
                if (startTimerTime != 0L && timerState == 0) {
                    postErrorState(ErrorType.EXPIRED_VERIFICATION_CODE)
                    return false
                }

                if (!checkPrivacyPhone.get()) {
                    postErrorState(ErrorType.NOT_CHECKED_PRIVACY_POLICY)
                    return false
                }
            }

            LoginType.PASSWORD_LOGIN -> {
                email.get().apply {
                    if (isNullOrEmpty()) {
                        postErrorState(ErrorType.NOT_INPUT_EMAIL)
                        return false
                    }
                }

                if (isShowCorpId.get()) {
                    corpId.get().apply {
                        if (isNullOrEmpty()) {
                            postErrorState(ErrorType.NOT_INPUT_CORP_ID)
                            return false
                        }
                    }
                }

                password.get().apply {
                    if (isNullOrEmpty()) {
                        postErrorState(ErrorType.NOT_INPUT_PASS)
                        return false
                    }
                }

                if (!checkPrivacyEmail.get()) {
                    postErrorState(ErrorType.NOT_CHECKED_PRIVACY_POLICY)
                    return false
                }
            }

            else -> Unit
        }

        // Even valid input fails while a login is already running.
        return !isLoginStarted
    }

    /**
     * Uses the same rule as SMS validation, checking only emptiness and a length of 11, not the
     * characters themselves.
     */
    private fun checkPhoneNumber(phoneNumber: String): Boolean {
        when {
            phoneNumber.isEmpty() -> {
                postErrorState(ErrorType.NOT_INPUT_PHONE_NUMBER)
                return false
            }
            phoneNumber.length != 11 -> {
                postErrorState(ErrorType.INVALID_PHONE_NUMBER)
                return false
            }
            else -> {
                return true
            }
        }
    }

    /**
     * Uses setValue, so it must run on the main thread; both callers reach it before any coroutine
     * is launched.
     */
    private fun postErrorState(value: ErrorType) {
        _errorTypeChannel.value = value
    }

    /**
     * Switches to Main so that callers running on IO or Default threads can set the value.
     */
    private suspend fun notifyMessageState(state: MessageState) {
        withContext(Dispatchers.Main) {
            _messageState.value = state
        }
    }

    /**
     * Reached only under the save policy; each block flag in the app property clears the matching
     * saved preference and screen field before the preferences are saved.
     */
    private fun clearSavedCredentials() {
        val appProperty: AppProperty = AppSession.get().appProperty
        if (appProperty.isIdSaveBlocked()) {
            loginPreference.userId = ""
            loginPreference.phoneNumber = ""
            phoneNumber.set("")
            email.set("")
        }
        if (appProperty.isPasswordSaveBlocked()) {
            loginPreference.userPw = ""
            password.set("")
        }
        loginPreference.save()
    }

    /**
     * Clears the session and the history of both agent list screens so that a new login starts
     * empty.
     */
    private fun clearSession() {
        AppSession.get().clear()
        AgentListActivity.clearListHistory()
        raltetix.androidViewer5x.agentList.AgentListActivity.clearHistory()
        AgentListManager.clear()
    }

    /**
     * Login stays disabled while the settings lock it or the device is a phone, a restricted
     * device or a restricted build.
     */
    private fun updateLoginButtonState() {
        _isButtonEnabled.value =
            !SettingsStore.get(context).isLoginLocked && !shouldPreventLogin()//이 값을 가지고 로그인 버튼을 관리한다.
    }

    private fun shouldAutoLogin(): Boolean {
        return SettingsStore.get(context).isAutoLogin
    }

    private fun shouldPreventLogin(): Boolean {
        return IntentFactory.isPhoneDevice(context) || IntentFactory.isRestrictedDevice(context) || IntentFactory.isRestrictedBuild()
    }

    /**
     * The http.keepAlive system property is JVM-wide, so it affects every HttpURLConnection in the
     * process.
     */
    private fun disableHttpKeepAlives() {
        System.setProperty("http.keepAlive", "false")
        AppEnvironment.init(context)
    }

    private fun updateServerAddress(serverAddress: String) {
        agentPref.updateServerAddress(serverAddress)
        agentPref.save()
    }

    /**
     * Called with true after a stored login and with false on every resume, and it turns the login
     * mode off each time.
     */
    private fun setStartedApp(startup: Boolean) {
        SettingsStore.get(context).setStarted(startup)
        LoginModeStore.getInstance(context).setLoginMode(false)
    }

    /**
     * Persists the inputs first, then sets the product type unless it is SERVER: ENTERPRISE when a
     * corp id was typed, STANDARD otherwise. Session user info is filled only when both the id and
     * the password are non-empty, so OAuth logins with an empty password leave it unchanged. The
     * server call always uses type "3".
     */
    private suspend fun requestLogin(phoneNumber: String, userId: String, userPass: String, isOAuthLogin: String, bizId: String) {
        saveLoginInformation()
        if (agentPref.productType != ProductType2.SERVER) {
            if (!corpId.get().isNullOrEmpty()) {
                agentPref.changeProductType(context, ProductType2.ENTERPRISE)
            } else {
                agentPref.changeProductType(context, ProductType2.STANDARD)
            }
        }
        if (!StringUtils.isEmpty(userId) && !StringUtils.isEmpty(userPass)) {
            val userInfo: UserInfoVO = AppSession.get().userInfo
            userInfo.phoneNumber = phoneNumber
            userInfo.userId = userId
            userInfo.password = userPass
        }
        getAppInfo(userId, userPass, "3", isOAuthLogin, bizId)
    }

    /**
     * Error code 111 causes one retry with debug mode off, and code 116 on a restricted device
     * disables the button and returns false; every other ResponseException propagates. After a
     * successful call, an expire state of 0 or more shows the expired message and returns true, a
     * required update returns false, and otherwise keepLoginProcess finishes.
     */
    private suspend fun getAppInfo(userId: String, userPass: String, type: String, isOAuthLogin: String, bizId: String): Boolean {
        if (!isAESMode) {
            RsNetApi.INSTANCE.setDebugMode(true)
            isAESMode = true
            AppLogger.debug("<AES mode>")
        }

        var ret = false
        var retry = false
        // The loop ends by break after a call, by return or by a throw; continue can run only once
        // because retry is then true.
        while (true) {
            try {
                ret = if (isOAuthLogin == "Y") {
                    RsNetApi.INSTANCE.requestAgentLoginAuto(userId, "", type, bizId, false, AgentHelper.getMacAddress(context), DeviceIdProvider.getDeviceId(), isOAuthLogin, true) == true
                } else {
                    RsNetApi.INSTANCE.requestAgentLoginUser(userId, userPass, type, bizId, false, AgentHelper.getMacAddress(context), DeviceIdProvider.getDeviceId(), true) == true
                }
                break
            } catch (e: ResponseException) {
                val errorCode = e.getErrorCode()
                if (!retry && errorCode == 111) {
                    // retry the request once without AES
                    RsNetApi.INSTANCE.setDebugMode(false)
                    AppLogger.info("Retry with Non-AES...")
                    retry = true
                    continue
                }
                if (!IntentFactory.isRestrictedDevice(context) || errorCode != 116) {
                    throw e
                }
                withContext(Dispatchers.Main) { _isButtonEnabled.value = false }
                return false
            }
        }

        if (!ret) {
            return false
        }
        val expireState = AppSession.get().appProperty.getExpireState()
        if (ret && expireState >= 0) {
            notifyMessageState(MessageState.EXPIRED)
            return true
        }
        if (ret && AppSession.get().appProperty.isUpdateRequired()) {
            notifyMessageState(MessageState.UPDATE)
            return false
        }
        return keepLoginProcess(userId, userPass, type)
    }

    /**
     * Under the save policy it stores the full credentials and user key in AccountStore, resets
     * the last agent and clears the fields; otherwise it keeps only the device key. It returns
     * true once storing succeeds, even if a later RsException is posted. Step 3 gives Failed, step
     * 4 the privacy message, a required email check Loading, and otherwise Idle with the 5x flag.
     */
    private suspend fun keepLoginProcess(userId: String, userPass: String, type: String): Boolean {
        val session = AppSession.get()
        val appProperty = session.appProperty

        var ret = false

        try {
            val userInfo: UserInfoVO = session.userInfo
            val loginKey = appProperty.deviceKey
            if (appProperty.isSavePolicyEnabled()) {
                AccountStore.save(userId, userPass, type, userInfo.userKey, loginKey)
                AgentListManager.setLastAgent("", "")
            } else {
                LoginKeyStore.save(loginKey)
            }
            ret = true

            if (appProperty.isSavePolicyEnabled()) {
                AppLogger.debug("Security enabled. Clear login info")
                clearSavedCredentials()
            }

            setStartedApp(true)

            if (appProperty.hasLoginStep()) {
                val loginStep = appProperty.getLoginStep()
                if (loginStep == 3) {
                    withContext(Dispatchers.Main) {
                        _loginState.value = LoginState.Failed.INSTANCE
                    }
                } else if (loginStep == 4) {
                    withContext(Dispatchers.Main) {
                        _messageState.value = MessageState.PRIVACY_POLICY
                    }
                }
            } else if (appProperty.isEmailAuthRequired()) {
                withContext(Dispatchers.Main) { _loginState.value = LoginState.Loading.INSTANCE }
            } else {
                withContext(Dispatchers.Main) {
                    _showPrivacyPolicy.value = AppSession.get().appProperty.isAgentList5x()
                    _loginState.value = LoginState.Idle.INSTANCE
                }
            }

            // Price info is initialised only after the next screen state has been published.
            priceInfoUseCase.init()
        } catch (rse: RsException) {
            withContext(Dispatchers.Main) {
                _loginStatus.value = rse
            }
        }
        return ret
    }

    /**
     * Runs on each resume to refresh the settings cached in AgentHelper and to mark them as
     * loaded.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun loadSettingInfo() {
        val setting: SettingInfo = SettingInfo.load(context)
        AgentHelper.primarySetting = setting.primarySetting
        AgentHelper.secondarySetting = setting.secondarySetting
        AgentHelper.deviceSetting = AgentHelper.readDeviceSetting(context)
        AgentHelper.isSettingLoaded = true
    }

    /**
     * Runs on pause and at the start of every requestLogin, so it stores whatever the fields hold
     * at that moment; the single idSave checkbox drives all three save flags.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun saveLoginInformation() {
        loginPreference.saveUserInfo = this.idSave.get()
        // the screen restores the phone number and the id under these flags
        loginPreference.savePhoneNumber = this.idSave.get()
        loginPreference.savePhoneNumberOrId = this.idSave.get()
        SettingsStore.get(context).setAutoLogin(this.autoLogin.get())
        loginPreference.phoneNumber = this.phoneNumber.get()
        loginPreference.userId = this.email.get()
        loginPreference.corpId = this.corpId.get()
        loginPreference.save()
    }

    /**
     * Runs on every resume and sets the started flag back to false, whatever a finished login set
     * it to.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun setNotStartedApp() {
        setStartedApp(false)
    }
}
