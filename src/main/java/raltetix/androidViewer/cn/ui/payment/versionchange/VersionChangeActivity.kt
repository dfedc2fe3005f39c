/*
 * Walks the user through changing between Standard and Enterprise before paying for the new
 * version. onCreate picks the path from the "versionChangeType" extra. With no extra it goes
 * straight to the domain form; otherwise it shows an Enterprise-to-Standard notice whose next
 * button opens either the ID form or payment. showForm swaps the container's content, wires the
 * check and confirm buttons to the view model and enables confirm only from the availability
 * LiveData. Confirm creates the domain or changes the username and, once that completes, opens
 * payment and closes this screen.
 */
package raltetix.androidViewer.cn.ui.payment.versionchange

import android.content.Intent
import android.os.Bundle
import androidx.core.widget.doAfterTextChanged
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import dagger.hilt.android.AndroidEntryPoint
import app.core.LicenseType
import app.core.VersionChangeBinding
import app.core.VersionChangeResult
import raltetix.androidViewer.cn.R
import raltetix.androidViewer.cn.ui.payment.payment.PaymentActivity

/**
 * Version change. Extra "versionChangeType" EToS / EToSAndIdIssue: Enterprise to Standard (with a
 * Standard ID to issue first); no extra: Standard to Enterprise, which needs a new domain.
 * The purchase of the new version follows on the payment screen.
 */
@AndroidEntryPoint
class VersionChangeActivity : Hilt_VersionChangeActivity() {
    override val viewModel: VersionChangeViewModel by viewModels()

    /**
     * Looked up on every access; the !! throws if the activity layout lacks
     * version_change_container.
     */
    private val container: ViewGroup get() = findViewById<ViewGroup>(R.id.version_change_container)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_version_change, R.layout.layout_common_bg_no_padding)
        setTitle(R.string.text_version_change, true, false)
        setLeftButtonBackground(R.drawable.button_headerback)
        findViewById<View>(R.id.left_button)?.setOnClickListener { finish() }
        // A missing extra gives null; a value of another type makes the cast throw.
        val type = intent.getSerializableExtra("versionChangeType") as VersionChangeResult?
        if (type == null) {
            showForm(R.layout.layout_standard_to_enterprise, LicenseType.LICENSE_TYPE_ENTERPRISE)
            // The return stops the notice below from being inflated under the domain form.
            return
        }
        // The notice is attached to the container, so removeAllViews in showForm later clears it.
        val binding = DataBindingUtil.inflate<VersionChangeBinding>(layoutInflater, R.layout.layout_enterprise_to_standard, container, true)
        // The before button closes the whole flow.
        binding.btnBefore.setOnClickListener { finish() }
        binding.btnNext.setOnClickListener {
            // EToSAndIdIssue needs a new Standard ID first; any other non-null value, such as
            // EToS, goes straight to Standard payment.
            if (type == VersionChangeResult.EToSAndIdIssue) {
                showForm(R.layout.layout_enterprise_to_standard_id_issue, LicenseType.LICENSE_TYPE_STANDARD)
            } else {
                openPayment(LicenseType.LICENSE_TYPE_STANDARD)
            }
        }
    }

    /** The ID (Standard) or domain (Enterprise) form: check availability, then create and pay. */
    private fun showForm(layout: Int, target: LicenseType) {
        // Clears the previous content so findViewById below finds this form's views, not older
        // ones with the same ids.
        container.removeAllViews()
        layoutInflater.inflate(layout, container, true)
        // Both !! assume the form layout has et_version_input and btn_version_confirm.
        val input = findViewById<EditText>(R.id.et_version_input)!!
        val confirm = findViewById<View>(R.id.btn_version_confirm)!!
        val enterprise = target == LicenseType.LICENSE_TYPE_ENTERPRISE
        // A resource id of 0 means no message and clears the text; any other value is looked up as
        // a string resource.
        viewModel.idMessage.observe(this) { findViewById<TextView>(R.id.tv_version_message)?.text = if (it == 0) "" else getString(it) }
        // Confirm follows the last availability result, so a value that failed the check cannot be
        // confirmed.
        viewModel.availability.observe(this) { confirm.isEnabled = it }
        // a changed input must be checked again before it can be confirmed
        input.doAfterTextChanged { confirm.isEnabled = false }
        findViewById<View>(R.id.btn_version_check)?.setOnClickListener {
            val value = input.text.toString()
            // For an ID, checkIdFormat runs first and checkUsername runs only when it returns
            // true; a domain goes straight to checkDomain.
            if (enterprise) viewModel.checkDomain(value) else if (viewModel.checkIdFormat(value)) viewModel.checkUsername(value)
        }
        confirm.setOnClickListener {
            val value = input.text.toString()
            // The view model's completion thread is not fixed here, so payment is opened on the
            // main thread.
            val done = { runOnUiThread { openPayment(target) } }
            // Enterprise creates the domain and Standard changes the username; either calls done
            // when it finishes.
            if (enterprise) viewModel.createDomain(value, done) else viewModel.changeUsername(value, done)
        }
    }

    private fun openPayment(type: LicenseType) {
        // finish after starting payment keeps this flow off the back stack behind the payment
        // screen.
        startActivity(Intent(this, PaymentActivity::class.java).putExtra("licenseType", type))
        finish()
    }
}
