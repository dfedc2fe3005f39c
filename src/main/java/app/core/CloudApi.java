/*
 * Sends the agent's registration fields to the agent-check URL through the inherited post.
 */
package app.core;

import com.raltetix.data.response.BaseResponse;

import kotlin.coroutines.Continuation;

/**
 * Calls of the cloud side of the service: agent registration sync.
 */
public class CloudApi extends HttpApi {
    /** Answers true once the service took the agent's registration. */
    public Object requestSync(String regKey, String agentId, String loginKey, String groupKey, boolean force,
                              String name, String macAddress, Continuation<? super Boolean> continuation) throws RsException {
        // Because of the trailing Continuation, Kotlin sees this as a suspend function. The body
        // posts on the caller's thread without suspending and returns TRUE whenever post returns
        // without throwing.
        post(BaseResponse.class, getUrlInfo().getAgentCheckUrl(), "regKey", regKey, "agentId", agentId,
                "loginKey", loginKey, "groupKey", groupKey, "force", force, "name", name, "macAddress", macAddress);
        return Boolean.TRUE;
    }
}
