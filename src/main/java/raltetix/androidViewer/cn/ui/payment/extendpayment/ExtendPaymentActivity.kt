/*
 * Screen for one licence that either extends its period or adds devices, choosing which section to
 * hide from the view model's payment type. Input flows into the view model: the radio group sets
 * servicePeriod, the agree box sets agreeCheckedState. The count field and the plus and minus
 * buttons change deviceCountState, and typing also recalculates the price. LiveData from the view
 * model fills the texts and enables the buttons. The pay button checks consent and a count of at
 * least one, runs the Alipay order, passes the parsed answer to the view model and opens the
 * result for the returned key.
 */
package raltetix.androidViewer.cn.ui.payment.extendpayment

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.viewModels
import app.core.InputFilterMinMax
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.LiveData
import dagger.hilt.android.AndroidEntryPoint
import raltetix.androidViewer.cn.R

/**
 * Extends the period of one licence or adds devices to it (extras "licenseId" and "paymentType",
 * read by the view model), then pays through Alipay and opens the result.
 */
@AndroidEntryPoint
class ExtendPaymentActivity : Hilt_ExtendPaymentActivity() {
    override val viewModel: ExtendPaymentViewModel by viewModels()

    /**
     * Months for each period radio button; an id missing from this map falls back to 1 month when
     * the selection changes.
     */
    private val periods = mapOf(R.id.rb_extend_1month to 1, R.id.rb_extend_3month to 3, R.id.rb_extend_6month to 6, R.id.rb_extend_12month to 12)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_extend_payment, R.layout.layout_common_bg_no_padding)
        val extend = viewModel.isExtendPeriodType()
        setTitle(if (extend) R.string.pay_to_renew else R.string.type_add_pc, true, false)
        setLeftButtonBackground(R.drawable.button_headerback)
        findViewById<View>(R.id.left_button)?.setOnClickListener { finish() }
        // An extension hides the device section and a device addition hides the period section, so
        // only one input shows.
        findViewById<View>(if (extend) R.id.ll_extend_devices else R.id.ll_extend_period)?.visibility = View.GONE

        findViewById<RadioGroup>(R.id.rg_extend_period)?.setOnCheckedChangeListener { _, id -> viewModel.servicePeriod = periods[id] ?: 1 }
        // The non-null assertion throws at start if the layout has no such field.
        val count = findViewById<EditText>(R.id.et_extend_device_count)!!
        count.doAfterTextChanged { text ->
            if (text.toString() != viewModel.deviceCountState.value) {
                viewModel.deviceCountState.value = text.toString()
                viewModel.calculateFinalPrice()
            }
        }
        // Only a differing value is set, so a change that came from typing does not return to the
        // field as another setText.
        viewModel.deviceCountState.observe(this) { if (it != count.text.toString()) count.setText(it) }
        findViewById<View>(R.id.btn_extend_plus)?.setOnClickListener { viewModel.incrementDeviceCount() }
        findViewById<View>(R.id.btn_extend_minus)?.setOnClickListener { viewModel.decrementDeviceCount() }
        viewModel.canIncreaseCount.observe(this) { findViewById<View>(R.id.btn_extend_plus)?.isEnabled = it }
        viewModel.canDecreaseCount.observe(this) { findViewById<View>(R.id.btn_extend_minus)?.isEnabled = it }
        findViewById<CheckBox>(R.id.cb_extend_agree)?.setOnCheckedChangeListener { _, checked -> viewModel.agreeCheckedState.value = checked }

        show(viewModel.periodTextLiveData, R.id.tv_extend_period)
        show(viewModel.extendedPeriodTextLiveData, R.id.tv_extend_new_period)
        show(viewModel.priceTextLiveData, R.id.tv_extend_daily_price)
        show(viewModel.logKey, R.id.tv_extend_final_price)
        // The day count is put in front of the remaining-days text, e.g. 30 gives "30" followed by
        // that string.
        viewModel.validDaysLiveData.observe(this) { findViewById<TextView>(R.id.tv_extend_valid_days)?.text = "$it" + getString(R.string.text_how_remaining_days) }

        findViewById<View>(R.id.btn_extend_payment)?.setOnClickListener {
            // A blank or non-numeric count counts as 0, so "" or "abc" fail the check while "2"
            // passes.
            val countOk = (viewModel.deviceCountState.value?.toIntOrNull() ?: 0) >= 1
            // The first failing check wins: with the terms unchecked and a count of 0, only the
            // terms message shows. Otherwise the order starts, a null resultGson ends the flow
            // with no message, and runOnUiThread opens the result on the main thread whatever
            // thread calls back.
            when {
                viewModel.agreeCheckedState.value != true -> showToast(R.string.please_accept_terms_and_conditions)
                !countOk -> showToast(R.string.enter_value_1_or_above)
                else -> viewModel.startPayment { order ->
                    runPayment(order) { result ->
                        result.resultGson?.let { response ->
                            viewModel.handleAlipayResponse(response) { key -> runOnUiThread { openPaymentResult(key) } }
                        }
                    }
                }
            }
        }
        // The licence's version is known once initView has re-read the licence cache.
        viewModel.enterpriseLicense.observe(this) {
            // Runs on every change of the flag, replacing the field's filters each time.
            findViewById<TextView>(R.id.tv_extend_license_type)?.setText(if (it) R.string.cn_enterprise_string else R.string.cn_standard_string)
            // typed counts are held to the same cap as the plus button (999 Enterprise, 20 Standard)
            count.filters = arrayOf(InputFilterMinMax("1", if (it) "999" else "20"))
        }
        viewModel.initView()
    }

    /**
     * Shows one LiveData string in a TextView for this activity's lifecycle; a missing view is
     * skipped.
     */
    private fun show(data: LiveData<String>, id: Int) = data.observe(this) { findViewById<TextView>(id)?.text = it }
}
