package raltetix.androidViewer.about

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.webkit.CookieManager
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import app.core.AgentHelper
import app.core.AnalyticsTracker.INSTANCE as AnalyticsTracker
import app.core.AppEnvironment
import app.core.AppLogger
import app.core.AppSession
import app.core.CookieStore
import app.core.IntentFactory
import app.core.LicenseViewModel
import app.core.ServerViewModel
import app.core.AuthType.ProductType2 as ServiceTypes
import app.core.SettingTypes.TimerOption
import app.core.SettingsStore
import app.core.SslMode
import app.core.SslViewModel
import app.core.UrlHistory
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import raltetix.androidViewer.cn.data.SavedPaymentInfo

class AboutViewModel(app: Application) : AndroidViewModel(app), LifecycleEventObserver {
    private val context: Context = app
    private val settingPreference = AppEnvironment.getInstance()
    /**
     * Built on first access from stored preferences. proxyUseAuth is filled from useProxy, and
     * saveSettings writes it back to useProxy, so the two travel as one flag.
     */
    private val proxySettings = lazy { ServerViewModel().apply {
        proxyAddress = settingPreference.proxyAddress
        proxyPort = settingPreference.proxyPort
        proxyUserId = settingPreference.proxyUserId
        proxyUserPass = settingPreference.proxyUserPass
        proxyUseAuth = settingPreference.useProxy
    } }

    /**
     * sslMode starts null, but normalizeUrl, called from init, sets it in every branch, so it is
     * non-null once construction ends.
     */
    private val serverSettings = lazy {
        SslViewModel().apply {
            sslEnabled = false
            productType = settingPreference.productType
            sslMode = null
            url = settingPreference.serverCustomAddr
        }
    }

    /**
     * Built eagerly. The label text is derived from the same stored time as the option itself.
     */
    private val backgroundModeObservable = LicenseViewModel().apply {
        backgroundModeTime = TimerOption.fromTime(settingPreference.backgroundModeTime)
        backgroundModeText = TimerOption.fromTime(settingPreference.backgroundModeTime).getConvertTime(context)
    }

    private val mutableScreenState = MutableLiveData<ScreenState?>()
    /**
     * Read-only view of the mutable holder, so only this class can post states; the same pattern
     * applies to event.
     */
    private val screenState: LiveData<ScreenState?> = mutableScreenState

    private val mutableEvent = MutableLiveData<UiEvent?>()
    private val event: LiveData<UiEvent?> = mutableEvent

    private val showWarning = ObservableBoolean()

    /**
     * Property initializers and init blocks run in source order, so this block must stay below
     * serverSettings and showWarning, which it uses.
     */
    init {
        normalizeUrl()
        updateWarningVisibility()
    }

