package raltetix.androidViewer.cn.domain.usecase;

import app.core.cc0;
import app.core.nk3;
import app.core.pw2;
import app.core.rx2;
import app.core.zu0;

import raltetix.androidViewer.cn.data.repository.PaymentRepository;

/**
 * Keeps the PaymentRepository provider, so the repository is resolved on each get() call, not at
 * construction.
 */
@cc0
@nk3
@rx2
public final class PriceInfoUseCase_Factory implements zu0<PriceInfoUseCase> {
  private final pw2<PaymentRepository> paymentRepositoryProvider;

  public PriceInfoUseCase_Factory(pw2<PaymentRepository> paymentRepositoryProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  public static PriceInfoUseCase_Factory create(
      pw2<PaymentRepository> paymentRepositoryProvider) {
    return new PriceInfoUseCase_Factory(paymentRepositoryProvider);
  }

  @Override
  public PriceInfoUseCase get() {
    // Returns a new PriceInfoUseCase every call. newInstance builds one from a repository passed
    // in directly.
    return newInstance(paymentRepositoryProvider.get());
  }

  public static PriceInfoUseCase newInstance(PaymentRepository paymentRepository) {
    return new PriceInfoUseCase(paymentRepository);
  }
}
