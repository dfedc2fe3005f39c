/*
 * Turns the app's web service calls into methods built on HttpApi's post helpers. Each method
 * picks its URL from getUrlInfo and posts flat name/value pairs. It then either returns the parsed
 * answer or copies parts of it into shared state: the AppSession login, session and license,
 * AppState's statistics, the caller's AgentInfo, or AgentHelper's error fields. Most calls send
 * the user key read from AppSession at call time, so requestAgentLogin must succeed before them.
 * Methods declared to throw RsException pass failures on to the caller; call and the try blocks
 * instead log them and return false or a fallback.
 */
package app.core;

import com.raltetix.data.AppProperty;
import com.raltetix.data.UrlInfo;
import com.raltetix.data.UserInfoVO;
import com.raltetix.data.response.ARPStateResponse;
import com.raltetix.data.response.AgentApprovalList;
import com.raltetix.data.response.AgentStateResponse;
import com.raltetix.data.response.AgentListResponse;
import com.raltetix.data.response.AppInfoResponse;
import com.raltetix.data.response.ApproverSearchResponse;
import com.raltetix.data.response.BaseResponse;
import com.raltetix.data.response.CheckAccessIdResponse;
import com.raltetix.data.response.DataResponse;
import com.raltetix.data.response.EmailAuthRequestResponse;
import com.raltetix.data.response.GroupListResponse;
import com.raltetix.data.response.QuickMenuListResponse;
import com.raltetix.data.response.RecentApproverResponse;
import com.raltetix.data.response.RefreshTokenResponse;
import com.raltetix.data.response.SecurityAgreementResponse;
import com.raltetix.data.response.WolPowerOnResponse;
import com.raltetix.data.response.rx.ViewersAuthenticateResponse;
import com.raltetix.data.response.rx.ViewersWaitInfoResponse;
import com.raltetix.data.response.rx.ViewersWaitResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import decorder.model.AgentInfo;
import kotlin.coroutines.Continuation;

/**
 * The web service calls of the app (RsNetApi's back end). Each call posts its arguments under
 * the names below to the URL the login answer gave for it.
 */
public class LocalApi extends HttpApi {
    /**
     * Maps each agent id to the log key of that agent's latest connectAgent. getLocalAddress sends
     * the key back, and a new connection to the same agent replaces the old key.
     */
    private final Map<String, String> logkeys = new HashMap<>();
    /**
     * Keys carry an "agent." or "user." prefix, so saveAgentSetting("quality", v) and
     * saveUserSetting("quality", v) fill separate entries.
     */
    private final Map<String, String> settings = new HashMap<>();
    private String userKey;
    private String accessId;

    private UserInfoVO user() {
        return AppSession.getInstance().userInfo;
    }

    /**
     * Read from AppSession on every call rather than cached, so requests made after a new login
     * carry that login's key.
     */
    private String key() {
        return AppSession.getInstance().appProperty.userKey;
    }

    /**
     * The login (appinfo.aspx). On success the user, the answer and its URLs become the session;
     * the answer is kept whether or not the account still needs a second step.
     */
    public Object requestAgentLogin(String userId, String password, String type, String bizId, boolean autoLogin,
                                    String macAddress, String deviceId, String oauthLogin, String model,
                                    String osVersion, String appVersion, boolean keepSession,
                                    Continuation<? super Boolean> continuation) throws RsException {
        // Nothing in the session is written until post has returned, so an RsException here leaves
        // the previous session as it was.
        AppInfoResponse response = post(AppInfoResponse.class, getUrlInfo().getAgentInfoUrl(),
                "userId", userId, "password", password, "type", type, "bizId", bizId,
                "macAddress", macAddress, "deviceId", deviceId, "oauthLogin", oauthLogin,
                "model", model, "osVersion", osVersion, "appVersion", appVersion);
        UserInfoVO user = new UserInfoVO();
        // A missing business id is stored as an empty string, and fetchAppInfo later posts
        // user.bizId as it stands.
        user.bizId = bizId == null ? "" : bizId;
        user.userId = userId;
        user.password = password;
        user.userKey = response.userKey;
        user.userName = response.userName;
        user.email = response.email;
        // macAddress comes from the caller, not the answer, and is set on the property before the
        // property joins the session.
        AppProperty property = new AppProperty(response);
        property.macAddress = macAddress;
        AppSession.getInstance().login(user, property);
        AppSession.getInstance().teamInfo.teamCode = response.teamCode;
        AppSession.getInstance().teamInfo.leader = response.teamLeader;
        AppSession.License license = AppSession.getInstance().license;
        license.licenseKey = response.licenseKey;
        license.expired = response.licenseExpired;
        license.expireDate = response.licenseExpireDate;
        license.requestFormEnabled = response.useApplyForm;
        // Replaces the URL set for later calls with the one this answer carries.
        RsNetApi.INSTANCE.setUrlInfo(new UrlInfo(response));
        // The Object return and the trailing Continuation give this method the JVM shape of a
        // Kotlin suspend function that returns Boolean. It completes at once with TRUE, and a
        // failure arrives as RsException.
        return Boolean.TRUE;
    }

