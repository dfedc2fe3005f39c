package raltetix.androidViewer.cn.domain.usecase;

import app.core.cc0;
import app.core.nk3;
import app.core.pw2;
import app.core.rx2;
import app.core.zu0;

import raltetix.androidViewer.cn.data.repository.LoginRepository;

/**
 * Keeps the LoginRepository provider rather than a repository, so the lookup is delayed until
 * get() is called.
 */
@cc0
@nk3
@rx2
public final class AlipayLoginUseCase_Factory implements zu0<AlipayLoginUseCase> {
  private final pw2<LoginRepository> loginRepositoryProvider;

  public AlipayLoginUseCase_Factory(pw2<LoginRepository> loginRepositoryProvider) {
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  public static AlipayLoginUseCase_Factory create(
      pw2<LoginRepository> loginRepositoryProvider) {
    return new AlipayLoginUseCase_Factory(loginRepositoryProvider);
  }

  @Override
  public AlipayLoginUseCase get() {
    // Returns a new AlipayLoginUseCase on every call. newInstance skips the provider when a
    // repository is already at hand.
    return newInstance(loginRepositoryProvider.get());
  }

  public static AlipayLoginUseCase newInstance(LoginRepository loginRepository) {
    return new AlipayLoginUseCase(loginRepository);
  }
}
