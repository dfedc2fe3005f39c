package com.raltetix;

import androidx.multidex.MultiDexApplication;

import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import app.core.RemoteViewApp_GeneratedInjector;

/**
 * Builds the application component lazily through componentManager and injects RemoteViewApp's
 * members.
 */
abstract class RemoteViewAppBase extends MultiDexApplication implements GeneratedComponentManagerHolder {
    private boolean injected = false;
    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return HiltComponents.builder().applicationContextModule(new ApplicationContextModule(RemoteViewAppBase.this)).build();
        }
    });

    @Override
    public final ApplicationComponentManager componentManager() {
        return this.componentManager;
    }

    protected void inject() {
        // The flag makes inject run only once per instance, so a repeated call does not inject
        // members twice.
        if (!this.injected) {
            this.injected = true;
            ((RemoteViewApp_GeneratedInjector) generatedComponent()).injectRemoteViewApp((RemoteViewApp) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    // Members are injected before the subclass's onCreate runs.
    @Override
    @CallSuper
    public void onCreate() {
        inject();
        super.onCreate();
    }
}
