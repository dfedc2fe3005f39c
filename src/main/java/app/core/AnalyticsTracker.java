/*
 * Records app analytics through Firebase Analytics and Firebase Performance from one shared
 * object. The analytics handle starts null and is bound by initialize, which also sets user
 * properties and logs an app_start event. Until that call, trackScreen, logEvent and
 * logEventWithValue return without doing anything. The string constants are the screen and event
 * names callers pass to those methods. Separately, one performance trace is held at a time:
 * startTrace stores a new running trace, stopTrace stops and clears it, and finishTrace stops a
 * trace the caller holds. lastEvent is a plain slot that callers write and read.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsTracker {
    /**
     * Created in the static block. The private constructor makes this the only instance, and all
     * state lives in static fields shared by every caller.
     */
    @NonNull
    public static final AnalyticsTracker INSTANCE;
    /**
     * Fixed to true in the static block. initialize binds analytics only when this is set, so with
     * it false every logging method would stay a no-op for the whole process.
     */
    private static final boolean enabled;
    @Nullable
    private static FirebaseAnalytics analytics;
    @NonNull
    private static String lastEvent;
    @Nullable
    private static Trace activeTrace;
    @NonNull
    private static final String appStart = "app_start";
    /**
     * Callers pass these names to trackScreen, logEvent or logEventWithValue, and the values are
     * sent exactly as written. Changing a value therefore records under a different name in the
     * analytics data.
     */
    @NonNull
    public static final String applicationName = "Application";
    @NonNull
    public static final String screenCapture = "screen_capture";
    @NonNull
    public static final String screenReset = "screen_reset";
    @NonNull
    public static final String screenFix = "screen_fix";
    @NonNull
    public static final String fitDeviceScreen = "fit_device_screen";
    @NonNull
    public static final String remoteScreenCapture = "remote_screen_capture";
    @NonNull
    public static final String remoteScreenLock = "remote_screen_lock";
    @NonNull
    public static final String agentDelete = "agent_delete";
    @NonNull
    public static final String remoteExplorer = "remote_explorer";

    // Auth & Login Screens
    @NonNull public static final String loginScreen = "sc_login";
    @NonNull public static final String ssoLoginScreen = "sc_sso_login";
    @NonNull public static final String samlLoginScreen = "sc_saml2_login";
    @NonNull public static final String twoFactorScreen = "sc_2_factor";
    @NonNull public static final String dAccountLoginScreen = "sc_d_account_login";
    @NonNull public static final String registerScreen = "sc_register";
    @NonNull public static final String agentLoginScreen = "sc_agent_login";
    @NonNull public static final String agentLoginForRxScreen = "sc_agent_login_for_rx";

    // Loading Screens
    @NonNull public static final String loginLoadingScreen = "sc_login_loading";
    @NonNull public static final String remoteLoadingScreen = "sc_remote_loading";
    @NonNull public static final String refreshLoadingScreen = "sc_refresh_loading";
    @NonNull public static final String refreshAgentLoading = "sc_refresh_agent_loading";
    @NonNull public static final String soundShareLoading = "sc_sound_share_loading";

    // Settings & Tutorial Screens
    @NonNull public static final String quickMenuScreen = "sc_quick_menu";
    @NonNull public static final String editQuickMenuScreen = "sc_edit_quick_menu";
    @NonNull public static final String qualitySettingScreen = "sc_quality_setting";
    @NonNull public static final String displayColorSettingScreen = "sc_cisplay_color_setting";
    @NonNull public static final String resolutionSettingScreen = "sc_resolution_setting";
    @NonNull public static final String virtualMouseGuide01 = "sc_virtual_mouse_guide 01";
    @NonNull public static final String virtualMouseGuide02 = "sc_virtual_mouse_guide 02";
    @NonNull public static final String virtualMouseGuide03 = "sc_virtual_mouse_guide 03";
    @NonNull public static final String virtualMouseGuide04 = "sc_virtual_mouse_guide 04";
    @NonNull public static final String virtualMouseGuide05 = "sc_virtual_mouse_guide 05";
    @NonNull public static final String touchGuide01 = "sc_touch_guide 01";
    @NonNull public static final String touchGuide02 = "sc_touch_guide 02";
    @NonNull public static final String touchGuide03 = "sc_touch_guide 03";
    @NonNull public static final String touchGuide04 = "sc_touch_guide 04";
    @NonNull public static final String virtualKeyboard01 = "sc_virtual_keyboard 01";
    @NonNull public static final String virtualKeyboard02 = "sc_virtual_keyboard 02";

    // Agent Details Screens
    @NonNull public static final String connectionDetails = "sc_connection_details";
    @NonNull public static final String processDetails = "sc_process_details";
    @NonNull public static final String processDetailsLoading = "sc_process_details_loading";
    @NonNull public static final String systemDetails = "sc_system details";
    @NonNull public static final String systemDetailsLoading = "sc_system_details_loading";
    @NonNull public static final String usageList = "sc_usage_list";
    @NonNull public static final String emptyAgentScreen = "sc_emtpy_agent";
    
    // Other Screens
    @NonNull public static final String remoteScreen = "sc_remote";
    @NonNull public static final String searchResult = "sc_search_result";
    @NonNull public static final String additionalApproversScreen = "sc_additional_approvers";
    @NonNull public static final String applicationRunScreen = "sc_application_run";
    @NonNull public static final String twoFactor = "2_factor";
    @NonNull public static final String emailAuth = "email_auth";
    @NonNull public static final String appSettingScreen = "sc_app_setting";
    @NonNull public static final String loginAppSettingScreen = "sc_login_app_setting";
    @NonNull public static final String recommendScreen = "sc_recommend";
    @NonNull public static final String noticeScreen = "sc_notice";
    @NonNull public static final String feedbackScreen = "sc_feedback";
    @NonNull public static final String faqScreen = "sc_faq";
    @NonNull public static final String explorerRemoteScreen = "sc_explorer_remote";
    @NonNull public static final String explorerMobileScreen = "sc_explorer_mobile";
    @NonNull public static final String licenseDetailsScreen = "sc_license_details";
    @NonNull public static final String privacyPolicyScreen = "sc_privacy_policy";
    @NonNull public static final String termsScreen = "sc_terms";
    
    @NonNull public static final String cnPaymentLicenseInformation = "sc_cn_payment_license_information";
    @NonNull public static final String cnPaymentLicenseHistory = "sc_cn_payment_license_history";
    @NonNull public static final String cnPaymentVersionChange = "sc_cn_payment_version_change";

    @NonNull public static final String explorerTransmitList = "sc_explorer_transmit_list";
    
    @NonNull public static final String clowindowsClose = "clowindows_close";
    @NonNull public static final String goToWebsiteScreen = "sc_go_to_website";
    @NonNull public static final String emailAuthScreen = "sc_email_auth";
    @NonNull public static final String emailTwofactorScreen = "sc_email_twofactor";
    @NonNull public static final String languageAlertScreen = "sc_language_alert";
    @NonNull public static final String tutorial01Screen = "sc_tutorial_01";
    @NonNull public static final String tutorial02Screen = "sc_tutorial_02";
    @NonNull public static final String tutorial03Screen = "sc_tutorial_03";
    @NonNull public static final String tutorial04Screen = "sc_tutorial_04";

    // Popup Events
    @NonNull public static final String popLogOff = "pop_log_off";
    @NonNull public static final String popSystemRestart = "pop_system_restart";
    @NonNull public static final String popShutdown = "pop_shutdown";
    @NonNull public static final String popTimeGuide = "pop_time_guide";
    @NonNull public static final String popExplorerWindowsLogin = "pop_explorer_windows_login";
    @NonNull public static final String popEndRemoteConnection = "pop_end_remote_connection";
    @NonNull public static final String popDeleteAgent = "pop_delete_agent";
    @NonNull public static final String popNotApplication = "pop_not_application";
    @NonNull public static final String popApplicationCommand = "pop_application_command";
    @NonNull public static final String popDeleteApplication = "pop_delete_application";
    
    // Action Events
    @NonNull public static final String startRv = "start_rv";
    @NonNull public static final String closeWindow = "close_window";
    @NonNull public static final String minWindow = "min_window";
    @NonNull public static final String maxWindow = "max_window";
    @NonNull public static final String desktopShortcut = "desktop_shortcut";
    @NonNull public static final String logout = "logout";
    @NonNull public static final String inputSearchTerm = "input_search_term";
    @NonNull public static final String refreshAgent = "refresh_agent";
    @NonNull public static final String refreshProcessDetails = "refresh_process_details";
    @NonNull public static final String refreshSystemDetails = "refresh_system_details";
    @NonNull public static final String languageChange = "language_change";
    @NonNull public static final String productType = "product_type";
    @NonNull public static final String macAddress = "mac_address";
    @NonNull public static final String httpHttps = "http_https";
    @NonNull public static final String serverUrl = "server_url";
    @NonNull public static final String useProxyIs = "use_proxy_is";
    @NonNull public static final String userInfoSaveIs = "user_info_save_is";
    @NonNull public static final String startRemote = "start_remote";
    @NonNull public static final String enterAgentInfo = "enter_agent_info";
    @NonNull public static final String enterAgentList = "enter_agent_list";
    @NonNull public static final String recommend = "recommend";
    @NonNull public static final String feedback = "feedback";
    @NonNull public static final String enterRemoteRequestForm = "enter_remote_request_form";
    @NonNull public static final String logOff = "log_off";
    @NonNull public static final String systemRestart = "system_restart";
    @NonNull public static final String shutdown = "shutdown";
    
    // Agent Actions
    @NonNull public static final String eventStartRemote = "event_start_remote";
    @NonNull public static final String agentProperty = "agent_property";
    @NonNull public static final String selectQuickMenu = "select_quick_menu";
    @NonNull public static final String selectAgent = "select_agent";
    @NonNull public static final String selectGroup = "select_group";
    @NonNull public static final String selectAgent5x = "select_agent_5x";
    @NonNull public static final String selectGroup5x = "select_group_5x";
    @NonNull public static final String selectAgentRefresh = "select_agent_refresh";
    @NonNull public static final String scrollAgentRefresh = "scroll_agent_refresh";
    @NonNull public static final String editQuickMenu01 = "edit_quick_menu 01";
    @NonNull public static final String editQuickMenu02 = "edit_quick_menu 02";

    @NonNull public static final String eventResolutionSettingIs = "ev_resolution_setting_is";
    @NonNull public static final String eventShortcut = "ev_shortcut";
    @NonNull public static final String eventLogin = "event_login";
    @NonNull public static final String eventEndRemoteConnection = "ev_end_remote_connection";
    @NonNull public static final String applicationStart = "application_start";
    @NonNull public static final String applicationCommand = "application_command";
    @NonNull public static final String eventSoundShareIs = "ev_sound_share_is";
    @NonNull public static final String eventScrollIs = "ev_scroll_is";
    @NonNull public static final String eventLogOff = "ev_log_off";
    @NonNull public static final String eventSystemShutdown = "ev_system_shutdown";
    @NonNull public static final String eventSystemRestart = "ev_system_restart";
    @NonNull public static final String eventCtrlAltDel = "ev_ctrl_alt_del";
    @NonNull public static final String eventViewControl = "ev_view_control";
    @NonNull public static final String eventQualitySetting = "ev_quality_setting";
    @NonNull public static final String eventDisplayColorSetting = "ev_display_color_setting";
    @NonNull public static final String eventQuickMenu = "ev_quick_menu";
    @NonNull public static final String eventKeyboard = "ev_keyboard";
    @NonNull public static final String eventScreen = "ev_screen";
    @NonNull public static final String eventWindows = "ev_windows";
    @NonNull public static final String eventTools = "ev_tools";
    @NonNull public static final String eventSetting = "ev_setting";

    @NonNull public static final String eventCtrlC = "ev_ctrl_c";
    @NonNull public static final String eventCtrlV = "ev_ctrl_v";
    @NonNull public static final String eventCtrlX = "ev_ctrl_x";
    @NonNull public static final String eventCtrlA = "ev_ctrl_a";
    @NonNull public static final String eventAltF4 = "ev_alt_f4";
    @NonNull public static final String eventWinD = "ev_win_d";
    @NonNull public static final String eventWinL = "ev_win_l";
    @NonNull public static final String eventWinE = "ev_win_e";
    @NonNull public static final String eventWinR = "ev_win_r";
    @NonNull public static final String eventPlusCtrl = "ev_+ctrl";
    @NonNull public static final String eventPlusShift = "ev_+shift";
    @NonNull public static final String eventPlusAlt = "ev_+alt";
    @NonNull public static final String eventPlusWin = "ev_+win";
    @NonNull public static final String eventMode = "ev_mode";

    @NonNull public static final String eventInputText = "ev_input_text";

    private AnalyticsTracker() {
    }

    /**
     * Wraps a single value in a Bundle under the key "value", choosing the put method by runtime
     * type: Boolean, String or Integer. Any other type, such as Long or Double, matches no branch
     * and yields an empty Bundle, so the event is still logged but carries no parameter. For
     * example, 7 becomes {value=7} via putInt.
     */
    private final Bundle toBundle(Object value) {
        Bundle bundle = new Bundle();
        if (value instanceof Boolean) {
            bundle.putBoolean("value", ((Boolean)value).booleanValue());
        } else if (value instanceof String) {
            bundle.putString("value", (String)value);
        } else if (value instanceof Integer) {
            // Integer is a Number, so the cast succeeds for every value that reaches this branch.
            bundle.putInt("value", ((Number)value).intValue());
        }

        return bundle;
    }

    /**
     * Sets four user properties on the bound analytics handle. It is only called from initialize
     * after analytics is assigned, and it does nothing if the handle is null.
     */
    private final void setUserProperties() {
        FirebaseAnalytics currentAnalytics = analytics;
        if (currentAnalytics != null) {
            // Reports the device API level as a decimal string, for example "34" on an API 34
            // device.
            currentAnalytics.setUserProperty("sdk_ver", String.valueOf(Build.VERSION.SDK_INT));
            String appVersion = String.format("%s (%d)", Arrays.copyOf(new Object[]{"8.1.4.2", Integer.valueOf(10136)}, 2));
            // Runtime non-null assertion on the formatted string. String.format does not return
            // null, so it does not throw here.
            Intrinsics.checkNotNullExpressionValue(appVersion, "format(format, *args)");
            currentAnalytics.setUserProperty("app_ver", appVersion);
            currentAnalytics.setUserProperty("app_flavor", "china");
            // getISO3Country gives a three-letter code such as "USA" for Locale.US, or an empty
            // string when the locale has no country. It throws MissingResourceException when no
            // three-letter code exists.
            currentAnalytics.setUserProperty("locale_country", Locale.getDefault().getISO3Country());
        }

    }

    @NonNull
    public final String getLastEvent() {
        return lastEvent;
    }

    @Nullable
    public final Trace getActiveTrace() {
        return activeTrace;
    }

    /**
     * Binds the analytics handle when enabled is true, then sets user properties and logs
     * app_start. The field must be assigned first, because setUserProperties and logEvent both
     * read it and would otherwise do nothing. A second call repeats the user properties and logs
     * app_start again.
     */
    public final void initialize(@NonNull Context context) {
        // Fails fast on a null context before anything is bound.
        Intrinsics.checkNotNullParameter(context, "context");
        if (enabled) {
            FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
            analytics = instance;
            this.setUserProperties();
            this.logEvent("app_start");
        }

    }

    /**
     * Passing null as the class override lets Firebase record the activity's own class name
     * alongside screenName. Nothing is sent before initialize.
     */
    public final void trackScreen(@NonNull Activity activity, @NonNull String screenName) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(screenName, "screenName");
        FirebaseAnalytics currentAnalytics = analytics;
        if (currentAnalytics != null) {
            currentAnalytics.setCurrentScreen(activity, screenName, null);
        }

    }

    /**
     * Logs an event with no parameters. While analytics is still null the name is dropped, not
     * kept for later.
     */
    public final void logEvent(@NonNull String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        FirebaseAnalytics currentAnalytics = analytics;
        if (currentAnalytics != null) {
            currentAnalytics.logEvent(name, null);
        }

    }

    /**
     * Replaces the stored value; a null argument is rejected with an exception before the
     * assignment.
     */
    public final void setLastEvent(@NonNull String event) {
        Intrinsics.checkNotNullParameter(event, "<set-?>");
        lastEvent = event;
    }

    /**
     * Lets a caller install or clear the trace that stopTrace will later stop, without going
     * through startTrace.
     */
    public final void setActiveTrace(@Nullable Trace trace) {
        activeTrace = trace;
    }

    /**
     * Works like logEvent but attaches the value through toBundle, so a value of an unsupported
     * type still sends the event without a parameter.
     */
    public final void logEventWithValue(@NonNull String name, @NonNull Object value) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(value, "value");
        FirebaseAnalytics currentAnalytics = analytics;
        if (currentAnalytics != null) {
            currentAnalytics.logEvent(name, this.toBundle(value));
        }

    }

    /**
     * Creates and starts a trace on every call and stores it as the active one. This does not
     * depend on initialize or enabled. A trace already held is replaced by this call, not stopped.
     */
    public final void startTrace(@NonNull String traceName) {
        Intrinsics.checkNotNullParameter(traceName, "traceName");
        Trace trace = FirebasePerformance.getInstance().newTrace(traceName);
        trace.start();
        activeTrace = trace;
    }

    /**
     * Stops whichever trace the field holds and clears it; the field decides which trace, not
     * traceName. For example, startTrace("a") followed by stopTrace("b") stops trace "a". With no
     * active trace, the call only sets the field to null.
     */
    public final void stopTrace(@NonNull String traceName) {
        Intrinsics.checkNotNullParameter(traceName, "traceName");
        Trace trace = activeTrace;
        if (trace != null) {
            trace.stop();
        }

        activeTrace = null;
    }

    /**
     * Stops the given trace directly and leaves activeTrace untouched. A trace obtained from
     * getActiveTrace can therefore be ended while the field still refers to it.
     */
    public final void finishTrace(@NonNull String traceName, @NonNull Trace trace) {
        Intrinsics.checkNotNullParameter(traceName, "traceName");
        Intrinsics.checkNotNullParameter(trace, "trace");
        trace.stop();
    }

    static {
        // Runs once when the class loads, before any caller can reach INSTANCE. It also fixes
        // enabled and sets lastEvent to the empty string.
        AnalyticsTracker tracker = new AnalyticsTracker();
        INSTANCE = tracker;
        enabled = true;
        lastEvent = "";
    }
}