    /** The login again with a one-time password (Google OTP step); returns the answer with the tokens. */
    public AppInfoResponse fetchAppInfo(String userId, String password, String otp) throws RsException {
        // bizId comes from the stored session user and the device id from DeviceIdProvider, so a
        // login must have stored the user first. Nothing from the answer is stored here; the
        // caller applies the tokens.
        UserInfoVO user = user();
        return post(AppInfoResponse.class, getUrlInfo().getAgentInfoUrl(),
                "userId", userId, "password", password, "bizId", user.bizId, "otp", otp,
                "deviceId", DeviceIdProvider.getDeviceId());
    }

    /** Has the service e-mail a login code to the account's address; returns that address. */
    public EmailAuthRequestResponse sendTwoFactorEmail() throws RsException {
        return post(EmailAuthRequestResponse.class, getUrlInfo().getTwofactorEmailSendUrl(), "userKey", key());
    }

    /** Checks the e-mailed login code; the answer carries the access and refresh tokens. */
    public AppInfoResponse checkTwoFactorEmail(String code) throws RsException {
        return post(AppInfoResponse.class, getUrlInfo().getTwofactorEmailCheckUrl(), "userKey", key(), "code", code);
    }

    /** Asks for a new access token with the refresh token. */
    public String getAccessToken() throws RsException {
        // Only accessToken is replaced on the shared AppProperty, so the next request picks it up.
        // The stored refresh token is sent as it is and kept.
        AppProperty property = AppSession.getInstance().appProperty;
        RefreshTokenResponse response = post(RefreshTokenResponse.class, getUrlInfo().getRefreshTokenUrl(),
                "refreshToken", property.refreshToken);
        property.accessToken = response.accessToken;
        return response.accessToken;
    }

    public boolean isLoginRequired() {
        return !AppSession.getInstance().isLoggedIn();
    }

    public boolean isSessionValid() {
        // Also needs a user key: a logged-in session whose key is null or empty gives false, while
        // isLoginRequired still reports that no login is needed.
        return AppSession.getInstance().isLoggedIn() && key() != null && !key().isEmpty();
    }

    public boolean isServerReady() {
        return urlInfo != null;
    }

    public String getDeviceId() {
        return DeviceIdProvider.getDeviceId();
    }

    public void setUserInfo(String userKey, String accessId) {
        this.userKey = userKey;
        this.accessId = accessId;
    }

    public void saveLogkey(String agentId, String logkey) {
        logkeys.put(agentId, logkey);
    }

    public void saveAgentSetting(String name, String value) {
        settings.put("agent." + name, value);
    }

    public void saveUserSetting(String name, String value) {
        settings.put("user." + name, value);
    }

    /**
     * Every stored value equal to oldRoomId is overwritten, not just the first. With {a: r1, b:
     * r1, c: r2}, replacing r1 by r9 changes a and b. Returns newRoomId whether or not anything
     * matched.
     */
    public String replaceRoomId(String oldRoomId, String newRoomId) {
        for (Map.Entry<String, String> e : logkeys.entrySet()) {
            if (oldRoomId.equals(e.getValue())) {
                e.setValue(newRoomId);
            }
        }
        return newRoomId;
    }

