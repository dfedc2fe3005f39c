/*
 * Drives one remote work on one agent, from the first checks to its result, and reports progress
 * and errors through the delegate. runLaunch runs on its own thread and checks the agent, then
 * either finishes a power or wake work at once, runs a command, or moves on to startLoginFlow.
 * That flow either checks the agent directly or opens this line's login screen with the launcher
 * parceled into it. The answers from that screen come back through sendCommand, sendMessage or
 * reportError, and each of these ends in connectIfValid and then connectRemote. A bit mask in
 * state tracks the running steps: progress shows when the first bit is set and hides when the last
 * bit is cleared.
 */
package com.raltetix.remoteview

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import app.core.AgentHelper
import app.core.AppEnvironment
import app.core.AppLogger
import app.core.AppSession
import app.core.CommandBuilder
import app.core.CommandListener
import app.core.DeviceIdProvider
import app.core.FileOpener
import app.core.ImageSaver
import app.core.IntentFactory
import app.core.JsonUtil
import app.core.LaunchCallback
import app.core.ProtocolConstants
import app.core.PushConsoleHelper
import app.core.RemoteConnector
import app.core.ResponseException
import app.core.RsException
import app.core.RsNetApi.INSTANCE as RsNetApi
import app.core.StringUtils
import app.core.ValidationUtils
import com.raltetix.data.response.BaseResponse
import control.Converter
import decorder.model.AgentInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONObject
import raltetix.androidViewer.agent.AgentInfoActivity
import raltetix.androidViewer.cn.R
import raltetix.androidViewer.remoteview.AMTPowerActivity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * What the remote launchers share: the checks before a work, the agent login, the agreement wait
 * and session check, and the command works. A subclass names the screens of its line (the agent
 * login and what opens after the connection) and supplies the Parcelable parts (its CREATOR).
 */
abstract class AbsRemoteLauncher : Parcelable {

    /**
     * The work to run. It also picks the command name and decides whether this is a connection
     * work.
     */
    lateinit var work: RemoteWork
    /**
     * Receives progress, errors and the screens to open. Calls made through ?. are dropped while
     * it is null, and it is not parceled.
     */
    var delegate: LaunchCallback? = null
    lateinit var agent: AgentInfo
    /**
     * Bit mask of the STATE_ flags. A value of 0 means idle, and moving to or from 0 shows or
     * hides progress.
     */
    private var state = 0
    /**
     * Kept across the parcel, so the launcher rebuilt in the next screen still has it.
     */
    var otpCode: String = ""
    /**
     * Adds the OTP suffix to commandName. runLaunch resets it to false on each start, and the
     * wake-all path and login types "1" and "4" set it.
     */
    var otpRequired: Boolean = false
    /**
     * DELETE changes only the plain agent login in startLoginFlow, where it adds the
     * extra_applogin_delete flag.
     */
    enum class LaunchMode {
        DEFAULT,
        DELETE
    }

    constructor()

    /**
     * Reads fields in the order writeToParcel writes them: work key, agent, OTP flag as 1 or 0,
     * then the code. The delegate is not read, so a rebuilt launcher has none until one is
     * assigned.
     */
    protected constructor(parcel: Parcel) {
        var type = parcel.readString()
        // A missing or unknown key falls back to RemoteControl instead of failing.
        work = if (type != null) {
            RemoteWork.fromString(type) ?: RemoteWork.RemoteControl
        } else {
            RemoteWork.RemoteControl
        }

        // Throws if the parcel holds no agent.
        agent = parcel.readParcelable<AgentInfo>(AgentInfo::class.java.classLoader)!!
        otpRequired = (parcel.readInt() == 1)
        // If the parcel holds a null string, toString() turns it into the text "null" here.
        otpCode = parcel.readString().toString()
    }

    /**
     * Used by subclasses for a fresh launch. state starts at 0 and otpRequired starts as false.
     */
    protected constructor(agent: AgentInfo, work: RemoteWork, delegate: LaunchCallback) {
        this.agent = agent
        this.work = work
        this.delegate = delegate
    }

