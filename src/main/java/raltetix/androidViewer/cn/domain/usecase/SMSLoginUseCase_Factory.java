package raltetix.androidViewer.cn.domain.usecase;

import app.core.cc0;
import app.core.nk3;
import app.core.pw2;
import app.core.rx2;
import app.core.zu0;

import raltetix.androidViewer.cn.data.repository.LoginRepository;

/**
 * Keeps the LoginRepository provider, so the repository is looked up only when get() runs.
 */
@cc0
@nk3
@rx2
public final class SMSLoginUseCase_Factory implements zu0<SMSLoginUseCase> {
  private final pw2<LoginRepository> loginRepositoryProvider;

  public SMSLoginUseCase_Factory(pw2<LoginRepository> loginRepositoryProvider) {
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  public static SMSLoginUseCase_Factory create(pw2<LoginRepository> loginRepositoryProvider) {
    return new SMSLoginUseCase_Factory(loginRepositoryProvider);
  }

  @Override
  public SMSLoginUseCase get() {
    // Returns a new SMSLoginUseCase every call. newInstance builds one from a repository passed in
    // directly.
    return newInstance(loginRepositoryProvider.get());
  }

  public static SMSLoginUseCase newInstance(LoginRepository loginRepository) {
    return new SMSLoginUseCase(loginRepository);
  }
}
