package app.core

import com.raltetix.data.UrlInfo
import com.raltetix.data.response.AppInfoResponse

/**
 * The web service calls as the agent and authentication screens name them; each goes to RsNetApi.
 */
object AgentApi {
    fun getUrlInfo(): UrlInfo = RsNetApi.INSTANCE.urlInfo

    fun buildUrl(path: String): String = RsNetApi.INSTANCE.buildUrl(path)

    fun isUrlReady(): Boolean = RsNetApi.INSTANCE.isUrlReady

    @Throws(RsException::class)
    fun fetchAppInfo(userId: String?, password: String?, otp: String?): AppInfoResponse =
        RsNetApi.INSTANCE.fetchAppInfo(userId, password, otp)

    fun getLocalAddress(agentId: String?): String = RsNetApi.INSTANCE.getLocalAddress(agentId)

    @Throws(RsException::class)
    fun sendAgentDetails(
        agentId: String?, userId: String?, userKey: String?, work: String, sessionToken: String?, option: String?,
        type: String?, macAddress: String, localIp: String, deviceId: String?, connectKey: String?
    ): Boolean = RsNetApi.INSTANCE.sendAgentDetails(
        agentId, userId, userKey, work, sessionToken, option, type, macAddress, localIp, deviceId, connectKey
    )
}
