/*
 * Hilt base for LicensePurchaseHistoryActivity. Its fields are injected once, from a
 * context-available listener added in the constructor, through the
 * LicensePurchaseHistoryActivityInjector view of the activity component. That component comes from
 * an ActivityComponentManager built lazily under a lock. The ViewModel factory override lets Hilt
 * supply ViewModels.
 */
package raltetix.androidViewer.cn.ui.payment.licensepurchasehistory;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import androidx.activity.contextaware.OnContextAvailableListener;
import app.core.LicensePurchaseHistoryActivityInjector;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import raltetix.androidViewer.cn.ui.RVCNCommonActivity;

public abstract class Hilt_LicensePurchaseHistoryActivity extends RVCNCommonActivity implements GeneratedComponentManagerHolder {
   private volatile ActivityComponentManager componentManagerField;
   private final Object componentManagerLock;
   private boolean injected;

   /**
    * Package-private, so only a subclass in this package can be built on this class.
    */
   Hilt_LicensePurchaseHistoryActivity() {
      this.componentManagerLock = new Object();
      this.injected = false;
      this._initHiltInternal();
   }

   @Override
   public final ActivityComponentManager componentManager() {
      // The fast path reads the volatile field without locking. The repeat check inside
      // synchronized keeps a racing thread from replacing a manager that is already stored.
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
      // Injection is deferred to this callback rather than done in the constructor, so it runs
      // once the activity has a context.
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_LicensePurchaseHistoryActivity.this.inject();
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
      if (!this.injected) {
         // Marked before injecting, so any second callback skips the injector call.
         this.injected = true;
         ((LicensePurchaseHistoryActivityInjector)this.generatedComponent()).injectLicensePurchaseHistoryActivity((LicensePurchaseHistoryActivity)UnsafeCasts.unsafeCast(this));
      }
   }
}
