/*
 * Runs the license-upgrade variant of the payment flow, reusing PaymentViewModel and replacing
 * only the price calculation and the pay check. upgradeLicenses turns the use case's upgrade data
 * into UI state after global error handling. calculateFinalPrice combines that data with branch
 * prices from SavedPaymentInfo, so it yields a real price only once upgradeLicenses holds Success.
 * requestPayCheck then sends the branch id and total to the same use case.
 */
package raltetix.androidViewer.cn.ui.payment.upgradepayment

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.math.BigDecimal
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import raltetix.androidViewer.cn.data.SavedPaymentInfo
import raltetix.androidViewer.cn.data.enums.ProductType
import raltetix.androidViewer.cn.data.model.payment.Product
import raltetix.androidViewer.cn.data.model.response.LicenseUpgradeViewResponse
import raltetix.androidViewer.cn.data.model.response.PayCheckResponse
import raltetix.androidViewer.cn.domain.model.ApiResult
import raltetix.androidViewer.cn.domain.usecase.LicenseUpgradeUseCase
import raltetix.androidViewer.cn.ui.CommonViewModel.UiState
import raltetix.androidViewer.cn.ui.payment.payment.PaymentViewModel

@HiltViewModel
class UpgradePaymentViewModel
@Inject constructor(
    @ApplicationContext private val context: Context,
    private val savedStateHandle: SavedStateHandle,
    private val upgradeUseCase: LicenseUpgradeUseCase
) : PaymentViewModel(context, savedStateHandle) {

    // mapLatest drops an unfinished mapping when a newer result arrives; WhileSubscribed(5000)
    // keeps the upstream running five seconds after the last collector stops, and Idle is the
    // value before any result.
    val upgradeLicenses: StateFlow<UiState<LicenseUpgradeViewResponse>> = upgradeUseCase.get()
        .mapLatest { result -> getAndHandleGlobalError(result).toUiState() }
        .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5000L),
                UiState.Idle,
        )

    // Sets the base class's _lumpSum flag back to false.
    fun resetLoading() {
        _lumpSum.value = false
    }

    override fun calculateFinalPrice(): BigDecimal {
        val savedPaymentInfo = SavedPaymentInfo.INSTANCE
        val calCurrencyUnit: String = savedPaymentInfo.priceInfo.branchPrice.currencyUnit
        val calCurrencyPoint: Int = savedPaymentInfo.priceInfo.branchPrice.currencyDigits
        val calcEnterPrice: Product = savedPaymentInfo.priceInfo.branchPrice.getProductByType(ProductType.ENTERPRISE.type)
        val calcEssiPrice: Product = savedPaymentInfo.priceInfo.branchPrice.getProductByType(ProductType.STANDARD.type)

        // A daily price from the enterprise and standard products feeds the final price, using the
        // enterprise VAT rate and the currency's digits; any state other than Success gives zero.
        val calcPrice: BigDecimal = when (val oldUpgradeState = (upgradeLicenses.value)) {
            is UiState.Success -> {
                oldUpgradeState.data.getFinalPrice(oldUpgradeState.data.getDailyPrice(calcEnterPrice, calcEssiPrice), calcEnterPrice.vatRate, calCurrencyPoint)
            }
            else -> BigDecimal("0")
        }

        // The log key is the currency unit followed by the formatted price, so a zero price still
        // produces a key.
        _payLogKey.value = calCurrencyUnit + formatPrice(calcPrice.toDouble())

        return calcPrice
    }

    // The total is passed as the caller formatted it, along with the saved branch id.
    override suspend fun requestPayCheck(totalPrice: String): ApiResult<PayCheckResponse> {
        return upgradeUseCase.invoke(SavedPaymentInfo.priceInfo.branchPrice.branchId,totalPrice)

    }


}
