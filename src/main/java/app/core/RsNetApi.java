/*
 * Gives the app one process-wide entry point for its server calls, reached through INSTANCE. It
 * holds a LocalApi, RemoteApi and CloudApi in static fields and forwards each call, mostly to
 * localApi; requestAgentSync goes to cloudApi, fetchAgentListByWeb to remoteApi, and setUrlInfo,
 * getUrlInfo and isAgentReady pick remoteApi or localApi from AppSession's isRemote setting at
 * each call, while setDebugMode reaches all three. Parameters marked @NonNull are usually
 * null-checked with Kotlin's Intrinsics before delegating, and the $default statics fill omitted
 * trailing arguments from a bit mask. Several methods that declare no checked exceptions still
 * pass them on through sneakyThrow.
 */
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
import kotlin.jvm.internal.Intrinsics;

public final class RsNetApi {

    /**
     * Only instance; the private constructor keeps other code from making more.
     */
    @NonNull public static final RsNetApi INSTANCE = new RsNetApi();
    /**
     * Created once at class load and shared by every caller, so values given through setUrlInfo,
     * setUserInfo or setDebugMode apply process-wide.
     */
    @NonNull private static final LocalApi localApi = new LocalApi();
    @NonNull private static final RemoteApi remoteApi = new RemoteApi();
    @NonNull private static final CloudApi cloudApi = new CloudApi();

    /** Set by the SSO (d ACCOUNT / SAML2) login, whose web id stands in for the password. */
    private boolean ssoMode;

    /**
     * Written by setUrlInfo after the active back end takes the value; getUrlInfo asks the active
     * back end rather than reading this field.
     */
    @NonNull private static UrlInfo urlInfo = new UrlInfo();

    private RsNetApi() {
        super();
    }

    /**
     * Routes to cloudApi.requestSync, the only call here besides setDebugMode that uses the cloud
     * back end; the continuation passes straight through.
     */
    @Nullable
    public final Object requestAgentSync(@Nullable String regKey, @Nullable String agentId, @Nullable String loginKey, @Nullable String groupKey, boolean force, @Nullable String name, @Nullable String macAddress, @Nullable String str3, @Nullable String str4, @Nullable String str5, @NonNull Continuation<? super Boolean> continuation) throws RsException {
        return cloudApi.requestSync(regKey, agentId, loginKey, groupKey, force, name, macAddress, continuation);
    }

    /**
     * The Intrinsics check rejects null before anything changes. Only the back end chosen by
     * isRemote() at this moment is updated; if the setting flips later, getUrlInfo switches to the
     * other back end, which this call never touched.
     */
    public final void setUrlInfo(@NonNull UrlInfo value) {
        Intrinsics.checkNotNullParameter(value, "value");
        ApiIf apiIf = AppSession.getInstance().settings.isRemote() ? remoteApi : localApi;
        apiIf.setUrlInfo(value);
        urlInfo = value;
    }

    /**
     * getQuickMenus and getLocalAddress always use localApi, even when the remote setting is on.
     */
    @NonNull
    public final QuickMenuListResponse getQuickMenus(@Nullable String agentId) throws RsException {
        return localApi.getQuickMenus(agentId);
    }

    @NonNull
    public final String getLocalAddress(@Nullable String agentId) {
        return localApi.getLocalAddress(agentId);
    }

    public final void setSsoMode(boolean ssoMode) {
        this.ssoMode = ssoMode;
    }

    /**
     * The user key and access id go to localApi only; remoteApi and cloudApi get nothing from
     * here.
     */
    public final void setUserInfo(@Nullable String userKey, @Nullable String accessId) {
        localApi.setUserInfo(userKey, accessId);
    }

    @Nullable
    public final Object requestAgentLoginAuto(@Nullable String userId, @Nullable String password, @Nullable String type, @Nullable String bizId, boolean autoLogin, @Nullable String macAddress, @Nullable String deviceId, @NonNull String oauthLogin, boolean keepSession, @NonNull Continuation<? super Boolean> continuation) throws RsException {
        // Fills model and OS release from android.os.Build and a fixed app version, then shares
        // requestAgentLogin with the user variant; the checks assert the platform fields are
        // non-null before they reach @NonNull parameters.
        String model = Build.MODEL;
        Intrinsics.checkNotNullExpressionValue(model, "MODEL");
        String osVersion = Build.VERSION.RELEASE;
        Intrinsics.checkNotNullExpressionValue(osVersion, "OS_VERSION");
        return requestAgentLogin(userId, password, type, bizId, autoLogin, macAddress, deviceId, oauthLogin, model, osVersion, "8.1.4.2", keepSession, continuation);
    }

