/*
 * Turns a failed server BaseResponse into an exception whose user-facing text comes from Android
 * string resources. The superclass always receives 69001, while the response's own error and
 * detail codes choose the text. getMessage records extraArg and calls buildMessage, which first
 * looks for a fixed resource in resIdForCode, then handles codes that need formatting or detail
 * codes, then falls back to the server's own text or a generic message showing the code. Code 146
 * with an extraArg that parses to 70 replaces whatever text was chosen.
 */
package app.core;

import android.content.Context;

import com.raltetix.data.AppProperty;
import com.raltetix.data.response.AppInfoResponse;
import com.raltetix.data.response.BaseResponse;

import raltetix.androidViewer.cn.R;

public class ResponseException extends RsException
{
    /**
     * Holds the argument of the latest getMessage call; buildMessage reads its parameter of the
     * same name, which shadows this field.
     */
    private String extraArg;

    private BaseResponse response;

    public ResponseException(BaseResponse response)
    {
        super(69001);
        this.response = response;
    }

    private String buildMessage(Context context, String extraArg)
    {
        int errorCode = response.getErrorCode();
        int responseDetCode = response.getDetailCode();

        // -1 means there is no fixed resource. Only then are the code-specific cases below tried,
        // so a code listed in resIdForCode never reaches them.
        int resId = resIdForCode(errorCode);

        String message = null;

        if (resId == -1) {
            // Lock and limit settings come from the session, unless the response is itself an
            // AppInfoResponse, whose values are used instead.
            AppProperty appProperty = AppSession.getInstance().appProperty;

            if (response instanceof AppInfoResponse) {
                appProperty = new AppProperty((AppInfoResponse) response);
            }

            switch (errorCode) {
                case 700:
                    if (appProperty.isLoginLimited()) {
                        // Lock seconds are split into minutes and seconds, so 125 gives "2" and
                        // "5"; zero selects the resource without a time.
                        int timeout = appProperty.getLockSeconds();
                        if (timeout == 0) {
                            resId = R.string.weberr_login_lock2;
                        }
                        else {
                            message = String.format(context.getString(R.string.weberr_login_lock1), String.valueOf(timeout / 60), String.valueOf(timeout % 60));
                        }
                    }
                    else {
                        resId = R.string.weberr_unauth_user;
                    }
                    break;
                case 701:
                    if (appProperty.isLoginLimited()) {
                        int timeout = appProperty.getLockSeconds();
                        if (timeout == 0) {
                            // The login limit value fills the wait text; with a non-zero lock
                            // time, the minutes and seconds follow, computed as for code 700.
                            message = String.format(context.getString(R.string.weberr_login_wait2), String.valueOf(appProperty.getLoginLimitValue()));
                        }
                        else {
                            message = String.format(context.getString(R.string.weberr_login_wait1), String.valueOf(appProperty.getLoginLimitValue()), String.valueOf(timeout / 60), String.valueOf(timeout % 60));
                        }
                    }
                    else {
                        resId = R.string.weberr_unauth_user;
                    }
                    break;
                case 702:
                    // The text embeds the base URL from the current RsNetApi URL info.
                    message = String.format(context.getString(R.string.weberr_password_expired), RsNetApi.INSTANCE.getUrlInfo().getBaseUrl());
                    break;
                case 117:
                    // 117 and 1177 differ only for detail code 45450; 43211 and any other detail
                    // code give the same texts for both.
                    switch (responseDetCode) {
                        case 43211:
                            message = context.getString(R.string.no_linked_account);
                            break;
                        case 45450:
                            message = context.getString(R.string.error_not_registered_mobile_number);
                            break;
                        default:
                            message = context.getString(R.string.error_not_registered_user_message);
                    }
                    break;
                case 1177:
                    switch (responseDetCode) {
                        case 43211:
                            message = context.getString(R.string.no_linked_account);
                            break;
                        case 45450:
                            message = context.getString(R.string.error_mobile_number_verification_required);
                            break;
                        default:
                            message = context.getString(R.string.error_not_registered_user_message);
                    }
                    break;
                case 998:
                    // Any other detail code leaves message null, so the text comes from the
                    // fallbacks below.
                    if (responseDetCode == 49420) {
                        message = context.getString(R.string.error_sms_code_limit_exceeded);
                    }
                    break;

                case 956:
                    message = context.getString(R.string.invalid_mobile_number);
                    break;
                case 413:
                    // The two resource strings are joined with a newline.
                    message = context.getString(R.string.no_licenses) + "\n" + context.getString(R.string.continue_purchase_license);
            }
        }

        // Reached when no case above set message. A fixed resource wins; otherwise the server text
        // is tried before the generic message.
        if (message == null) {
            if (resId == -1) {
                if (response != null) {
                    if (!StringUtils.isEmpty(response.errorMessage)) {
                        // Server text may carry the two characters backslash and n, which are
                        // turned into real line breaks.
                        message = response.errorMessage.replace("\\n", "\n");
                    }
                    else if (!StringUtils.isEmpty(response.detailMessage) && !StringUtils.isEmpty(response.detCode)) {
                        // Used only when both the detail message and the detail code are
                        // non-empty; for the detail code, 69001 is passed as the default to
                        // parseIntOrDefault.
                        message = RsException.formatDetail(response.detailMessage, StringUtils.parseIntOrDefault(response.detCode, 69001));
                    }
                    else {
                        // Generic text with the numeric code, so code 999 is formatted in as
                        // "999".
                        message = String.format(context.getString(R.string.weberr_etc_error), String.valueOf(errorCode));
                    }
                }
                else {
                    message = String.format(context.getString(R.string.weberr_etc_error), String.valueOf(errorCode));
                }
            }
            else {
                message = context.getString(resId);
            }
        }

        // Checked last, so it overrides even a message found above. When the code is 146, extraArg
        // must be numeric text, because Integer.parseInt throws NumberFormatException otherwise; a
        // null extraArg skips the check.
        if (errorCode == 146 && extraArg != null && Integer.parseInt(extraArg) == 70) {
            return context.getString(R.string.weberr_wol_not_found_remotewol);
        }
        else {
            return message;
        }
    }

