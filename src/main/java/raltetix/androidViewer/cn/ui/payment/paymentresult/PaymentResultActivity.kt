/*
 * Shows the outcome of a payment. The view model loads the result and exposes it as a StateFlow,
 * which this screen collects while it is started. Each successful result updates the enterprise
 * flag through the view model and fills one detail text, with labels, price and dates formatted by
 * view model helpers. Confirm closes the screen.
 */
package raltetix.androidViewer.cn.ui.payment.paymentresult

import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import raltetix.androidViewer.cn.R
import raltetix.androidViewer.cn.data.enums.ProductType
import raltetix.androidViewer.cn.ui.CommonViewModel.UiState

/** Result of a finished payment, read from the server by the "logKey" extra. */
@AndroidEntryPoint
class PaymentResultActivity : Hilt_PaymentResultActivity() {
    override val viewModel: PaymentResultViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_result, R.layout.layout_common_bg_no_padding)
        setTitle(R.string.purchase_and_payment, false, false)
        // Confirm only finishes; no result is sent back to the caller.
        findViewById<TextView>(R.id.btn_result_confirm)?.setOnClickListener { finish() }
        // The licence changed with this payment, so the cached price and licence info is re-read.
        viewModel.refreshPriceInfo()
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.paymentResultState.collect { state ->
                    val result = (state as? UiState.Success)?.data ?: return@collect
                    // Runs on each Success emission, including the replay a StateFlow gives when
                    // collection restarts after a stop.
                    viewModel.updateEnterpriseFlag(result.productType)
                    // Only the Enterprise product type gets the Enterprise label; any other value,
                    // an unknown one included, reads as Standard.
                    val product = if (result.productType == ProductType.ENTERPRISE.type) R.string.cn_enterprise_string else R.string.cn_standard_string
                    // Price and unit are joined with no space: if priceToString gives "1,000" and
                    // the unit is "CNY", the slot shows "1,000CNY". The arguments follow
                    // payment_result_detail: type, product, price, agent count, paid date, licence
                    // start and licence end.
                    findViewById<TextView>(R.id.tv_result_detail)?.text = getString(
                        R.string.payment_result_detail,
                        viewModel.getPaymentTypeLabel(result.paymentType), getString(product),
                        viewModel.priceToString(result.price) + result.unit, result.agentCount,
                        viewModel.formatDate(result.payedTime),
                        viewModel.formatDate(result.licenseStartTime), viewModel.formatDate(result.licenseEndTime)
                    )
                }
            }
        }
    }
}
