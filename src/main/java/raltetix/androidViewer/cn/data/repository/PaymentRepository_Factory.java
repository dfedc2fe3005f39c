/*
 * Builds a PaymentRepository for Dagger from a CNWebApi supplied by one provider; create stores
 * the provider, get resolves it, and newInstance runs the constructor.
 */
package raltetix.androidViewer.cn.data.repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import raltetix.androidViewer.cn.data.datasource.remote.api.CNWebApi;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PaymentRepository_Factory implements Factory<PaymentRepository> {
  private final Provider<CNWebApi> apiProvider;

  public PaymentRepository_Factory(Provider<CNWebApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static PaymentRepository_Factory create(Provider<CNWebApi> apiProvider) {
    return new PaymentRepository_Factory(apiProvider);
  }

  @Override
  public PaymentRepository get() {
    // The provider is queried on each call and a new repository is built each time, so whether one
    // instance is shared depends on the provider that create was given.
    return newInstance(apiProvider.get());
  }

  public static PaymentRepository newInstance(CNWebApi api) {
    return new PaymentRepository(api);
  }
}
