/*
 * Offers Standard and Enterprise purchase, plus a licence upgrade for Standard accounts that can
 * upgrade. purchase() routes every purchase tap. It opens the payment screen unless an Enterprise
 * account with a licence asks for Standard. In that case the view model first checks the username,
 * and the result chooses the version change flow. The shared SavedPaymentInfo cache decides both
 * the routing and the upgrade button, so onCreate refreshes it before reading it.
 */
package raltetix.androidViewer.cn.ui.payment.licensepurchase

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import app.core.LicenseType
import raltetix.androidViewer.cn.R
import raltetix.androidViewer.cn.data.SavedPaymentInfo
import raltetix.androidViewer.cn.data.enums.ProductType
import raltetix.androidViewer.cn.ui.payment.payment.PaymentActivity
import raltetix.androidViewer.cn.ui.payment.upgradepayment.UpgradePaymentActivity
import raltetix.androidViewer.cn.ui.payment.versionchange.VersionChangeActivity

/**
 * Licence purchase hub: buy Standard or Enterprise, upgrade Standard licences, or change an
 * Enterprise account to Standard (a version change, checked with the server first).
 */
@AndroidEntryPoint
class LicensePurchaseActivity : Hilt_LicensePurchaseActivity() {
    override val viewModel: LicensePurchaseViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_license_purchase, R.layout.layout_common_bg_no_padding)
        setTitle(R.string.purchase_and_payment, true, false)
        setLeftButtonBackground(R.drawable.button_headerback)
        // The header back button only closes this screen.
        findViewById<View>(R.id.left_button)?.setOnClickListener { finish() }
        findViewById<View>(R.id.btn_purchase_standard)?.setOnClickListener { purchase(LicenseType.LICENSE_TYPE_STANDARD) }
        findViewById<View>(R.id.btn_purchase_enterprise)?.setOnClickListener { purchase(LicenseType.LICENSE_TYPE_ENTERPRISE) }
        // The upgrade button opens its own screen with no extras.
        findViewById<View>(R.id.btn_purchase_upgrade)?.setOnClickListener {
            startActivity(Intent(this, UpgradePaymentActivity::class.java))
        }
        // This runs after onCreate returns, so until refreshPriceInfo finishes the upgrade button
        // keeps the visibility set in the layout.
        lifecycleScope.launch {
            // Opened from error dialogs too, so the licence cache may not be loaded yet.
            viewModel.refreshPriceInfo()
            // A null priceInfo gives false, so with no cached price the upgrade button is hidden.
            val standard = SavedPaymentInfo.priceInfo?.productType == ProductType.STANDARD.type
            // Visible only for a Standard product whose isLicenseUpgrade is true; an Enterprise
            // account, or a Standard one with no upgrade, gets GONE.
            findViewById<View>(R.id.btn_purchase_upgrade)?.visibility =
                if (standard && SavedPaymentInfo.isLicenseUpgrade()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Reads the cached product type at tap time, so it uses whatever the last refresh stored.
     */
    private fun purchase(type: LicenseType) {
        val current = SavedPaymentInfo.priceInfo?.productType
        // Only this case goes to the version change: Standard tapped, current product Enterprise
        // and a licence present. An Enterprise account with no licence that taps Standard pays
        // directly.
        if (type == LicenseType.LICENSE_TYPE_STANDARD && current == ProductType.ENTERPRISE.type && SavedPaymentInfo.isExistLicense()) {
            viewModel.checkExistUsername { result ->
                runOnUiThread {
                    // The result goes in "versionChangeType", which VersionChangeActivity reads to
                    // choose its form.
                    startActivity(Intent(this, VersionChangeActivity::class.java).putExtra("versionChangeType", result))
                }
            }
        } else {
            // Every other combination, including Enterprise bought over Enterprise, opens payment
            // with the chosen type under "licenseType".
            startActivity(Intent(this, PaymentActivity::class.java).putExtra("licenseType", type))
        }
    }
}
