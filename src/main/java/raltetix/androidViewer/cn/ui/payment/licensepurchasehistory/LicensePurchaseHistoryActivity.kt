/*
 * Lists the payments loaded by LicenseHistoryViewModel and opens a receipt page for a chosen
 * payment. The adapter's receipt callback launches ReceiptActivity through an activity-result
 * launcher. When that page returns RESULT_OK with "changed" true, the view model refreshes and the
 * collected state flow redraws the list. Collection runs only while the activity is started.
 */
package raltetix.androidViewer.cn.ui.payment.licensepurchasehistory

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import app.core.LicensePurchaseHistoryBinding
import raltetix.androidViewer.cn.R
import raltetix.androidViewer.cn.ui.CommonViewModel.UiState
import raltetix.androidViewer.cn.ui.payment.receipt.ReceiptActivity

/** Payments of one licence (extra "licenseId"), each with its receipt request. */
@AndroidEntryPoint
class LicensePurchaseHistoryActivity : Hilt_LicensePurchaseHistoryActivity() {
    /**
     * viewModels keeps one instance across configuration changes, with the factory supplied by
     * Hilt.
     */
    override val viewModel: LicenseHistoryViewModel by viewModels()

    // The receipt page reports whether it changed the receipt state; the list is then re-read.
    private val receiptLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK && result.data?.getBooleanExtra("changed", false) == true) viewModel.refresh()
    }

    /**
     * The receipt launcher is registered in a property initializer, before the activity starts, as
     * the Activity Result API requires.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = setContentViewBinding<LicensePurchaseHistoryBinding>(R.layout.activity_license_purchase_history, R.layout.layout_common_bg_no_padding)
        setTitle(R.string.license_purchase_history, true, false)
        setLeftButtonBackground(R.drawable.button_headerback)
        findViewById<View>(R.id.left_button)?.setOnClickListener { finish() }
        // Sends the payment id and its current receipt status as extras; the launcher's result
        // decides whether the list is re-read.
        val adapter = PaymentHistoryAdapter { payment ->
            receiptLauncher.launch(Intent(this, ReceiptActivity::class.java)
                .putExtra("paymentId", payment.id).putExtra("receiptStatus", payment.receiptStatus))
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Non-success states are ignored and the last list stays on screen; a refresh
                // arrives here as a new Success.
                viewModel.licensePurchaseHistoryState.collect { state ->
                    if (state is UiState.Success) adapter.submitList(state.data)
                }
            }
        }
    }
}
