/*
 * Hilt base class for PaymentResultActivity. It defers injection to the activity's
 * context-available callback, then asks the activity component for the
 * PaymentResultActivityInjector and passes the activity in; an injected flag limits this to one
 * run. The component is held by an ActivityComponentManager created on first request through a
 * double-checked lock, and ViewModel creation is routed through Hilt's activity factory.
 */
package raltetix.androidViewer.cn.ui.payment.paymentresult;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import androidx.activity.contextaware.OnContextAvailableListener;
import app.core.PaymentResultActivityInjector;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import raltetix.androidViewer.cn.ui.RVCNCommonActivity;

public abstract class Hilt_PaymentResultActivity extends RVCNCommonActivity implements GeneratedComponentManagerHolder {
   private volatile ActivityComponentManager componentManagerField;
   /**
    * Dedicated monitor for creating the component manager, kept separate from the activity object
    * itself.
    */
   private final Object componentManagerLock;
   private boolean injected;

   Hilt_PaymentResultActivity() {
      this.componentManagerLock = new Object();
      this.injected = false;
      this._initHiltInternal();
   }

   @Override
   public final ActivityComponentManager componentManager() {
      // Skips the lock once the manager exists, and rechecks under the lock so that two first
      // callers store only one manager.
      if (this.componentManagerField == null) {
         Object lock = this.componentManagerLock;
         synchronized (lock) {
            if (this.componentManagerField == null) {
               this.componentManagerField = this.createComponentManager();
            }
         }
      }
      return this.componentManagerField;
   }

   protected ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
   }

   private void _initHiltInternal() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_PaymentResultActivity.this.inject();
         }
      });
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Hilt's factory receives the superclass factory as its delegate.
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   protected void inject() {
      if (!this.injected) {
         this.injected = true;
         ((PaymentResultActivityInjector)this.generatedComponent()).injectPaymentResultActivity((PaymentResultActivity)UnsafeCasts.unsafeCast(this));
      }
   }
}