    companion object {
        /**
         * Each flag has its own bit, so overlapping steps can be set and cleared separately, for
         * example credentials being checked while the agent is activated.
         */
        const val STATE_STARTED = 1 shl 0
        const val STATE_ACTIVATING = 1 shl 1
        const val STATE_AUTH = 1 shl 2
        const val STATE_CREDENTIALS = 1 shl 3
        const val STATE_RUNNING = 1 shl 4
        /**
         * The key under which the whole launcher is parceled into an Intent, so a following
         * activity can rebuild it.
         */
        const val extraKey: String = "extra_launcher_object"
        /** The classic screen canvas hosts, opened by name. */
        const val SCREEN_CANVAS = "raltetix.androidViewer.remoteview.ScreenCanvasActivity"
        const val SCREEN_CANVAS_MOBILE = "raltetix.androidViewer.remoteview.ScreenCanvasMobileActivity"
    }

    /** The screen of this launcher's line for the agent's login type: "1" Google OTP, "4" e-mail code, else the agent login. */
    protected abstract fun authActivity(loginType: String): Class<out Activity>

    /** The screen that opens once the connection is agreed and the session checked; null opens none. */
    protected abstract fun sessionIntent(): Intent?

    /** The classic screen canvas (the mobile one for a mobile agent). */
    protected fun screenCanvasIntent(): Intent {
        val intent = Intent()
        // Throws if delegate is null. The canvas class is given by name, taken from the constants
        // above.
        intent.setClassName(delegate!!.getCurrentActivity(),
            if (AgentHelper.isMobile()) SCREEN_CANVAS_MOBILE else SCREEN_CANVAS)
        return intent
    }

    /**
     * Shows progress only on the move from idle, and setting a bit that is already set changes
     * nothing. Example: 0 plus STATE_AUTH gives 0b00100 and shows progress; adding STATE_RUNNING
     * then gives 0b10100 with no second show.
     */
    private fun addState(state: Int) {
        if (this.state == 0) {
            delegate?.showProgress()
        }

        this.state = this.state or state
    }

    /**
     * Clears the bit, whether or not it was set. Example: 0b10100 minus STATE_AUTH (0b00100) gives
     * 0b10000, and progress stays up until the value reaches 0.
     */
    private fun removeState(state: Int) {
        this.state = this.state and state.inv()
        if (this.state == 0) {
            delegate?.hideProgress()
        }
    }

    /**
     * RsNetApi calls return their results directly, so the check runs on a new thread instead of
     * the caller's.
     */
    open fun sendCommand(id: String, password: String) {
        Thread() { connectWithCredentials(id, password) }.start()
    }

    /**
     * True when the work has a non-empty key.
     */
    fun canLaunch(): Boolean {
        return !StringUtils.isEmpty(work.key) && agent != null
    }

    /**
     * Holds STATE_CREDENTIALS for the whole check. An RsException goes to onError, and the bit is
     * cleared in either case.
     */
    private fun connectWithCredentials(id: String, password: String) {
        try {
            addState(STATE_CREDENTIALS)
            connectIfValid(id, password)
        } catch (e: RsException) {
            delegate?.onError(work, e)
        } finally {
            removeState(STATE_CREDENTIALS)
        }
    }

    /**
     * The registration check must pass before the credential check. A false from either one stops
     * quietly with nothing reported; only a thrown RsException reaches onError.
     */
    private fun connectIfValid(id: String, password: String) {
        if (isAgentRegistered()) {
            if (verifyCredentials(id, password)) {
                connectRemote()
            }
        }
    }

    /**
     * Sends the given id and password together with this device's id and token, each wrapped in a
     * one-item list. It uses commandName, so the OTP suffix applies. After the code logins, id and
     * password arrive empty.
     */
    private fun verifyCredentials(id: String, password: String): Boolean {
        val userKey = AppSession.getInstance().appProperty.userKey
        val driver = AppEnvironment.get().getDeviceID("-")
        val token = DeviceIdProvider.getDeviceId()
        val command = commandName
        val loginType = agent.loginType
        return RsNetApi.connectAgent(
            agent.guid,
            userKey,
            id,
            password,
            listOf(token),
            listOf(driver),
            command,
            loginType, null)
    }

