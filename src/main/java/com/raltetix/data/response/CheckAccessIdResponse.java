/*
 * Holds the reply to an access-ID check. Each public field is a String tagged through @ParseKey
 * with the upper-case response key it takes. The fields cover session identity, network endpoints,
 * viewer and lock policies, and push and MQTT settings. The class has no methods, so every value
 * stays raw text, numbers and flags included, and callers convert values where they use them.
 * Fields with initializers keep those values whenever the response does not fill them.
 */
package com.raltetix.data.response;

import app.core.ParseKey;

public class CheckAccessIdResponse extends BaseResponse {
    @ParseKey("ID")
    public String accessId;

    @ParseKey("DISPLAYNAME")
    public String displayName;

    @ParseKey("AGENTMAC")
    public String agentMac;

    @ParseKey("ROLE")
    public String role;

    @ParseKey("SSL")
    public String ssl;

    @ParseKey("REMOTEIP")
    public String remoteIp;

    /**
     * Ports arrive as text like every field here, so parse them to a number before use and expect
     * null when the key is missing.
     */
    @ParseKey("REMOTEPORT")
    public String remotePort;

    @ParseKey("DAEMONIP")
    public String daemonIp;

    @ParseKey("DAEMONPORT")
    public String daemonPort;

    @ParseKey("AGENTGUID")
    public String agentGuid;

    @ParseKey("DAEMONLIST")
    public String daemonList;

    @ParseKey("LOGKEY")
    public String logKey;

    @ParseKey("SERVERREC")
    public String serverRec;

    /**
     * Starts at "-1" rather than null, so readers of the watermark flag still get a value when
     * USE_WATERMARK is absent.
     */
    @ParseKey("USE_WATERMARK")
    public String useWatermark = "-1";

    @ParseKey("USE_VIEWER_TIMEOUT")
    public String useViewerTimeout;

    @ParseKey("VIEWER_TIMEOUT_SECONDS")
    public String viewerTimeoutSeconds;

    @ParseKey("VIEWER_TIMEOUT_NOTIFY_BEFORE_SECONDS")
    public String viewerTimeoutNotifyBeforeSeconds;

    @ParseKey("AGENT_EXECUTE_RESTRICTION")
    public String agentExecuteRestriction;

    /**
     * Defaults to "vrvd" when the response carries no VIEWER_MODE.
     */
    @ParseKey("VIEWER_MODE")
    public String viewerMode = "vrvd";

    @ParseKey("SIPDATA3")
    public String sipData3;

    @ParseKey("REMOTE_END_ACTION_TYPE")
    public String remoteEndActionType;

    @ParseKey("FILELIMITSIZE")
    public String fileLimitSize;

    /**
     * USE_AUTO_SCREEN_LOCK, USE_SCREEN_LOCK_TYPE and SCREEN_LOCK_TYPE all start at "0", while
     * LOCKTYPE and LOCKTIME start as null.
     */
    @ParseKey("USE_AUTO_SCREEN_LOCK")
    public String useAutoScreenLock = "0";

    @ParseKey("LOCKTYPE")
    public String lockType;

    @ParseKey("LOCKTIME")
    public String lockTime;

    @ParseKey("USE_SCREEN_LOCK_TYPE")
    public String useScreenLockType = "0";

    @ParseKey("SCREEN_LOCK_TYPE")
    public String screenLockType = "0";

    @ParseKey("AGENT_INPUT_LOCK")
    public String agentInputLock;

    @ParseKey("PUSHSERVER_ADDRESS")
    public String pushServerAddress;

    @ParseKey("PUSHSERVER_PORT")
    public String pushServerPort;

    @ParseKey("RMTCALLCONNECT_PAGE")
    public String rmtCallConnectPage;

    @ParseKey("RMTCALLDISCONNECT_PAGE")
    public String rmtCallDisconnectPage;

    @ParseKey("RVOEMTYPE")
    public String rvoemType;

    @ParseKey("RVOEMOPTS")
    public String rvoemOpts;

    @ParseKey("CONNECT_SSL_TYPE")
    public String connectSslType;

    @ParseKey("REMOTEAGREETIME")
    public String remoteAgreeTime;

    @ParseKey("REMOTEAGREECHECKTIME")
    public String remoteAgreeCheckTime;

    @ParseKey("MQTT_CONNECT_URI_TYPE")
    public String mqttConnectUriType;

    @ParseKey("FORCEDSCREENLOCKSET")
    public String forcedScreenLockSet;

    @ParseKey("AGENT_URL_BLOCK")
    public String agentUrlBlock;

    @ParseKey("USE_VIDEO_CONTROL_MODE")
    public String useVideoControlMode;

    @ParseKey("VIEWER_HOST_CONNECT_SUCCESS_URL")
    public String viewerHostConnectSuccessUrl;

    @ParseKey("AMTIP")
    public String amtIp;

    @ParseKey("AMTLOUT")
    public String amtLout;
}
