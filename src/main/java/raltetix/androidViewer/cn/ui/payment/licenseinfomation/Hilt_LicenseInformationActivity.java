package raltetix.androidViewer.cn.ui.payment.licenseinfomation;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import app.core.Casts;
import app.core.ComponentManager;
import app.core.ComponentManagerHolder;
import app.core.ContextAvailableListener;
import app.core.LicenseInformationActivityInjector;
import app.core.ViewModelFactories;

import raltetix.androidViewer.cn.ui.RVCNCommonActivity;

public abstract class Hilt_LicenseInformationActivity extends RVCNCommonActivity implements ComponentManagerHolder {
   private volatile ComponentManager componentManagerField;
   private final Object componentManagerLock;
   private boolean injected;

   /**
    * Injection is not done here but deferred to the context-available callback registered below,
    * so the constructor itself never builds the component.
    */
   Hilt_LicenseInformationActivity() {
      this.componentManagerLock = new Object();
      this.injected = false;
      this._initHiltInternal();
   }

   @Override
   public final ComponentManager componentManager() {
      // Double-checked locking: the volatile field lets the unlocked read see a fully built
      // manager, and the second check under the lock stops two threads from each creating one.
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
            Hilt_LicenseInformationActivity.this.inject();
         }
      });
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // The inherited default factory is passed in as the second argument rather than replaced
      // outright.
      return ViewModelFactories.activityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   protected void inject() {
      // The flag is set before injecting, so repeated context-available callbacks inject at most
      // once per instance.
      if (!this.injected) {
         this.injected = true;
         ((LicenseInformationActivityInjector)this.generatedComponent()).injectLicenseInformationActivity((LicenseInformationActivity)Casts.cast(this));
      }
   }
}
