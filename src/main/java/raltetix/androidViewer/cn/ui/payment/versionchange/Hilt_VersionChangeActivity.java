/*
 * Hilt base that VersionChangeActivity extends so that the activity component supplies its fields.
 * The listener added in the constructor triggers inject() when the context is available. inject()
 * gets the component from the lazily created ActivityComponentManager, casts it to
 * VersionChangeActivityInjector and injects the activity once. generatedComponent() returns that
 * same component, and the ViewModel factory override routes creation through Hilt.
 */
package raltetix.androidViewer.cn.ui.payment.versionchange;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import androidx.activity.contextaware.OnContextAvailableListener;
import app.core.VersionChangeActivityInjector;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import raltetix.androidViewer.cn.ui.RVCNCommonActivity;

public abstract class Hilt_VersionChangeActivity extends RVCNCommonActivity implements GeneratedComponentManagerHolder {
   private volatile ActivityComponentManager componentManagerField;
   private final Object componentManagerLock;
   /**
    * Set by inject() on its first run and never reset, which makes injection one-shot per
    * instance.
    */
   private boolean injected;

   Hilt_VersionChangeActivity() {
      this.componentManagerLock = new Object();
      this.injected = false;
      this._initHiltInternal();
   }

   @Override
   public final ActivityComponentManager componentManager() {
      // Lazy double-checked creation; the volatile field and inner null check together keep
      // exactly one ActivityComponentManager.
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

   /**
    * The anonymous listener holds a reference to this activity and calls inject() on each
    * context-available event; the injected flag absorbs any repeats.
    */
   private void _initHiltInternal() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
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
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   protected void inject() {
      if (!this.injected) {
         // Marked as injected before the call, so a repeat callback cannot run the injector a
         // second time.
         this.injected = true;
         ((VersionChangeActivityInjector)this.generatedComponent()).injectVersionChangeActivity((VersionChangeActivity)UnsafeCasts.unsafeCast(this));
      }
   }
}
