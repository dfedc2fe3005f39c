/*
 * Builds an AlipayLoginUseCase for Dagger from a LoginRepository supplied by one provider. create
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
public final class AlipayLoginUseCase_Factory implements Factory<AlipayLoginUseCase> {
  private final Provider<LoginRepository> loginRepositoryProvider;

  public AlipayLoginUseCase_Factory(Provider<LoginRepository> loginRepositoryProvider) {
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  public static AlipayLoginUseCase_Factory create(
      Provider<LoginRepository> loginRepositoryProvider) {
    return new AlipayLoginUseCase_Factory(loginRepositoryProvider);
  }

  @Override
  public AlipayLoginUseCase get() {
    // A fresh use case is constructed on every call, with the repository fetched from the provider
    // each time.
    return newInstance(loginRepositoryProvider.get());
  }

  public static AlipayLoginUseCase newInstance(LoginRepository loginRepository) {
    return new AlipayLoginUseCase(loginRepository);
  }
}
