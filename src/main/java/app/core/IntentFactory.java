package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.UserManager;

import raltetix.androidViewer.cn.R;

/**
 * Build and device facts the screens branch on, and the intent of the login screen.
 */
public final class IntentFactory {
    private IntentFactory() {
    }

    /** The login screen: the China login where this flavour uses it, else the ChromeOS variant on Arc devices. */
    public static Intent createMainIntent(Context context) {
        return new Intent().setClassName(context, useCnLogin(context) ? "raltetix.androidViewer.cn.ui.login.MainActivity"
                : AppSession.getInstance().isArc() ? "raltetix.androidViewer.login.MainActivityForArc" : "raltetix.androidViewer.login.MainActivity");
    }

    /** This build has no split (server-only) login layout. */
    public static boolean isSplitLayout() {
        return false;
    }

    /** Large screens in landscape show the wide login layout. */
    public static boolean isWideLayout(Context context) {
        Configuration c = context.getResources().getConfiguration();
        return c.smallestScreenWidthDp >= 600 && c.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Agent addresses in the agent list come in plain text. */
    public static boolean isEncryptionEnabled() {
        return false;
    }

    /** The legacy login (login/MainActivity.java) kept pref.login's userid and userpasswd as typed, not encrypted. */
    public static boolean isLegacyEncrypted() {
        return false;
    }

    /** The China-market build logs in with a phone number (SMS code) as well as an id. */
    public static boolean isPhoneNumberLoginEnabled(Context context) {
        return PackageUtil.isChinaPackage(context);
    }

    /** The China-market (phone number) login screen is the login screen of this flavour. */
    public static boolean useCnLogin(Context context) {
        return isPhoneNumberLoginEnabled(context);
    }

    /** The built-in web service address of a product type; SERVER has none (About sets it). */
    public static String getDefaultAddress(Context context, AuthType.ProductType2 type) {
        switch (type) {
            case ENTERPRISE:
                return context.getString(R.string.serverip_enterprise);
            case SERVER:
                return "";
            default:
                return context.getString(R.string.serverip_personal);
        }
    }

    /** The product a saved agent account belongs to. */
    public static String getProductName(Context context, AuthType.ProductType2 type) {
        return type.name();
    }

    /** Only a flavour locked to one device type refuses agents by device type; this one is not. */
    public static boolean isSupportedDevice() {
        return false;
    }

    /**
     * The app runs on a Chrome OS device (Android apps on ARC), whose video goes through the host
     * system: the classic viewer offers no Hx engine there.
     */
    public static boolean isSpecialDevice() {
        Context context = AppSession.getInstance().getContext();
        return context != null && context.getPackageManager().hasSystemFeature("org.chromium.arc.device_management");
    }

    /** Some network (not necessarily the internet) is up. */
    public static boolean isAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.getActiveNetworkInfo() != null;
    }

    /**
     * Whether the app is connected to its web service, that is a login holds in this run. About
     * locks the server, product, timer and MAC rows then and offers the mail link for feedback.
     */
    public static boolean isNetworkConnected() {
        return AppSession.getInstance().isLoggedIn();
    }

    /** Only a flavour without Wake-on-LAN hides the power-on button; this one has it. */
    public static boolean isWolRestricted() {
        return false;
    }

    /** The agent page refuses agent types the app does not serve: the launcher's isSupportedDevice check. */
    public static boolean needsRetryCheck(Context context) {
        return isSupportedDevice();
    }

    /** Only a flavour without agent details hides them; this one shows them. */
    public static boolean isDetailHidden(Context context) {
        return false;
    }

    /** The agent page shows the agent's OS icon. */
    public static boolean shouldShowOsIcon(Context context) {
        return true;
    }

    /** A phone rather than a tablet: the screen's smallest width is under the 600dp the wide layouts start at. */
    public static boolean isPhoneDevice(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    /** The device's administrator restricts what this user may do (a managed device or restricted user). */
    public static boolean isRestrictedDevice(Context context) {
        UserManager users = (UserManager) context.getSystemService(Context.USER_SERVICE);
        return users != null && !users.getUserRestrictions().isEmpty();
    }

    /** The device runs a system build signed with test keys (a development or modified system), not a release one. */
    public static boolean isRestrictedBuild() {
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }
}
