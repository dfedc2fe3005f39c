/*
 * Constructs PaymentViewModel from context and saved state alone. Its pay use cases are not passed
 * in here; PaymentViewModelInjector sets them.
 */
package app.core;

import android.content.Context;
import androidx.lifecycle.SavedStateHandle;
import raltetix.androidViewer.cn.ui.payment.payment.PaymentViewModel;

/**
 * Builds PaymentViewModel; Hilt injects its @Inject fields afterwards.
 */
public final class PaymentViewModelFactory {
  public static PaymentViewModel newInstance(Context context, SavedStateHandle savedStateHandle) {
    return new PaymentViewModel(context, savedStateHandle);
  }
}
