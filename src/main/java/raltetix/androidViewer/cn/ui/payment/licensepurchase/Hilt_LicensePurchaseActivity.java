/*
 * Base class that LicensePurchaseActivity extends to receive its fields from Hilt. Construction
 * only registers a listener. Injection happens when the context becomes available, using the
 * component held by a single ActivityComponentManager, which is created on first use and also
 * returned by generatedComponent().
 */
package raltetix.androidViewer.cn.ui.payment.licensepurchase;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import androidx.activity.contextaware.OnContextAvailableListener;
import app.core.LicensePurchaseActivityInjector;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import raltetix.androidViewer.cn.ui.RVCNCommonActivity;

public abstract class Hilt_LicensePurchaseActivity extends RVCNCommonActivity implements GeneratedComponentManagerHolder {
   private volatile ActivityComponentManager componentManagerField;
   private final Object componentManagerLock;
   private boolean injected;

   Hilt_LicensePurchaseActivity() {
      this.componentManagerLock = new Object();
      this.injected = false;
      this._initHiltInternal();
   }

   @Override
   public final ActivityComponentManager componentManager() {
      // The volatile read skips the lock once set; the recheck inside the lock keeps creation to a
      // single ActivityComponentManager per activity.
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
    * Override point for the manager. The default builds one bound to this activity, and
    * componentManager() calls this at most once per instance.
    */
   protected ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
   }

   private void _initHiltInternal() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_LicensePurchaseActivity.this.inject();
         }
      });
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Wraps the superclass factory in Hilt's activity factory, passing the superclass factory
      // along as the delegate, so ViewModels requested without an explicit factory go through
      // Hilt.
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   protected void inject() {
      if (!this.injected) {
         // Setting the flag first makes later calls no-ops. The injector receives this object cast
         // to LicensePurchaseActivity.
         this.injected = true;
         ((LicensePurchaseActivityInjector)this.generatedComponent()).injectLicensePurchaseActivity((LicensePurchaseActivity)UnsafeCasts.unsafeCast(this));
      }
   }
}
