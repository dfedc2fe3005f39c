/*
 * Holds the server's scheme, host and port plus the relative paths of the remote-access service
 * endpoints, and turns each path into a full URL through buildUrl. Scheme, host and port come from
 * setHostAndPort. It is fed either by AppEnvironment's serverHost (the default constructor and the
 * appinfo getters) or by the webserver fields of an AppInfoResponse, whose other fields supply
 * most of the paths. Three paths have built-in defaults that the response replaces only when it
 * gives a non-empty value. The object is Parcelable, and the Parcel constructor must read fields
 * in exactly the order writeToParcel writes them.
 */
package com.raltetix.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.raltetix.data.response.AppInfoResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.AppEnvironment;
import app.core.AppLogger;
import app.core.StringUtils;

@SuppressWarnings("unused")
public class UrlInfo implements Parcelable {

    /**
     * These three fields, together with host and port, are rewritten by setHostAndPort; the
     * defaults false, "" and 80 remain only if it returns early on a null host.
     */
    private boolean secure = false;
    private String host = "";
    private int port = 80;

    /**
     * The paths that have a getter are joined to scheme, host and port by buildUrl; an empty path
     * yields just that prefix.
     */
    private String agentListUrl = "";
    private String agentCheckUrl = "";
    private String agentDeleteUrl = "";
    private String agentConnectOptionUrl = "";
    private String agentUpdateUrl = "";

    /**
     * The update-server values are copied from the response and carried through the Parcel, but no
     * method here turns them into URLs.
     */
    private String updateServer = "";
    private String updateServerPort = "";
    private String updateClientDir = "";
    private String consoleUpdatePath = "";

    /**
     * This default is kept unless the response supplies a non-empty accessIdChecck; wolPowerOnUrl
     * and viewerWaitUrl follow the same rule.
     */
    private String accessIdCheckUrl = "/remoteview/Command/Viewer/viewer_accessid_check.aspx";
    private String activeUrl = "";
    private String recWebCallUrl = "";
    private String wolDeviceCheckUrl = "";
    private String wolPowerCheckUrl = "";
    private String wolPowerOnUrl = "/services/api/wol/power_on";
    private String remoteStopUrl = "";

    private String agentVrponUrl = "";
    private String agentConnectAgreeUrl = "";

    private String twoFactorTokenRequestUrl = "";
    private String twoFactorTokenCheckUrl = "";

    private String newAgentListUrl = "";
    private String newAgentGroupListUrl = "";
    private String sendAccessCodeUrl = "";
    private String checkAccessCodeUrl = "";
    /**
     * Set only through setAccessAuth, never from AppInfoResponse; both values still travel through
     * the Parcel.
     */
    private String accessAuthType = "";
    private String accessAuthValue = "";
    private String refreshTokenUrl = "";

    private String viewerWaitUrl = "/RemoteView/Command/Viewer/viewer_agent_call.aspx";

    private String writeApplyFormUrl = "";
    private String applyFormCautionUrl = "";
    private String checkApplyFormUrl = "";
    private String recentApproverUrl = "";
    private String searchApproverUrl = "";

    private String agentApplyFormListUrl = "";

    private String twofactorEmailSendUrl = "";
    private String twofactorEmailCheckUrl = "";

    /**
     * Fixed paths that are not taken from the response; their getters build them against whatever
     * host is current.
     */
    private static final String QUICK_MENU_LIST_PATH = "/services/api/quick_menu/list";
    private static final String COLLECTOR_PATH = "/collector/el";
    private static final String ACCESS_ID_CHECK_PATH = "/remoteview/Command/Viewer/viewer_accessid_check.aspx";

    /**
     * Starts from the environment's serverHost with an empty port string, so the port is taken
     * from the host text when it carries one, and otherwise falls to the 80 or 443 default passed
     * to StringUtils.parseInt.
     */
    public UrlInfo() {
        loadConfigHost();
    }

    /**
     * Overwrites secure, host and port on this instance, so calling it after construction replaces
     * any values that came from a response.
     */
    private void loadConfigHost() {
        AppEnvironment env = AppEnvironment.getInstance();
        setHostAndPort(env.serverHost, "");
    }

