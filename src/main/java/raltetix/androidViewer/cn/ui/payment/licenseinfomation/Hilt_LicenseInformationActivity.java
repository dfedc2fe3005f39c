/*
 * Supplies Hilt dependency injection to LicenseInformationActivity. The constructor registers a
 * context-available listener, and when it fires inject() takes the activity component from a
 * lazily created ActivityComponentManager and passes the activity to the component's injector. The
 * same component backs generatedComponent(), and the default ViewModel factory is wrapped so that
 * Hilt can build ViewModels obtained from the activity.
 */
package raltetix.androidViewer.cn.ui.payment.licenseinfomation;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import androidx.activity.contextaware.OnContextAvailableListener;
import app.core.LicenseInformationActivityInjector;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import raltetix.androidViewer.cn.ui.RVCNCommonActivity;

public abstract class Hilt_LicenseInformationActivity extends RVCNCommonActivity implements GeneratedComponentManagerHolder {
   private volatile ActivityComponentManager componentManagerField;
   private final Object componentManagerLock;
   /**
    * Guards inject() so that repeated context callbacks inject the fields only once per instance.
    */
   private boolean injected;

   Hilt_LicenseInformationActivity() {
      this.componentManagerLock = new Object();
      this.injected = false;
      this._initHiltInternal();
   }

   @Override
   public final ActivityComponentManager componentManager() {
      // Double-checked creation: after the first call, the unlocked volatile read returns at once.
      // The second check under the lock stops two racing threads from each storing a manager.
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
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   protected void inject() {
      if (!this.injected) {
         // The flag is set before the injector runs, so a call that re-enters inject() during
         // injection does nothing. The injector receives this object as a
         // LicenseInformationActivity.
         this.injected = true;
         ((LicenseInformationActivityInjector)this.generatedComponent()).injectLicenseInformationActivity((LicenseInformationActivity)UnsafeCasts.unsafeCast(this));
      }
   }
}
