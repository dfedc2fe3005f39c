/*
 * Copies the login answer's session fields from an AppInfoResponse into one object that the app
 * queries later. The response constructor takes keys, tokens and policy values as they arrive; the
 * no-argument constructor leaves the defaults declared on the fields. The second-step checks
 * derive from twoFactorType alone: "otp" gives login step 3, "email" gives the e-mail check, and
 * any other value gives neither.
 */
package com.raltetix.data;

import com.raltetix.data.response.AppInfoResponse;

/**
 * What the login answer (appinfo.aspx) says about this session: keys, tokens, the second login
 * step the account needs and its login limits.
 */
public class AppProperty {
    /** The language requests ask answers in: this device's. */
    public String getLanguage() {
        // Read on each call, so a locale change made while the app runs shows in the next request.
        return java.util.Locale.getDefault().getLanguage();
    }

    public String userKey = "";
    public String deviceKey = "";
    public String accessToken = "";
    public String refreshToken = "";
    /**
     * Neither constructor fills this; it stays empty until assigned directly.
     */
    public String macAddress = "";
    /** Each remote access first asks the server for the user's permission on the agent (RVSE). */
    public boolean rvseEnabled;
    /** The account's policy on remembering agent accounts: on, and which parts may not be kept. */
    public boolean savePolicyEnabled;
    public boolean idSaveBlocked;
    public boolean passwordSaveBlocked;

    private String twoFactorType = "";
    /**
     * -1 is the no-notice value; the response constructor copies passwordRemainDays, which also
     * starts at -1 in AppInfoResponse.
     */
    private int expireState = -1;
    private boolean updateRequired;
    private boolean agentList5x;
    private boolean loginLimited;
    private int lockSeconds;
    private int loginLimitValue;
    /** The account works with remote-access requests and approvals. */
    public boolean useApplyForm;
    /**
     * Defaults to 0 with the no-argument constructor, while the response's remoteAgreeCheckTime
     * starts at 1 and is copied as is.
     */
    public int remoteAgreeTime;
    public int remoteAgreeCheckTime;
    private boolean agreementRequired;
    private boolean signatureHint;
    /**
     * The 24 default holds only for the no-argument constructor; the response constructor copies
     * applyFormMaxHours, which also starts at 24.
     */
    private int maxDurationHours = 24;
    private boolean adminAsApprover;
    private boolean addressVisible;

    public AppProperty() {
    }

    /**
     * response must not be null. A null twoFactorType copied here still makes isRestricted and
     * isEmailAuthRequired answer false, because the literal is the receiver of equals.
     */
    public AppProperty(AppInfoResponse response) {
        userKey = response.userKey;
        deviceKey = response.deviceKey;
        accessToken = response.accessToken;
        refreshToken = response.refreshToken;
        twoFactorType = response.twoFactorType;
        expireState = response.passwordRemainDays;
        updateRequired = response.updateRequired;
        agentList5x = response.agentList5x;
        loginLimited = response.loginLimited;
        lockSeconds = response.lockSeconds;
        loginLimitValue = response.loginLimitValue;
        useApplyForm = response.useApplyForm;
        savePolicyEnabled = response.savePolicyEnabled;
        idSaveBlocked = response.idSaveBlocked;
        passwordSaveBlocked = response.passwordSaveBlocked;
        remoteAgreeTime = response.remoteAgreeTime;
        remoteAgreeCheckTime = response.remoteAgreeCheckTime;
        agreementRequired = response.applyFormAgreement;
        signatureHint = response.applyFormSignatureHint;
        maxDurationHours = response.applyFormMaxHours;
        adminAsApprover = response.adminAsApprover;
        addressVisible = response.showAgentAddress;
    }

    /** The account must pass a Google OTP before the agent list. */
    public boolean isRestricted() {
        // The match is exact and case-sensitive, so "OTP" gives false.
        return "otp".equals(twoFactorType);
    }

    /** The step the login still needs: 3 = the Google OTP, 0 = none. */
    public int getLoginStep() {
        // Worked: twoFactorType "otp" gives 3 and "email" gives 0, so the e-mail step shows only
        // through isEmailAuthRequired.
        return isRestricted() ? 3 : 0;
    }

    public boolean hasLoginStep() {
        // True only when the Google OTP step is pending.
        return getLoginStep() != 0;
    }

    /** The account must confirm a code sent by e-mail before the agent list. */
    public boolean isEmailAuthRequired() {
        return "email".equals(twoFactorType);
    }

    /** Days before the password expires, or -1 when no notice is due. */
    public int getExpireState() {
        return expireState;
    }

    public boolean isUpdateRequired() {
        return updateRequired;
    }

    public boolean isRvseEnabled() {
        return rvseEnabled;
    }

    public boolean isSavePolicyEnabled() {
        return savePolicyEnabled;
    }

    public boolean isIdSaveBlocked() {
        return idSaveBlocked;
    }

    public boolean isPasswordSaveBlocked() {
        return passwordSaveBlocked;
    }

    public boolean isAgentList5x() {
        return agentList5x;
    }

    public boolean isLoginLimited() {
        return loginLimited;
    }

    public int getLockSeconds() {
        return lockSeconds;
    }

    public int getLoginLimitValue() {
        return loginLimitValue;
    }

    public boolean isAgreementRequired() {
        return agreementRequired;
    }

    public boolean useSignatureHint() {
        return signatureHint;
    }

    public int getMaxDurationHours() {
        return maxDurationHours;
    }

    public boolean isAdminAsApproverEnabled() {
        return adminAsApprover;
    }

    public boolean isAddressVisible() {
        return addressVisible;
    }
}
