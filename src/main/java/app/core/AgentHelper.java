/*
 * Holds process-wide static state that screens read and write directly, plus small helpers; it
 * cannot be instantiated. getErrorMessage prefers errorMessage over the generic text for
 * errorCode, the key helpers forward to KeyCodeMapper.INSTANCE, and getDeviceInfo falls back from
 * the Wi-Fi MAC to DeviceIdProvider. The network lookups log any exception and return "" instead.
 * Only busy is volatile, so its writes reach other threads at once.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Vector;

import raltetix.androidViewer.cn.R;

/**
 * Shared state of the viewer: the last error (code and message) that the error dialogs show, the
 * device id, screen timeout, agreement polling times and the open agent-login screens.
 */
public final class AgentHelper {
    /** Server or local code of the last error; 0 when none. */
    public static int errorCode;
    /** Text of the last error, shown as is when set. */
    public static String errorMessage;

    public static String deviceId = "";
    /** What identifies this device to the service and About: see getDeviceInfo. */
    public static String deviceInfo = "";
    /** Display size asked of the agent (AgentPrefs). */
    public static int displayWidth;
    public static int displayHeight;
    /** The web service in use when an agent screen opened (AppEnvironment). */
    public static String serverHost = "";
    public static int serverPort;
    public static int screenOffTimeout;
    /** Screen density, server and relay type, and quality of the agent screen being opened. */
    public static float displayDensity;
    public static String serverType = "";
    public static String relayType = "";
    public static int screenQuality;
    /** The agent login starts by itself on opening; set by no one yet, so false. */
    public static boolean autoLogin;

    /**
     * Reads the density from the context's resources on every call; it neither reads nor updates
     * the displayDensity field.
     */
    public static float getDisplayDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** Seconds to wait for the agent user's agreement, and seconds between checks. */
    public static int agreeTimeout = 30;
    public static int agreePollInterval = 1;
    /** The agent in use asks for a Google OTP (set by the agent info screen). */
    public static boolean otpRequired;
    /** A remote screen session is running (the explorer stand-by then shows no wait dialog). */
    public static boolean isRunning;

    /** The swipe listeners clear these when a swiped list row is put back. */
    public static boolean itemSwiped;
    public static boolean infoLoaded;

    /**
     * Never replaced, only its contents change; Vector locks each single call, but looping over it
     * while another thread edits it needs synchronized on the vector.
     */
    public static final Vector<Activity> loginActivities = new Vector<>();

    /** The push server of the agents' consoles (mobile agents), when the service names one. */
    public static String pushServerAddr = "";
    public static String pushServerPort = "";

    /** Screen quality and display option (SettingInfo), and the device's screen-off time, loaded by the login screen. */
    public static int primarySetting;
    public static int secondarySetting;
    public static int deviceSetting;
    public static boolean isSettingLoaded;

    /**
     * SCREEN_OFF_TIMEOUT is in milliseconds; when the system has no value, 300000 is returned,
     * i.e. five minutes. It reads the live setting each time and does not touch deviceSetting.
     */
    public static int readDeviceSetting(Context context) {
        return android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT, 300000);
    }

    private AgentHelper() {
    }

    /** The agent is of the older (legacy) line; set by no one yet, so false. */
    public static boolean isLegacyAgent;

    /** The agent's key code for an Android key code, 0 when the agent has none. */
    public static int toAgentKeyCode(int keyCode) {
        return KeyCodeMapper.INSTANCE.getCode(keyCode);
    }

    /** The Android key code that types the character, 0 when none does. */
    public static int charToKeyCode(char c) {
        return KeyCodeMapper.INSTANCE.toCode(c);
    }

    /** Printable ASCII, which the agent can take as scan codes. */
    public static boolean isScanCodeChar(char c) {
        // Range check on the char value, 0x20 through 0x7E inclusive: 'A' and '~' pass, while tab,
        // newline and 'é' fail.
        return c >= ' ' && c <= '~';
    }

    /** Control-guide switches of the tutorial ("guide.view" keeps them across runs). */
    public static boolean touchGuideShown = true;
    public static boolean cursorGuideShown = true;

    /** The classic viewer's agent is a Mac (type code 64): chords use Cmd and the Mac keys. */
    public static boolean isMac;
    /** Classic viewer input: 0 touch (tap where the finger is), 1 cursor (a pointer the finger drags). */
    public static int mouseMode;
    /** The agent is applying a screen setting (Hx on/off) and has not confirmed it yet. */
    public static volatile boolean busy;
    /** Pixels of the last screen region the agent sent, row stride = source width. */
    public static int[] pixelBuffer;
    /** Scale of the classic viewer's pads to the design size. */
    public static float scaleX = 1f;
    public static float scaleY = 1f;
    /** Wait before the next lock notice toast (ms). */
    public static int noticeDelay;
    public static boolean screenLocked;

    /** Most pixels a screen buffer may hold: a quarter of the heap at 4 bytes a pixel. */
    public static int getMaxResolution() {
        // Dividing by 16 is a quarter of the heap over 4 bytes a pixel: a 256 MiB heap gives
        // 16,777,216 pixels, a 4096 x 4096 buffer. The min keeps the cast in int range, even when
        // maxMemory is Long.MAX_VALUE.
        return (int) Math.min(Runtime.getRuntime().maxMemory() / 16, Integer.MAX_VALUE);
    }

    /** The agent in use is an Android device (os code "80"): it gets the mobile viewer. */
    public static boolean isMobile() {
        decorder.model.AgentInfo agent = AppSession.getInstance().getSelectedAgent();
        // With no agent selected this returns false; the literal comes first in equals, so a null
        // os code also gives false.
        return agent != null && "80".equals(agent.getOsCode());
    }

    public static String getVersionName(Context context) {
        try {
            // Looks up this app's own package with no flags; the not-found branch returns ""
            // rather than null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The last error's text, or the generic text for its code. */
    public static String getErrorMessage(Context context) {
        // An empty message counts as unset. Example: errorCode 42 with no message formats
        // weberr_etc_error with "42"; with nothing recorded the code shown is 0.
        if (errorMessage != null && !errorMessage.isEmpty()) {
            return errorMessage;
        }
        return String.format(context.getString(R.string.weberr_etc_error), String.valueOf(errorCode));
    }

    /** Login fields take text without the full-screen landscape editor. */
    public static void setupInput(EditText input) {
        // The flag is ORed in, so IME options already on the field, such as its action, are kept.
        input.setImeOptions(input.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    /** The Wi-Fi MAC address, or "" where the system hides it. */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Only interfaces named with the prefix "wlan" that report a non-empty hardware
                // address count; the first such one in the system's interface order wins.
                if (mac == null || mac.length == 0 || !ni.getName().startsWith("wlan")) continue;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two uppercase hex digits joined by colons; Formatter
                    // treats a negative byte as unsigned, so bytes 0x02 and 0xAB (-85) give
                    // "02:AB".
                    if (sb.length() > 0) sb.append(':');
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return "";
    }

    /** The MAC address, or the device id where the system hides it (About labels it either way). */
    public static String getDeviceInfo(Context context) {
        String mac = getMacAddress(context);
        // Only an empty MAC falls back; any non-empty MAC string is used as is.
        return mac.isEmpty() ? DeviceIdProvider.getDeviceId() : mac;
    }

    /** The first non-loopback IPv4 address of this device, or "". */
    public static String getClientAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return "";
    }
}
