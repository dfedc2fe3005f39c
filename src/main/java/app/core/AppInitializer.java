/*
 * Keeps one Application reference in a single instance; getApplication returns null until init is
 * called, and a second init replaces the first.
 */
package app.core;

import android.app.Application;

/**
 * Holds the application object from process start, for code that needs it before any screen
 * exists.
 */
public final class AppInitializer {
    public static final AppInitializer INSTANCE = new AppInitializer();

    private Application application;

    private AppInitializer() {
    }

    public void init(Application app) {
        application = app;
    }

    public Application getApplication() {
        return application;
    }
}
