/*
 * Assigns the use case straight to the view model's field after construction. Because the view
 * model sits in another package, that field must stay public and non-final.
 */
package app.core;

import dagger.internal.InjectedFieldSignature;

import raltetix.androidViewer.cn.domain.usecase.VersionChangeUseCase;
import raltetix.androidViewer.cn.ui.payment.licensepurchase.LicensePurchaseViewModel;

/**
 * Sets the @Inject fields of LicensePurchaseViewModel.
 */
public final class LicensePurchaseViewModelInjector {
  /**
   * The annotation records the field's full name, which ties this setter to that one field.
   */
  @InjectedFieldSignature("raltetix.androidViewer.cn.ui.payment.licensepurchase.LicensePurchaseViewModel.versionChangeUseCase")
  public static void injectVersionChangeUseCase(LicensePurchaseViewModel instance, VersionChangeUseCase versionChangeUseCase) {
    instance.versionChangeUseCase = versionChangeUseCase;
  }
}
