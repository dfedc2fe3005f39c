package raltetix.androidViewer.cn.domain.usecase;

import app.core.cc0;
import app.core.nk3;
import app.core.pw2;
import app.core.rx2;
import app.core.zu0;

import raltetix.androidViewer.cn.data.repository.LoginRepository;

/**
 * Keeps the LoginRepository provider, so the repository is resolved on each get() call rather than
 * at construction.
 */
@cc0
@nk3
@rx2
public final class WeChatLoginUseCase_Factory implements zu0<WeChatLoginUseCase> {
  private final pw2<LoginRepository> loginRepositoryProvider;

  public WeChatLoginUseCase_Factory(pw2<LoginRepository> loginRepositoryProvider) {
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  public static WeChatLoginUseCase_Factory create(
      pw2<LoginRepository> loginRepositoryProvider) {
    return new WeChatLoginUseCase_Factory(loginRepositoryProvider);
  }

  @Override
  public WeChatLoginUseCase get() {
    // Returns a new WeChatLoginUseCase every call. newInstance lets callers pass the repository in
    // directly.
    return newInstance(loginRepositoryProvider.get());
  }

  public static WeChatLoginUseCase newInstance(LoginRepository loginRepository) {
    return new WeChatLoginUseCase(loginRepository);
  }
}
