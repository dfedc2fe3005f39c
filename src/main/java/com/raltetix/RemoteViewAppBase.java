package com.raltetix;

import androidx.multidex.MultiDexApplication;

import app.core.fg4;
import app.core.ge;
import app.core.ie;
import app.core.or;
import app.core.y10;
import app.core.RemoteViewAppInjector;
import app.core.z41;

/**
 * Builds the application component lazily through componentManager and injects RemoteViewApp's
 * members.
 */
abstract class RemoteViewAppBase extends MultiDexApplication implements z41 {
    private boolean injected = false;
    private final ge componentManager = new ge(new y10() {
        @Override
        public Object get() {
            return HiltComponents.builder().applicationContextModule(new ie(RemoteViewAppBase.this)).build();
        }
    });

    @Override
    public final ge componentManager() {
        return this.componentManager;
    }

    protected void inject() {
        // The flag makes inject run only once per instance, so a repeated call does not inject
        // members twice.
        if (!this.injected) {
            this.injected = true;
            ((RemoteViewAppInjector) generatedComponent()).injectRemoteViewApp((RemoteViewApp) fg4.a(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    // Members are injected before the subclass's onCreate runs.
    @Override
    @or
    public void onCreate() {
        inject();
        super.onCreate();
    }
}
