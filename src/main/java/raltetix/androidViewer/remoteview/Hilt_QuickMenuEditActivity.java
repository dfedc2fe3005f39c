/*
 * Base activity that builds one ActivityComponentManager on first use and uses its generated
 * component to inject the concrete QuickMenuEditActivity. The constructor registers a
 * context-available listener, so injection happens when the activity first gets its context,
 * before subclass code can rely on injected fields. The injected flag limits injection to one run
 * per instance. The default ViewModel factory wraps the superclass factory in Hilt's activity
 * factory.
 */
package raltetix.androidViewer.remoteview;

import android.content.Context;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import app.core.QuickMenuEditActivity_GeneratedInjector;
import dagger.hilt.internal.UnsafeCasts;

import raltetix.androidViewer.base.BaseActivity;

public abstract class Hilt_QuickMenuEditActivity<B extends ViewDataBinding> extends BaseActivity<B> implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManagerCache;

  private final Object lock = new Object();

  private boolean injected = false;

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the volatile field is read without the lock, and the null check is
    // repeated inside it so two threads cannot both create a manager.
    if (componentManagerCache == null) {
      synchronized (lock) {
        if (componentManagerCache == null) {
          componentManagerCache = createComponentManager();
        }
      }
    }
    return componentManagerCache;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  Hilt_QuickMenuEditActivity() {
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

  protected void inject() {
    // The flag is set before the injector runs, so a repeated context-available callback returns
    // without injecting again.
    if (!injected) {
      injected = true;
      ((QuickMenuEditActivity_GeneratedInjector) generatedComponent()).injectActivity((QuickMenuEditActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
