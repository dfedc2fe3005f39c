package raltetix.androidViewer.cn.domain.usecase;

import app.core.cc0;
import app.core.nk3;
import app.core.pw2;
import app.core.rx2;
import app.core.zu0;

import raltetix.androidViewer.cn.data.repository.PaymentRepository;

/**
 * Stores the PaymentRepository provider, not the repository itself, so the lookup is delayed until
 * get() runs.
 */
@cc0
@nk3
@rx2
public final class PaymentListUseCase_Factory implements zu0<PaymentListUseCase> {
  private final pw2<PaymentRepository> paymentRepositoryProvider;

  public PaymentListUseCase_Factory(pw2<PaymentRepository> paymentRepositoryProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  public static PaymentListUseCase_Factory create(
      pw2<PaymentRepository> paymentRepositoryProvider) {
    return new PaymentListUseCase_Factory(paymentRepositoryProvider);
  }

  @Override
  public PaymentListUseCase get() {
    // Each call asks the provider again and returns a new PaymentListUseCase; this factory keeps
    // no instance.
    return newInstance(paymentRepositoryProvider.get());
  }

  public static PaymentListUseCase newInstance(PaymentRepository paymentRepository) {
    return new PaymentListUseCase(paymentRepository);
  }
}
