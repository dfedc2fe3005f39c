package raltetix.androidViewer.cn.ui.payment.licensepurchase;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import app.core.Casts;
import app.core.ComponentManager;
import app.core.ComponentManagerHolder;
import app.core.ContextAvailableListener;
import app.core.LicensePurchaseActivityInjector;
import app.core.ViewModelFactories;

import raltetix.androidViewer.cn.ui.RVCNCommonActivity;

public abstract class Hilt_LicensePurchaseActivity extends RVCNCommonActivity implements ComponentManagerHolder {
   private volatile ComponentManager componentManagerField;
   private final Object componentManagerLock;
   private boolean injected;

   /**
    * The constructor only registers the callback; the component is built on first use through
    * componentManager().
    */
   Hilt_LicensePurchaseActivity() {
      this.componentManagerLock = new Object();
      this.injected = false;
      this._initHiltInternal();
   }

   @Override
   public final ComponentManager componentManager() {
      // The volatile read skips the lock once set; the recheck inside the lock keeps creation to a
      // single ComponentManager per activity.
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

   protected ComponentManager createComponentManager() {
      return new ComponentManager(this);
   }

   private void _initHiltInternal() {
      this.addOnContextAvailableListener(new ContextAvailableListener() {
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
      // Delegates to ViewModelFactories with the superclass factory supplied as the fallback
      // argument.
      return ViewModelFactories.activityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   protected void inject() {
      // Guarded by the flag, so only the first call injects; later context-available callbacks are
      // no-ops.
      if (!this.injected) {
         this.injected = true;
         ((LicensePurchaseActivityInjector)this.generatedComponent()).injectLicensePurchaseActivity((LicensePurchaseActivity)Casts.cast(this));
      }
   }
}
