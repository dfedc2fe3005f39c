/*
 * Builds a PayUpdateUseCase for Dagger from a PaymentRepository supplied by one provider. create
 * stores the provider, and get resolves it and hands the repository to newInstance, which runs the
 * constructor and can also be used directly by code that already holds a repository.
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
public final class PayUpdateUseCase_Factory implements Factory<PayUpdateUseCase> {
  private final Provider<PaymentRepository> paymentRepositoryProvider;

  public PayUpdateUseCase_Factory(Provider<PaymentRepository> paymentRepositoryProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  public static PayUpdateUseCase_Factory create(
      Provider<PaymentRepository> paymentRepositoryProvider) {
    return new PayUpdateUseCase_Factory(paymentRepositoryProvider);
  }

  @Override
  public PayUpdateUseCase get() {
    // Each call asks the provider again and constructs a new use case, so repeated calls never
    // return a shared one.
    return newInstance(paymentRepositoryProvider.get());
  }

  public static PayUpdateUseCase newInstance(PaymentRepository paymentRepository) {
    return new PayUpdateUseCase(paymentRepository);
  }
}
