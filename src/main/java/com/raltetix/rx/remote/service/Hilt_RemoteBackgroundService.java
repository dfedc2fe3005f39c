/*
 * Base service that fills the subclass's @Inject fields once, in onCreate. componentManager
 * creates its ServiceComponentManager lazily with double-checked locking on a volatile field, so
 * concurrent callers share one instance, and generatedComponent reads through it. inject casts
 * that component to the injector interface and runs it on this object, and the injected flag makes
 * a second call do nothing.
 */
package com.raltetix.rx.remote.service;

import android.app.Service;

import androidx.annotation.CallSuper;

import app.core.RemoteBackgroundService_GeneratedInjector;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of {@link RemoteBackgroundService} that injects it in onCreate.
 */
public abstract class Hilt_RemoteBackgroundService extends Service implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    // Fields are set before super.onCreate, so they are ready for any subclass code that runs
    // after its own super call.
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((RemoteBackgroundService_GeneratedInjector) generatedComponent()).injectRemoteBackgroundService(UnsafeCasts.<RemoteBackgroundService>unsafeCast(this));
    }
  }
}
