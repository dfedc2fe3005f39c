package com.raltetix.rx.remote;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import app.core.ViewerForPcActivity_GeneratedInjector;

import raltetix.androidViewer.RVCommonStorageActivity;

/**
 * Base class of {@link ViewerForPcActivity} that injects it once its context is available.
 */
public abstract class Hilt_ViewerForPcActivity extends RVCommonStorageActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the fast-path read in componentManager() sees the fully constructed manager.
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
        // Double-checked: only the first caller to take the lock creates the manager.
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

  Hilt_ViewerForPcActivity() {
    // Registers injection for when the context becomes available; nothing is injected yet at this
    // point.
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
    // Builds on the factory from RVCommonStorageActivity rather than ignoring it.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Injects this activity through the generated component, at most once.
   */
  protected void inject() {
    if (!injected) {
      // Set before the injector call so a nested inject() returns without injecting twice.
      injected = true;
      ((ViewerForPcActivity_GeneratedInjector) generatedComponent()).injectViewerForPcActivity((ViewerForPcActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
