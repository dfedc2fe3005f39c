package raltetix.androidViewer.cn.ui.payment.versionchange;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import app.core.Casts;
import app.core.ComponentManager;
import app.core.ComponentManagerHolder;
import app.core.ContextAvailableListener;
import app.core.VersionChangeActivityInjector;
import app.core.ViewModelFactories;

import raltetix.androidViewer.cn.ui.RVCNCommonActivity;

public abstract class Hilt_VersionChangeActivity extends RVCNCommonActivity implements ComponentManagerHolder {
   private volatile ComponentManager componentManagerField;
   private final Object componentManagerLock;
   private boolean injected;

   /**
    * Injection happens later in the context-available callback registered here, not during
    * construction.
    */
   Hilt_VersionChangeActivity() {
      this.componentManagerLock = new Object();
      this.injected = false;
      this._initHiltInternal();
   }

   @Override
   public final ComponentManager componentManager() {
      // Lazy double-checked creation; the volatile field and inner null check together keep
      // exactly one ComponentManager.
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
            Hilt_VersionChangeActivity.this.inject();
         }
      });
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Hands the inherited default factory to ViewModelFactories rather than dropping it.
      return ViewModelFactories.activityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   protected void inject() {
      // Sets the flag first, so repeated callbacks after the first never inject again.
      if (!this.injected) {
         this.injected = true;
         ((VersionChangeActivityInjector)this.generatedComponent()).injectVersionChangeActivity((VersionChangeActivity)Casts.cast(this));
      }
   }
}
