/*
 * Passes the context, the saved state and the payment-update use case to the constructor in that
 * order. Nothing else is wired before the new instance is returned.
 */
package app.core;

import android.content.Context;
import androidx.lifecycle.SavedStateHandle;
import raltetix.androidViewer.cn.domain.usecase.PayUpdateUseCase;
import raltetix.androidViewer.cn.ui.payment.paymentresult.PaymentResultViewModel;

/**
 * Builds PaymentResultViewModel; Hilt injects its @Inject fields afterwards.
 */
public final class PaymentResultViewModelFactory {
  public static PaymentResultViewModel newInstance(Context context, SavedStateHandle savedStateHandle, PayUpdateUseCase payUpdateUseCase) {
    return new PaymentResultViewModel(context, savedStateHandle, payUpdateUseCase);
  }
}
