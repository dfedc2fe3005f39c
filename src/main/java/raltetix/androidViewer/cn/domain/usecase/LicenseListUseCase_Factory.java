/*
 * Builds a LicenseListUseCase for Dagger from a PaymentRepository supplied by one provider. create
 * stores the provider, and get resolves it and forwards the repository to newInstance, which runs
 * the constructor and can be called directly when the repository is already available.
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
public final class LicenseListUseCase_Factory implements Factory<LicenseListUseCase> {
  private final Provider<PaymentRepository> paymentRepositoryProvider;

  public LicenseListUseCase_Factory(Provider<PaymentRepository> paymentRepositoryProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  public static LicenseListUseCase_Factory create(
      Provider<PaymentRepository> paymentRepositoryProvider) {
    return new LicenseListUseCase_Factory(paymentRepositoryProvider);
  }

  @Override
  public LicenseListUseCase get() {
    // Each call asks the provider again and constructs a new use case, so no result is kept
    // between calls.
    return newInstance(paymentRepositoryProvider.get());
  }

  public static LicenseListUseCase newInstance(PaymentRepository paymentRepository) {
    return new LicenseListUseCase(paymentRepository);
  }
}
