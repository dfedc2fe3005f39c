/*
 * Always handles messages on the main looper, whatever thread builds it, and keeps the context for
 * handling code.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler of a login or authentication screen.
 */
public class LoginHelper extends Handler {
    public final Context context;

    public LoginHelper(Context context) {
        super(Looper.getMainLooper());
        this.context = context;
    }
}