    private void setHostAndPort(String hostStr, String portStr) {
        // A null host is logged and leaves the previous secure, host and port untouched.
        if (hostStr == null) {
            AppLogger.error("host is null!!!");
            return;
        }

        // host 주소 앞, 뒤 공백제거
        String newHost = hostStr.trim();
        // host 주소 끝이 "/" 인경우 문자로 보지 않음
        if (newHost.endsWith("/")) {
            // This strips every trailing non-alphanumeric character, not only the slash; e.g.
            // "srv:8443/" becomes "srv:8443" and "srv./" becomes "srv".
            newHost = newHost.replaceAll("[^a-zA-Z0-9]+$", "");
        }

        // separate host/port info
        Pattern portPtn = Pattern.compile("^(.*):([0-9]+)$");
        Matcher mat = portPtn.matcher(newHost);
        // -1 when no port is given
        int nPort = -1;
        if (mat.matches()) {
            newHost = mat.group(1);
            // Radix 10 with -1 as the fallback argument, so the sentinel check below still means
            // no usable port was found in the host text.
            nPort = StringUtils.parseIntRadix(mat.group(2), -1, 10);
        }

        // e.g. https://203.0.113.10
        if (newHost.startsWith("https://")) {
            secure = true;
            this.host = newHost.substring("https://".length());
            if (nPort == -1) {
                nPort = StringUtils.parseInt(portStr, 443);
            }
        } else {
            secure = false;
            // http:// 접두어 제거
            this.host = newHost.replaceAll("^http://", "");

            if (nPort == -1) {
                nPort = StringUtils.parseInt(portStr, 80);
            }
        }

        port = nPort;
    }

    public String getTwofactorEmailSendUrl() {
        return buildUrl(twofactorEmailSendUrl);
    }

    public String getTwoFactorTokenCheckUrl() {
        return buildUrl(twoFactorTokenCheckUrl);
    }

    public String getTwoFactorTokenRequestUrl() {
        return buildUrl(twoFactorTokenRequestUrl);
    }

    public String getAgentVrponUrl() {
        return buildUrl(agentVrponUrl);
    }

    public String getViewerWaitUrl() {
        return buildUrl(viewerWaitUrl);
    }

    public String getBaseUrl() {
        if (secure) {
            if (port == 443) {
                return String.format("https://%s", host);
            }
            return String.format("https://%s:%d", host, port);
        } // https

        if (port == 80) {
            return String.format("http://%s", host);
        }
        return String.format("http://%s:%d", host, port);
    }

    public String getWolDeviceCheckUrl() {
        return buildUrl(wolDeviceCheckUrl);
    }

    public String getWolPowerCheckUrl() {
        return buildUrl(wolPowerCheckUrl);
    }

    public String getWolPowerOnUrl() {
        return buildUrl(wolPowerOnUrl);
    }

    /**
     * 원격 서버가 Rview 인지 아닌지 알려준다.
     *
     * @return Rview 인경우 true
     */
    public boolean isRviewHost() {
        // An empty host, as when setHostAndPort never received one, counts as not Rview.
        if (StringUtils.isEmpty(host)) {
            return false;
        }

        // This is a substring test, so a host containing "rview.com" anywhere, including inside a
        // longer domain, matches.
        return (host.indexOf("rview.com") >= 0);
    }

    /**
     * 신규 아키텍쳐 호출 URL이 없는 상태인지 판별
     *
     * @return 신규 아키텍쳐 호출에 필요한 정보가 없는 상태면 true
     */
    public boolean hasNoNewAgentUrls() {
        // True when either of the two paths is empty, since both are needed.
        return (TextUtils.isEmpty(newAgentListUrl) || TextUtils.isEmpty(newAgentGroupListUrl));
    }

    /**
     * 설정을 이용하여 서비스 URL을 완성하여 돌려준다.
     *
     * @param subPath 전체 URL중 서비스 패스 부분
     * @return 특정 서비스를 호출할 수 있는 URL
     */
    public String buildUrl(String subPath) {
        // The environment is read on every call, so a change to omitPort affects the next URL
        // without rebuilding this object.
        AppEnvironment env = AppEnvironment.getInstance();
        String protocol = (secure) ? "https://" : "http://";

        // With omitPort set, even a non-default port is dropped; otherwise the port is always
        // written, e.g. ":80". subPath is appended as-is, so it needs its leading "/": "agent"
        // would give host + ":80agent".
        if (env.omitPort) {
            return String.format("%s%s%s", protocol, host, subPath);
        } else {
            return String.format("%s%s:%d%s", protocol, host, port, subPath);
        }
    }

    /**
     * Stored only for callers and the Parcel; buildUrl never uses these values.
     */
    public void setAccessAuth(String authType, String authValue) {
        this.accessAuthType = authType;
        this.accessAuthValue = authValue;
    }

    public String getAccessIdCheckUrl() {
        return buildUrl(accessIdCheckUrl);
    }

    public String getActiveUrl() {
        return buildUrl(activeUrl);
    }

    public String getAgentCheckUrl() {
        return buildUrl(agentCheckUrl);
    }

    public String getAgentConnectAgreeUrl() {
        return buildUrl(agentConnectAgreeUrl);
    }

    public String getAgentConnectOptionUrl() {
        return buildUrl(agentConnectOptionUrl);
    }

    public String getAgentListUrl() {
        return buildUrl(agentListUrl);
    }

