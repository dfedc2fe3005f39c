/*
 * Builds a PayFirstUseCase for Dagger from a PaymentRepository supplied by one provider. create
 * stores the provider, and get resolves it and passes the repository to newInstance, which runs
 * the constructor and can be called directly when a repository is already in hand.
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
public final class PayFirstUseCase_Factory implements Factory<PayFirstUseCase> {
  private final Provider<PaymentRepository> paymentRepositoryProvider;

  public PayFirstUseCase_Factory(Provider<PaymentRepository> paymentRepositoryProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  public static PayFirstUseCase_Factory create(
      Provider<PaymentRepository> paymentRepositoryProvider) {
    return new PayFirstUseCase_Factory(paymentRepositoryProvider);
  }

  @Override
  public PayFirstUseCase get() {
    // The provider is queried on each call and a separate use case is built every time, so no
    // result is cached.
    return newInstance(paymentRepositoryProvider.get());
  }

  public static PayFirstUseCase newInstance(PaymentRepository paymentRepository) {
    return new PayFirstUseCase(paymentRepository);
  }
}
