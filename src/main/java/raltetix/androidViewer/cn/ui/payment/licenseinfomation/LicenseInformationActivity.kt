/*
 * Licence information screen with two tabs, activated and inactivated, each shown by replacing the
 * fragment in one container. The selected position and the matching LicenseState are kept in the
 * view model, so a recreated activity selects the same tab again. onLicenseEvent opens either the
 * purchase history or the extend-payment screen, always with the licence id and, for payment, the
 * payment type.
 */
package raltetix.androidViewer.cn.ui.payment.licenseinfomation

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint
import app.core.LicenseEventType
import app.core.LicenseState
import app.core.PaymentType2
import raltetix.androidViewer.cn.R
import raltetix.androidViewer.cn.ui.payment.extendpayment.ExtendPaymentActivity
import raltetix.androidViewer.cn.ui.payment.licensepurchasehistory.LicensePurchaseHistoryActivity

/** Licence information: activated and inactivated licences in two tabs. */
@AndroidEntryPoint
class LicenseInformationActivity : Hilt_LicenseInformationActivity() {
    override val viewModel: LicenseInformationViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_license_information, R.layout.layout_common_bg_no_padding)
        setTitle(R.string.license_information, true, false)
        setLeftButtonBackground(R.drawable.button_headerback)
        findViewById<View>(R.id.left_button)?.setOnClickListener { finish() }
        val tabs = findViewById<TabLayout>(R.id.license_tab_layout)!!
        tabs.addTab(tabs.newTab().setText(R.string.license_activated))
        tabs.addTab(tabs.newTab().setText(R.string.license_inactivated))
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The first added tab is already selected and the listener came later, so selecting
        // position 0 only reaches onTabReselected, while position 1 reaches onTabSelected and
        // calls showTab.
        tabs.getTabAt(viewModel.position)?.select()
        // On recreation the fragment manager restores the last fragment itself, so the replace is
        // only done on a fresh start.
        if (savedInstanceState == null) showTab(viewModel.position)
    }

    private fun showTab(position: Int) {
        viewModel.position = position
        // Any position other than 0 counts as inactivated.
        viewModel.licenseState = if (position == 0) LicenseState.LICENSE_ACTIVATED else LicenseState.LICENSE_INACTIVATED
        val fragment: Fragment = if (position == 0) ActivatedLicenseFragment() else InactivatedLicenseFragment()
        // replace removes the previous tab's fragment, and without addToBackStack, Back leaves the
        // screen instead of returning to the other tab.
        supportFragmentManager.beginTransaction().replace(R.id.license_fragment_container, fragment).commit()
    }

    /** Buttons of a licence card: extend the period, add devices, or show its payments. */
    fun onLicenseEvent(event: LicenseEventType, licenseId: String) {
        val intent = when (event) {
            LicenseEventType.EVENT_HISTORY -> Intent(this, LicensePurchaseHistoryActivity::class.java)
            else -> Intent(this, ExtendPaymentActivity::class.java).putExtra("paymentType",
                if (event == LicenseEventType.EVENT_ADD) PaymentType2.PAYMENT_TYPE_ADD_DEVICE else PaymentType2.PAYMENT_TYPE_EXTEND_PERIOD)
        }
        // licenseId is added for both destinations.
        startActivity(intent.putExtra("licenseId", licenseId))
    }
}