    public String getAgentInfoUrl() {
        // Resets host, port and scheme from the environment first, so every later getter on this
        // instance also uses the environment's host instead of one taken from a response.
        loadConfigHost();
        return buildUrl("/remoteview/command/app/appinfo.aspx");
    }

    public String getAgentInfoUrlFor(String accountId) {
        // Performs the same environment reset as getAgentInfoUrl.
        loadConfigHost();

        String subPath = "/remoteview/command/app/appinfo.aspx";
        if (!StringUtils.isEmpty(accountId)) {
            // A non-empty accountId becomes a leading path segment; e.g. "acme" gives
            // "/acme/remoteview/command/app/appinfo.aspx".
            subPath = "/" + accountId + subPath;
        }

        return buildUrl(subPath);
    }

    public String getCheckAccessCodeUrl() {
        return buildUrl(checkAccessCodeUrl);
    }

    public String getSendAccessCodeUrl() {
        return buildUrl(sendAccessCodeUrl);
    }

    public String getCollectorUrl() {
        return buildUrl(COLLECTOR_PATH);
    }

    public String getNewAgentGroupListUrl() {
        return buildUrl(newAgentGroupListUrl);
    }

    public String getNewAgentListUrl() {
        return buildUrl(newAgentListUrl);
    }

    public String getQuickMenuListUrl() {
        return buildUrl(QUICK_MENU_LIST_PATH);
    }

    public String getRecWebCallUrl() {
        return buildUrl(recWebCallUrl);
    }

    public String getRemoteStopUrl() {
        return buildUrl(remoteStopUrl);
    }

    public String getAccessAuthType() {
        return accessAuthType;
    }

    public String getAccessAuthValue() {
        return accessAuthValue;
    }

    public String getAgentApplyFormListUrl() {
        return buildUrl(agentApplyFormListUrl);
    }

    public String getApplyFormCautionUrl() {
        return buildUrl(applyFormCautionUrl);
    }

    public String getRecentApproverUrl() {
        return buildUrl(recentApproverUrl);
    }

    public String getSearchApproverUrl() {
        return buildUrl(searchApproverUrl);
    }

    public String getCheckApplyFormUrl() {
        return buildUrl(checkApplyFormUrl);
    }

    public String getWriteApplyFormUrl() {
        return buildUrl(writeApplyFormUrl);
    }

    public String getRefreshTokenUrl() {
        return buildUrl(refreshTokenUrl);
    }


    public String getTwofactorEmailCheckUrl() {
        return buildUrl(twofactorEmailCheckUrl);
    }

    /**
     * Field initializers run before this body, but the body then overwrites every field from the
     * Parcel in write order; the environment is not consulted.
     */
    public UrlInfo(Parcel in) {
        // secure travels as an int, with 1 meaning true.
        secure = (in.readInt() == 1);
        host = in.readString();
        port = in.readInt();

        agentListUrl = in.readString();
        agentCheckUrl = in.readString();
        agentDeleteUrl = in.readString();
        agentConnectOptionUrl = in.readString();
        agentUpdateUrl = in.readString();

        updateServer = in.readString();
        updateServerPort = in.readString();
        updateClientDir = in.readString();
        consoleUpdatePath = in.readString();

        accessIdCheckUrl = in.readString();
        activeUrl = in.readString();

        recWebCallUrl = in.readString();
        wolDeviceCheckUrl = in.readString();
        wolPowerCheckUrl = in.readString();
        wolPowerOnUrl = in.readString();
        remoteStopUrl = in.readString();

        agentVrponUrl = in.readString();

        agentConnectAgreeUrl = in.readString();

        twoFactorTokenRequestUrl = in.readString();
        twoFactorTokenCheckUrl = in.readString();

        newAgentListUrl = in.readString();
        newAgentGroupListUrl = in.readString();

        sendAccessCodeUrl = in.readString();
        checkAccessCodeUrl = in.readString();

        accessAuthType = in.readString();
        accessAuthValue = in.readString();

        refreshTokenUrl = in.readString();

        viewerWaitUrl = in.readString();

        writeApplyFormUrl = in.readString();
        applyFormCautionUrl = in.readString();
        checkApplyFormUrl = in.readString();
        recentApproverUrl = in.readString();
        searchApproverUrl = in.readString();

        agentApplyFormListUrl = in.readString();

        twofactorEmailSendUrl = in.readString();
        twofactorEmailCheckUrl = in.readString();
    }

