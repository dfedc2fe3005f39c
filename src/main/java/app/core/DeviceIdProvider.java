/*
 * Reads the Android id through the session's context and turns a null result into "", so callers
 * always get a string.
 */
package app.core;

import android.content.Context;
import android.provider.Settings;

/**
 * The id this device is known by at the web service (the Android id).
 */
public final class DeviceIdProvider {
    private DeviceIdProvider() {
    }

    public static String getDeviceId() {
        Context context = AppSession.getInstance().getContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
