/*
 * Builds a RequestSMSUseCase for Dagger from a LoginRepository supplied by one provider. create
 * stores the provider, and get resolves it and passes the repository to newInstance, which runs
 * the constructor and also works for callers that already have a repository.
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
public final class RequestSMSUseCase_Factory implements Factory<RequestSMSUseCase> {
  private final Provider<LoginRepository> loginRepositoryProvider;

  public RequestSMSUseCase_Factory(Provider<LoginRepository> loginRepositoryProvider) {
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  public static RequestSMSUseCase_Factory create(
      Provider<LoginRepository> loginRepositoryProvider) {
    return new RequestSMSUseCase_Factory(loginRepositoryProvider);
  }

  @Override
  public RequestSMSUseCase get() {
    // A fresh use case is built on every call, with the repository fetched from the provider each
    // time.
    return newInstance(loginRepositoryProvider.get());
  }

  public static RequestSMSUseCase newInstance(LoginRepository loginRepository) {
    return new RequestSMSUseCase(loginRepository);
  }
}