    /**
     * Maps error codes that need no formatting to a string resource and returns -1 when there is
     * none. Several codes share one resource, such as 114, 140 and 141, or 300 and 301.
     */
    private int resIdForCode(int errorCode)
    {
        switch (errorCode) {
            case 111:
                return R.string.weberr_invalid_parameter;
            case 112:
                return R.string.no_linked_account;
            case 113:
                return R.string.weberr_not_found_agentid;
            case 114:
            case 140:
            case 141:
                return R.string.weberr_invalid_user_account;
            case 115:
                return R.string.weberr_aleady_usingsession;
            case 116:
                return R.string.weberr_block_mobilelogin;
            case 120:
                return R.string.weberr_invite_expired;
            case 121:
                return R.string.weberr_invite_already;
            case 130:
                return R.string.weberr_app_version;
            case 131:
                return R.string.weberr_invalid_companyid;
            case 132:
                return R.string.weberr_need_switch_member;
            case 133:
                return R.string.weberr_need_update_member;
            case 142:
                return R.string.weberr_unauth_user;
            case 145:
                return R.string.weberr_otp_auth_failed;
            case 146:
                return R.string.weberr_wol_not_found_agent;
            case 147:
                return R.string.weberr_arp_not_found_woldevice;
            case 211:
                return R.string.weberr_already_same_working;
            case 212:
                return R.string.weberr_already_delete_agentid;
            case 213:
                return R.string.weberr_agent_not_login;
            case 214:
                return R.string.weberr_only_websetup;
            case 215:
                return R.string.weberr_agent_expired;
            case 300:
            case 301:
                return R.string.weberr_invalid_macaddress_localip;
            case 310:
                return R.string.weberr_invalid_role;
            case 405:
                return R.string.weberr_lic_expired;
            case 406:
                return R.string.weberr_lic_service_error;
            case 515:
                return R.string.saml2_error_not_match;
            case 600:
                return R.string.weberr_unauth_macaddress;
            case 601:
                return R.string.weberr_unauth_device;
            case 704:
                return R.string.msg_direct_exec_input_expired;
            case 824:
                return R.string.error_not_registered_email_message;
            case 840:
                return R.string.weberr_otp_not_auth;
            case 846:
                return R.string.weberr_time_limit_used;
            case 850:
                return R.string.msg_emailauth_no_email;
            case 852:
                return R.string.weberr_connect_limit_administrators;
            case 865:
                return R.string.weberr_verified_by_another_account;
            case 882:
                return R.string.different_login_ip_and_remote_ip_desc;
            case 901:
                return R.string.weberr_maximum_concurrent_connections;
            case 911:
                return R.string.weberr_sql_error;
            case 928:
                return R.string.invalid_verification_code;
            case 941:
                return R.string.saml2_error_not_certified;
            case 942:
                return R.string.saml2_error_duplication;
            case 943:
                return R.string.saml2_error_not_single_sign_on;
            case 994:
                return R.string.weberr_not_found_enterprise_id;
            // 40029 and -1 get the generic error string as a fixed resource, read without the code
            // substituted. This differs from the fallback at the end of buildMessage, which
            // formats the code into it.
            case 40029:
                return R.string.weberr_etc_error;
            case -1:
                return R.string.weberr_etc_error;
            default:
                return -1;
        }
    }

    /**
     * Reads the response's detail code as text, passing 63008 as the default to parseIntOrDefault;
     * this differs from the 69001 default used in buildMessage.
     */
    public int getDetCode()
    {
        return StringUtils.parseIntOrDefault(response.detCode, 63008);
    }

    /**
     * The context resolves resources, and extraArg is stored in the field before the message is
     * built.
     */
    public String getMessage(Context context, String extraArg)
    {
        this.extraArg = extraArg;
        return buildMessage(context, extraArg);
    }

    public BaseResponse getResponse()
    {
        return response;
    }

    /**
     * Read from the response on each call, not the 69001 code given to the superclass.
     */
    public int getErrorCode()
    {
        return response.getErrorCode();
    }
}