    /**
     * The user key here is the caller's, not key(). start and count are sent unchanged.
     */
    public AgentListResponse fetchAgentList(String userKey, String groupId, String searchText, String sort, int start, int count) throws RsException {
        return post(AgentListResponse.class, getUrlInfo().getNewAgentListUrl(), "userKey", userKey,
                "groupId", groupId, "searchText", searchText, "sort", sort, "start", start, "count", count);
    }

    public GroupListResponse fetchGroupList(String userKey, String groupId, String searchText, String sort) throws RsException {
        return post(GroupListResponse.class, getUrlInfo().getNewAgentGroupListUrl(), "userKey", userKey,
                "groupId", groupId, "searchText", searchText, "sort", sort);
    }

    public BaseResponse fetchAgentGroup(String userKey, String groupId) throws RsException {
        return post(BaseResponse.class, getUrlInfo().getAgentListUrl(), "userKey", userKey, "groupId", groupId);
    }

    /**
     * Posts only the session key, to whatever URL the caller gives.
     */
    public BaseResponse fetchBaseResponse(String url) throws RsException {
        return post(BaseResponse.class, url, "userKey", key());
    }

    public QuickMenuListResponse getQuickMenus(String agentId) throws RsException {
        return post(QuickMenuListResponse.class, getUrlInfo().getQuickMenuListUrl(), "userKey", key(), "agentId", agentId);
    }

    /** Agreement state of the agent's user for a pending request: "1" agreed, "0" denied, "-1" not yet. */
    public String getLocalAddress(String agentId) {
        // Without an earlier connectAgent for this agent, the logkey sent is null. A missing DATA
        // and a failed request both give "-1", so a failure reads the same as no answer yet.
        try {
            DataResponse response = post(DataResponse.class, getUrlInfo().getAgentConnectAgreeUrl(),
                    "userKey", key(), "agentId", agentId, "logkey", logkeys.get(agentId));
            return response.data == null ? "-1" : response.data;
        } catch (RsException e) {
            AppLogger.logException(e);
            return "-1";
        }
    }

    /**
     * The answer is not read. The result is always true, and any failure arrives as RsException.
     */
    public boolean checkLogkey(String logkey, String guid) throws RsException {
        post(BaseResponse.class, getUrlInfo().getAgentConnectAgreeUrl(), "userKey", key(), "agentId", guid, "logkey", logkey);
        return true;
    }

    /**
     * As with checkLogkey, true comes back whenever post returns; only the exception signals
     * failure.
     */
    public boolean hasAgent(String agentId) throws RsException {
        post(BaseResponse.class, getUrlInfo().getCheckApplyFormUrl(), "userKey", key(), "agentId", agentId);
        return true;
    }

    /** The Wake-on-LAN device check; its power state goes to agent.powerFlag. */
    public boolean isAgentMatch(AgentInfo agent, String guid, String licenseKey) {
        // powerFlag is written only when the call succeeds. On RsException the agent is left as it
        // was and false comes back.
        try {
            ARPStateResponse response = post(ARPStateResponse.class, getUrlInfo().getWolDeviceCheckUrl(),
                    "userKey", key(), "agentId", guid, "licenseKey", licenseKey);
            agent.powerFlag = response.powerState;
            return true;
        } catch (RsException e) {
            AppLogger.logException(e);
            return false;
        }
    }

    /**
     * Makes the same request, with the same effects on agent, as updateAgentInfo.
     */
    public boolean registerAgentInfo(AgentInfo agent, String userId, String guid, String licenseKey) throws RsException {
        return updateAgentInfo(agent, userId, guid, licenseKey);
    }

    /** The agent's state (agent check): its status, expiry and fresh list entry go into agent. */
    public boolean updateAgentInfo(AgentInfo agent, String userId, String guid, String licenseKey) throws RsException {
        AgentStateResponse response = post(AgentStateResponse.class, getUrlInfo().getAgentCheckUrl(),
                "userKey", key(), "userId", userId, "agentId", guid, "licenseKey", licenseKey);
        // When the answer carries an agent record, that record is parsed through a one-entry
        // AgentListResponse keyed by agent.key, and the first parsed entry is merged into agent.
        if (StringUtils.hasText(response.agent)) {
            AgentListResponse entry = new AgentListResponse();
            entry.addKeyedEntry(agent.key, response.agent);
            agent.update(entry.buildAgentInfoList().get(0));
        }
        // Status and expiry are applied even when no agent record came back.
        agent.status = StringUtils.parseInt(response.status, agent.status);
        agent.expired = response.expired;
        return true;
    }

