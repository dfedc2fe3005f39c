/*
 * Builds an AgentExtraUseCase for Dagger from a PaymentRepository supplied by one provider. create
 * stores that provider, and get resolves it and passes the result to newInstance, which runs the
 * constructor and can also be called directly with a repository already at hand.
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
public final class AgentExtraUseCase_Factory implements Factory<AgentExtraUseCase> {
  private final Provider<PaymentRepository> paymentRepositoryProvider;

  public AgentExtraUseCase_Factory(Provider<PaymentRepository> paymentRepositoryProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  public static AgentExtraUseCase_Factory create(
      Provider<PaymentRepository> paymentRepositoryProvider) {
    return new AgentExtraUseCase_Factory(paymentRepositoryProvider);
  }

  @Override
  public AgentExtraUseCase get() {
    // Each call resolves the provider again and constructs a new use case, so no use case is
    // cached here.
    return newInstance(paymentRepositoryProvider.get());
  }

  public static AgentExtraUseCase newInstance(PaymentRepository paymentRepository) {
    return new AgentExtraUseCase(paymentRepository);
  }
}
