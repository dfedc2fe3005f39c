package com.raltetix.rx.remote;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import app.core.ViewerForMobileActivity_GeneratedInjector;

import raltetix.androidViewer.RVCommonActivity;

/**
 * Base class of {@link ViewerForMobileActivity} that injects it once its context is available.
 */
public abstract class Hilt_ViewerForMobileActivity extends RVCommonActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the first, unlocked null check safely observes a manager built by another thread.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  /**
   * Returns the component manager, creating it on first use.
   */
  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // Checked again inside the lock, since another thread may have created the manager after
        // the first check.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager. This method can be overridden to change the behavior of
   * {@link #componentManager()}.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  Hilt_ViewerForMobileActivity() {
    // Injection waits for the context-available callback instead of running here in the
    // constructor.
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Injects this activity through the generated component, at most once.
   */
  protected void inject() {
    if (!injected) {
      // Set ahead of injection so reentry or repeated callbacks inject only once.
      injected = true;
      ((ViewerForMobileActivity_GeneratedInjector) generatedComponent()).injectViewerForMobileActivity((ViewerForMobileActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
