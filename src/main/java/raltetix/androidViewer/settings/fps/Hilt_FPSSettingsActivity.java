/*
 * Injects FPSSettingsActivity once: the constructor registers a context-available listener that
 * calls inject, which casts the activity component to FPSSettingsActivity_GeneratedInjector and
 * injects the activity. The component manager is created lazily and shared by injection and
 * generatedComponent, and the view model factory is swapped for Hilt's.
 */
package raltetix.androidViewer.settings.fps;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.core.FPSSettingsActivity_GeneratedInjector;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of {@link FPSSettingsActivity} that injects it once its context is available.
 */
public abstract class Hilt_FPSSettingsActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_FPSSettingsActivity() {
    // Context-available listeners run at the start of onCreate, so fields are injected before the
    // subclass's onCreate body uses them.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked creation; volatile makes the first publication visible to other threads.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    // The flag keeps a second call from injecting again.
    if (!injected) {
      injected = true;
      ((FPSSettingsActivity_GeneratedInjector) generatedComponent()).injectFPSSettingsActivity(UnsafeCasts.<FPSSettingsActivity>unsafeCast(this));
    }
  }
}
