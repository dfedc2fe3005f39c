package raltetix.androidViewer.cn.data.repository;

import app.core.cc0;
import app.core.nk3;
import app.core.pw2;
import app.core.rx2;
import app.core.zu0;

import raltetix.androidViewer.cn.data.datasource.remote.api.CNWebApi;
import raltetix.androidViewer.cn.data.datasource.remote.api.WeChatApi;

/**
 * Holds providers rather than APIs, so neither CNWebApi nor WeChatApi is fetched until get() runs.
 */
@cc0
@nk3
@rx2
public final class LoginRepository_Factory implements zu0<LoginRepository> {
  private final pw2<CNWebApi> apiProvider;

  private final pw2<WeChatApi> wechatApiProvider;

  public LoginRepository_Factory(pw2<CNWebApi> apiProvider,
      pw2<WeChatApi> wechatApiProvider) {
    this.apiProvider = apiProvider;
    this.wechatApiProvider = wechatApiProvider;
  }

  public static LoginRepository_Factory create(pw2<CNWebApi> apiProvider,
      pw2<WeChatApi> wechatApiProvider) {
    return new LoginRepository_Factory(apiProvider, wechatApiProvider);
  }

  @Override
  public LoginRepository get() {
    // Each call queries both providers, CNWebApi first because Java evaluates arguments left to
    // right, and returns a new LoginRepository.
    return newInstance(apiProvider.get(), wechatApiProvider.get());
  }

  public static LoginRepository newInstance(CNWebApi api, WeChatApi wechatApi) {
    return new LoginRepository(api, wechatApi);
  }
}
