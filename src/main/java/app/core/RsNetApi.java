package app.core;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltetix.data.UrlInfo;
import com.raltetix.data.response.AgentApprovalList;
import com.raltetix.data.response.AgentList5xResponse;
import com.raltetix.data.response.AgentListResponse;
import com.raltetix.data.response.AppInfoResponse;
import com.raltetix.data.response.ApproverSearchResponse;
import com.raltetix.data.response.BaseResponse;
import com.raltetix.data.response.EmailAuthRequestResponse;
import com.raltetix.data.response.GroupListResponse;
import com.raltetix.data.response.QuickMenuListResponse;
import com.raltetix.data.response.RecentApproverResponse;
import com.raltetix.data.response.SecurityAgreementResponse;
import com.raltetix.data.response.WolPowerOnResponse;

import decorder.model.AgentInfo;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

/**
 * Single entry point for network calls. Most methods forward unchanged to localApi. getUrlInfo,
 * isAgentReady and setUrlInfo pick remoteApi or localApi from the remote setting at call time.
 * fetchAgentListByWeb always uses remoteApi, and requestAgentSync always uses cloudApi.
 */
public final class RsNetApi {

    /**
     * The only instance, since the constructor is private.
     */
    @NonNull public static final RsNetApi INSTANCE = new RsNetApi();
    @NonNull private static final LocalApi localApi = new LocalApi();
    @NonNull private static final RemoteApi remoteApi = new RemoteApi();
    @NonNull private static final CloudApi cloudApi = new CloudApi();

    /** Set by the SSO (d ACCOUNT / SAML2) login, whose web id stands in for the password. */
    private boolean ssoMode;

    /**
     * Holds the last value given to setUrlInfo; getUrlInfo reads from the selected api, not from
     * this field.
     */
    @NonNull private static UrlInfo urlInfo = new UrlInfo();

    private RsNetApi() {
        super();
    }

    /**
     * Goes to cloudApi whatever the remote setting is.
     */
    @Nullable
    public final Object requestAgentSync(@Nullable String regKey, @Nullable String agentId, @Nullable String loginKey, @Nullable String groupKey, boolean z, @Nullable String str, @Nullable String str2, @Nullable String str3, @Nullable String str4, @Nullable String str5, @NonNull Continuation<? super Boolean> dVar) throws RsException {
        return cloudApi.requestSync(regKey, agentId, loginKey, groupKey, z, str, str2, dVar);
    }

    public final void setUrlInfo(@NonNull UrlInfo value) {
        NullChecks.checkParameterNotNull(value, "value");
        // Only the api chosen by the current setting receives the new UrlInfo. If the setting
        // changes later, the other api still holds whatever it had before.
        ApiIf apiIf = AppSession.getInstance().settings.isRemote() ? remoteApi : localApi;
        apiIf.setUrlInfo(value);
        urlInfo = value;
    }

    @NonNull
    public final QuickMenuListResponse getQuickMenus(@Nullable String str) throws RsException {
        return localApi.getQuickMenus(str);
    }

    @NonNull
    public final String getLocalAddress(@Nullable String agentId) {
        return localApi.getLocalAddress(agentId);
    }

    public final void setSsoMode(boolean ssoMode) {
        this.ssoMode = ssoMode;
    }

    public final void setUserInfo(@Nullable String userKey, @Nullable String accessId) {
        localApi.setUserInfo(userKey, accessId);
    }

    @Nullable
    public final Object requestAgentLoginAuto(@Nullable String str, @Nullable String str2, @Nullable String str3, @Nullable String str4, boolean z, @Nullable String str5, @Nullable String str6, @NonNull String str7, boolean z2, @NonNull Continuation<? super Boolean> dVar) throws RsException {
        String model = Build.MODEL;
        NullChecks.checkValueNotNull(model, "MODEL");
        String osVersion = Build.VERSION.RELEASE;
        NullChecks.checkValueNotNull(osVersion, "OS_VERSION");
        return requestAgentLogin(str, str2, str3, str4, z, str5, str6, str7, model, osVersion, "8.1.4.2", z2, dVar);
    }

