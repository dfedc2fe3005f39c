/*
 * Hilt base for UpgradePaymentActivity, sitting above PGSupportActivity. Construction registers a
 * context-available listener that calls inject(). inject() obtains the activity component through
 * componentManager() and injects the concrete activity through UpgradePaymentActivityInjector. The
 * manager is created once, lazily, under a lock, and getDefaultViewModelProviderFactory hands
 * ViewModel creation to Hilt with the superclass factory as delegate.
 */
package raltetix.androidViewer.cn.ui.payment.upgradepayment;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import androidx.activity.contextaware.OnContextAvailableListener;
import app.core.UpgradePaymentActivityInjector;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import raltetix.androidViewer.cn.ui.payment.pg.PGSupportActivity;

public abstract class Hilt_UpgradePaymentActivity extends PGSupportActivity implements GeneratedComponentManagerHolder {
   /**
    * Volatile, so a manager stored under the lock is visible to the unlocked first check in
    * componentManager().
    */
   private volatile ActivityComponentManager componentManagerField;
   private final Object componentManagerLock;
   private boolean injected;

   Hilt_UpgradePaymentActivity() {
      this.componentManagerLock = new Object();
      this.injected = false;
      this._initHiltInternal();
   }

   @Override
   public final ActivityComponentManager componentManager() {
      // Double-checked: after the first creation, every call returns the stored manager without
      // entering the lock.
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
            Hilt_UpgradePaymentActivity.this.inject();
         }
      });
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   protected void inject() {
      // One-time guard: a second call, from the listener or a subclass, leaves the fields as they
      // were first injected.
      if (!this.injected) {
         this.injected = true;
         ((UpgradePaymentActivityInjector)this.generatedComponent()).injectUpgradePaymentActivity((UpgradePaymentActivity)UnsafeCasts.unsafeCast(this));
      }
   }
}
