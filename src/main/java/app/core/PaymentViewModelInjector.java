/*
 * Fills PaymentViewModel's three pay use cases (first, extra and update), with one static setter
 * for each, once the view model exists. Each setter assigns without any check, so a null argument
 * is stored as it is. The string in each InjectedFieldSignature names the field being written and
 * has to follow that field's name.
 */
package app.core;

import dagger.internal.InjectedFieldSignature;

import raltetix.androidViewer.cn.domain.usecase.PayExtraUseCase;
import raltetix.androidViewer.cn.domain.usecase.PayFirstUseCase;
import raltetix.androidViewer.cn.domain.usecase.PayUpdateUseCase;
import raltetix.androidViewer.cn.ui.payment.payment.PaymentViewModel;

/**
 * Sets the @Inject fields of PaymentViewModel.
 */
public final class PaymentViewModelInjector {
  @InjectedFieldSignature("raltetix.androidViewer.cn.ui.payment.payment.PaymentViewModel.payFirstUseCase")
  public static void injectPayFirstUseCase(PaymentViewModel instance, PayFirstUseCase payFirstUseCase) {
    instance.payFirstUseCase = payFirstUseCase;
  }

  @InjectedFieldSignature("raltetix.androidViewer.cn.ui.payment.payment.PaymentViewModel.payExtraUseCase")
  public static void injectPayExtraUseCase(PaymentViewModel instance, PayExtraUseCase payExtraUseCase) {
    instance.payExtraUseCase = payExtraUseCase;
  }

  /**
   * This is the same use-case type that PaymentResultViewModel takes through its constructor.
   */
  @InjectedFieldSignature("raltetix.androidViewer.cn.ui.payment.payment.PaymentViewModel.payUpdateUseCase")
  public static void injectPayUpdateUseCase(PaymentViewModel instance, PayUpdateUseCase payUpdateUseCase) {
    instance.payUpdateUseCase = payUpdateUseCase;
  }
}