    /**
     * Default-argument bridge. Bit 256 (1 << 8) stands for keepSession, the ninth argument, and
     * makes it true. Example: mask = 256 ignores the passed keepSession, and mask = 0 keeps it.
     * handler is not used.
     */
    public static Object requestAgentLoginAuto$default(RsNetApi rsNetApi, String userId, String password, String type, String bizId, boolean autoLogin, String macAddress, String deviceId, String oauthLogin, boolean keepSession, Continuation continuation, int mask, Object handler) throws RsException {
        return rsNetApi.requestAgentLoginAuto(userId, password, type, bizId, autoLogin, macAddress, deviceId, oauthLogin, (mask & 256) != 0 ? true : keepSession, continuation);
    }

    /**
     * Same as requestAgentLoginAuto except oauthLogin is always "N". Keep the version string in step
     * between the two.
     */
    @Nullable
    public final Object requestAgentLoginUser(@Nullable String userId, @Nullable String password, @Nullable String type, @Nullable String bizId, boolean autoLogin, @Nullable String macAddress, @Nullable String deviceId, boolean keepSession, @NonNull Continuation<? super Boolean> continuation) throws RsException {
        String model = Build.MODEL;
        Intrinsics.checkNotNullExpressionValue(model, "MODEL");
        String osVersion = Build.VERSION.RELEASE;
        Intrinsics.checkNotNullExpressionValue(osVersion, "OS_VERSION");
        return requestAgentLogin(userId, password, type, bizId, autoLogin, macAddress, deviceId, "N", model, osVersion, "8.1.4.2", keepSession, continuation);
    }

    /**
     * Bit 128 (1 << 7) stands for keepSession, the eighth argument here, and defaults it to true.
     */
    public static Object requestAgentLoginUser$default(RsNetApi rsNetApi, String userId, String password, String type, String bizId, boolean autoLogin, String macAddress, String deviceId, boolean keepSession, Continuation continuation, int mask, Object handler) throws RsException {
        return rsNetApi.requestAgentLoginUser(userId, password, type, bizId, autoLogin, macAddress, deviceId, (mask & 128) != 0 ? true : keepSession, continuation);
    }

    /**
     * Only agent is required; the two strings go to localApi as given, null included.
     */
    public final boolean isAgentMatch(@NonNull AgentInfo agent, @Nullable String str, @Nullable String str2) {
        Intrinsics.checkNotNullParameter(agent, "agent");
        return localApi.isAgentMatch(agent, str, str2);
    }

    /**
     * getAccessToken, sendWolPowerOn and isLoginRequired read from localApi only; nothing here
     * caches their results.
     */
    @NonNull
    public final String getAccessToken() throws RsException {
        return localApi.getAccessToken();
    }

    @NonNull
    public final WolPowerOnResponse sendWolPowerOn(@Nullable String agentId) throws RsException {
        return localApi.sendWolPowerOn(agentId);
    }

    public final boolean isLoginRequired() {
        return localApi.isLoginRequired();
    }

    /**
     * verifyAgentInfo and verifyAgentAccess forward their strings unchanged, with no null checks
     * at this layer.
     */
    public final boolean verifyAgentInfo(@Nullable String str, @Nullable String str2, @Nullable String str3, @Nullable String str4, @Nullable String str5) {
        return localApi.verifyAgentInfo(str, str2, str3, str4, str5);
    }

    public final boolean verifyAgentAccess(@Nullable String str, @Nullable String str2, @Nullable String str3, @Nullable String str4) {
        return localApi.verifyAgentAccess(str, str2, str3, str4);
    }

