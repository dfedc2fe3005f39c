/*
 * Builds a PriceInfoUseCase for Dagger from a PaymentRepository supplied by one provider. create
 * stores the provider, and get resolves it and hands the repository to newInstance, which runs the
 * constructor and can be called directly when a repository is already at hand.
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
public final class PriceInfoUseCase_Factory implements Factory<PriceInfoUseCase> {
  private final Provider<PaymentRepository> paymentRepositoryProvider;

  public PriceInfoUseCase_Factory(Provider<PaymentRepository> paymentRepositoryProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  public static PriceInfoUseCase_Factory create(
      Provider<PaymentRepository> paymentRepositoryProvider) {
    return new PriceInfoUseCase_Factory(paymentRepositoryProvider);
  }

  @Override
  public PriceInfoUseCase get() {
    // The provider is asked on every call and a new use case is constructed each time, so nothing
    // is cached here.
    return newInstance(paymentRepositoryProvider.get());
  }

  public static PriceInfoUseCase newInstance(PaymentRepository paymentRepository) {
    return new PriceInfoUseCase(paymentRepository);
  }
}
