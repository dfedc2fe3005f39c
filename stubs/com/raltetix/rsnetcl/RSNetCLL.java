package com.raltetix.rsnetcl;

import java.lang.reflect.Method;

/**
 * Stand-in for the RSNet client library's native log bridge. The app registers a callback object
 * and the name of its method; log lines at or above the registered level are handed to it with
 * cllType 0 (verbose) to 4 (error).
 */
public final class RSNetCLL {
    public enum LOG_LEVEL { VERBOSE, DEBUG, INFO, WARN, ERROR }

    private static Object callback;
    private static Method method;
    private static LOG_LEVEL level = LOG_LEVEL.INFO;

    private RSNetCLL() {
    }

    public static synchronized void RegisterLogCallback(Object cb, String methodName, LOG_LEVEL logLevel) {
        for (Method m : cb.getClass().getMethods()) {
            if (m.getName().equals(methodName) && m.getParameterTypes().length == 5) {
                m.setAccessible(true);
                callback = cb;
                method = m;
                level = logLevel;
                return;
            }
        }
        throw new IllegalArgumentException("no log method " + methodName);
    }

    /** Called by the other RSNet stand-ins to log as the native library does. */
    public static synchronized void log(LOG_LEVEL type, String callClass, String callMethod, int line, String msg) {
        if (method == null || type.ordinal() < level.ordinal()) {
            return;
        }
        try {
            method.invoke(callback, callClass, callMethod, line, type.ordinal(), msg);
        } catch (ReflectiveOperationException e) {
            // A failing log callback must not break the caller.
        }
    }
}
