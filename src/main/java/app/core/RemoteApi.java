/*
 * Client for the agent-list call of the 5x web service, built on HttpApi's post.
 */
package app.core;

import com.raltetix.data.response.AgentList5xResponse;

/**
 * Calls of the 5x web service, which lists agents by the user's web id.
 */
public class RemoteApi extends HttpApi {
    public AgentList5xResponse fetchAgentList5x(String webId, String userId, String rsKey, String searchText,
                                                String groupId, String sort, boolean refresh) throws RsException {
        // The arguments after the URL alternate name and value. rsKey goes out under the name
        // userKey, and refresh is passed as a boolean.
        return post(AgentList5xResponse.class, getUrlInfo().getAgentListUrl(), "webId", webId, "userId", userId,
                "userKey", rsKey, "searchText", searchText, "groupId", groupId, "sort", sort, "refresh", refresh);
    }
}
