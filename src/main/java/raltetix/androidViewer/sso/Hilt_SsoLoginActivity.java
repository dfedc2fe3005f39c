/*
 * Injects SsoLoginActivity through the activity component. The constructor registers a listener
 * that calls inject as soon as the activity has a context, which happens inside super.onCreate, so
 * injected fields are ready for the subclass's own onCreate code. One lazily built
 * ActivityComponentManager serves both generatedComponent and inject. The default view model
 * factory is swapped for Hilt's, so the viewModels() delegate in SsoLoginActivity gets its
 * instance from the injected map.
 */
package raltetix.androidViewer.sso;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import raltetix.androidViewer.RVCommonActivity;

/** Hilt base of SsoLoginActivity (the code Hilt generates for an @AndroidEntryPoint activity). */
public abstract class Hilt_SsoLoginActivity extends RVCommonActivity implements GeneratedComponentManagerHolder {
  /**
   * Double-checked: volatile for the unlocked read, with componentManagerLock guarding creation.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Keeps injection to a single run even if the context-available callback fires again.
   */
  private boolean injected = false;

  Hilt_SsoLoginActivity() {
    super();
    // Registered in the constructor, so it is in place before onCreate dispatches the
    // context-available event.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final ActivityComponentManager componentManager() {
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

  protected void inject() {
    if (!injected) {
      injected = true;
      ((SsoLoginActivity_GeneratedInjector) generatedComponent()).injectSsoLoginActivity(UnsafeCasts.<SsoLoginActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Falls back to the platform factory for view model classes that Hilt has no key for.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