    /**
     * Checks the agent against the session's user key.
     */
    private fun isAgentRegistered(): Boolean {
        val userKey = AppSession.getInstance().appProperty.userKey
        return RsNetApi.verifyAgentUser(agent.guid, userKey, false)
    }

    /**
     * For a work with isConnected true, this only signals onAuthenticated. Otherwise, when
     * remoteAgreeTime is positive, it polls getLocalAddress every remoteAgreeCheckTime seconds:
     * "1" accepts, "0" throws 61017, and any other value keeps polling until the wait runs out,
     * which throws 61018.
     */
    private fun connectRemote() {
        if (isConnected) {
            delegate?.onAuthenticated()
        } else {
            val wait = AppSession.getInstance().config.remoteAgreeTime
            if (wait > 0) {
                val interval = AppSession.getInstance().config.remoteAgreeCheckTime
                delegate?.onWaitAgreement(work)
                val start = System.currentTimeMillis()
                var ok: Boolean = false;
                while (true) {
                    // Whole seconds since start. Example: with wait 30 and interval 5, polls
                    // happen near 0, 5, 10, 15, 20 and 25 seconds, and the loop breaks at 30.
                    val elapsed = (System.currentTimeMillis() - start) / 1000
                    if (elapsed >= wait) {
                        break
                    }
                    val value = RsNetApi.getLocalAddress(agent.guid)
                    if (value == "-1") {
                    } else if (value == "0") {
                        throw RsException(61017)
                    } else if (value == "1") {
                        ok = true
                        break
                    }
                    // An interval of 0 makes the loop poll without pausing.
                    Thread.sleep(interval * 1000L)
                }

                if (!ok) {
                    throw RsException(61018)
                }
            }

            // The session check also runs when the wait is 0 or less; in that case the agreement
            // step is skipped.
            val logkey = AppSession.getInstance().session.logkey
            val userKey = AppSession.getInstance().appProperty.userKey
            val restored = RsNetApi.updateAgentSession(agent.guid, logkey, userKey, false)
            if (!restored) {
                throw RsException(61005)
            }

            // Unlike the login screen, this intent does not carry the launcher.
            val intent = sessionIntent()
            if (intent != null) {
                startIntent(intent, false)
            }
        }
    }

    /**
     * When putLauncher is set, the whole launcher goes in as a Parcelable under extraKey. Works
     * with isConnected true open the screen through startAuthActivity, and RemoteControl and
     * RemoteExplorer open it through startNextActivity.
     */
    private fun startIntent(intent: Intent, putLauncher: Boolean) {
        AppLogger.d("CALL INTENT: $intent, $putLauncher, $work")
        if (putLauncher) {
            AppLogger.d("Put EXTRA: $this")
            intent.putExtra(extraKey, this)
        }

        if (isConnected) {
            AppLogger.d("startAuthActivity")
            delegate?.startAuthActivity(intent)
        } else {
            AppLogger.d("startNextActivity")
            delegate?.startNextActivity(intent)
        }
    }

    /**
     * Checks an e-mail code on a new thread.
     */
    open fun sendMessage(authCode: String) {
        Thread { connectWithAuthCode(authCode) }.start()
    }

    /**
     * Runs connectWithAuthNumber with the given number on a new thread.
     */
    open fun reportError(authNumber: String) {
        Thread { connectWithAuthNumber(authNumber) }.start()
    }

