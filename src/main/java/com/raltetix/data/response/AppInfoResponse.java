/*
 * Maps the login reply onto public fields through ParseKey names, one key per field, and inherits
 * BaseResponse's result fields and check. The URL fields have no initializer and are null until
 * parsing fills them. The session and policy fields carry defaults: empty strings, -1 for
 * passwordRemainDays, 1 for remoteAgreeCheckTime and 24 for applyFormMaxHours. AppProperty copies
 * the keys, tokens and policy values out of it but none of the URLs.
 */
package com.raltetix.data.response;

import app.core.ParseKey;

/**
 * Answer of appinfo.aspx (the login): the service URLs, the session keys and tokens, and the
 * account's login state. Each key is the field's name.
 */
public class AppInfoResponse extends BaseResponse {
    /**
     * Both are strings, the port included, so any numeric use needs a conversion.
     */
    @ParseKey("webserver") public String webserver;
    @ParseKey("webserverPort") public String webserverPort;
    @ParseKey("agentListUrl") public String agentListUrl;
    @ParseKey("agentCheckUrl") public String agentCheckUrl;
    @ParseKey("agentDeleteUrl") public String agentDeleteUrl;
    @ParseKey("agentConnectOptionUrl") public String agentConnectOptionUrl;
    @ParseKey("agentUpdateUrl") public String agentUpdateUrl;
    /**
     * Like webserverPort, updateServerPort is kept as a string.
     */
    @ParseKey("updateServer") public String updateServer;
    @ParseKey("updateServerPort") public String updateServerPort;
    @ParseKey("updateClientDir") public String updateClientDir;
    @ParseKey("consoleUpdatePath") public String consoleUpdatePath;
    @ParseKey("accessIdChecck") public String accessIdChecck;
    @ParseKey("activeUrl") public String activeUrl;
    @ParseKey("recWebCallUrl") public String recWebCallUrl;
    @ParseKey("wolDeviceCheck") public String wolDeviceCheck;
    @ParseKey("wolPowerCheck") public String wolPowerCheck;
    @ParseKey("wolPowerOnUrl") public String wolPowerOnUrl;
    @ParseKey("remoteStop") public String remoteStop;
    @ParseKey("agentVrponUrl") public String agentVrponUrl;
    @ParseKey("agentConnectAgreeUrl") public String agentConnectAgreeUrl;
    @ParseKey("twoFactorTokenRequestUrl") public String twoFactorTokenRequestUrl;
    @ParseKey("twoFactorTokenCheckUrl") public String twoFactorTokenCheckUrl;
    @ParseKey("newAgentListUrl") public String newAgentListUrl;
    @ParseKey("newAgentGroupListUrl") public String newAgentGroupListUrl;
    @ParseKey("refreshTokenUri") public String refreshTokenUri;
    @ParseKey("sendAccessCodeUrl") public String sendAccessCodeUrl;
    @ParseKey("checkAccessCodeUrl") public String checkAccessCodeUrl;
    @ParseKey("viewerWaitUrl") public String viewerWaitUrl;
    @ParseKey("writeApplyFormUrl") public String writeApplyFormUrl;
    @ParseKey("applyFormCautionUrl") public String applyFormCautionUrl;
    @ParseKey("checkApplyFormUrl") public String checkApplyFormUrl;
    @ParseKey("recentApproverUrl") public String recentApproverUrl;
    @ParseKey("searchApproverUrl") public String searchApproverUrl;
    @ParseKey("agentApplyFormListUrl") public String agentApplyFormListUrl;
    @ParseKey("twofactorEmailSendUrl") public String twofactorEmailSendUrl;
    @ParseKey("twofactorEmailCheckUrl") public String twofactorEmailCheckUrl;

    /**
     * These start empty, unlike the URLs above. AppProperty copies all four as they are.
     */
    @ParseKey("userKey") public String userKey = "";
    @ParseKey("deviceKey") public String deviceKey = "";
    @ParseKey("accessToken") public String accessToken = "";
    @ParseKey("refreshToken") public String refreshToken = "";
    /**
     * AppProperty copies neither userName nor email.
     */
    @ParseKey("userName") public String userName = "";
    @ParseKey("email") public String email = "";

    /** "otp" (Google OTP), "email" (e-mail code) or empty: the second login step the account needs. */
    @ParseKey("twoFactorType") public String twoFactorType = "";
    /** Days left before the password expires; -1 when it does not expire soon. */
    @ParseKey("passwordRemainDays") public int passwordRemainDays = -1;
    /**
     * AppProperty exposes this as isUpdateRequired.
     */
    @ParseKey("updateRequired") public boolean updateRequired;
    /**
     * AppProperty keeps this flag as isAgentList5x.
     */
    @ParseKey("agentList5x") public boolean agentList5x;

    /**
     * The login-limit trio (a flag, a lock length and a limit value) is copied unchanged into
     * AppProperty.
     */
    @ParseKey("loginLimited") public boolean loginLimited;
    @ParseKey("lockSeconds") public int lockSeconds;
    @ParseKey("loginLimitValue") public int loginLimitValue;
    /**
     * Copied into AppProperty.useApplyForm, which is a public field there.
     */
    @ParseKey("useApplyForm") public boolean useApplyForm;
    /** The account's policy on remembered sign-ins: on, and whether the id and the password may not be kept. */
    @ParseKey("savePolicyEnabled") public boolean savePolicyEnabled;
    /**
     * Copied one to one into AppProperty, which keeps the same three names.
     */
    @ParseKey("idSaveBlocked") public boolean idSaveBlocked;
    @ParseKey("passwordSaveBlocked") public boolean passwordSaveBlocked;
    /** The account's licence: its key, whether it has expired and when it expires. */
    @ParseKey("licenseKey") public String licenseKey = "";
    /**
     * AppProperty copies none of the three licence values.
     */
    @ParseKey("licenseExpired") public boolean licenseExpired;
    @ParseKey("licenseExpireDate") public String licenseExpireDate = "";

    /** Seconds the agent user has to agree to a connection (0: no agreement step), and between checks. */
    @ParseKey("remoteAgreeTime") public int remoteAgreeTime;
    /**
     * Starts at 1 while remoteAgreeTime starts at 0; AppProperty copies both, so its own 0 default
     * for the check time is replaced.
     */
    @ParseKey("remoteAgreeCheckTime") public int remoteAgreeCheckTime = 1;
    /** The remote-access request form: agreement to confirm, signature hint, longest period in hours. */
    @ParseKey("applyFormAgreement") public boolean applyFormAgreement;
    @ParseKey("applyFormSignatureHint") public boolean applyFormSignatureHint;
    /**
     * AppProperty's maxDurationHours also starts at 24 and takes this value as is.
     */
    @ParseKey("applyFormMaxHours") public int applyFormMaxHours = 24;
    /** An administrator may be chosen as approver. */
    @ParseKey("adminAsApprover") public boolean adminAsApprover;
    /** Connection info shows the agent's address. */
    @ParseKey("showAgentAddress") public boolean showAgentAddress;
    /** The user's team ("" outside a team) and whether the user leads it. */
    @ParseKey("teamCode") public String teamCode = "";
    /**
     * AppProperty copies neither team field.
     */
    @ParseKey("teamLeader") public boolean teamLeader;
}
