/*
 * newInstance calls the constructor directly with the Context and LicenseListUseCase it is given.
 * It keeps nothing, so each call returns a fresh view model.
 */
package app.core;

import android.content.Context;
import raltetix.androidViewer.cn.domain.usecase.LicenseListUseCase;
import raltetix.androidViewer.cn.ui.payment.licenseinfomation.LicenseInformationViewModel;

/**
 * Builds LicenseInformationViewModel; Hilt injects its @Inject fields afterwards.
 */
public final class LicenseInformationViewModelFactory {
  public static LicenseInformationViewModel newInstance(Context context, LicenseListUseCase licenseListUseCase) {
    return new LicenseInformationViewModel(context, licenseListUseCase);
  }
}
