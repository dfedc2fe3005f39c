/*
 * Writes MainViewModel's five login and price use cases straight into its fields, with one static
 * setter for each field. Each setter only assigns. It does not check for null and calls nothing on
 * the view model, so a field stays unset until its setter has run on an existing instance. The
 * string in each InjectedFieldSignature names the field that the setter writes, so it has to
 * change along with any renamed field.
 */
package app.core;

import dagger.internal.InjectedFieldSignature;

import raltetix.androidViewer.cn.domain.usecase.AlipayLoginUseCase;
import raltetix.androidViewer.cn.domain.usecase.PriceInfoUseCase;
import raltetix.androidViewer.cn.domain.usecase.RequestSMSUseCase;
import raltetix.androidViewer.cn.domain.usecase.SMSLoginUseCase;
import raltetix.androidViewer.cn.domain.usecase.WeChatLoginUseCase;
import raltetix.androidViewer.cn.ui.login.MainViewModel;

/**
 * Sets the @Inject fields of MainViewModel.
 */
public final class MainViewModel_MembersInjector {
  /**
   * Each setter touches a different field, so the setters can run in any order and none depends on
   * another.
   */
  @InjectedFieldSignature("raltetix.androidViewer.cn.ui.login.MainViewModel.alipayLoginUseCase")
  public static void injectAlipayLoginUseCase(MainViewModel instance, AlipayLoginUseCase alipayLoginUseCase) {
    instance.alipayLoginUseCase = alipayLoginUseCase;
  }

  @InjectedFieldSignature("raltetix.androidViewer.cn.ui.login.MainViewModel.weChatLoginUseCase")
  public static void injectWeChatLoginUseCase(MainViewModel instance, WeChatLoginUseCase weChatLoginUseCase) {
    instance.weChatLoginUseCase = weChatLoginUseCase;
  }

  @InjectedFieldSignature("raltetix.androidViewer.cn.ui.login.MainViewModel.requestSMSUseCase")
  public static void injectRequestSmsUseCase(MainViewModel instance, RequestSMSUseCase requestSMSUseCase) {
    instance.requestSMSUseCase = requestSMSUseCase;
  }

  @InjectedFieldSignature("raltetix.androidViewer.cn.ui.login.MainViewModel.smsLoginUseCase")
  public static void injectSmsLoginUseCase(MainViewModel instance, SMSLoginUseCase smsLoginUseCase) {
    instance.smsLoginUseCase = smsLoginUseCase;
  }

  @InjectedFieldSignature("raltetix.androidViewer.cn.ui.login.MainViewModel.priceInfoUseCase")
  public static void injectPriceInfoUseCase(MainViewModel instance, PriceInfoUseCase priceInfoUseCase) {
    instance.priceInfoUseCase = priceInfoUseCase;
  }
}
