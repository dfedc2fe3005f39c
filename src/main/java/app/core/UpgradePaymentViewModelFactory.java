/*
 * A plain static factory: it passes its three arguments straight to the constructor, with no
 * caching, so each call gives a new view model.
 */
package app.core;

import android.content.Context;
import androidx.lifecycle.SavedStateHandle;
import raltetix.androidViewer.cn.domain.usecase.LicenseUpgradeUseCase;
import raltetix.androidViewer.cn.ui.payment.upgradepayment.UpgradePaymentViewModel;

/**
 * Builds UpgradePaymentViewModel; Hilt injects its @Inject fields afterwards.
 */
public final class UpgradePaymentViewModelFactory {
  public static UpgradePaymentViewModel newInstance(Context context, SavedStateHandle savedStateHandle, LicenseUpgradeUseCase upgradeUseCase) {
    return new UpgradePaymentViewModel(context, savedStateHandle, upgradeUseCase);
  }
}