    /**
     * Stores the access and refresh tokens from the e-mail check in the app properties. It then
     * runs the registration and credential checks with an empty id and password.
     */
    private fun connectWithAuthCode(authCode: String) {
        try {
            addState(STATE_CREDENTIALS)
            val response = RsNetApi.checkTwoFactorEmail(authCode)
            AppSession.getInstance().appProperty.accessToken = response.accessToken
            AppSession.getInstance().appProperty.refreshToken = response.refreshToken
            connectIfValid("", "")
        } catch (e: RsException) {
            delegate?.onError(work, e)
        } finally {
            removeState(STATE_CREDENTIALS)
        }
    }

    /**
     * Sends the command without a response holder.
     */
    private fun sendCommand(command: Int, data: Any?) {
        sendCommandWithResponse(command, data, null)
    }

    /**
     * Builds the command with the session logkey and sends it to the agent under commandName. When
     * responseData is given, the reply is read from its first slot afterwards. The boolean result
     * goes to afterUninstall.
     */
    private fun sendCommandWithResponse(
        command: Int,
        data: Any?,
        responseData: Array<String>?
    ) {
        val userId = AppSession.getInstance().userInfo.userId
        val logkey = AppSession.getInstance().session.logkey
        val result = RsNetApi.sendAgentRegister(
            agent.guid,
            userId,
            commandName,
            CommandBuilder.build(command, data, logkey),
            ProtocolConstants.CLIENT_TYPE,
            logkey,
            AppSession.getInstance().appProperty.userKey,
            AppSession.getInstance().appProperty.deviceKey,
            null,
            responseData,
            null
        )
        afterUninstall(result, work)
    }

    /**
     * Suspends until a screenshot result arrives. For mobile agents a console command is sent:
     * result type 100 answers by sending command 5010, type 200 resumes with the bytes, and other
     * types are ignored. For other agents command 5010 is sent with a one-slot holder; a non-empty
     * reply is decoded, saved and opened here, and null is returned so the caller saves nothing
     * more.
     */
    private suspend fun requestScreenshot(): ByteArray? {
        return suspendCoroutine { cont ->
            if (AgentHelper.isMobile()) {
                val activity = delegate?.getCurrentActivity()!!
                PushConsoleHelper.INSTANCE.sendConsoleCommand(
                    activity, agent.guid,
                    object: CommandListener {
                        override fun onResult(type: Int, message: String?, data: ByteArray?) {
                            when (type) {
                                100 -> {
                                    CommandBuilder.build(5010, null,
                                        AppSession.getInstance().session.logkey)
                                    sendCommand(5010, null)
                                }
                                200 -> {
                                    cont.resume(data)
                                }
                            }
                        }
                    }
                )
            } else {
                // The network call fills this slot. If it stays empty, no screenshot is shown.
                val resultData = arrayOf<String>("")
                sendCommandWithResponse(5010, null, resultData)
                if (resultData[0].isNotEmpty()) {
                    decodeAndShowScreenshot(resultData[0])
                }
                cont.resume(null)
            }
        }
    }

    /**
     * sendLogoff, sendRestart and sendShutdown all send command 5006 and differ only in the data:
     * 0, 1 and 2.
     */
    private fun sendLogoff() {
        sendCommand(5006, 0)
    }

    private fun sendRestart() {
        sendCommand(5006, 1)
    }

    private fun sendShutdown() {
        sendCommand(5006, 2)
    }

    private fun sendUninstall() {
        sendCommand(3005, null)
    }

    /**
     * Builds the command from the agent's local IP and MAC instead of using CommandBuilder. It
     * passes no response holder, skips afterUninstall and reports the work complete.
     */
    private fun sendWakeAll() {
        val userId = AppSession.getInstance().userInfo.userId
        val logkey = AppSession.getInstance().session.logkey
        val command = RemoteConnector.buildCommand(
            5025,
            agent.localIp,
            agent.macAddress
        )
        RsNetApi.sendAgentRegister(
            agent.guid, userId, commandName, command, ProtocolConstants.CLIENT_TYPE, logkey,
            AppSession.getInstance().appProperty.userKey,
            AppSession.getInstance().appProperty.deviceKey,
            null, null, null
        )
        delegate?.onWorkComplete(work)
    }

