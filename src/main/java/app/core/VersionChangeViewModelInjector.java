/*
 * Writes the use case straight into the view model's field, so that field must be reachable from
 * this package; the annotation names the field it fills.
 */
package app.core;

import dagger.internal.InjectedFieldSignature;

import raltetix.androidViewer.cn.domain.usecase.VersionChangeUseCase;
import raltetix.androidViewer.cn.ui.payment.versionchange.VersionChangeViewModel;

/**
 * Sets the @Inject fields of VersionChangeViewModel.
 */
public final class VersionChangeViewModelInjector {
  @InjectedFieldSignature("raltetix.androidViewer.cn.ui.payment.versionchange.VersionChangeViewModel.versionChangeUseCase")
  public static void injectVersionChangeUseCase(VersionChangeViewModel instance, VersionChangeUseCase versionChangeUseCase) {
    instance.versionChangeUseCase = versionChangeUseCase;
  }
}
