package raltetix.androidViewer.cn.ui.payment.payment;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import app.core.Casts;
import app.core.ComponentManager;
import app.core.ComponentManagerHolder;
import app.core.ContextAvailableListener;
import app.core.PaymentActivityInjector;
import app.core.ViewModelFactories;

import raltetix.androidViewer.cn.ui.payment.pg.PGSupportActivity;

public abstract class Hilt_PaymentActivity extends PGSupportActivity implements ComponentManagerHolder {
   private volatile ComponentManager componentManagerField;
   private final Object componentManagerLock;
   private boolean injected;

   /**
    * Only a context-available listener is registered here, and injection runs from that callback
    * once a context exists.
    */
   Hilt_PaymentActivity() {
      this.componentManagerLock = new Object();
      this.injected = false;
      this._initHiltInternal();
   }

   @Override
   public final ComponentManager componentManager() {
      // The first check avoids locking after creation; the second, under the lock, ensures only
      // one ComponentManager is ever stored.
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
            Hilt_PaymentActivity.this.inject();
         }
      });
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // The superclass default factory is handed to ViewModelFactories as its second argument.
      return ViewModelFactories.activityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   protected void inject() {
      // Runs the injector at most once; the flag is set first so a repeated callback is ignored.
      if (!this.injected) {
         this.injected = true;
         ((PaymentActivityInjector)this.generatedComponent()).injectPaymentActivity((PaymentActivity)Casts.cast(this));
      }
   }
}
