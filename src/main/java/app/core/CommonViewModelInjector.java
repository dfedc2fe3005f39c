/*
 * Writes a PriceInfoUseCase straight into CommonViewModel's priceInfoUseCase field, so that field
 * can't be private. The annotation records which field this method fills.
 */
package app.core;

import dagger.internal.InjectedFieldSignature;

import raltetix.androidViewer.cn.domain.usecase.PriceInfoUseCase;
import raltetix.androidViewer.cn.ui.CommonViewModel;

/**
 * Sets the @Inject fields of CommonViewModel.
 */
public final class CommonViewModelInjector {
  @InjectedFieldSignature("raltetix.androidViewer.cn.ui.CommonViewModel.priceInfoUseCase")
  public static void injectPriceInfoUseCase(CommonViewModel instance, PriceInfoUseCase priceInfoUseCase) {
    instance.priceInfoUseCase = priceInfoUseCase;
  }
}
