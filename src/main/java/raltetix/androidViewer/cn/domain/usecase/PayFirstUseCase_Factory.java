package raltetix.androidViewer.cn.domain.usecase;

import app.core.cc0;
import app.core.nk3;
import app.core.pw2;
import app.core.rx2;
import app.core.zu0;

import raltetix.androidViewer.cn.data.repository.PaymentRepository;

/**
 * Keeps the PaymentRepository provider, so the repository is looked up on each get() call rather
 * than at construction.
 */
@cc0
@nk3
@rx2
public final class PayFirstUseCase_Factory implements zu0<PayFirstUseCase> {
  private final pw2<PaymentRepository> paymentRepositoryProvider;

  public PayFirstUseCase_Factory(pw2<PaymentRepository> paymentRepositoryProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  public static PayFirstUseCase_Factory create(
      pw2<PaymentRepository> paymentRepositoryProvider) {
    return new PayFirstUseCase_Factory(paymentRepositoryProvider);
  }

  @Override
  public PayFirstUseCase get() {
    // Returns a new PayFirstUseCase every call. newInstance lets callers supply the repository
    // themselves.
    return newInstance(paymentRepositoryProvider.get());
  }

  public static PayFirstUseCase newInstance(PaymentRepository paymentRepository) {
    return new PayFirstUseCase(paymentRepository);
  }
}