    /**
     * Sends the same request as sendWakeAll. The command name still follows the current work.
     */
    private fun sendWakeSingle() {
        val userId = AppSession.getInstance().userInfo.userId
        val logkey = AppSession.getInstance().session.logkey
        RsNetApi.sendAgentRegister(
            agent.guid, userId, commandName,
            RemoteConnector.buildCommand(
                5025,
                agent.localIp,
                agent.macAddress
            ),
            ProtocolConstants.CLIENT_TYPE, logkey,
            AppSession.getInstance().appProperty.userKey,
            AppSession.getInstance().appProperty.deviceKey,
            null, null, null
        )
        delegate?.onWorkComplete(work)
    }

    /**
     * Exchanges the stored user id and password, plus the number, for tokens. An unsuccessful
     * response throws 61004, which reaches onError like any other RsException.
     */
    private fun connectWithAuthNumber(authNumber: String) {
        try {
            addState(STATE_CREDENTIALS)
            val userInfo = AppSession.getInstance().userInfo
            val response = RsNetApi.fetchAppInfo(userInfo.userId, userInfo.password, authNumber)
            if (response.isSuccess) {
                AppSession.getInstance().appProperty.accessToken = response.accessToken
                AppSession.getInstance().appProperty.refreshToken = response.refreshToken
                connectIfValid("", "")
            } else {
                throw RsException(61004)
            }
        } catch (e: RsException) {
            delegate?.onError(work, e)
        } finally {
            removeState(STATE_CREDENTIALS)
        }
    }

    /**
     * Converter.readInteger(decoded, 4) gives the image length, and the image is copied from
     * offset 8. Example: if it gives 992 for a 1000-byte block, bytes 8 to 999 are copied. A
     * length past the end makes arraycopy throw, which decodeAndShowScreenshot turns into 62302.
     */
    private fun decodeScreenshot(data: String): ByteArray {
        val decoded = Base64.decode(data, Base64.DEFAULT)
        val imageSize = Converter.readInteger(decoded, 4)
        AppLogger.d("Screenshot size: " + decoded.size + ", imageSize:" + imageSize)
        val image = ByteArray(imageSize)
        System.arraycopy(decoded, 8, image, 0, imageSize)
        return image
    }

    /**
     * Resets state to 0 first, which drops any bits left from earlier steps. It then runs the work
     * on the IO dispatcher with STATE_RUNNING set until the inner job ends. Only RsException goes
     * to onError, Capture saves any returned bytes, and works not listed are only logged.
     */
    private fun runCommandInThread() {
        state = 0
        CoroutineScope(Dispatchers.IO).launch {
            addState(STATE_RUNNING)
            val workAsync = async {
                try {
                    when (work) {
                        RemoteWork.Capture -> {
                            val data = requestScreenshot()
                            if (data != null) {
                                val ctx = delegate?.getCurrentActivity()!!.applicationContext
                                ImageSaver.save(ctx, data) {}
                            }
                        }
                        RemoteWork.Logoff -> sendLogoff()
                        RemoteWork.SystemRestart -> sendRestart()
                        RemoteWork.SystemShutdown -> sendShutdown()
                        RemoteWork.UninstallAgent -> sendUninstall()
                        RemoteWork.WakeOnLanSingle -> sendWakeSingle()
                        RemoteWork.WakeOnLanAll -> sendWakeAll()
                        else -> AppLogger.w("Illegal work: $work")
                    }
                } catch (e: RsException) {
                    delegate?.onError(work, e)
                }
            }
            workAsync.await()
            removeState(STATE_RUNNING)
        }
    }

    /**
     * Only a successful uninstall reloads the agent list. The current activity must be an
     * AgentInfoActivity, or the cast throws.
     */
    private fun afterUninstall(result: Boolean, work: RemoteWork) {
        if (result && work == RemoteWork.UninstallAgent) {
            delegate?.apply {
                showProgress()
                (getCurrentActivity() as AgentInfoActivity).openAgentListReload()
                hideProgress()
            }
        }
    }

