/*
 * Builds a PeriodExtendUseCase for Dagger from a PaymentRepository supplied by one provider.
 * create stores the provider, and get resolves it and passes the repository to newInstance, which
 * runs the constructor and can also serve callers that already hold a repository.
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
public final class PeriodExtendUseCase_Factory implements Factory<PeriodExtendUseCase> {
  private final Provider<PaymentRepository> paymentRepositoryProvider;

  public PeriodExtendUseCase_Factory(Provider<PaymentRepository> paymentRepositoryProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  public static PeriodExtendUseCase_Factory create(
      Provider<PaymentRepository> paymentRepositoryProvider) {
    return new PeriodExtendUseCase_Factory(paymentRepositoryProvider);
  }

  @Override
  public PeriodExtendUseCase get() {
    // Each call resolves the provider again and constructs a separate use case, so repeated calls
    // never share one instance.
    return newInstance(paymentRepositoryProvider.get());
  }

  public static PeriodExtendUseCase newInstance(PaymentRepository paymentRepository) {
    return new PeriodExtendUseCase(paymentRepository);
  }
}
