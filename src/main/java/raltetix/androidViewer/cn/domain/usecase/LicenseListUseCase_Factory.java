package raltetix.androidViewer.cn.domain.usecase;

import app.core.cc0;
import app.core.nk3;
import app.core.pw2;
import app.core.rx2;
import app.core.zu0;

import raltetix.androidViewer.cn.data.repository.PaymentRepository;

/**
 * Stores the PaymentRepository provider, not the repository, so nothing is resolved while the
 * factory is being constructed.
 */
@cc0
@nk3
@rx2
public final class LicenseListUseCase_Factory implements zu0<LicenseListUseCase> {
  private final pw2<PaymentRepository> paymentRepositoryProvider;

  public LicenseListUseCase_Factory(pw2<PaymentRepository> paymentRepositoryProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  public static LicenseListUseCase_Factory create(
      pw2<PaymentRepository> paymentRepositoryProvider) {
    return new LicenseListUseCase_Factory(paymentRepositoryProvider);
  }

  @Override
  public LicenseListUseCase get() {
    // Each call asks the provider again and wraps the result in a new LicenseListUseCase; no
    // instance is kept.
    return newInstance(paymentRepositoryProvider.get());
  }

  public static LicenseListUseCase newInstance(PaymentRepository paymentRepository) {
    return new LicenseListUseCase(paymentRepository);
  }
}
