/*
 * Every function forwards to RsNetApi.INSTANCE with its arguments in the same order and returns
 * that result, so this object keeps no state and each call reads RsNetApi afresh. RsException
 * passes through to the caller everywhere except closeSession, which catches it, logs it with
 * AppLogger and returns false. @Throws puts RsException into the Java signatures of the annotated
 * functions, so Java callers can catch it.
 */
package app.core

import com.raltetix.data.UrlInfo
import com.raltetix.data.response.AppInfoResponse
import decorder.model.AgentInfo

/**
 * The web service calls as the agent and authentication screens name them; each goes to RsNetApi.
 */
object AgentApi {
    fun getUrlInfo(): UrlInfo = RsNetApi.INSTANCE.urlInfo

    fun buildUrl(path: String): String = RsNetApi.INSTANCE.buildUrl(path)

    fun isUrlReady(): Boolean = RsNetApi.INSTANCE.isUrlReady

    /**
     * userId, password and otp may be null and are passed on as given.
     */
    @Throws(RsException::class)
    fun fetchAppInfo(userId: String?, password: String?, otp: String?): AppInfoResponse =
        RsNetApi.INSTANCE.fetchAppInfo(userId, password, otp)

    fun getLocalAddress(agentId: String?): String = RsNetApi.INSTANCE.getLocalAddress(agentId)

    /**
     * Arguments go to RsNetApi in exactly this order; work, macAddress and localIp are non-null
     * types, so Kotlin callers cannot pass null there.
     */
    @Throws(RsException::class)
    fun sendAgentDetails(
        agentId: String?, userId: String?, userKey: String?, work: String, sessionToken: String?, option: String?,
        type: String?, macAddress: String, localIp: String, deviceId: String?, connectKey: String?
    ): Boolean = RsNetApi.INSTANCE.sendAgentDetails(
        agentId, userId, userKey, work, sessionToken, option, type, macAddress, localIp, deviceId, connectKey
    )

    // The agent info screen and ComputerActivity.

    /** Reloads a PC's state from the web service (agent check). */
    @Throws(RsException::class)
    fun loadAgentInfo(agent: AgentInfo, accountId: String?, guid: String?, cid: String?): Boolean =
        RsNetApi.INSTANCE.updateAgentInfo(agent, accountId, guid, cid)

    /** Reloads a Wake-on-LAN device's state (WOL device check); false when it fails. */
    fun loadWolAgentInfo(agent: AgentInfo, guid: String?, cid: String?): Boolean =
        RsNetApi.INSTANCE.isAgentMatch(agent, guid, cid)

    /** This user may act on the agent now (an approved access request); the refusals throw. */
    @Throws(RsException::class)
    fun checkAgentAccess(guid: String): Boolean = RsNetApi.INSTANCE.hasAgent(guid)

    /** Ends the agent's remote session (remote stop); false when it fails. */
    fun closeSession(guid: String?, userKey: String?, cid: String?, groupId: String?, reason: String?): Boolean =
        try {
            // clearAgent's own return value is not used: the session counts as closed whenever the
            // call returns without throwing.
            RsNetApi.INSTANCE.clearAgent(guid, userKey, cid, groupId, reason)
            true
        } catch (e: RsException) {
            AppLogger.logException(e)
            false
        }

    /**
     * Same RsNetApi call that loadWolAgentInfo makes; the third argument is simply named key here.
     */
    fun isAgentMatch(agent: AgentInfo, guid: String?, key: String?): Boolean =
        RsNetApi.INSTANCE.isAgentMatch(agent, guid, key)

    @Throws(RsException::class)
    fun registerAgentInfo(agent: AgentInfo, userId: String?, guid: String?, key: String?): Boolean =
        RsNetApi.INSTANCE.registerAgentInfo(agent, userId, guid, key)

    fun verifyAgentAccess(userId: String?, guid: String?, authKey: String?, phoneNumber: String?): Boolean =
        RsNetApi.INSTANCE.verifyAgentAccess(userId, guid, authKey, phoneNumber)

    @Throws(RsException::class)
    fun sendAgentApproval(rsKey: String?, agentId: String?, logkey: String?, approverId: String?, ip: String?, enable: Boolean): Boolean =
        RsNetApi.INSTANCE.sendAgentApproval(rsKey, agentId, logkey, approverId, ip, enable)
}
