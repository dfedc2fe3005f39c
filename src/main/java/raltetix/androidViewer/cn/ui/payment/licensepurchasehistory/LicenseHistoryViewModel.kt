/*
 * Loads purchase history for the license id held under "licenseId" in saved state. Null ids are
 * dropped, and each new id switches to that id's payment query. Results pass through
 * getAndHandleGlobalError and toUiState and are shared as a refreshable state that starts at Idle.
 */
package raltetix.androidViewer.cn.ui.payment.licensepurchasehistory

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import app.core.RefreshableStateFlow
import app.core.getStateFlow
import app.core.ViewModelContract
import dagger.hilt.android.lifecycle.HiltViewModel
import app.core.refreshableStateIn
import javax.inject.Inject
import raltetix.androidViewer.cn.domain.model.PaymentHistoryModel
import raltetix.androidViewer.cn.domain.usecase.PaymentListUseCase
import raltetix.androidViewer.cn.ui.CommonViewModel

@HiltViewModel
class LicenseHistoryViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    paymentListUseCase: PaymentListUseCase
) : CommonViewModel(), ViewModelContract {
    /**
     * Null until the "licenseId" key is set. Because it is saved state, the value is restored
     * after process recreation.
     */
    val licenseIdState: StateFlow<String?> = savedStateHandle.getStateFlow("licenseId", null)

    val licensePurchaseHistoryState: RefreshableStateFlow<UiState<List<PaymentHistoryModel>>> =
        licenseIdState.filterNotNull().flatMapLatest { licenseId ->
            paymentListUseCase.getPaymentList(licenseId)
        }.map { getAndHandleGlobalError(it).toUiState() }
            .refreshableStateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), UiState.Idle)

    /**
     * Delegates to the shared flow's own refresh and leaves the license id unchanged.
     */
    fun refresh() {
        licensePurchaseHistoryState.refresh()
    }
}
