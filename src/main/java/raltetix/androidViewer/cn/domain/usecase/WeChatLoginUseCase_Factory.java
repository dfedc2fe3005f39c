/*
 * Builds a WeChatLoginUseCase for Dagger from a LoginRepository supplied by one provider. create
 * stores the provider, and get resolves it and hands the repository to newInstance, which runs the
 * constructor and also serves callers that already have a repository.
 */
package raltetix.androidViewer.cn.domain.usecase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import raltetix.androidViewer.cn.data.repository.LoginRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WeChatLoginUseCase_Factory implements Factory<WeChatLoginUseCase> {
  private final Provider<LoginRepository> loginRepositoryProvider;

  public WeChatLoginUseCase_Factory(Provider<LoginRepository> loginRepositoryProvider) {
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  public static WeChatLoginUseCase_Factory create(
      Provider<LoginRepository> loginRepositoryProvider) {
    return new WeChatLoginUseCase_Factory(loginRepositoryProvider);
  }

  @Override
  public WeChatLoginUseCase get() {
    // A new use case is constructed on every call, with the repository requested from the provider
    // each time.
    return newInstance(loginRepositoryProvider.get());
  }

  public static WeChatLoginUseCase newInstance(LoginRepository loginRepository) {
    return new WeChatLoginUseCase(loginRepository);
  }
}