    /**
     * Example: WakeOnLanAll with otpRequired set gives RWAKEONLANALLOTP. Every work not listed,
     * such as Logoff or Capture, uses SYSTEMREBOOT.
     */
    private val commandName: String
        get() {
            var name = when (work) {
                RemoteWork.RemoteControl -> "REMOTECONTROL"
                RemoteWork.RemoteExplorer -> "REMOTEEXPLORER"
                RemoteWork.WakeOnLanSingle -> "RWAKEONLAN"
                RemoteWork.WakeOnLanAll -> "RWAKEONLANALL"
                RemoteWork.UninstallAgent -> "AGENTUNINSTALL"
                else -> "SYSTEMREBOOT"
            }

            if (otpRequired) {
                name += "OTP"
            }

            return name
        }

    /**
     * True for every work except RemoteControl and RemoteExplorer. runLaunch, connectRemote and
     * startIntent all branch on it.
     */
    open val isConnected : Boolean get() {
        val result: Boolean
        when (work) {
            RemoteWork.RemoteControl -> result = false
            RemoteWork.RemoteExplorer -> result = false
            else -> result = true
        }

        return result
    }

    /**
     * Subclasses call this to begin. runLaunch makes direct network calls, so it gets its own
     * thread.
     */
    protected fun startLaunchThread() {
        Thread() { runLaunch() }.start()
    }

