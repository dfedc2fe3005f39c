package raltetix.androidViewer.cn.ui.payment.upgradepayment;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import app.core.Casts;
import app.core.ComponentManager;
import app.core.ComponentManagerHolder;
import app.core.ContextAvailableListener;
import app.core.UpgradePaymentActivityInjector;
import app.core.ViewModelFactories;

import raltetix.androidViewer.cn.ui.payment.pg.PGSupportActivity;

public abstract class Hilt_UpgradePaymentActivity extends PGSupportActivity implements ComponentManagerHolder {
   private volatile ComponentManager componentManagerField;
   private final Object componentManagerLock;
   private boolean injected;

   /**
    * Registers the context-available callback that performs injection; nothing is injected during
    * construction.
    */
   Hilt_UpgradePaymentActivity() {
      this.componentManagerLock = new Object();
      this.injected = false;
      this._initHiltInternal();
   }

   @Override
   public final ComponentManager componentManager() {
      // Unlocked fast path once set; the recheck inside the lock keeps two threads from creating
      // two managers.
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
      // Supplies the superclass factory to ViewModelFactories as the delegate argument.
      return ViewModelFactories.activityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   protected void inject() {
      // The flag is flipped before injecting, so this body runs only on the first call.
      if (!this.injected) {
         this.injected = true;
         ((UpgradePaymentActivityInjector)this.generatedComponent()).injectUpgradePaymentActivity((UpgradePaymentActivity)Casts.cast(this));
      }
   }
}
