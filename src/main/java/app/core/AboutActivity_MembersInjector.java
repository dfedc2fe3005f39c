/*
 * Stores a supplied PriceInfoUseCase into AboutActivity's priceInfoUseCase field by direct
 * assignment, so that field must be public for this class in another package to compile.
 */
package app.core;

import dagger.internal.InjectedFieldSignature;

import raltetix.androidViewer.about.AboutActivity;
import raltetix.androidViewer.cn.domain.usecase.PriceInfoUseCase;

/**
 * Sets the @Inject fields of AboutActivity.
 */
public final class AboutActivity_MembersInjector {
  @InjectedFieldSignature("raltetix.androidViewer.about.AboutActivity.priceInfoUseCase")
  public static void injectPriceInfoUseCase(AboutActivity instance, PriceInfoUseCase priceInfoUseCase) {
    instance.priceInfoUseCase = priceInfoUseCase;
  }
}
