/*
 * Shows the license upgrade screen: a list of upgradable licenses, a payment card with the final
 * price, an agreement text and a payment policy overlay. onCreate puts the shared background
 * layout in place, inflates the data-bound content into its contents container and wires the
 * payment button. It then collects upgradeLicenses while started, so each successful state fills
 * the adapter, re-runs the layout and recomputes the price. Payment runs startPayment, then
 * runPayment, then handleAlipayResponse, and opens the result screen on the UI thread. A back
 * press first closes the policy overlay if it is showing, and only otherwise falls through to
 * normal back handling.
 */
package raltetix.androidViewer.cn.ui.payment.upgradepayment

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.widget.ImageButton
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale
import app.core.ActivityUpgradePaymentBinding
import app.core.AppLogger
import app.core.AppUtils
import androidx.activity.OnBackPressedCallback as BackPressedCallback
import android.text.style.ForegroundColorSpan as ColorSpan
import androidx.core.content.ContextCompat as ContextUtils
import app.core.LicenseUpgradeAdapter
import app.core.SpacingItemDecoration
import app.core.setOnClickWithThrottle
import raltetix.androidViewer.cn.R
import raltetix.androidViewer.cn.data.model.response.LicenseUpgradeViewResponse
import raltetix.androidViewer.cn.data.model.response.toUpgradeLicenseModel
import raltetix.androidViewer.cn.ui.CommonViewModel

@AndroidEntryPoint
class UpgradePaymentActivity : Hilt_UpgradePaymentActivity() {
    /**
     * Assigned in onCreate; refreshLayout, setupRecyclerView and setupAgreementText all read it,
     * so they must run after the inflation below.
     */
    private lateinit var binding: ActivityUpgradePaymentBinding
    /**
     * The viewModels delegate is kept as a Lazy and exposed through the overridden viewModel
     * property, so the view model is created on first access and then reused.
     */
    private val viewModelDelegate: Lazy<UpgradePaymentViewModel> = viewModels()
    override val viewModel: UpgradePaymentViewModel
        get() = viewModelDelegate.value
    override fun getScreenName(): String = ""
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    private var backButton: ImageButton? = null

    /**
     * Created in setupRecyclerView inside onCreate, which runs before the STARTED state that
     * starts the collector, so submitList finds the adapter set.
     */
    private var adapter: LicenseUpgradeAdapter? = null

    /**
     * Enabled from the start, so every back press comes here first while it stays enabled.
     */
    private val backPressedCallback = object : BackPressedCallback(true) {
        override fun handleOnBackPressed() {
            try {
                if (findViewById<ConstraintLayout>(R.id.payment_policy_dialog)!!.visibility == View.VISIBLE) {
                    setPolicyDialogVisible(false)
                } else {
                    // Disabling first makes the dispatcher skip this callback and pass the press
                    // to the next handler; without it the call would come straight back here.
                    // Nothing re-enables it afterwards.
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                }
            } catch (e1:Exception) {
                AppLogger.e(e1)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_common_bg_no_padding)
        setTitle(R.string.license_upgrade, true, false)
        setLeftButtonBackground(R.drawable.button_headerback)

        backButton = findViewById(R.id.left_button)
        // Sends the header back button through onBackPressed so it takes the same overlay-closing
        // path as the system back key.
        backButton?.setOnClickListener {
            onBackPressed()
        }

        // With attachToRoot set to true, the payment content is added into contents_linearlayout
        // of the common background layout.
        binding = DataBindingUtil.inflate<ActivityUpgradePaymentBinding>(
            layoutInflater, R.layout.activity_upgrade_payment, findViewById(R.id.contents_linearlayout), true
        ).apply {
            // Setting the lifecycle owner lets the layout's bound expressions on vm refresh while
            // the activity is active.
            lifecycleOwner = this@UpgradePaymentActivity
            vm = viewModel

            btnPayment.setOnClickWithThrottle {
                // Only an explicit true goes on to payment; false or a null value both show the
                // terms toast.
                if (viewModel.agreeCheckedState.value == true) {
                    viewModel.startPayment {
                        pgOrderInfo -> runPayment(pgOrderInfo) {
                            result ->
                                AppLogger.d("$result")
                                val resultGson = result.resultGson
                                // A null resultGson ends the flow here, with nothing but the debug
                                // log above.
                                if (resultGson != null) {
                                    // runOnUiThread makes openPaymentResult run on the main
                                    // thread, whichever thread the key callback arrives on.
                                    viewModel.handleAlipayResponse(resultGson) { key -> runOnUiThread { openPaymentResult(key) } }
                                }
                        }
                    }
                } else {
                    showToast(R.string.please_accept_terms_and_conditions)
                }
            }
        }

        lifecycleScope.launch {
            // Collection stops when the activity stops and restarts on the next start, so no list
            // updates are applied while it is in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.upgradeLicenses.collect { viewState: CommonViewModel.UiState<LicenseUpgradeViewResponse> ->
                    if (viewState is CommonViewModel.UiState.Success) {
                        val data = viewState.data

                        adapter?.submitList(data.list.map { it.toUpgradeLicenseModel() })

                        // Re-checks scrollability for the new list before the price is
                        // recalculated.
                        refreshLayout()

                        viewModel.calculateFinalPrice()
                    }
                }
            }
        }

