/*
 * Builds an SMSLoginUseCase for Dagger from a LoginRepository supplied by one provider. create
 * stores the provider, and get resolves it and forwards the repository to newInstance, which runs
 * the constructor and can be called directly with a repository already in hand.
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
public final class SMSLoginUseCase_Factory implements Factory<SMSLoginUseCase> {
  private final Provider<LoginRepository> loginRepositoryProvider;

  public SMSLoginUseCase_Factory(Provider<LoginRepository> loginRepositoryProvider) {
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  public static SMSLoginUseCase_Factory create(Provider<LoginRepository> loginRepositoryProvider) {
    return new SMSLoginUseCase_Factory(loginRepositoryProvider);
  }

  @Override
  public SMSLoginUseCase get() {
    // Each call resolves the provider again and constructs a new use case, so no instance is
    // reused.
    return newInstance(loginRepositoryProvider.get());
  }

  public static SMSLoginUseCase newInstance(LoginRepository loginRepository) {
    return new SMSLoginUseCase(loginRepository);
  }
}
