package raltetix.androidViewer.cn.ui.payment.extendpayment;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Hilt's modules for ExtendPaymentViewModel: its provider in the view model map and its key in the key set.
 */
@OriginatingElement(topLevelClass = ExtendPaymentViewModel.class)
public final class ExtendPaymentViewModel_HiltModules {
  private ExtendPaymentViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @StringKey("raltetix.androidViewer.cn.ui.payment.extendpayment.ExtendPaymentViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(ExtendPaymentViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "raltetix.androidViewer.cn.ui.payment.extendpayment.ExtendPaymentViewModel";
    }
  }
}