        findViewById<View>(R.id.tv_payment_policy_close)!!.setOnClickWithThrottle {
            setPolicyDialogVisible(false)
        }

        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        setupAgreementText()

        setupRecyclerView()
    }

    override fun onResume() {
        super.onResume()

        refreshLayout()
    }

    // When the license list scrolls, the card is pinned to the bottom; otherwise it sits right below the list
    private fun refreshLayout() {
        // Posting defers the work until after the next layout pass, when the list's height and
        // scroll range reflect its current content.
        binding.upgradePaymentLayout.post {
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.upgradePaymentLayout)

            AppLogger.d("binding.upgradeLicenseList.isScrollable() ${binding.upgradeLicenseList.isScrollable()}")
            // A scrollable list fills the space above a card pinned to the parent bottom.
            // Otherwise the list wraps its content and the card sits directly under it.
            if (binding.upgradeLicenseList.isScrollable()) {
                constraintSet.constrainHeight(binding.upgradeLicenseList.id, ConstraintSet.MATCH_CONSTRAINT)
                constraintSet.connect(
                    binding.upgradeLicenseList.id,
                    ConstraintSet.BOTTOM,
                    binding.paymentCard.id,
                    ConstraintSet.TOP
                )

                // Drops the card's top link to the list, so its position now comes only from the
                // parent's bottom edge.
                constraintSet.clear(binding.paymentCard.id, ConstraintSet.TOP)

                constraintSet.connect(binding.paymentCard.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

                resources.getDimensionPixelSize(R.dimen.padding_12).let {
                    binding.paymentCard.setPadding(binding.paymentCard.paddingLeft, it, binding.paymentCard.paddingRight, it)
                }

                // Converts 8dp to pixels; on a density-3 screen the elevation becomes 24f, and the
                // radius below gets the same value.
                binding.paymentCard.cardElevation = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics
                )

                binding.paymentCard.radius = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics
                )
            } else {
                // The reverse of the scrollable branch: list bottom and card bottom are cleared,
                // and the card hangs from the list.
                constraintSet.constrainHeight(binding.upgradeLicenseList.id, ConstraintSet.WRAP_CONTENT)

                constraintSet.clear(binding.upgradeLicenseList.id, ConstraintSet.BOTTOM)

                constraintSet.clear(binding.paymentCard.id, ConstraintSet.BOTTOM)

                constraintSet.connect(
                    binding.paymentCard.id,
                    ConstraintSet.TOP,
                    binding.upgradeLicenseList.id,
                    ConstraintSet.BOTTOM
                )

                binding.paymentCard.cardElevation = 0f
                binding.paymentCard.radius = 0f
            }
            // Nothing changes on screen until the edited set is applied to the layout.
            constraintSet.applyTo(binding.upgradePaymentLayout)
        }
    }

    private fun setupRecyclerView() {
        adapter = LicenseUpgradeAdapter()
        binding.upgradeLicenseList.adapter = adapter
        binding.upgradeLicenseList.addItemDecoration(
            SpacingItemDecoration(
                resources.getDimensionPixelSize(R.dimen.margin_13),
                0
            )
        )
        binding.upgradeLicenseList.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Counts equality as scrollable: with a height of 1000px, a scroll range of 1000px or 1200px
     * returns true and 900px returns false.
     */
    private fun RecyclerView.isScrollable() : Boolean {
        return computeVerticalScrollRange() >= height
    }

    private fun setPolicyDialogVisible(visible: Boolean) {
        findViewById<ConstraintLayout>(R.id.payment_policy_dialog)!!.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    private fun setupAgreementText() {
        val fullText = resources.getString(R.string.agree_payments)
        // The chosen phrase has to appear verbatim in the agree_payments text, because its
        // position there marks the range that gets styled and made clickable.
        val targetText = when (AppUtils.currentLocale(this)) {
            "ko" -> {
                "유의사항"
            }
            "ja" -> {
                "注意事項"
            }
            "en" -> {
                "the important payment information"
            }
            "zh-TW" -> {
                "注意事項。"
            }
            "zh-CN" -> {
                "注意事项。"
            }
            else -> {
                "注意事项。"
            }
        }

        val spannableString = SpannableString(fullText)
        val startIndex = fullText.indexOf(targetText)
        val endIndex = startIndex + targetText.length

        // A tap on the phrase opens the policy overlay, which the close button or a back press
        // hides again.
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                setPolicyDialogVisible(true)
            }
        }

        // 볼드 스타일 적용
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Bold, color and click spans share one range, so the clickable phrase is also bold and
        // gray.
        spannableString.setSpan(
            ColorSpan(ContextUtils.getColor(context, R.color.gray_70)),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableString.setSpan(
            clickableSpan,
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.agreePaymentsText.setText(spannableString)
        // LinkMovementMethod is what delivers taps to the ClickableSpan; without it, the phrase
        // would be styled but not clickable.
        binding.agreePaymentsText.movementMethod = LinkMovementMethod.getInstance()
    }
}
