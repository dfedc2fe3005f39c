package raltetix.androidViewer.cn.domain.usecase;

import app.core.cc0;
import app.core.nk3;
import app.core.pw2;
import app.core.rx2;
import app.core.zu0;

import raltetix.androidViewer.cn.data.repository.PaymentRepository;

/**
 * Keeps the PaymentRepository provider rather than a repository, so the lookup happens on each
 * get() call.
 */
@cc0
@nk3
@rx2
public final class AgentExtraUseCase_Factory implements zu0<AgentExtraUseCase> {
  private final pw2<PaymentRepository> paymentRepositoryProvider;

  public AgentExtraUseCase_Factory(pw2<PaymentRepository> paymentRepositoryProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  public static AgentExtraUseCase_Factory create(
      pw2<PaymentRepository> paymentRepositoryProvider) {
    return new AgentExtraUseCase_Factory(paymentRepositoryProvider);
  }

  @Override
  public AgentExtraUseCase get() {
    // Returns a new AgentExtraUseCase every call. newInstance builds one directly from a given
    // repository.
    return newInstance(paymentRepositoryProvider.get());
  }

  public static AgentExtraUseCase newInstance(PaymentRepository paymentRepository) {
    return new AgentExtraUseCase(paymentRepository);
  }
}
