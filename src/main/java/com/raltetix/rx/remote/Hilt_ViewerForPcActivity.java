package com.raltetix.rx.remote;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import app.core.Casts;
import app.core.ComponentManager;
import app.core.ComponentManagerHolder;
import app.core.ContextListener;
import app.core.ViewModelFactories;
import app.core.ViewerForPcActivity_GeneratedInjector;

import raltetix.androidViewer.RVCommonStorageActivity;

/**
 * Base class of {@link ViewerForPcActivity} that injects it once its context is available.
 */
public abstract class Hilt_ViewerForPcActivity extends RVCommonStorageActivity implements ComponentManagerHolder {
  /**
   * Volatile so the fast-path read in componentManager() sees the fully constructed manager.
   */
  private volatile ComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  /**
   * Returns the component manager, creating it on first use.
   */
  @Override
  public final ComponentManager componentManager() {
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
  protected ComponentManager createComponentManager() {
    return new ComponentManager(this);
  }

  Hilt_ViewerForPcActivity() {
    // Registers injection for when the context becomes available; nothing is injected yet at this
    // point.
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new ContextListener() {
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
    return ViewModelFactories.create(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Injects this activity through the generated component, at most once.
   */
  protected void inject() {
    if (!injected) {
      // Set before the injector call so a nested inject() returns without injecting twice.
      injected = true;
      ((ViewerForPcActivity_GeneratedInjector) generatedComponent()).injectViewerForPcActivity((ViewerForPcActivity) Casts.cast(this));
    }
  }
}
