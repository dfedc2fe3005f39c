/*
 * Dagger factory that builds a LicensePurchaseViewModel through its no-argument constructor and
 * then fills its two use-case members by member injection. Each get call creates a new view model
 * and asks both providers for a value. Whether those values are shared therefore depends on the
 * providers' own scoping. create wraps the two providers, and newInstance is the bare construction
 * step without injection.
 */
package app.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;

import raltetix.androidViewer.cn.domain.usecase.PriceInfoUseCase;
import raltetix.androidViewer.cn.domain.usecase.VersionChangeUseCase;
import raltetix.androidViewer.cn.ui.payment.licensepurchase.LicensePurchaseViewModel;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LicensePurchaseViewModelFactory implements Factory<LicensePurchaseViewModel> {
  private final Provider<PriceInfoUseCase> priceInfoUseCaseProvider;

  private final Provider<VersionChangeUseCase> versionChangeUseCaseProvider;

  public LicensePurchaseViewModelFactory(Provider<PriceInfoUseCase> priceInfoUseCaseProvider,
      Provider<VersionChangeUseCase> versionChangeUseCaseProvider) {
    this.priceInfoUseCaseProvider = priceInfoUseCaseProvider;
    this.versionChangeUseCaseProvider = versionChangeUseCaseProvider;
  }

  @Override
  public LicensePurchaseViewModel get() {
    // Construction comes first and injection follows, so the use cases are not yet set while the
    // view model's constructor runs.
    LicensePurchaseViewModel instance = newInstance();
    CommonViewModelInjector.injectPriceInfoUseCase(instance, priceInfoUseCaseProvider.get());
    LicensePurchaseViewModelInjector.injectVersionChangeUseCase(instance, versionChangeUseCaseProvider.get());
    return instance;
  }

  public static LicensePurchaseViewModelFactory create(
      Provider<PriceInfoUseCase> priceInfoUseCaseProvider,
      Provider<VersionChangeUseCase> versionChangeUseCaseProvider) {
    return new LicensePurchaseViewModelFactory(priceInfoUseCaseProvider, versionChangeUseCaseProvider);
  }

  public static LicensePurchaseViewModel newInstance() {
    return new LicensePurchaseViewModel();
  }
}