    /**
     * Goes through call, so a failure gives false and leaves the error code and detail in
     * AgentHelper for the caller's message.
     */
    public boolean verifyAgentInfo(String userId, String agentId, String authKey, String phoneNumber, String licenseKey) {
        return call(getUrlInfo().getAgentCheckUrl(), "userKey", key(), "userId", userId, "agentId", agentId,
                "authKey", authKey, "phoneNumber", phoneNumber, "licenseKey", licenseKey);
    }

    /**
     * The same check as verifyAgentInfo, without the licence key, and with the same
     * false-plus-AgentHelper handling of failures.
     */
    public boolean verifyAgentAccess(String userId, String agentId, String authKey, String phoneNumber) {
        return call(getUrlInfo().getAgentCheckUrl(), "userKey", key(), "userId", userId, "agentId", agentId,
                "authKey", authKey, "phoneNumber", phoneNumber);
    }

    /**
     * Uses the caller's userKey instead of the session key; returns true unless post throws.
     */
    public boolean verifyAgentUser(String agentId, String userKey, boolean check) throws RsException {
        post(BaseResponse.class, getUrlInfo().getAgentCheckUrl(), "userKey", userKey, "agentId", agentId, "check", check);
        return true;
    }

    /**
     * rsKey is sent as the userKey field; returns true unless post throws.
     */
    public boolean sendAgentApproval(String rsKey, String agentId, String logkey, String approverId, String ip, boolean enable) throws RsException {
        post(BaseResponse.class, getUrlInfo().getAgentConnectAgreeUrl(), "userKey", rsKey, "agentId", agentId,
                "logkey", logkey, "approverId", approverId, "ip", ip, "enable", enable);
        return true;
    }

    public boolean connectAgent(String agentId, String userKey, String accessId, String accessPassword, List<String> hosts,
                                List<String> ports, String option, String mode, String connectKey) throws RsException {
        // The answer is read as text once and then parsed twice: into ViewersAuthenticateResponse
        // for the keys and into CheckAccessIdResponse for the viewer mode. hosts and ports are
        // sent as comma-joined text, so ["5500", "5501"] becomes "5500,5501", and a null list is
        // sent as null.
        String text = postText(getUrlInfo().getAccessIdCheckUrl(),
                "userKey", userKey, "agentId", agentId,
                "accessId", accessId, "accessPassword", accessPassword, "hosts", join(hosts), "ports", join(ports),
                "option", option, "mode", mode, "connectKey", connectKey);
        ViewersAuthenticateResponse response = read(ViewersAuthenticateResponse.class, text);
        // The answer's VIEWER_MODE: any viewer other than vrvd views the agent through the classic screen canvas.
        AgentInfo agent = AgentListManager.findAgent(agentId);
        // An agent missing from AgentListManager keeps its viewType. The compare ignores case, so
        // "VRVD" gives 0, while a missing viewerMode gives 1.
        if (agent != null) {
            agent.viewType = "vrvd".equalsIgnoreCase(read(CheckAccessIdResponse.class, text).viewerMode) ? 0 : 1;
        }
        // The session, the statistics and logkeys all receive the same log key. Note that
        // statistics.sessionKey is the caller's userKey, not key().
        AppSession.Session session = AppSession.getInstance().getSession();
        session.setLogkey(response.getLogkey());
        session.setRoomId(response.getRoomId());
        session.setViewerId(response.getViewerId());
        Statistics statistics = AppState.getInstance().getStatistics();
        statistics.userId = user().userId;
        statistics.logKey = response.getLogkey();
        statistics.sessionKey = userKey;
        saveLogkey(agentId, response.getLogkey());
        return true;
    }