    private val deviceInfo = MutableLiveData<String>(AgentHelper.deviceInfo)

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_STOP) {
            saveSettings()
        }
        else if (event == Lifecycle.Event.ON_RESUME) {
            // apply returns the fetched string unchanged, so the same value is both cached in
            // AgentHelper.deviceInfo and posted to observers.
            deviceInfo.setValue(AgentHelper.getDeviceInfo(context).apply {
                AgentHelper.deviceInfo = this
            })
        }
    }

    fun isPartnerEnabled(): Boolean = SettingsStore.getInstance(context).partnerEnabled

    private fun isBlankOrHttpUrl(): Boolean {
        val url = serverSettings.value.url
        return url.isEmpty() || url == HTTP_PREFIX || url == HTTPS_PREFIX
    }

    private fun updateScreenState() {
        val targetState =
            if (SettingsStore.getInstance(context).partnerEnabled && AppSession.getInstance().account.isLoggedIn) {
                ScreenState.Paused.INSTANCE
            }
            else {
                ScreenState.Idle.INSTANCE
            }

        postState(targetState)
    }

    /**
     * Only the SERVER product type is validated. An unusable URL posts CloseEvent and returns
     * early, skipping both the save and updateScreenState; other product types go straight to
     * updateScreenState.
     */
    private fun validateAndSaveServer() {
        if (settingPreference.productType == ServiceTypes.SERVER) {
            if (isBlankOrHttpUrl() || !(serverSettings.value.url.contains(HTTP_PREFIX) or serverSettings.value.url.contains(HTTPS_PREFIX)))
                {
                mutableEvent.setValue(UiEvent.CloseEvent.INSTANCE)
                return
            }

            // The comparison runs before updateServerAddress, so the analytics event fires only
            // when the address actually changes.
            if (AppEnvironment.getInstance().serverCustomAddr != serverSettings.value.url) {
                AnalyticsTracker.logEventWithValue("server_url", serverSettings.value.url)
            }
            val url = serverSettings.value.url
            AppEnvironment.getInstance().updateServerAddress(url)

            UrlHistory.add(serverSettings.value.url)
        }
        updateScreenState()
    }

    /**
     * Only reads AppLogger.isLogging and reports the result as a toast; nothing here changes the
     * logging state.
     */
    private fun emitLoggingStatus() {
        mutableEvent.setValue(if (AppLogger.isLogging())
            UiEvent.ToastEvent("Starting logging")
        else
            UiEvent.ToastEvent("Failed to start logging"))
    }

    /**
     * Runs only from init, so showWarning reflects conditions at construction. Online always hides
     * the warning. Offline with licenses, it shows when the count exceeds licenseLimit and the
     * product is not SERVER (count 3 with limit 2 shows; 2 with 2 hides). Offline with no
     * licenses, it shows when IntentFactory.isAvailable is false.
     */
    private fun updateWarningVisibility() {
        val connected = isNetworkConnected()

        if (!connected) {
            val licenseCount = AppSession.getInstance().account.count

            if (licenseCount > 0) {
                val threshold: Int = SettingsStore.getInstance(context).licenseLimit
                val shouldShow = licenseCount > threshold && AppEnvironment.getInstance().productType != ServiceTypes.SERVER
                showWarning.set(shouldShow)
            }
            else {
                if (!IntentFactory.isAvailable(context)) {
                    showWarning.set(true)
                }
                else {
                    showWarning.set(false)
                }
            }
        }
        else {
            showWarning.set(false)
        }
    }

    val backgroundMode: LicenseViewModel
        get() = backgroundModeObservable

    fun toggleBackgroundMode() {
        backgroundModeObservable.isBackgroundMode =
            !backgroundModeObservable.isBackgroundMode
    }

    /**
     * This also flips the background-mode flag, so two calls in a row leave the flag where it
     * started. The label is recomputed from the newly stored option.
     */
    fun setBackgroundModeTime(backgroundModeTime: TimerOption) {
        toggleBackgroundMode()

        backgroundModeObservable.backgroundModeTime = backgroundModeTime
        backgroundModeObservable.backgroundModeText =
            backgroundModeObservable.backgroundModeTime.getConvertTime(context)
    }

    fun normalizeUrl() {
        if (settingPreference.serverCustomAddr != serverSettings.value.url) {
            AnalyticsTracker.logEventWithValue("server_url", serverSettings.value.url)
        }

        UrlHistory.add(serverSettings.value.url)

        val normalizedUrl = serverSettings.value.url
        settingPreference.updateServerAddress(normalizedUrl)

        // Each branch sets sslMode as a side effect before yielding the URL that gets assigned.
        serverSettings.value.url =
            if (serverSettings.value.url.isEmpty()) {
                serverSettings.value.sslMode = SslMode.USE_SSL
                HTTPS_PREFIX
            }
            else if (serverSettings.value.url.startsWith(HTTP_PREFIX)) {
                serverSettings.value.sslMode = SslMode.NO_SSL
                serverSettings.value.url
            }
            else if (serverSettings.value.url.startsWith(HTTPS_PREFIX)) {
                serverSettings.value.sslMode = SslMode.USE_SSL
                serverSettings.value.url
            }
            else {
                // Unknown scheme: replace it, or prepend one when none is given
                serverSettings.value.sslMode = SslMode.USE_SSL
                val cutIdx = serverSettings.value.url.indexOf(SCHEME_SEPARATOR)
                if (cutIdx >= 0) {
                    val tail = serverSettings.value.url.substring(cutIdx)
                    HTTPS_PREFIX.substringBefore(SCHEME_SEPARATOR) + tail
                } else {
                    HTTPS_PREFIX + serverSettings.value.url
                }
            }

    }

    val appVersion: String
        get() = "8.1.4.2"

    val isFlagSet: Boolean
        get() = settingPreference.flag

    fun postEvent(eventType: UiEvent) {
        mutableEvent.setValue(eventType)
    }

    /**
     * Returns true when the event was handled here. ExitEvent reports the logging state, BackEvent
     * validates and saves the server URL, and any other event returns false so the caller can
     * handle it.
     */
    fun handleRequest(request: ScreenEvent): Boolean {
        return when (request) {
            is ScreenEvent.ExitEvent -> {
                emitLoggingStatus()
                true
            }

            is ScreenEvent.BackEvent -> {
                validateAndSaveServer()
                true
            }

            else -> false
        }
    }

    fun postState(type: ScreenState) {
        mutableScreenState.setValue(type)
    }

    /**
     * The sslEnabled flag is flipped on every call, whichever way the product type moves. Leaving
     * SERVER goes to STANDARD, then further to ENTERPRISE when the ENTERPRISE default address
     * equals the server address read after that first change.
     */
    fun toggleProductType() {
        toggleSslEnabled()

        if (settingPreference.productType === ServiceTypes.SERVER) {
            serverSettings.value.productType = ServiceTypes.STANDARD
            AppEnvironment.getInstance().changeProductType(context, ServiceTypes.STANDARD)

            if (IntentFactory.getDefaultAddress(context, ServiceTypes.ENTERPRISE) == AppEnvironment.getInstance().serverAddr) {
                AppEnvironment.getInstance().changeProductType(context, ServiceTypes.ENTERPRISE)
            }
        }
        else {
            serverSettings.value.productType = ServiceTypes.SERVER
            AppEnvironment.getInstance().changeProductType(context, ServiceTypes.SERVER)
        }

        AnalyticsTracker.logEvent("product_type")
    }

    /**
     * Puts this screen's settings back to their defaults and saves them: the built-in product
     * type with no custom address, no proxy, and the background timer off.
     */
    fun resetSettings() {
        serverSettings.value.productType = ServiceTypes.STANDARD
        serverSettings.value.url = ""
        settingPreference.changeProductType(context, ServiceTypes.STANDARD)
        normalizeUrl()
        proxySettings.value.apply {
            proxyAddress = ""
            proxyPort = ""
            proxyUserId = ""
            proxyUserPass = ""
            proxyUseAuth = false
        }
        // Only the timer option and its label are reset; the isBackgroundMode flag is left as it
        // was.
        backgroundModeObservable.backgroundModeTime = TimerOption.ALL_OFF
        backgroundModeObservable.backgroundModeText = TimerOption.ALL_OFF.getConvertTime(context)
        saveSettings()
    }

    fun toggleSslEnabled() {
        serverSettings.value.sslEnabled = !serverSettings.value.sslEnabled
    }

    fun isExternalDomain(): Boolean {
        // SERVER products are checked against the custom address; all others against the built-in
        // serverAddr.
        val domain = if (AppEnvironment.getInstance().productType != ServiceTypes.SERVER) {
            AppEnvironment.getInstance().serverAddr
        }
        else {
            AppEnvironment.getInstance().serverCustomAddr
        }

        // The escaped dot matches a literal "."; containsMatchIn accepts the pattern anywhere in
        // the address.
        val matchesDomain = Regex("remote-service\\.example").containsMatchIn(domain)

        return matchesDomain || !isPartnerEnabled()
    }

    fun toggleProxy() {
        settingPreference.useProxy = !settingPreference.useProxy
        // Unlike other edits, this flag is saved immediately.
        settingPreference.save()

        // Mirroring the new value into proxyUseAuth stops the next saveSettings from writing the
        // old flag back to useProxy.
        proxySettings.value.proxyUseAuth = settingPreference.useProxy

        AnalyticsTracker.logEventWithValue("use_proxy_is", settingPreference.useProxy)
    }

    fun toggleHttpsScheme() {
        val prefix =
            if (serverSettings.value.sslMode == SslMode.USE_SSL) {
                serverSettings.value.sslMode = SslMode.NO_SSL
                HTTP_PREFIX
            }
            else {
                serverSettings.value.sslMode = SslMode.USE_SSL
                HTTPS_PREFIX
            }
        val detectedScheme = prefix.substringBefore(SCHEME_SEPARATOR)
        AnalyticsTracker.logEventWithValue("http_https", detectedScheme)

        val schemeIdx = serverSettings.value.url.indexOf(SCHEME_SEPARATOR)
        if (schemeIdx >= 0) {
            val path = serverSettings.value.url.substring(schemeIdx)
            serverSettings.value.url = detectedScheme + path
        }
        else {
            serverSettings.value.url = "$detectedScheme$SCHEME_SEPARATOR${serverSettings.value.url}"
        }
    }

    fun copyMacAddress() {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(MAC_ADDRESS_LABEL, getMacAddress())
        clipboard.setPrimaryClip(clip)

        // getMacAddress is read a second time for the toast text, separate from the value placed
        // on the clipboard.
        mutableEvent.setValue(UiEvent.ToastEvent("Copy : " + getMacAddress()))
    }

    private fun saveSettings() {
        // LiveData replays its latest value to new observers. Clearing both channels first stops a
        // stale state or one-shot event from firing again when the screen comes back.
        mutableScreenState.setValue(null)
        mutableEvent.setValue(null)

        settingPreference.updateServerAddress(serverSettings.value.url)
        settingPreference.proxyAddress = proxySettings.value.proxyAddress
        settingPreference.proxyPort = proxySettings.value.proxyPort
        settingPreference.proxyUserId = proxySettings.value.proxyUserId
        settingPreference.proxyUserPass = proxySettings.value.proxyUserPass
        settingPreference.useProxy = proxySettings.value.proxyUseAuth
        settingPreference.backgroundModeTime = backgroundModeObservable.backgroundModeTime.time

        // All preference fields are assigned before this single save call, so they are persisted
        // together.
        settingPreference.save()
    }

    fun getMacAddress(): String = settingPreference.getDeviceID("-")

    fun isNetworkConnected(): Boolean = IntentFactory.isNetworkConnected()

    fun hasFirstLicense(): Boolean = SettingsStore.getInstance(context).partnerEnabled && SavedPaymentInfo.isFirstLicense()

    /**
     * JvmName gives Java and data-binding callers the getter getDeviceInfo, even though the Kotlin
     * property is named deviceInfoValue.
     */
    @get:JvmName("getDeviceInfo")
    val deviceInfoValue: LiveData<String>
        get() = deviceInfo

    @get:JvmName("getShowWarning")
    val showWarningValue: ObservableBoolean
        get() = showWarning

    val eventValue: LiveData<UiEvent?>
        get() = event

    @get:JvmName("getServerSettings")
    val serverSettingsValue: SslViewModel
        get() = serverSettings.value

    @get:JvmName("getProxySettings")
    val proxySettingsValue: ServerViewModel
        get() = proxySettings.value

    val screenStateValue: LiveData<ScreenState?>
        get() = screenState

    fun resetCookies() {
        // The active flag is cleared before, and regardless of, cookie removal.
        SettingsStore.getInstance(context).setActive(false)

        // WebView cookies are cleared only in cookie mode 1. Removal is asynchronous, and
        // cookieMode returns to 0 only if the callback reports success; comparing with true also
        // covers a null result.
        if (CookieStore.getInstance(context).cookieMode == 1) {
            CookieManager.getInstance().removeAllCookies { removed ->
                if (removed == true) {
                    AppLogger.log("Northwind Cookies Remove!!!")

                    CookieStore.getInstance(context).cookieMode = 0
                }
            }
        }

        // Posted immediately, before the asynchronous cookie removal has finished.
        postState(ScreenState.Timeout.INSTANCE)
    }

    companion object {
        private const val HTTP_PREFIX = "http://"
        private const val HTTPS_PREFIX = "https://"
        private const val SCHEME_SEPARATOR = "://"
        private const val MAC_ADDRESS_LABEL = "MAC_ADDRESS_LABEL"
    }
}
