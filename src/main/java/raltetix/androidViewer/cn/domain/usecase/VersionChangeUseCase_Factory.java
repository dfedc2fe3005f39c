package raltetix.androidViewer.cn.domain.usecase;

import app.core.cc0;
import app.core.nk3;
import app.core.pw2;
import app.core.rx2;
import app.core.zu0;

import raltetix.androidViewer.cn.data.repository.PaymentRepository;

/**
 * Stores the PaymentRepository provider, not the repository, so nothing is resolved until get() is
 * called.
 */
@cc0
@nk3
@rx2
public final class VersionChangeUseCase_Factory implements zu0<VersionChangeUseCase> {
  private final pw2<PaymentRepository> paymentRepositoryProvider;

  public VersionChangeUseCase_Factory(pw2<PaymentRepository> paymentRepositoryProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  public static VersionChangeUseCase_Factory create(
      pw2<PaymentRepository> paymentRepositoryProvider) {
    return new VersionChangeUseCase_Factory(paymentRepositoryProvider);
  }

  @Override
  public VersionChangeUseCase get() {
    // Each call asks the provider again and returns a new VersionChangeUseCase; this factory
    // caches nothing.
    return newInstance(paymentRepositoryProvider.get());
  }

  public static VersionChangeUseCase newInstance(PaymentRepository paymentRepository) {
    return new VersionChangeUseCase(paymentRepository);
  }
}
