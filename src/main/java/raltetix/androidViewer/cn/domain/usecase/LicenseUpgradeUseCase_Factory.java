package raltetix.androidViewer.cn.domain.usecase;

import app.core.cc0;
import app.core.nk3;
import app.core.pw2;
import app.core.rx2;
import app.core.zu0;

import raltetix.androidViewer.cn.data.repository.PaymentRepository;

/**
 * Stores the PaymentRepository provider, not the repository, so the repository is resolved only
 * when get() is called.
 */
@cc0
@nk3
@rx2
public final class LicenseUpgradeUseCase_Factory implements zu0<LicenseUpgradeUseCase> {
  private final pw2<PaymentRepository> paymentRepositoryProvider;

  public LicenseUpgradeUseCase_Factory(pw2<PaymentRepository> paymentRepositoryProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  public static LicenseUpgradeUseCase_Factory create(
      pw2<PaymentRepository> paymentRepositoryProvider) {
    return new LicenseUpgradeUseCase_Factory(paymentRepositoryProvider);
  }

  @Override
  public LicenseUpgradeUseCase get() {
    // Builds a new LicenseUpgradeUseCase per call from whatever the provider returns at that
    // moment.
    return newInstance(paymentRepositoryProvider.get());
  }

  public static LicenseUpgradeUseCase newInstance(PaymentRepository paymentRepository) {
    return new LicenseUpgradeUseCase(paymentRepository);
  }
}
