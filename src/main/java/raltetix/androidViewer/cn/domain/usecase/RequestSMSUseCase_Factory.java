package raltetix.androidViewer.cn.domain.usecase;

import app.core.cc0;
import app.core.nk3;
import app.core.pw2;
import app.core.rx2;
import app.core.zu0;

import raltetix.androidViewer.cn.data.repository.LoginRepository;

/**
 * Keeps the LoginRepository provider, so the repository is resolved on each get() call, not when
 * the factory is built.
 */
@cc0
@nk3
@rx2
public final class RequestSMSUseCase_Factory implements zu0<RequestSMSUseCase> {
  private final pw2<LoginRepository> loginRepositoryProvider;

  public RequestSMSUseCase_Factory(pw2<LoginRepository> loginRepositoryProvider) {
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  public static RequestSMSUseCase_Factory create(
      pw2<LoginRepository> loginRepositoryProvider) {
    return new RequestSMSUseCase_Factory(loginRepositoryProvider);
  }

  @Override
  public RequestSMSUseCase get() {
    // Returns a new RequestSMSUseCase every call. newInstance skips the provider entirely.
    return newInstance(loginRepositoryProvider.get());
  }

  public static RequestSMSUseCase newInstance(LoginRepository loginRepository) {
    return new RequestSMSUseCase(loginRepository);
  }
}