    /**
     * Default-argument bridge. Bit 256 (1 << 8) stands for z2, the ninth argument, and makes it
     * true. Example: i2 = 256 ignores the passed z2, and i2 = 0 keeps it. obj is not used.
     */
    public static Object requestAgentLoginAuto$default(RsNetApi rsNetApi, String str, String str2, String str3, String str4, boolean z, String str5, String str6, String str7, boolean z2, Continuation dVar, int i2, Object obj) throws RsException {
        return rsNetApi.requestAgentLoginAuto(str, str2, str3, str4, z, str5, str6, str7, (i2 & 256) != 0 ? true : z2, dVar);
    }

    /**
     * Same as requestAgentLoginAuto except str7 is always "N". Keep the version string in step
     * between the two.
     */
    @Nullable
    public final Object requestAgentLoginUser(@Nullable String str, @Nullable String str2, @Nullable String str3, @Nullable String str4, boolean z, @Nullable String str5, @Nullable String str6, boolean z2, @NonNull Continuation<? super Boolean> dVar) throws RsException {
        String model = Build.MODEL;
        NullChecks.checkValueNotNull(model, "MODEL");
        String osVersion = Build.VERSION.RELEASE;
        NullChecks.checkValueNotNull(osVersion, "OS_VERSION");
        return requestAgentLogin(str, str2, str3, str4, z, str5, str6, "N", model, osVersion, "8.1.4.2", z2, dVar);
    }

    /**
     * Bit 128 (1 << 7) stands for z2, the eighth argument here, and defaults it to true.
     */
    public static Object requestAgentLoginUser$default(RsNetApi rsNetApi, String str, String str2, String str3, String str4, boolean z, String str5, String str6, boolean z2, Continuation dVar, int i2, Object obj) throws RsException {
        return rsNetApi.requestAgentLoginUser(str, str2, str3, str4, z, str5, str6, (i2 & 128) != 0 ? true : z2, dVar);
    }

    public final boolean isAgentMatch(@NonNull AgentInfo agent, @Nullable String str, @Nullable String str2) {
        NullChecks.checkParameterNotNull(agent, "agent");
        return localApi.isAgentMatch(agent, str, str2);
    }

    @NonNull
    public final String getAccessToken() throws RsException {
        return localApi.getAccessToken();
    }

    @NonNull
    public final WolPowerOnResponse sendWolPowerOn(@Nullable String str) throws RsException {
        return localApi.sendWolPowerOn(str);
    }

    public final boolean isLoginRequired() {
        return localApi.isLoginRequired();
    }

    public final boolean verifyAgentInfo(@Nullable String str, @Nullable String str2, @Nullable String str3, @Nullable String str4, @Nullable String str5) {
        return localApi.verifyAgentInfo(str, str2, str3, str4, str5);
    }

    public final boolean verifyAgentAccess(@Nullable String str, @Nullable String str2, @Nullable String str3, @Nullable String str4) {
        return localApi.verifyAgentAccess(str, str2, str3, str4);
    }