    public BaseResponse fetchAgentSession(String agentId, String logkey, String userKey, boolean check) throws RsException {
        // The full ViewersWaitResponse is returned, typed as its BaseResponse parent.
        ViewersWaitResponse response = post(ViewersWaitResponse.class, getUrlInfo().getViewerWaitUrl(), "userKey", userKey, "agentId", agentId, "logkey", logkey, "check", check);
        // The answer holds the session's settings (screen lock, timeouts) that the viewer reads.
        AppSession.getInstance().getSession().setSettings(response);
        return response;
    }

    public boolean updateAgentSession(String agentId, String logkey, String userKey, boolean close) throws RsException {
        ViewersWaitInfoResponse response = post(ViewersWaitInfoResponse.class, getUrlInfo().getViewerWaitUrl(),
                "userKey", userKey, "agentId", agentId, "logkey", logkey, "close", close);
        // Replaces the session's multi-gateway server list with the one from the answer on every
        // call, whether close is true or false.
        AppSession.getInstance().getSession().setMultiGatewayServers(response.getMultiGatewayServers());
        return true;
    }

    /**
     * Returns no result: returning normally means success, and an RsException means failure.
     */
    public void sendViewerInfo(boolean enable, String data, String viewerGuid, String tag, int mode, boolean last) throws RsException {
        post(BaseResponse.class, getUrlInfo().getViewerWaitUrl(), "userKey", key(), "enable", enable, "data", data,
                "viewerGuid", viewerGuid, "tag", tag, "mode", mode, "last", last);
    }

    /**
     * Short form that sends only the session key and agent id, with no cid, group or reason.
     */
    public void clearAgent(String agentId) throws RsException {
        post(BaseResponse.class, getUrlInfo().getRemoteStopUrl(), "userKey", key(), "agentId", agentId);
    }

    /** Closes the agent's remote session (remote stop) for the reason given. */
    public void clearAgent(String agentId, String userKey, String cid, String groupId, String reason) throws RsException {
        // Unlike the short form, this sends the caller's userKey rather than the session key.
        post(BaseResponse.class, getUrlInfo().getRemoteStopUrl(), "userKey", userKey, "agentId", agentId,
                "cid", cid, "groupId", groupId, "reason", reason);
    }

    /**
     * Returns the parsed answer as it is, for the caller to read.
     */
    public WolPowerOnResponse sendWolPowerOn(String agentId) throws RsException {
        return post(WolPowerOnResponse.class, getUrlInfo().getWolPowerOnUrl(), "userKey", key(), "agentId", agentId);
    }

    /** A vPro (AMT) power command (17 on, 18 off, 16 reset) for the target agent, sent through the gateway agent. */
    public boolean sendAgentStatus(String targetGuid, String gatewayGuid, String amtId, String amtPassword, String userId, String localIp, int powerCode) {
        // Sent through call, so a failed command gives false with AgentHelper's error fields set.
        // powerCode is passed on without any check.
        return call(getUrlInfo().getActiveUrl(), "userKey", key(), "agentId", targetGuid, "gatewayId", gatewayGuid,
                "amtId", amtId, "amtPassword", amtPassword, "userId", userId, "localIp", localIp, "power", powerCode);
    }

    /** Sends a command (work, with its data) to the agent; the answer's DATA goes to responseData[0]. */
    public boolean sendAgentRegister(String agentId, String userId, String work, String command, String clientType, String logkey,
                                     String userKey, String deviceKey, int[] ids, String[] responseData, String[] values) throws RsException {
        // ids and values are sent as comma-joined text, so {3, 7} becomes "3,7", and a null array
        // is sent as null.
        DataResponse response = post(DataResponse.class, getUrlInfo().getAgentCheckUrl(), "agentId", agentId, "userId", userId,
                "work", work, "command", command, "clientType", clientType, "logkey", logkey, "userKey", userKey,
                "deviceKey", deviceKey, "ids", join(ids), "values", join(values));
        // responseData[0] is left untouched when the array is null or empty or the answer has no
        // DATA, so in those cases callers still see their own starting value.
        if (responseData != null && responseData.length > 0 && response.data != null) {
            responseData[0] = response.data;
        }
        return true;
    }