    /**
     * The try also covers the null checks, so whatever is thrown, a failed check or a checked
     * exception from localApi, leaves unchanged through sneakyThrow.
     */
    public final boolean checkLogkey(@NonNull String logkey, @NonNull String guid) {
        try {
            Intrinsics.checkNotNullParameter(logkey, "logkey");
            Intrinsics.checkNotNullParameter(guid, "guid");
            return localApi.checkLogkey(logkey, guid);
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only tells the compiler this path ends,
            // so no return value is needed.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Both ids are required; with no try block here, a failed check is thrown directly.
     */
    public final void saveLogkey(@NonNull String agentId, @NonNull String logkey) {
        Intrinsics.checkNotNullParameter(agentId, "agentId");
        Intrinsics.checkNotNullParameter(logkey, "logkey");
        localApi.saveLogkey(agentId, logkey);
    }

    /**
     * All six values, including enable, pass to localApi unchanged.
     */
    public final boolean sendAgentApproval(@Nullable String rsKey, @Nullable String agentId, @Nullable String logkey, @Nullable String approverId, @Nullable String ip, boolean enable) throws RsException {
        return localApi.sendAgentApproval(rsKey, agentId, logkey, approverId, ip, enable);
    }

    /**
     * Reads the device id from localApi whatever the remote setting.
     */
    @NonNull
    public final String getDeviceId() {
        return localApi.getDeviceId();
    }

    /**
     * registerAgentInfo and updateAgentInfo below take the same arguments and differ only in the
     * localApi method they call.
     */
    public final boolean registerAgentInfo(@NonNull AgentInfo agent, @Nullable String str, @Nullable String str2, @Nullable String str3) throws RsException {
        Intrinsics.checkNotNullParameter(agent, "agent");
        return localApi.registerAgentInfo(agent, str, str2, str3);
    }

    public final boolean updateAgentInfo(@NonNull AgentInfo agent, @Nullable String str, @Nullable String str2, @Nullable String str3) throws RsException {
        Intrinsics.checkNotNullParameter(agent, "agent");
        return localApi.updateAgentInfo(agent, str, str2, str3);
    }

    /**
     * The four identity strings are required; hosts, ports, option, mode and connectKey may be
     * null, which is what connectAgent$default substitutes for set mask bits. Same try/sneakyThrow
     * pattern as checkLogkey.
     */
    public final boolean connectAgent(@NonNull String agentId, @NonNull String userKey, @NonNull String accessId, @NonNull String accessPassword, @Nullable List<String> hosts, @Nullable List<String> ports, @Nullable String option, @Nullable String mode, @Nullable String connectKey) {
        try {
            Intrinsics.checkNotNullParameter(agentId, "agentId");
            Intrinsics.checkNotNullParameter(userKey, "userKey");
            Intrinsics.checkNotNullParameter(accessId, "accessId");
            Intrinsics.checkNotNullParameter(accessPassword, "accessPassword");
            return localApi.connectAgent(agentId, userKey, accessId, accessPassword, hosts, ports, option, mode, connectKey);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Bits 16, 32, 64, 128 and 256 stand for hosts, ports, option, mode and connectKey (arguments
     * five to nine) and set each to null. Example: mask = 48 nulls both lists and keeps the three
     * strings as passed. The first four arguments have no default.
     */
    public static boolean connectAgent$default(RsNetApi rsNetApi, String agentId, String userKey, String accessId, String accessPassword, List hosts, List ports, String option, String mode, String connectKey, int mask, Object handler) {
        return rsNetApi.connectAgent(agentId, userKey, accessId, accessPassword, (mask & 16) != 0 ? null : hosts, (mask & 32) != 0 ? null : ports, (mask & 64) != 0 ? null : option, (mask & 128) != 0 ? null : mode, (mask & 256) != 0 ? null : connectKey);
    }

    /**
     * Uses the checkLogkey error pattern; check passes through unchanged.
     */
    public final boolean verifyAgentUser(@NonNull String agentId, @NonNull String userKey, boolean check) {
        try {
            Intrinsics.checkNotNullParameter(agentId, "agentId");
            Intrinsics.checkNotNullParameter(userKey, "userKey");
            return localApi.verifyAgentUser(agentId, userKey, check);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Bit 4 stands for check, the third argument, and defaults it to false.
     */
    public static boolean verifyAgentUser$default(RsNetApi rsNetApi, String agentId, String userKey, boolean check, int mask, Object handler) {
        return rsNetApi.verifyAgentUser(agentId, userKey, (mask & 4) != 0 ? false : check);
    }

    /**
     * Always goes to remoteApi, whatever the isRemote setting, unlike getUrlInfo and isAgentReady;
     * only webId is required, and refresh passes through.
     */
    @NonNull
    public final AgentList5xResponse fetchAgentListByWeb(@NonNull String webId, @Nullable String userId, @Nullable String rsKey, @Nullable String searchText, @Nullable String groupId, @Nullable String sort, boolean refresh) throws RsException {
        Intrinsics.checkNotNullParameter(webId, "webId");
        return remoteApi.fetchAgentList5x(webId, userId, rsKey, searchText, groupId, sort, refresh);
    }

    /**
     * Returns localApi's result for the two ids; both are required.
     */
    @NonNull
    public final String replaceRoomId(@NonNull String oldRoomId, @NonNull String newRoomId) {
        Intrinsics.checkNotNullParameter(oldRoomId, "oldRoomId");
        Intrinsics.checkNotNullParameter(newRoomId, "newRoomId");
        return localApi.replaceRoomId(oldRoomId, newRoomId);
    }

    /**
     * Same error pattern as checkLogkey; close goes to localApi unchanged.
     */
    public final boolean updateAgentSession(@NonNull String agentId, @NonNull String logkey, @NonNull String userKey, boolean close) {
        try {
            Intrinsics.checkNotNullParameter(agentId, "agentId");
            Intrinsics.checkNotNullParameter(logkey, "logkey");
            Intrinsics.checkNotNullParameter(userKey, "userKey");
            return localApi.updateAgentSession(agentId, logkey, userKey, close);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Bit 8 stands for close, the fourth argument, and defaults it to false.
     */
    public static boolean updateAgentSession$default(RsNetApi rsNetApi, String agentId, String logkey, String userKey, boolean close, int mask, Object handler) {
        return rsNetApi.updateAgentSession(agentId, logkey, userKey, (mask & 8) != 0 ? false : close);
    }

    /**
     * Reads the URL info of whichever back end is active now, so the answer can change when the
     * remote setting changes without any setUrlInfo call.
     */
    public final boolean isUrlReady() {
        return getUrlInfo().hasNoNewAgentUrls();
    }

    /**
     * powerCode and the six strings are forwarded as given; this layer checks none of them.
     */
    public final boolean sendAgentStatus(@Nullable String targetGuid, @Nullable String gatewayGuid, @Nullable String amtId, @Nullable String amtPassword, @Nullable String userId, @Nullable String localIp, int powerCode) {
        return localApi.sendAgentStatus(targetGuid, gatewayGuid, amtId, amtPassword, userId, localIp, powerCode);
    }

    /**
     * Back end chosen per call, as in getUrlInfo.
     */
    public final boolean isAgentReady() {
        return (AppSession.getInstance().settings.isRemote() ? remoteApi : localApi).isAgentReady();
    }

    @NonNull
    public final BaseResponse fetchBaseResponse(@Nullable String url) throws RsException {
        return localApi.fetchBaseResponse(url);
    }

    /**
     * saveAgentSetting and saveUserSetting both write through localApi with name and value as
     * given, null included.
     */
    public final void saveAgentSetting(@Nullable String name, @Nullable String value) {
        localApi.saveAgentSetting(name, value);
    }

    /**
     * isSessionValid, isServerReady and isLoginRequired all report localApi's state only.
     */
    public final boolean isSessionValid() {
        return localApi.isSessionValid();
    }

    /**
     * viewerGuid is required; enable, mode and last go through unchanged.
     */
    public final void sendViewerInfo(boolean enable, @NonNull String viewerGuid, int mode, boolean last) throws RsException {
        Intrinsics.checkNotNullParameter(viewerGuid, "viewerGuid");
        // Plain variant: always sends null as the second value together with the "vrvd" tag.
        // sendViewerEncryptedInfo passes its own data with "xenc" instead.
        localApi.sendViewerInfo(enable, null, viewerGuid, "vrvd", mode, last);
    }

    /**
     * The map is handed to localApi as given after the null check.
     */
    public final boolean submitFormData(@NonNull Map<String, ? extends Object> formData) throws RsException {
        Intrinsics.checkNotNullParameter(formData, "formData");
        return localApi.submitFormData(formData);
    }

    /**
     * fetchGroupList, fetchAgentList and fetchAgentGroup pass userKey and groupId to localApi as
     * given.
     */
    @NonNull
    public final GroupListResponse fetchGroupList(@Nullable String userKey, @Nullable String groupId, @Nullable String searchText, @Nullable String sort) throws RsException {
        return localApi.fetchGroupList(userKey, groupId, searchText, sort);
    }

    /**
     * page is forwarded without range checking.
     */
    @NonNull
    public final ApproverSearchResponse getApproverSearch(@Nullable String keyword, int page) throws RsException {
        return localApi.getApproverSearch(keyword, page);
    }

    /**
     * Calls localApi.fetchAgentApprovals; both ids are required.
     */
    @NonNull
    public final AgentApprovalList getAgentApprovals(@NonNull String agentId, @NonNull String groupId) throws RsException {
        Intrinsics.checkNotNullParameter(agentId, "agentId");
        Intrinsics.checkNotNullParameter(groupId, "groupId");
        return localApi.fetchAgentApprovals(agentId, groupId);
    }

    /**
     * data may be null and is passed as given.
     */
    public final void sendViewerEncryptedInfo(boolean enable, @Nullable String data, @NonNull String viewerGuid, int mode, boolean last) throws RsException {
        Intrinsics.checkNotNullParameter(viewerGuid, "viewerGuid");
        localApi.sendViewerInfo(enable, data, viewerGuid, "xenc", mode, last);
    }

    /**
     * Chooses remoteApi or localApi on every call, so a UrlInfo fetched before the remote setting
     * changes belongs to the other back end afterwards.
     */
    @NonNull
    public final UrlInfo getUrlInfo() {
        return (AppSession.getInstance().settings.isRemote() ? remoteApi : localApi).getUrlInfo();
    }

    /**
     * Joins path through the active back end's UrlInfo; with isRemote() true, for example,
     * remoteApi's URL info builds it. The second check asserts the built string is non-null.
     */
    @NonNull
    public final String buildUrl(@NonNull String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        String makeUrl = getUrlInfo().buildUrl(path);
        Intrinsics.checkNotNullExpressionValue(makeUrl, "urlInfo.makeUrl(path)");
        return makeUrl;
    }

    /**
     * Shared by both login variants; every argument, app version included, goes unchanged to
     * localApi. Under Kotlin's suspend calling convention the Object result is the Boolean outcome
     * or the suspension marker.
     */
    @Nullable
    public final Object requestAgentLogin(@Nullable String userId, @Nullable String password, @Nullable String type, @Nullable String bizId, boolean autoLogin, @Nullable String macAddress, @Nullable String deviceId, @NonNull String oauthLogin, @NonNull String model, @NonNull String osVersion, @NonNull String appVersion, boolean keepSession, @NonNull Continuation<? super Boolean> continuation) throws RsException {
        return localApi.requestAgentLogin(userId, password, type, bizId, autoLogin, macAddress, deviceId, oauthLogin, model, osVersion, appVersion, keepSession, continuation);
    }

    /**
     * sendTwoFactorEmail and checkTwoFactorEmail both go to localApi; code is passed as given.
     */
    @NonNull
    public final EmailAuthRequestResponse sendTwoFactorEmail() throws RsException {
        return localApi.sendTwoFactorEmail();
    }

    @NonNull
    public final AppInfoResponse checkTwoFactorEmail(@NonNull String code) throws RsException {
        return localApi.checkTwoFactorEmail(code);
    }

    /**
     * Takes no arguments; the approver list comes from localApi.
     */
    @NonNull
    public final RecentApproverResponse fetchRecentApprovers() throws RsException {
        return localApi.fetchRecentApprovers();
    }

    /**
     * userId, password and otp go to localApi as given.
     */
    @NonNull
    public final AppInfoResponse fetchAppInfo(@Nullable String userId, @Nullable String password, @Nullable String otp) throws RsException {
        return localApi.fetchAppInfo(userId, password, otp);
    }

    /**
     * ids, names and values pass through as given, with no length or null checks at this layer.
     */
    public final boolean sendAgentUpdate(@Nullable String agentId, @Nullable String userId, @Nullable String userKey, @Nullable String work, @Nullable String name, @Nullable String macAddress, @Nullable String localIp, @Nullable String version, @Nullable String osName, @Nullable String clientId, @Nullable String clientVersion, @Nullable int[] ids, @Nullable String[] names, @Nullable String[] values) throws RsException {
        return localApi.sendAgentUpdate(agentId, userId, userKey, work, name, macAddress, localIp, version, osName, clientId, clientVersion, ids, names, values);
    }

    /**
     * Returns localApi.fetchSecurityAgreement under a different name.
     */
    @NonNull
    public final SecurityAgreementResponse getSecurityAgreement() throws RsException {
        return localApi.fetchSecurityAgreement();
    }

    /**
     * One-id form; the overload below also forwards user key, cid, group id and reason to
     * localApi.
     */
    public final void clearAgent(@Nullable String agentId) throws RsException {
        localApi.clearAgent(agentId);
    }

    /**
     * Full form; all five values go to localApi unchanged.
     */
    public final void clearAgent(@Nullable String agentId, @Nullable String userKey, @Nullable String cid, @Nullable String groupId, @Nullable String reason) throws RsException {
        localApi.clearAgent(agentId, userKey, cid, groupId, reason);
    }

    /**
     * Only agentId is checked before the lookup on localApi.
     */
    public final boolean hasAgent(@NonNull String agentId) throws RsException {
        Intrinsics.checkNotNullParameter(agentId, "agentId");
        return localApi.hasAgent(agentId);
    }

    public final void saveUserSetting(@Nullable String name, @Nullable String value) {
        localApi.saveUserSetting(name, value);
    }

    public final boolean isServerReady() {
        return localApi.isServerReady();
    }

    /**
     * Like sendAgentUpdate, the three arrays go through unchecked.
     */
    public final boolean sendAgentRegister(@Nullable String agentId, @Nullable String userId, @Nullable String work, @Nullable String command, @Nullable String clientType, @Nullable String logkey, @Nullable String userKey, @Nullable String deviceKey, @Nullable int[] ids, @Nullable String[] responseData, @Nullable String[] values) throws RsException {
        return localApi.sendAgentRegister(agentId, userId, work, command, clientType, logkey, userKey, deviceKey, ids, responseData, values);
    }

    /**
     * Same error pattern as checkLogkey; check goes to localApi unchanged.
     */
    @NonNull
    public final BaseResponse fetchAgentSession(@NonNull String agentId, @NonNull String logkey, @NonNull String userKey, boolean check) {
        try {
            Intrinsics.checkNotNullParameter(agentId, "agentId");
            Intrinsics.checkNotNullParameter(logkey, "logkey");
            Intrinsics.checkNotNullParameter(userKey, "userKey");
            return localApi.fetchAgentSession(agentId, logkey, userKey, check);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Bit 8 defaults check to false, as in updateAgentSession$default.
     */
    public static BaseResponse fetchAgentSession$default(RsNetApi rsNetApi, String agentId, String logkey, String userKey, boolean check, int mask, Object handler) {
        // Reassigning check here has the same effect as the inline ternaries in the other bridges.
        if ((mask & 8) != 0) {
            check = false;
        }
        return rsNetApi.fetchAgentSession(agentId, logkey, userKey, check);
    }

    /**
     * work, macAddress and localIp are the only arguments checked.
     */
    public final boolean sendAgentDetails(@Nullable String agentId, @Nullable String userId, @Nullable String userKey, @NonNull String work, @Nullable String sessionToken, @Nullable String option, @Nullable String type, @NonNull String macAddress, @NonNull String localIp, @Nullable String deviceId, @Nullable String connectKey) throws RsException {
        Intrinsics.checkNotNullParameter(work, "work");
        Intrinsics.checkNotNullParameter(macAddress, "macAddress");
        Intrinsics.checkNotNullParameter(localIp, "localIP");
        return localApi.sendAgentDetails(agentId, userId, userKey, work, sessionToken, option, type, macAddress, localIp, deviceId, connectKey);
    }

    /**
     * start and count are forwarded as given, without range checks.
     */
    @NonNull
    public final AgentListResponse fetchAgentList(@Nullable String userKey, @Nullable String groupId, @Nullable String searchText, @Nullable String sort, int start, int count) throws RsException {
        return localApi.fetchAgentList(userKey, groupId, searchText, sort, start, count);
    }

    @NonNull
    public final BaseResponse fetchAgentGroup(@Nullable String userKey, @Nullable String groupId) throws RsException {
        return localApi.fetchAgentGroup(userKey, groupId);
    }

    /**
     * Reaches all three back ends, unlike setUrlInfo, which updates only the active one.
     */
    public final void setDebugMode(boolean debugMode) {
        remoteApi.setDebugMode(debugMode);
        localApi.setDebugMode(debugMode);
        cloudApi.setDebugMode(debugMode);
    }

    // Rethrows checked exceptions from the API calls without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable, checked or not, is
        // thrown as is and no RuntimeException is ever returned.
        throw (T) thrown;
    }

}