    /**
     * Clears otpRequired, then requires hasAgent when RVSE is enabled. Works with isConnected true
     * branch by work, and anything not handled there falls through to startLoginFlow. Connection
     * works must pass the device and agent checks first, then activatability.
     */
    private fun runLaunch() {
        try {
            otpRequired = false

            var ok : Boolean
            if (AppSession.getInstance().appProperty.isRvseEnabled()) {
                ok = RsNetApi.hasAgent(agent.guid)
                if (!ok) throw RsException(61017, "RVSE No Permission")
            }

            if (isConnected) {
                when (work) {
                    RemoteWork.WakeOnLanSingle -> {
                        // An invalid stored MAC does not fail here; it falls through to
                        // startLoginFlow.
                        ok = ValidationUtils.isValidMac(AppSession.getInstance().appProperty.macAddress)
                        if (ok) {
                            // STATE_STARTED is set only on this path, but the finally block clears
                            // it on every path.
                            addState(STATE_STARTED)
                            RsNetApi.sendWolPowerOn(agent.guid)
                            delegate?.onWorkComplete(work)
                            return
                        }
                    }
                    RemoteWork.WakeOnLanAll -> {
                        // When isWol is "1", this case falls through to startLoginFlow.
                        if (agent.isWol != "1") {
                            otpRequired = true

                            ok = isAgentRegistered()
                            if (ok) {
                                sendWakeAll()
                            }

                            return
                        }
                    }
                    RemoteWork.VProPowerOn -> {
                        val activatable = RemoteConnector.isActivatable(agent)
                        if (activatable) {
                            connect()
                        } else {
                            delegate?.onAgentInactive(agent)
                        }

                        return
                    }
                    RemoteWork.UninstallAgent -> {
                        val loginType = agent.uninstallType
                        // uninstallType 1 sends the uninstall command without a login screen; any
                        // other value opens the login in DELETE mode.
                        if (loginType == 1) {
                            runCommandInThread()
                            return
                        } else {
                            startLoginFlow(LaunchMode.DELETE)
                            return
                        }
                    }
                    else -> {}
                }
            } else {
                // Checks for connection works run in order: same MAC as this device, osCode "80"
                // on an Android version that is not supported, osCode 50, then view type, expiry,
                // permission and status.
                if (agent.macAddress.equals(AgentHelper.getMacAddress(delegate?.getCurrentActivity()), true)) {
                    AppLogger.w("RemoteLauncher: Same MAC")
                    throw RsException(61011)
                }

                if (agent.osCode == "80" &&
                    !RemoteConnector.isAndroidSupported()) {
                    AppLogger.w("Not supported android version")
                    throw RsException(61012)
                }

                // osCode is parsed in base 10 and compared as a Short.
                if (50.toShort() == StringUtils.parseIntRadix(
                        agent.osCode, -1, 10)
                        .toShort()) {
                    AppLogger.w("Cannot use KVM devices from mobile")
                    throw RsException(61013)
                }

                // A non-zero viewType opens the screen canvas at once. This skips the expiry,
                // permission, status and activation checks and the login.
                if (agent.viewType != 0) {
                    startIntent(screenCanvasIntent(), false)
                    return
                } else if (RemoteConnector.isExpiredStatus(agent.expired)) {
                    // An expired value of "1" throws 61014. Any other expired status is raised as
                    // a response error with result code 413.
                    if (agent.expired == "1") {
                        AppLogger.w("Agent is expired: ${agent.agentName} / ${agent.guid}")
                        throw RsException(61014)
                    } else {
                        AppLogger.w("Agent cannot active: ${agent.agentName} / ${agent.guid}")
                        val json = JSONObject()
                        json.put("resultCode", "413")
                        json.put("detCode", "413")
                        throw ResponseException(JsonUtil.fromJson(json.toString(),
                            BaseResponse::class.java) as BaseResponse)
                    }
                } else if (!agent.isRemoteAllowed()) {
                    AppLogger.w("Dose not have permissions for control")
                    throw RsException(61016)
                } else if (agent.status.toShort() != 1.toShort()
                    && agent.status.toShort() != 3.toShort()) {
                    AppLogger.w("Agent is not logged in")
                    throw RsException(61007)
                } else if (IntentFactory.isSupportedDevice()) {
                    val type = agent.deviceType
                    val res = delegate?.getCurrentActivity()
                    var err : RsException? = null
                    when (type) {
                        "0", "2" -> {
                            AppLogger.w("ERROR: devicetype=$type")
                            err = RsException(69001)
                            err.setErrorMessage(res?.getString(R.string.computer_retry_pc))
                        }
                        "1" -> {
                            AppLogger.w("ERROR: devicetype=$type")
                            err = RsException(69001)
                            err.setErrorMessage(res?.getString(R.string.computer_retry_iphone))
                        }
                        else -> {}
                    }
                    if (err != null) {
                        throw err
                    }
                }

                // An agent that cannot be activated is handed to onAgentInactive instead of
                // raising an error. connect, which handleEvent(5) also calls, activates it.
                val ready = RemoteConnector.isActivatable(agent)
                if (!ready) {
                    delegate?.onAgentInactive(agent)
                    return
                }
            }

            startLoginFlow()
        } catch (err: RsException) {
            delegate?.onError(work, err)
        } finally {
            removeState(STATE_STARTED)
        }
    }

    /**
     * When the agent needs a login, STATE_AUTH is held while the checks run with an empty id and
     * password. Otherwise the login type picks the subclass screen: "1" and "4" set otpRequired,
     * and other types pass the agent guid and, in DELETE mode, the delete flag. The launcher is
     * parceled into the intent in all three cases.
     */
    private fun startLoginFlow(mode: LaunchMode = LaunchMode.DEFAULT) {
        try {
            if (agent.isLoginRequired) {
                addState(STATE_AUTH)
                connectIfValid("", "")
            } else {
                val intent: Intent
                val loginType = agent.loginType
                if (loginType == "1") {
                    otpRequired = true
                    intent = Intent(delegate?.getCurrentActivity(), authActivity(loginType))
                } else if (loginType == "4") {
                    addState(STATE_AUTH)
                    otpRequired = true
                    intent = Intent(delegate?.getCurrentActivity(), authActivity(loginType))
                    // For email auth the service e-mails the code; the address it went to travels
                    // as otpCode inside the parceled launcher and the screen shows it.
                    otpCode = RsNetApi.sendTwoFactorEmail().email
                } else {
                    intent = Intent(delegate?.getCurrentActivity(), authActivity(loginType))
                    intent.putExtra("extra_agent_guid", agent.guid)
                    if (mode == LaunchMode.DELETE) {
                        intent.putExtra("extra_applogin_delete", true)
                    }
                }

                startIntent(intent, true)
            }
        } catch (e: RsException) {
            delegate?.onError(work, e)
        } finally {
            removeState(STATE_AUTH)
        }
    }

