package app.core;

import android.content.Context;
import androidx.lifecycle.SavedStateHandle;
import raltetix.androidViewer.cn.ui.payment.extendpayment.ExtendPaymentViewModel;

/**
 * Builds ExtendPaymentViewModel; Hilt injects its @Inject fields afterwards.
 */
public final class ExtendPaymentViewModelFactory {
  public static ExtendPaymentViewModel newInstance(Context context, SavedStateHandle savedStateHandle) {
    return new ExtendPaymentViewModel(context, savedStateHandle);
  }
}
