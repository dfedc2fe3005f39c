/*
 * Opens a MediaDrm for the scheme WIDEVINE_UUID names, reads its device-unique id and returns it
 * as lowercase hex, two digits per byte. For example, a 16-byte id gives 32 characters; any
 * failure gives an empty result.
 */
package app.core;

import android.media.MediaDrm;

import androidx.annotation.NonNull;

import java.util.UUID;

/**
 * The Widevine DRM device id in hex, or "" when the device has no Widevine DRM.
 */
public final class WideVineId implements AddressProvider {
    private static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    @Override
    @NonNull
    public String getAddress() {
        MediaDrm drm = null;
        try {
            drm = new MediaDrm(WIDEVINE_UUID);
            StringBuilder hex = new StringBuilder();
            for (byte b : drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID)) {
                // %02x keeps leading zeros and prints negative bytes unsigned, so 0x0a gives "0a"
                // and -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception | LinkageError e) {
            return "";
        } finally {
            // release runs on every path; drm is still null only when the constructor itself
            // threw.
            if (drm != null) {
                drm.release();
            }
        }
    }
}
