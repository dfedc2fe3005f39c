package raltetix.androidViewer.cn.data.repository;

import app.core.cc0;
import app.core.nk3;
import app.core.pw2;
import app.core.rx2;
import app.core.zu0;

import raltetix.androidViewer.cn.data.datasource.remote.api.CNWebApi;

/**
 * Holds only the CNWebApi provider, so the API is fetched when get() runs, not when the factory is
 * built.
 */
@cc0
@nk3
@rx2
public final class PaymentRepository_Factory implements zu0<PaymentRepository> {
  private final pw2<CNWebApi> apiProvider;

  public PaymentRepository_Factory(pw2<CNWebApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static PaymentRepository_Factory create(pw2<CNWebApi> apiProvider) {
    return new PaymentRepository_Factory(apiProvider);
  }

  @Override
  public PaymentRepository get() {
    // Every call builds a new PaymentRepository; nothing is cached here.
    return newInstance(apiProvider.get());
  }

  public static PaymentRepository newInstance(CNWebApi api) {
    return new PaymentRepository(api);
  }
}
