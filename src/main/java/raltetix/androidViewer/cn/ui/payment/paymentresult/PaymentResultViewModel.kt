/*
 * Backs a payment result screen: a log key read from saved state drives a stream that loads the
 * payment result and exposes it as UI state. Helper methods turn raw fields into display text
 * (dates, prices, payment type labels). LiveData holds an enterprise flag that callers set from a
 * product type.
 */
package raltetix.androidViewer.cn.ui.payment.paymentresult

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import app.core.getStateFlow
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import raltetix.androidViewer.cn.data.enums.PaymentType
import raltetix.androidViewer.cn.data.enums.ProductType
import raltetix.androidViewer.cn.data.model.response.PayResultResponse
import raltetix.androidViewer.cn.domain.usecase.PayUpdateUseCase
import raltetix.androidViewer.cn.ui.CommonViewModel
import raltetix.androidViewer.cn.ui.CommonViewModel.UiState

@HiltViewModel
class PaymentResultViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    savedStateHandle: SavedStateHandle,
    payUpdateUseCase: PayUpdateUseCase,
) :
    CommonViewModel() {


    private val _enterpriseFlag = MutableLiveData(false)
    val enterpriseFlagLive: LiveData<Boolean> = _enterpriseFlag


    private val _paymentResult = MutableLiveData<PayResultResponse?>()
    val paymentResultLive: LiveData<PayResultResponse?> = _paymentResult


    /**
     * Emits null until the saved-state entry "logKey" is set; it changes when that entry is
     * written.
     */
    val logKeyFlow = savedStateHandle.getStateFlow<String?>("logKey", null)

    /**
     * Nulls are dropped, and each new key cancels the previous result stream. Results pass global
     * error handling before becoming UiState. The stream starts at Idle and stays active for 5
     * seconds after the last collector leaves.
     */
    val paymentResultState: StateFlow<UiState<PayResultResponse?>> = logKeyFlow
        .filterNotNull()
        .flatMapLatest { logKey ->
            payUpdateUseCase.result(logKey)
        }
        .map { apiResult ->
            getAndHandleGlobalError(apiResult).toUiState()
        }
        .stateIn(
            viewModelScope, SharingStarted.WhileSubscribed(5000), UiState.Idle
        )

    /**
     * Takes epoch seconds, not milliseconds, in the device time zone; 0 gives "1970-01-01" when
     * that zone is UTC.
     */
    fun formatDate(timestamp: Long): String {
        val formatter =
            DateTimeFormatter.ofPattern("yyyy-MM-dd")
                .withZone(ZoneId.systemDefault())

        return formatter.format(Instant.ofEpochSecond(timestamp))
    }

    /**
     * 10.0 becomes "10.0", not "10".
     */
    fun priceToString(price: Double): String {
        return price.toString()
    }

    /**
     * A non-numeric code throws NumberFormatException; a numeric code with no matching PaymentType
     * gives "Unknown".
     */
    fun getPaymentTypeLabel(code: String): String {
        val paymentType = PaymentType.Companion.fromCode(code.toInt())
        return paymentType?.let { context.getString(it.resId) } ?: "Unknown"
    }

    fun refreshPriceInfo() {
        // Runs on the IO dispatcher, not the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            refreshPriceInfo(true)
        }
    }

    fun updateEnterpriseFlag(productType: String) {
        // Uses setValue, so it must be called on the main thread.
        _enterpriseFlag.value = productType == ProductType.ENTERPRISE.type
    }

    fun getToday():String{
        // Uses the default locale and time zone.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(Date())
    }
}
