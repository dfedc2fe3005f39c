/*
 * Hilt injection base for PaymentActivity, sitting between it and PGSupportActivity. The
 * constructor registers a context-available listener. When the listener fires, inject() casts the
 * component from the lazily built ActivityComponentManager to PaymentActivityInjector and injects
 * this activity, once per instance. generatedComponent() and the ViewModel factory override expose
 * the same Hilt setup to other callers.
 */
package raltetix.androidViewer.cn.ui.payment.payment;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import androidx.activity.contextaware.OnContextAvailableListener;
import app.core.PaymentActivityInjector;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import raltetix.androidViewer.cn.ui.payment.pg.PGSupportActivity;

public abstract class Hilt_PaymentActivity extends PGSupportActivity implements GeneratedComponentManagerHolder {
   private volatile ActivityComponentManager componentManagerField;
   private final Object componentManagerLock;
   /**
    * Starts false and only ever changes to true, in inject().
    */
   private boolean injected;

   Hilt_PaymentActivity() {
      this.componentManagerLock = new Object();
      this.injected = false;
      this._initHiltInternal();
   }

   @Override
   public final ActivityComponentManager componentManager() {
      // The first check avoids locking after creation; the second, under the lock, ensures only
      // one ActivityComponentManager is ever stored.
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

   /**
    * Subclasses may override this to supply another manager; componentManager() caches whatever it
    * returns.
    */
   protected ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
   }

   private void _initHiltInternal() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_PaymentActivity.this.inject();
         }
      });
   }

   @Override
   public final Object generatedComponent() {
      // Every call returns the component of the one cached manager, creating that manager on the
      // first call.
      return this.componentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   protected void inject() {
      if (!this.injected) {
         // Set before injection, so re-entry or a repeated callback cannot inject twice.
         this.injected = true;
         ((PaymentActivityInjector)this.generatedComponent()).injectPaymentActivity((PaymentActivity)UnsafeCasts.unsafeCast(this));
      }
   }
}
