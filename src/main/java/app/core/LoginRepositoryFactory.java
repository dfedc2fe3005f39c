/*
 * Each call to `provide` builds a new `LoginRepository` from the two API clients passed in.
 * Holding a single instance depends on how the caller uses it.
 */
package app.core;

import raltetix.androidViewer.cn.data.datasource.remote.api.CNWebApi;
import raltetix.androidViewer.cn.data.datasource.remote.api.WeChatApi;
import raltetix.androidViewer.cn.data.repository.LoginRepository;

/**
 * Provides the app's single LoginRepository.
 */
public final class LoginRepositoryFactory {
  public static LoginRepository provide(CNWebApi api, WeChatApi wechatApi) {
    return new LoginRepository(api, wechatApi);
  }
}