    /**
     * Marks the agent activated when verifyAgentAccess succeeds, then checks activatability again;
     * if it is still not activatable, a 413 response error is raised. VProPowerOn then opens
     * AMTPowerActivity with the agent's name, guid, status and local IP, and other works continue
     * to the login flow.
     */
    private fun activateAgent() {
        try {
            addState(STATE_ACTIVATING)

            val userInfo = AppSession.getInstance().userInfo
            if (RsNetApi.verifyAgentAccess(userInfo.userId, agent.guid, userInfo.userName,
                    AppSession.getInstance().appProperty.userKey)) {
                agent.activatedFlag = "1"
            }
            val ready = RemoteConnector.isActivatable(agent)
            if (!ready) {
                AppLogger.w("Agent cannot active: ${agent.agentName} / ${agent.guid}")
                val json = JSONObject()
                json.put("resultCode", "413")
                json.put("detCode", "413")
                throw ResponseException(JsonUtil.fromJson(json.toString(),
                    BaseResponse::class.java) as BaseResponse)
            }

            if (work == RemoteWork.VProPowerOn) {
                val intent = Intent(delegate?.getCurrentActivity(), AMTPowerActivity::class.java)
                intent.putExtra("name", agent.agentName)
                intent.putExtra("guid", agent.guid)
                intent.putExtra("status", agent.status)
                intent.putExtra("localip", agent.localIp)
                delegate?.startAuthActivity(intent)
            } else {
                startLoginFlow()
            }
        } catch (e: RsException) {
            delegate?.onError(work, e)
        } finally {
            removeState(STATE_ACTIVATING)
        }
    }

    /**
     * Any failure while decoding or saving, such as a malformed Base64 string, becomes RsException
     * 62302 with the cause attached.
     */
    private fun decodeAndShowScreenshot(data: String) {
        try {
            val bitmapData: ByteArray = decodeScreenshot(data)
            showScreenshotImage(bitmapData)
        } catch (err: Exception) {
            AppLogger.e(err)
            throw RsException(62302, err)
        }
    }

    /**
     * Nothing is saved without a current activity. Otherwise the saved image is opened once its
     * uri arrives.
     */
    private fun showScreenshotImage(data: ByteArray) {
        val activity = delegate?.getCurrentActivity()
        if (activity == null) {
            return
        }

        ImageSaver.save(activity, data) { uri ->
            FileOpener.open(activity, uri)
        }
    }

    open fun connect() {
        Thread() { activateAgent() }.start()
    }

    /**
     * Runs the command when the given code equals Activity.RESULT_OK. Any other code is only
     * logged.
     */
    open fun onActivityResult(requestCode: Int, intent: Intent?) {
        if (requestCode == Activity.RESULT_OK) {
            runCommandInThread()
        } else {
            AppLogger.i("Activity back. Result cancel.")
        }
    }

    /**
     * Event 5 starts activation and event 6 is accepted with no action. Any other event returns
     * false so the caller can handle it.
     */
    open fun handleEvent(event: Int): Boolean {
        var result = true
        when (event) {
            5 -> connect()
            6 -> {}
            else -> result = false
        }

        return result
    }

    /** Handles the result of the screen opened with startAuthActivity, as onActivityResult. */
    fun handleActivityResult(resultCode: Int, intent: Intent?) {
        onActivityResult(resultCode, intent)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the Parcel constructor. The delegate and state are not written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(work.key)
        dest.writeParcelable(agent, 0)
        dest.writeInt(if (otpRequired) 1 else 0)
        dest.writeString(otpCode)
    }
}