    /**
     * Checked exceptions from localApi are rethrown through sneakyThrow, so they reach the caller
     * unchanged even though no throws clause is declared. The parameter checks sit inside the try
     * and pass through the same way.
     */
    public final boolean checkLogkey(@NonNull String logkey, @NonNull String guid) {
        try {
            NullChecks.checkParameterNotNull(logkey, "logkey");
            NullChecks.checkParameterNotNull(guid, "guid");
            return localApi.checkLogkey(logkey, guid);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void saveLogkey(@NonNull String agentId, @NonNull String logkey) {
        NullChecks.checkParameterNotNull(agentId, "agentId");
        NullChecks.checkParameterNotNull(logkey, "logkey");
        localApi.saveLogkey(agentId, logkey);
    }

    public final boolean sendAgentApproval(@Nullable String rsKey, @Nullable String agentId, @Nullable String logkey, @Nullable String approverId, @Nullable String ip, boolean enable) throws RsException {
        return localApi.sendAgentApproval(rsKey, agentId, logkey, approverId, ip, enable);
    }

    @NonNull
    public final String getDeviceId() {
        return localApi.getDeviceId();
    }

    public final boolean registerAgentInfo(@NonNull AgentInfo agent, @Nullable String str, @Nullable String str2, @Nullable String str3) throws RsException {
        NullChecks.checkParameterNotNull(agent, "agent");
        return localApi.registerAgentInfo(agent, str, str2, str3);
    }

    public final boolean updateAgentInfo(@NonNull AgentInfo agent, @Nullable String str, @Nullable String str2, @Nullable String str3) throws RsException {
        NullChecks.checkParameterNotNull(agent, "agent");
        return localApi.updateAgentInfo(agent, str, str2, str3);
    }

    /**
     * Same rethrow pattern as checkLogkey; only the first four arguments are checked for null.
     */
    public final boolean connectAgent(@NonNull String agentId, @NonNull String userKey, @NonNull String accessId, @NonNull String accessPassword, @Nullable List<String> list, @Nullable List<String> list2, @Nullable String str5, @Nullable String str6, @Nullable String str7) {
        try {
            NullChecks.checkParameterNotNull(agentId, "agentId");
            NullChecks.checkParameterNotNull(userKey, "userKey");
            NullChecks.checkParameterNotNull(accessId, "accessId");
            NullChecks.checkParameterNotNull(accessPassword, "accessPassword");
            return localApi.connectAgent(agentId, userKey, accessId, accessPassword, list, list2, str5, str6, str7);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Bits 16, 32, 64, 128 and 256 stand for list, list2, str5, str6 and str7 (arguments five to
     * nine) and set each to null. Example: i2 = 48 nulls both lists and keeps the three strings as
     * passed. The first four arguments have no default.
     */
    public static boolean connectAgent$default(RsNetApi rsNetApi, String str, String str2, String str3, String str4, List list, List list2, String str5, String str6, String str7, int i2, Object obj) {
        return rsNetApi.connectAgent(str, str2, str3, str4, (i2 & 16) != 0 ? null : list, (i2 & 32) != 0 ? null : list2, (i2 & 64) != 0 ? null : str5, (i2 & 128) != 0 ? null : str6, (i2 & 256) != 0 ? null : str7);
    }

    public final boolean verifyAgentUser(@NonNull String agentId, @NonNull String userKey, boolean z) {
        try {
            NullChecks.checkParameterNotNull(agentId, "agentId");
            NullChecks.checkParameterNotNull(userKey, "userKey");
            return localApi.verifyAgentUser(agentId, userKey, z);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Bit 4 stands for z, the third argument, and defaults it to false.
     */
    public static boolean verifyAgentUser$default(RsNetApi rsNetApi, String str, String str2, boolean z, int i2, Object obj) {
        return rsNetApi.verifyAgentUser(str, str2, (i2 & 4) != 0 ? false : z);
    }

    @NonNull
    public final AgentList5xResponse fetchAgentListByWeb(@NonNull String webId, @Nullable String str, @Nullable String rsKey, @Nullable String str2, @Nullable String groupId, @Nullable String str3, boolean z) throws RsException {
        NullChecks.checkParameterNotNull(webId, "webId");
        return remoteApi.fetchAgentList5x(webId, str, rsKey, str2, groupId, str3, z);
    }

    @NonNull
    public final String replaceRoomId(@NonNull String oldRoomId, @NonNull String newRoomId) {
        NullChecks.checkParameterNotNull(oldRoomId, "oldRoomId");
        NullChecks.checkParameterNotNull(newRoomId, "newRoomId");
        return localApi.replaceRoomId(oldRoomId, newRoomId);
    }

    public final boolean updateAgentSession(@NonNull String agentId, @NonNull String logkey, @NonNull String userKey, boolean z) {
        try {
            NullChecks.checkParameterNotNull(agentId, "agentId");
            NullChecks.checkParameterNotNull(logkey, "logkey");
            NullChecks.checkParameterNotNull(userKey, "userKey");
            return localApi.updateAgentSession(agentId, logkey, userKey, z);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Bit 8 stands for z, the fourth argument, and defaults it to false.
     */
    public static boolean updateAgentSession$default(RsNetApi rsNetApi, String str, String str2, String str3, boolean z, int i2, Object obj) {
        return rsNetApi.updateAgentSession(str, str2, str3, (i2 & 8) != 0 ? false : z);
    }

    /**
     * Reports on the UrlInfo of the api chosen by the current remote setting.
     */
    public final boolean isUrlReady() {
        return getUrlInfo().hasNoNewAgentUrls();
    }

    public final boolean sendAgentStatus(@Nullable String rsKey, @Nullable String statusKey, @Nullable String agentId, @Nullable String agentType, @Nullable String str4, @Nullable String str5, int groupId) {
        return localApi.sendAgentStatus(rsKey, statusKey, agentId, agentType, str4, str5, groupId);
    }

    public final boolean isAgentReady() {
        return (AppSession.getInstance().settings.isRemote() ? remoteApi : localApi).isAgentReady();
    }

    @NonNull
    public final BaseResponse fetchBaseResponse(@Nullable String str) throws RsException {
        return localApi.fetchBaseResponse(str);
    }

    public final void saveAgentSetting(@Nullable String str, @Nullable String str2) {
        localApi.saveAgentSetting(str, str2);
    }

    public final boolean isSessionValid() {
        return localApi.isSessionValid();
    }

    public final void sendViewerInfo(boolean z, @NonNull String viewerGuid, int i2, boolean z2) throws RsException {
        NullChecks.checkParameterNotNull(viewerGuid, "viewerGuid");
        // Plain variant: always sends null as the second value together with the "vrvd" tag.
        // sendViewerEncryptedInfo passes its own str with "xenc" instead.
        localApi.sendViewerInfo(z, null, viewerGuid, "vrvd", i2, z2);
    }

    public final boolean submitFormData(@NonNull Map<String, ? extends Object> formData) throws RsException {
        NullChecks.checkParameterNotNull(formData, "formData");
        return localApi.submitFormData(formData);
    }

    @NonNull
    public final GroupListResponse fetchGroupList(@Nullable String str, @Nullable String str2, @Nullable String str3, @Nullable String str4) throws RsException {
        return localApi.fetchGroupList(str, str2, str3, str4);
    }

    @NonNull
    public final ApproverSearchResponse getApproverSearch(@Nullable String str, int i2) throws RsException {
        return localApi.getApproverSearch(str, i2);
    }

    @NonNull
    public final AgentApprovalList getAgentApprovals(@NonNull String agentId, @NonNull String groupId) throws RsException {
        NullChecks.checkParameterNotNull(agentId, "agentId");
        NullChecks.checkParameterNotNull(groupId, "groupId");
        return localApi.fetchAgentApprovals(agentId, groupId);
    }

    public final void sendViewerEncryptedInfo(boolean z, @Nullable String str, @NonNull String viewerGuid, int i2, boolean z2) throws RsException {
        NullChecks.checkParameterNotNull(viewerGuid, "viewerGuid");
        localApi.sendViewerInfo(z, str, viewerGuid, "xenc", i2, z2);
    }

    /**
     * Resolved on every call, so switching the remote setting changes which UrlInfo the next call
     * returns.
     */
    @NonNull
    public final UrlInfo getUrlInfo() {
        return (AppSession.getInstance().settings.isRemote() ? remoteApi : localApi).getUrlInfo();
    }

    @NonNull
    public final String buildUrl(@NonNull String path) {
        NullChecks.checkParameterNotNull(path, "path");
        String makeUrl = getUrlInfo().buildUrl(path);
        // A null result from makeUrl is caught here rather than returned as a non-null String.
        NullChecks.checkValueNotNull(makeUrl, "urlInfo.makeUrl(path)");
        return makeUrl;
    }

    @Nullable
    public final Object requestAgentLogin(@Nullable String str, @Nullable String str2, @Nullable String str3, @Nullable String str4, boolean z, @Nullable String str5, @Nullable String str6, @NonNull String str7, @NonNull String str8, @NonNull String str9, @NonNull String str10, boolean z2, @NonNull Continuation<? super Boolean> dVar) throws RsException {
        return localApi.requestAgentLogin(str, str2, str3, str4, z, str5, str6, str7, str8, str9, str10, z2, dVar);
    }

    @NonNull
    public final EmailAuthRequestResponse sendTwoFactorEmail() throws RsException {
        return localApi.sendTwoFactorEmail();
    }

    @NonNull
    public final AppInfoResponse checkTwoFactorEmail(@NonNull String code) throws RsException {
        return localApi.checkTwoFactorEmail(code);
    }

    @NonNull
    public final RecentApproverResponse fetchRecentApprovers() throws RsException {
        return localApi.fetchRecentApprovers();
    }

    @NonNull
    public final AppInfoResponse fetchAppInfo(@Nullable String str, @Nullable String str2, @Nullable String str3) throws RsException {
        return localApi.fetchAppInfo(str, str2, str3);
    }

    public final boolean sendAgentUpdate(@Nullable String str, @Nullable String str2, @Nullable String str3, @Nullable String str4, @Nullable String str5, @Nullable String str6, @Nullable String str7, @Nullable String str8, @Nullable String str9, @Nullable String clientId, @Nullable String str10, @Nullable int[] iArr, @Nullable String[] strArr, @Nullable String[] strArr2) throws RsException {
        return localApi.sendAgentUpdate(str, str2, str3, str4, str5, str6, str7, str8, str9, clientId, str10, iArr, strArr, strArr2);
    }

    @NonNull
    public final SecurityAgreementResponse getSecurityAgreement() throws RsException {
        return localApi.fetchSecurityAgreement();
    }

    public final void clearAgent(@Nullable String str) throws RsException {
        localApi.clearAgent(str);
    }

    public final void clearAgent(@Nullable String agentId, @Nullable String userKey, @Nullable String cid, @Nullable String groupId, @Nullable String reason) throws RsException {
        localApi.clearAgent(agentId, userKey, cid, groupId, reason);
    }

    public final boolean hasAgent(@NonNull String agentId) throws RsException {
        NullChecks.checkParameterNotNull(agentId, "agentId");
        return localApi.hasAgent(agentId);
    }

    public final void saveUserSetting(@Nullable String str, @Nullable String str2) {
        localApi.saveUserSetting(str, str2);
    }

    public final boolean isServerReady() {
        return localApi.isServerReady();
    }

    public final boolean sendAgentRegister(@Nullable String str, @Nullable String str2, @Nullable String str3, @Nullable String str4, @Nullable String str5, @Nullable String str6, @Nullable String str7, @Nullable String str8, @Nullable int[] iArr, @Nullable String[] strArr, @Nullable String[] strArr2) throws RsException {
        return localApi.sendAgentRegister(str, str2, str3, str4, str5, str6, str7, str8, iArr, strArr, strArr2);
    }

    @NonNull
    public final BaseResponse fetchAgentSession(@NonNull String agentId, @NonNull String logkey, @NonNull String userKey, boolean z) {
        try {
            NullChecks.checkParameterNotNull(agentId, "agentId");
            NullChecks.checkParameterNotNull(logkey, "logkey");
            NullChecks.checkParameterNotNull(userKey, "userKey");
            return localApi.fetchAgentSession(agentId, logkey, userKey, z);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Bit 8 defaults z to false, as in updateAgentSession$default.
     */
    public static BaseResponse fetchAgentSession$default(RsNetApi rsNetApi, String str, String str2, String str3, boolean z, int i2, Object obj) {
        if ((i2 & 8) != 0) {
            z = false;
        }
        return rsNetApi.fetchAgentSession(str, str2, str3, z);
    }

    /**
     * Arguments four, eight and nine are the only ones checked. The labels "work", "macAddress"
     * and "localIP" in the checks name those positions.
     */
    public final boolean sendAgentDetails(@Nullable String str, @Nullable String str2, @Nullable String str3, @NonNull String str4, @Nullable String str5, @Nullable String str6, @Nullable String str7, @NonNull String str8, @NonNull String str9, @Nullable String str10, @Nullable String str11) throws RsException {
        NullChecks.checkParameterNotNull(str4, "work");
        NullChecks.checkParameterNotNull(str8, "macAddress");
        NullChecks.checkParameterNotNull(str9, "localIP");
        return localApi.sendAgentDetails(str, str2, str3, str4, str5, str6, str7, str8, str9, str10, str11);
    }

    @NonNull
    public final AgentListResponse fetchAgentList(@Nullable String str, @Nullable String str2, @Nullable String str3, @Nullable String str4, int i2, int i3) throws RsException {
        return localApi.fetchAgentList(str, str2, str3, str4, i2, i3);
    }

    @NonNull
    public final BaseResponse fetchAgentGroup(@Nullable String str, @Nullable String str2) throws RsException {
        return localApi.fetchAgentGroup(str, str2);
    }

    /**
     * Applied to all three apis, including those the remote setting does not select.
     */
    public final void setDebugMode(boolean z) {
        remoteApi.setDebugMode(z);
        localApi.setDebugMode(z);
        cloudApi.setDebugMode(z);
    }

    // Rethrows checked exceptions from the API calls without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged. The
        // method never returns; its RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

}
