/*
 * Wraps channel construction so callers can build a NotificationChannel. Because of the class
 * annotation, it may only be called on API 26 or later.
 */
package app.core;

import android.app.NotificationChannel;

import androidx.annotation.RequiresApi;

/**
 * Makes notification channels (API 26 and later).
 */
@RequiresApi(26)
public final class NotificationChannels {
    private NotificationChannels() {
    }

    public static NotificationChannel create(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
