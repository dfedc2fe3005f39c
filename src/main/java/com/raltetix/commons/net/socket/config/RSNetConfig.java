/*
 * Registers a log callback with RSNetCLL at most once per process: INSTANCE is the only instance,
 * so the synchronized initLogCallback serializes callers, and the static flag makes every later
 * call warn and return false, keeping only the first level.
 */
package com.raltetix.commons.net.socket.config;

import androidx.annotation.Keep;

import com.raltetix.rsnetcl.RSNetCLL;
import com.raltetix.rsnetcl.RSNetLogCallback;

import app.core.DebugLog;
import androidx.annotation.NonNull;

@Keep
public final class RSNetConfig {
    private static boolean isSetLogLevel = false;
    @NonNull
    public static final RSNetConfig INSTANCE = new RSNetConfig();

    private RSNetConfig() {
    }

    public final synchronized boolean initLogCallback(@NonNull RSNetLogCallback logCallback,
                                                      @NonNull RSNetCLL.LOG_LEVEL level) {
        if (isSetLogLevel) {
            DebugLog.warn("already initialized logCallback");
            return false;
        } else {
            isSetLogLevel = true;
        }

        RSNetCLL.RegisterLogCallback(logCallback, "print", level);

        return true;
    }

}
