/*
 * Supplies the device's ANDROID_ID as the address an AddressProvider gives, taken from the
 * system's secure settings.
 */
package app.core;

import android.app.Application;
import android.provider.Settings;

import androidx.annotation.NonNull;

/**
 * The device's ANDROID_ID, or "" when the system gives none.
 */
public final class AndroidIdProvider implements AddressProvider {
    @NonNull
    private final Application application;

    public AndroidIdProvider(@NonNull Application application) {
        this.application = application;
    }

    @Override
    @NonNull
    public String getAddress() {
        // Read on every call and never cached, so a value the system changes is seen at once.
        String id = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
