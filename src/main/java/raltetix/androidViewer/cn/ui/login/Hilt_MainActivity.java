/*
 * Hilt base class for MainActivity that injects dependencies once and supplies Hilt's ViewModel
 * factory. The constructor only registers a listener, so injection runs when the activity's
 * context becomes available. inject reaches the generated component through componentManager,
 * which creates the ActivityComponentManager lazily and caches it. The cast of this to
 * MainActivity relies on MainActivity being the subclass actually instantiated.
 */
package raltetix.androidViewer.cn.ui.login;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import app.core.MainActivity_GeneratedInjector;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.UnsafeCasts;

import raltetix.androidViewer.RVCommonActivity;

public abstract class Hilt_MainActivity extends RVCommonActivity implements GeneratedComponentManagerHolder {
    /**
     * Creates a new instance of the {@link ActivityComponentManager}.
     *
     * <p>This method can be overridden if needed.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Volatile, so the unsynchronized first read in componentManager sees a fully published
     * manager.
     */
    private volatile ActivityComponentManager cachedComponentManager;

    private final Object componentManagerLock = new Object();

    /**
     * {@inheritDoc}
     *
     * <p>If null, this will create a new {@link ActivityComponentManager} via {@link
     * #createComponentManager}.
     */
    @Override
    public final ActivityComponentManager componentManager() {
        if (cachedComponentManager == null) {
            synchronized (componentManagerLock) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two managers.
                if (cachedComponentManager == null) {
                    cachedComponentManager = createComponentManager();
                }
            }
        }
        return cachedComponentManager;
    }

    private boolean injected = false;

    Hilt_MainActivity() {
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

    protected void inject() {
        if (!injected) {
            // Set before injecting, so any repeated context-available callback skips injection.
            injected = true;
            ((MainActivity_GeneratedInjector) generatedComponent()).injectMainActivity((MainActivity)UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * This returns the component that was generated for {@code this}.
     */
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the superclass factory to Hilt's activity factory, which uses it as the delegate
        // for ViewModels that Hilt does not create.
        return DefaultViewModelFactories.getActivityFactory(
            this,
            super.getDefaultViewModelProviderFactory()
        );
    }
}
