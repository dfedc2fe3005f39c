package raltetix.androidViewer.cn.domain.usecase;

import app.core.cc0;
import app.core.nk3;
import app.core.pw2;
import app.core.rx2;
import app.core.zu0;

import raltetix.androidViewer.cn.data.repository.PaymentRepository;

/**
 * Keeps the PaymentRepository provider, so the repository is looked up on each get() call rather
 * than stored.
 */
@cc0
@nk3
@rx2
public final class PayUpdateUseCase_Factory implements zu0<PayUpdateUseCase> {
  private final pw2<PaymentRepository> paymentRepositoryProvider;

  public PayUpdateUseCase_Factory(pw2<PaymentRepository> paymentRepositoryProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  public static PayUpdateUseCase_Factory create(
      pw2<PaymentRepository> paymentRepositoryProvider) {
    return new PayUpdateUseCase_Factory(paymentRepositoryProvider);
  }

  @Override
  public PayUpdateUseCase get() {
    // Returns a new PayUpdateUseCase every call. newInstance builds one without going through the
    // provider.
    return newInstance(paymentRepositoryProvider.get());
  }

  public static PayUpdateUseCase newInstance(PaymentRepository paymentRepository) {
    return new PayUpdateUseCase(paymentRepository);
  }
}
