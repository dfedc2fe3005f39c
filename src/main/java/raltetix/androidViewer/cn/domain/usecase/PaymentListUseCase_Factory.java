/*
 * Builds a PaymentListUseCase for Dagger from a PaymentRepository supplied by one provider. create
 * stores the provider, and get resolves it and forwards the repository to newInstance, which runs
 * the constructor and can be called directly when a repository is already available.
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
public final class PaymentListUseCase_Factory implements Factory<PaymentListUseCase> {
  private final Provider<PaymentRepository> paymentRepositoryProvider;

  public PaymentListUseCase_Factory(Provider<PaymentRepository> paymentRepositoryProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  public static PaymentListUseCase_Factory create(
      Provider<PaymentRepository> paymentRepositoryProvider) {
    return new PaymentListUseCase_Factory(paymentRepositoryProvider);
  }

  @Override
  public PaymentListUseCase get() {
    // Every call resolves the provider and constructs a fresh use case, so no instance is kept
    // between calls.
    return newInstance(paymentRepositoryProvider.get());
  }

  public static PaymentListUseCase newInstance(PaymentRepository paymentRepository) {
    return new PaymentListUseCase(paymentRepository);
  }
}
