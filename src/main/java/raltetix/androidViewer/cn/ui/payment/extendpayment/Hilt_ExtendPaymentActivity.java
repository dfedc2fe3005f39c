/*
 * Hilt base class for ExtendPaymentActivity, built on PGSupportActivity, that performs injection
 * once and installs Hilt's ViewModel factory. Injection is deferred from the constructor to the
 * first context-available callback, which calls inject. inject obtains the generated component
 * from the lazily created, cached ActivityComponentManager and passes this, cast to
 * ExtendPaymentActivity, to the generated injector. That cast holds only when
 * ExtendPaymentActivity is the concrete subclass.
 */
package raltetix.androidViewer.cn.ui.payment.extendpayment;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import app.core.ExtendPaymentActivity_GeneratedInjector;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.UnsafeCasts;

import raltetix.androidViewer.cn.ui.payment.pg.PGSupportActivity;

public abstract class Hilt_ExtendPaymentActivity extends PGSupportActivity implements GeneratedComponentManagerHolder {
    /**
     * Creates a new instance of the {@link ActivityComponentManager}.
     *
     * <p>This method can be overridden if needed.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Written once under componentManagerLock; volatile makes the written reference visible to the
     * lock-free null check in componentManager.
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
                // Rechecked under the lock because another thread may have created the manager
                // between the first check and acquiring the lock.
                if (cachedComponentManager == null) {
                    cachedComponentManager = createComponentManager();
                }
            }
        }
        return cachedComponentManager;
    }

    private boolean injected = false;

    Hilt_ExtendPaymentActivity() {
        // Only registers the listener; nothing is injected until a context exists.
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
            // The flag flips before the injector runs, so inject has an effect only on its first
            // call.
            injected = true;
            ((ExtendPaymentActivity_GeneratedInjector) generatedComponent()).injectExtendPaymentActivity((ExtendPaymentActivity)UnsafeCasts.unsafeCast(this));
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
        return DefaultViewModelFactories.getActivityFactory(
            this,
            super.getDefaultViewModelProviderFactory()
        );
    }
}
