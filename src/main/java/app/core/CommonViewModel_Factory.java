/*
 * Dagger factory that builds a CommonViewModel with its no-argument constructor and then
 * member-injects a PriceInfoUseCase taken from the provider. The view model therefore gets this
 * dependency after construction, not through its constructor.
 */
package app.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;

import raltetix.androidViewer.cn.domain.usecase.PriceInfoUseCase;
import raltetix.androidViewer.cn.ui.CommonViewModel;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CommonViewModel_Factory implements Factory<CommonViewModel> {
  private final Provider<PriceInfoUseCase> priceInfoUseCaseProvider;

  public CommonViewModel_Factory(Provider<PriceInfoUseCase> priceInfoUseCaseProvider) {
    this.priceInfoUseCaseProvider = priceInfoUseCaseProvider;
  }

  @Override
  public CommonViewModel get() {
    CommonViewModel instance = newInstance();
    // The use case is fetched from the provider on every get call. newInstance alone skips this
    // injection, so callers that use it directly must inject the view model themselves.
    CommonViewModelInjector.injectPriceInfoUseCase(instance, priceInfoUseCaseProvider.get());
    return instance;
  }

  public static CommonViewModel_Factory create(Provider<PriceInfoUseCase> priceInfoUseCaseProvider) {
    return new CommonViewModel_Factory(priceInfoUseCaseProvider);
  }

  public static CommonViewModel newInstance() {
    return new CommonViewModel();
  }
}
