/*
 * Builds a PayExtraUseCase for Dagger from a PaymentRepository supplied by one provider. create
 * stores the provider, and get resolves it and passes the repository to newInstance, which runs
 * the constructor and also works for callers that already have a repository.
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
public final class PayExtraUseCase_Factory implements Factory<PayExtraUseCase> {
  private final Provider<PaymentRepository> paymentRepositoryProvider;

  public PayExtraUseCase_Factory(Provider<PaymentRepository> paymentRepositoryProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  public static PayExtraUseCase_Factory create(
      Provider<PaymentRepository> paymentRepositoryProvider) {
    return new PayExtraUseCase_Factory(paymentRepositoryProvider);
  }

  @Override
  public PayExtraUseCase get() {
    // A new use case is constructed on every call, with the repository requested from the provider
    // each time.
    return newInstance(paymentRepositoryProvider.get());
  }

  public static PayExtraUseCase newInstance(PaymentRepository paymentRepository) {
    return new PayExtraUseCase(paymentRepository);
  }
}
