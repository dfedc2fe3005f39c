package raltetix.androidViewer.cn.domain.usecase;

import app.core.cc0;
import app.core.nk3;
import app.core.pw2;
import app.core.rx2;
import app.core.zu0;

import raltetix.androidViewer.cn.data.repository.PaymentRepository;

/**
 * Keeps the PaymentRepository provider, so the repository is looked up on each get() call rather
 * than once.
 */
@cc0
@nk3
@rx2
public final class PayExtraUseCase_Factory implements zu0<PayExtraUseCase> {
  private final pw2<PaymentRepository> paymentRepositoryProvider;

  public PayExtraUseCase_Factory(pw2<PaymentRepository> paymentRepositoryProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  public static PayExtraUseCase_Factory create(
      pw2<PaymentRepository> paymentRepositoryProvider) {
    return new PayExtraUseCase_Factory(paymentRepositoryProvider);
  }

  @Override
  public PayExtraUseCase get() {
    // Returns a new PayExtraUseCase every call. newInstance does the same from a repository passed
    // in directly.
    return newInstance(paymentRepositoryProvider.get());
  }

  public static PayExtraUseCase newInstance(PaymentRepository paymentRepository) {
    return new PayExtraUseCase(paymentRepository);
  }
}