    public boolean sendAgentUpdate(String agentId, String userId, String userKey, String work, String name, String macAddress,
                                   String localIp, String version, String osName, String clientId, String clientVersion,
                                   int[] ids, String[] names, String[] values) throws RsException {
        // Every argument is sent as given, except the three joined lists; returns true unless post
        // throws.
        post(BaseResponse.class, getUrlInfo().getAgentCheckUrl(), "agentId", agentId, "userId", userId, "userKey", userKey,
                "work", work, "name", name, "macAddress", macAddress, "localIp", localIp, "version", version,
                "osName", osName, "clientId", clientId, "clientVersion", clientVersion,
                "ids", join(ids), "names", join(names), "values", join(values));
        return true;
    }

    public boolean sendAgentDetails(String agentId, String userId, String userKey, String work, String sessionToken, String option,
                                    String type, String macAddress, String localIp, String deviceId, String connectKey) throws RsException {
        post(BaseResponse.class, getUrlInfo().getAgentCheckUrl(), "agentId", agentId, "userId", userId, "userKey", userKey,
                "work", work, "sessionToken", sessionToken, "option", option, "type", type, "macAddress", macAddress,
                "localIp", localIp, "deviceId", deviceId, "connectKey", connectKey);
        return true;
    }

    public boolean submitFormData(Map<String, ?> formData) throws RsException {
        // userKey goes first, then each form entry in the map's iteration order. As a
        // LinkedHashMap, {reason: "x", approverId: "7"} becomes userKey, key, reason, x,
        // approverId, 7.
        List<Object> pairs = new ArrayList<>();
        pairs.add("userKey");
        pairs.add(key());
        for (Map.Entry<String, ?> e : formData.entrySet()) {
            pairs.add(e.getKey());
            pairs.add(e.getValue());
        }
        post(BaseResponse.class, getUrlInfo().getWriteApplyFormUrl(), pairs.toArray());
        return true;
    }

    public SecurityAgreementResponse fetchSecurityAgreement() throws RsException {
        return post(SecurityAgreementResponse.class, getUrlInfo().getApplyFormCautionUrl(), "userKey", key());
    }

    public RecentApproverResponse fetchRecentApprovers() throws RsException {
        return post(RecentApproverResponse.class, getUrlInfo().getRecentApproverUrl(), "userKey", key());
    }

    public ApproverSearchResponse getApproverSearch(String keyword, int page) throws RsException {
        return post(ApproverSearchResponse.class, getUrlInfo().getSearchApproverUrl(), "userKey", key(), "keyword", keyword, "page", page);
    }

    public AgentApprovalList fetchAgentApprovals(String agentId, String groupId) throws RsException {
        return post(AgentApprovalList.class, getUrlInfo().getAgentApplyFormListUrl(), "userKey", key(), "agentId", agentId, "groupId", groupId);
    }

    /**
     * Used by the verify calls and by sendAgentStatus. Turns an RsException into false after
     * logging it and copying its code and detail into AgentHelper's static fields. A success does
     * not touch those fields, so they keep the last failure's values until the next failure.
     */
    private boolean call(String url, Object... pairs) {
        try {
            post(BaseResponse.class, url, pairs);
            return true;
        } catch (RsException e) {
            AppLogger.logException(e);
            // What the caller's error message shows.
            AgentHelper.errorCode = e.getErrorCode();
            AgentHelper.errorMessage = e.getErrorDetail();
            return false;
        }
    }

    /**
     * Comma-joins an int[], an Object[] or a List. int[]{1, 2, 3} builds ",1,2,3", and cutting the
     * leading comma gives "1,2,3". An empty input gives "" and null gives null. Any other non-null
     * value has to be a List.
     */
    private static String join(Object values) {
        if (values == null) return null;
        StringBuilder sb = new StringBuilder();
        if (values instanceof int[]) {
            for (int v : (int[]) values) sb.append(",").append(v);
        } else if (values instanceof Object[]) {
            for (Object v : (Object[]) values) sb.append(",").append(v);
        } else {
            for (Object v : (List<?>) values) sb.append(",").append(v);
        }
        return sb.length() > 0 ? sb.substring(1) : "";
    }
}