    /**
     * Host and port come from the response's webserver fields, with webserverPort used only when
     * webserver carries no ":port"; AppEnvironment is not read here.
     */
    public UrlInfo(AppInfoResponse response) {
        setHostAndPort(response.webserver, response.webserverPort);

        agentListUrl = response.agentListUrl;
        agentCheckUrl = response.agentCheckUrl;
        agentDeleteUrl = response.agentDeleteUrl;
        agentConnectOptionUrl = response.agentConnectOptionUrl;
        agentUpdateUrl = response.agentUpdateUrl;

        updateServer = response.updateServer;
        updateServerPort = response.updateServerPort;
        updateClientDir = response.updateClientDir;
        consoleUpdatePath = response.consoleUpdatePath;

        // Only accessIdCheckUrl, wolPowerOnUrl and viewerWaitUrl keep their defaults on an empty
        // response value; the other paths are copied as they arrive, empty or not.
        if (!StringUtils.isEmpty(response.accessIdChecck)) {
            accessIdCheckUrl = response.accessIdChecck;
        }

        activeUrl = response.activeUrl;
        recWebCallUrl = response.recWebCallUrl;
        wolDeviceCheckUrl = response.wolDeviceCheck;
        wolPowerCheckUrl = response.wolPowerCheck;
        remoteStopUrl = response.remoteStop;
        agentVrponUrl = response.agentVrponUrl;
        agentConnectAgreeUrl = response.agentConnectAgreeUrl;
        twoFactorTokenRequestUrl = response.twoFactorTokenRequestUrl;
        twoFactorTokenCheckUrl = response.twoFactorTokenCheckUrl;
        newAgentListUrl = response.newAgentListUrl;
        newAgentGroupListUrl = response.newAgentGroupListUrl;
        refreshTokenUrl = response.refreshTokenUri;
        sendAccessCodeUrl = response.sendAccessCodeUrl;
        checkAccessCodeUrl = response.checkAccessCodeUrl;

        if (!StringUtils.isEmpty(response.wolPowerOnUrl)) {
            this.wolPowerOnUrl = response.wolPowerOnUrl;
        }
        if (!StringUtils.isEmpty(response.viewerWaitUrl)) {
            this.viewerWaitUrl = response.viewerWaitUrl;
        }

        writeApplyFormUrl = response.writeApplyFormUrl;
        applyFormCautionUrl = response.applyFormCautionUrl;
        checkApplyFormUrl = response.checkApplyFormUrl;
        recentApproverUrl = response.recentApproverUrl;
        searchApproverUrl = response.searchApproverUrl;

        agentApplyFormListUrl = response.agentApplyFormListUrl;

        twofactorEmailSendUrl = response.twofactorEmailSendUrl;
        twofactorEmailCheckUrl = response.twofactorEmailCheckUrl;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the Parcel layout. A new field must be written here and read in the
        // Parcel constructor at the same position, or every later field is read into the wrong
        // place.
        dest.writeInt(secure ? 1 : 0);
        dest.writeString(host);
        dest.writeInt(port);

        dest.writeString(agentListUrl);
        dest.writeString(agentCheckUrl);
        dest.writeString(agentDeleteUrl);
        dest.writeString(agentConnectOptionUrl);
        dest.writeString(agentUpdateUrl);

        dest.writeString(updateServer);
        dest.writeString(updateServerPort);
        dest.writeString(updateClientDir);
        dest.writeString(consoleUpdatePath);

        dest.writeString(accessIdCheckUrl);
        dest.writeString(activeUrl);

        dest.writeString(recWebCallUrl);
        dest.writeString(wolDeviceCheckUrl);
        dest.writeString(wolPowerCheckUrl);
        dest.writeString(wolPowerOnUrl);
        dest.writeString(remoteStopUrl);

        dest.writeString(agentVrponUrl);

        dest.writeString(agentConnectAgreeUrl);

        dest.writeString(twoFactorTokenRequestUrl);
        dest.writeString(twoFactorTokenCheckUrl);

        dest.writeString(newAgentListUrl);
        dest.writeString(newAgentGroupListUrl);

        dest.writeString(sendAccessCodeUrl);
        dest.writeString(checkAccessCodeUrl);

        dest.writeString(accessAuthType);
        dest.writeString(accessAuthValue);

        dest.writeString(refreshTokenUrl);

        dest.writeString(viewerWaitUrl);

        dest.writeString(writeApplyFormUrl);
        dest.writeString(applyFormCautionUrl);
        dest.writeString(checkApplyFormUrl);
        dest.writeString(recentApproverUrl);
        dest.writeString(searchApproverUrl);

        dest.writeString(agentApplyFormListUrl);

        dest.writeString(twofactorEmailSendUrl);
        dest.writeString(twofactorEmailCheckUrl);
    }
    
    /**
     * Android uses this to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<UrlInfo> CREATOR = new Creator<UrlInfo>() {
        @Override
        public UrlInfo[] newArray(int size) {
            return new UrlInfo[size];
        }

        @Override
        public UrlInfo createFromParcel(Parcel source) {
            return new UrlInfo(source);
        }
    };
}
