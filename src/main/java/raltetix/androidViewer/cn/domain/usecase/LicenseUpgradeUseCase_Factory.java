/*
 * Builds a LicenseUpgradeUseCase for Dagger from a PaymentRepository supplied by one provider.
 * create stores the provider, and get resolves it and passes the repository to newInstance, which
 * runs the constructor and can also be used directly by code that already holds a repository.
 */
package raltetix.androidViewer.cn.domain.usecase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import raltetix.androidViewer.cn.data.repository.PaymentRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LicenseUpgradeUseCase_Factory implements Factory<LicenseUpgradeUseCase> {
  private final Provider<PaymentRepository> paymentRepositoryProvider;

  public LicenseUpgradeUseCase_Factory(Provider<PaymentRepository> paymentRepositoryProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  public static LicenseUpgradeUseCase_Factory create(
      Provider<PaymentRepository> paymentRepositoryProvider) {
    return new LicenseUpgradeUseCase_Factory(paymentRepositoryProvider);
  }

  @Override
  public LicenseUpgradeUseCase get() {
    // Each call resolves the provider anew and constructs a separate use case, so no instance is
    // cached by this factory.
    return newInstance(paymentRepositoryProvider.get());
  }

  public static LicenseUpgradeUseCase newInstance(PaymentRepository paymentRepository) {
    return new LicenseUpgradeUseCase(paymentRepository);
  }
}
