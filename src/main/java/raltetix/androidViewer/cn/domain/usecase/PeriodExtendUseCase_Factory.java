package raltetix.androidViewer.cn.domain.usecase;

import app.core.cc0;
import app.core.nk3;
import app.core.pw2;
import app.core.rx2;
import app.core.zu0;

import raltetix.androidViewer.cn.data.repository.PaymentRepository;

/**
 * Stores the PaymentRepository provider, not the repository itself, so resolution waits until
 * get() is called.
 */
@cc0
@nk3
@rx2
public final class PeriodExtendUseCase_Factory implements zu0<PeriodExtendUseCase> {
  private final pw2<PaymentRepository> paymentRepositoryProvider;

  public PeriodExtendUseCase_Factory(pw2<PaymentRepository> paymentRepositoryProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  public static PeriodExtendUseCase_Factory create(
      pw2<PaymentRepository> paymentRepositoryProvider) {
    return new PeriodExtendUseCase_Factory(paymentRepositoryProvider);
  }

  @Override
  public PeriodExtendUseCase get() {
    // Each call asks the provider again and returns a new PeriodExtendUseCase; no instance is
    // reused here.
    return newInstance(paymentRepositoryProvider.get());
  }

  public static PeriodExtendUseCase newInstance(PaymentRepository paymentRepository) {
    return new PeriodExtendUseCase(paymentRepository);
  }
}
