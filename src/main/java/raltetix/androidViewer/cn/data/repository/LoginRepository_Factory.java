/*
 * Builds a LoginRepository for Dagger from a CNWebApi and a WeChatApi taken from two providers.
 * create wraps the providers, get resolves both on every call, and newInstance runs the
 * constructor, so callers that already hold both dependencies can skip the providers.
 */
package raltetix.androidViewer.cn.data.repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import raltetix.androidViewer.cn.data.datasource.remote.api.CNWebApi;
import raltetix.androidViewer.cn.data.datasource.remote.api.WeChatApi;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LoginRepository_Factory implements Factory<LoginRepository> {
  private final Provider<CNWebApi> apiProvider;

  private final Provider<WeChatApi> wechatApiProvider;

  public LoginRepository_Factory(Provider<CNWebApi> apiProvider,
      Provider<WeChatApi> wechatApiProvider) {
    this.apiProvider = apiProvider;
    this.wechatApiProvider = wechatApiProvider;
  }

  public static LoginRepository_Factory create(Provider<CNWebApi> apiProvider,
      Provider<WeChatApi> wechatApiProvider) {
    return new LoginRepository_Factory(apiProvider, wechatApiProvider);
  }

  @Override
  public LoginRepository get() {
    // Every call builds a new repository, and the CNWebApi provider is asked before the WeChatApi
    // one, in the constructor's argument order.
    return newInstance(apiProvider.get(), wechatApiProvider.get());
  }

  public static LoginRepository newInstance(CNWebApi api, WeChatApi wechatApi) {
    return new LoginRepository(api, wechatApi);
  }
}
