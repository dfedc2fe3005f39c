/*
 * Builds a VersionChangeUseCase for Dagger from a PaymentRepository supplied by one provider.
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
public final class VersionChangeUseCase_Factory implements Factory<VersionChangeUseCase> {
  private final Provider<PaymentRepository> paymentRepositoryProvider;

  public VersionChangeUseCase_Factory(Provider<PaymentRepository> paymentRepositoryProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  public static VersionChangeUseCase_Factory create(
      Provider<PaymentRepository> paymentRepositoryProvider) {
    return new VersionChangeUseCase_Factory(paymentRepositoryProvider);
  }

  @Override
  public VersionChangeUseCase get() {
    // Each call queries the provider anew and constructs a separate use case, so repeated calls
    // never return a shared one.
    return newInstance(paymentRepositoryProvider.get());
  }

  public static VersionChangeUseCase newInstance(PaymentRepository paymentRepository) {
    return new VersionChangeUseCase(paymentRepository);
  }
}
