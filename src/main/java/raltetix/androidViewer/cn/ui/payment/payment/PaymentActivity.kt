/*
 * Drives a purchase screen where the user picks a license package or a per-device count, a service
 * period and a start date, accepts the terms, and then starts a payment through PaymentViewModel.
 * onCreate inflates activity_payment into the common background layout and wires the radio groups,
 * the stepper buttons, the date picker, the policy dialog and the pay button. Each choice is
 * pushed into the shared view model, which holds the values the payment uses. The activity then
 * shows or hides views according to the license type and payment mode. The pay flow chains
 * startPayment, runPayment and handleAlipayResponse, and finally opens the result screen on the UI
 * thread. onResume re-lays out the card under the scroll view, depending on whether the content
 * overflows.
 */
package raltetix.androidViewer.cn.ui.payment.payment

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import app.core.AppLogger
import app.core.AppUtils
import app.core.BaseActivityBinding
import android.text.style.ForegroundColorSpan as ColorSpan
import app.core.InputFilterMinMax
import app.core.LicenseType
import app.core.setOnClick
import raltetix.androidViewer.about.ScreenState
import raltetix.androidViewer.cn.R

@AndroidEntryPoint
class PaymentActivity : Hilt_PaymentActivity() {

    private val viewModelDelegate: PaymentViewModel by viewModels()
    private lateinit var binding: BaseActivityBinding
    /**
     * Month patterns are one-based while Calendar months are zero-based, so a picker month index
     * of 2 is formatted as "03".
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA) // 날짜 포맷
    private var backButton: ImageButton? = null
    private var datePickerDialog: DatePickerDialog? = null // DatePickerDialog
    /**
     * Back presses close the policy dialog first when it is showing; otherwise this callback
     * disables itself and re-dispatches, so the dispatcher falls through to the next handler or
     * the default behaviour.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            try {
                // The dialog view is looked up on every press rather than cached, and any
                // exception is logged instead of propagated.
                val paymentPolicyDialog = findViewById<ConstraintLayout>(R.id.payment_policy_dialog)!!
                if (paymentPolicyDialog.visibility == View.VISIBLE) {
                    setPolicyDialogVisible(false)
                } else {
                    // 콜백을 비활성화하고 기본 뒤로가기 처리
                    this.isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                }
            } catch (e: Exception) {
                AppLogger.logException(e)
            }
        }
    }

    /**
     * Exposes the Hilt-provided view model to the base activity through its abstract property.
     */
    override val viewModel: PaymentViewModel get() = viewModelDelegate

    /**
     * On each touch-down outside the device-count container, the keyboard is hidden and the count
     * field loses focus. Losing focus fires its focus listener, which shows a toast if the field
     * is blank.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            val outRect = Rect()
            // Touches can arrive before onCreate finishes inflating the binding, so the lateinit
            // check avoids an UninitializedPropertyAccessException.
            if (this::binding.isInitialized) {
                // enterpriseCountContainer의 영역 밖을 터치했을 때만 포커스를 제거
                binding.enterpriseCountContainer.getGlobalVisibleRect(outRect)
                // getGlobalVisibleRect returns screen coordinates, which is why rawX and rawY are
                // compared here rather than the view-local x and y.
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(binding.deviceCountEdit.windowToken, 0)
                    binding.deviceCountEdit.clearFocus()
                }
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the tap itself.
        return super.dispatchTouchEvent(ev)
    }

    override fun getScreenName(): String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_common_bg_no_padding) // 기본 레이아웃 설정
        setTitle(R.string.purchase_and_payment, true, false)
        setLeftButtonBackground(R.drawable.button_headerback)

        // Starts observing navigation state before the rest of the UI is wired, so a Timeout state
        // closes the screen.
        observeRoute()
        backButton = findViewById(R.id.left_button) // 뒤로가기 버튼 초기화
        backButton?.setOnClickListener { onBackPressed() }

        // 기존 레이아웃에 결제 화면 바인딩 추가
        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.activity_payment,
            findViewById(R.id.contents_linearlayout), // layout_common_bg_no_padding 안의 부모 뷰
            true
        )

        // Setting the lifecycle owner lets LiveData bound in the layout update the views while
        // this activity is active.
        binding.lifecycleOwner = this
        binding.activity = this
        binding.viewModel = viewModelDelegate

        // licenseType is read once here. Both the package listener and maxAllowed use this
        // snapshot, not later values.
        val licenseType = viewModelDelegate.licenseType // 라이선스 타입 가져오기

        // 초기 UI 업데이트
        updateLicenseViews(binding)

        // RadioGroup 리스너 설정
        binding.periodGroup.setOnCheckedChangeListener { _, checkedId ->
            onPeriodChanged(binding, checkedId)
        }
        binding.paymentTypeGroup?.setOnCheckedChangeListener { _, checkedId ->
            onPaymentTypeChanged(binding, checkedId)
        }
        binding.packageGroup?.setOnCheckedChangeListener { _, checkedId ->
            onLicenseCountChanged(licenseType, checkedId)
        }
        // 날짜 입력 필드 클릭 리스너 설정
        binding.datePickerLayout.setOnClick {
            datePickerDialog?.show()
        }

        // 기업용은 999까지 허용, 일반 라이선스는 20 유지
        val maxAllowed = if (licenseType == LicenseType.LICENSE_TYPE_ENTERPRISE) 999 else 20
        binding.deviceCountEdit.filters = arrayOf(InputFilterMinMax("1", maxAllowed.toString()))

        // EditText 포커스 변경 리스너 설정
        binding.deviceCountEdit.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && binding.deviceCountEdit.text.isBlank()) {
                showToast(R.string.enter_value_1_or_above)
            }
        }
        binding.increaseButton.setOnClickListener { viewModelDelegate.incrementDeviceCount() }
        binding.decreaseButton.setOnClickListener { viewModelDelegate.decrementDeviceCount() }

        // Payment runs only if one of two conditions holds: the view model is in package mode, or
        // it is in count mode with a non-empty count. The terms checkbox must also be agreed.
        // _lumpSum is false whenever onPaymentTypeChanged received anything other than rb_package.
        binding.payButton.setOnClick {
            // 결제하기 버튼 클릭 시 로직 수행
            if (viewModelDelegate._lumpSum.value == false && viewModelDelegate.deviceCountState.value == "") {
                showToast(R.string.enter_value_1_or_above)
            } else if (viewModelDelegate.agreeCheckedState.value == true) {
                // Nested callbacks run in order: the view model builds an order, runPayment
                // executes it, and a non-null resultGson is handed back for parsing. A null
                // resultGson ends the flow silently.
                viewModelDelegate.startPayment { order ->
                    runPayment(order) { result ->
                        result.resultGson?.let { viewModelDelegate.handleAlipayResponse(it) { key -> runOnUiThread { openPaymentResult(key) } } }
                    }
                }
            } else {
                showToast(R.string.please_accept_terms_and_conditions)
            }
        }

        // 화면이 STARTED 상태일 때 시작 날짜 상태 수집
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The collector body is empty. The flow is collected only while the activity is at
                // least STARTED, and collection is cancelled below that state.
                viewModelDelegate.startDateFlow.collect { }
            }
        }

        // 다이얼로그 배경 터치 시 닫기
        findViewById<View>(R.id.payment_policy_dialog)!!.setOnClick {
            setPolicyDialogVisible(false)
        }

        // 닫기 버튼 클릭 시 닫기
        findViewById<View>(R.id.tv_payment_policy_close)!!.setOnClick {
            setPolicyDialogVisible(false)
        }
        
        // 콘텐츠 영역 클릭 시 내부 클릭을 배경으로 전파 방지
        findViewById<View>(R.id.payment_policy_dialog_contents)!!.setOnClick { }

        // Registering with this activity as the lifecycle owner removes the callback automatically
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // DatePickerDialog 초기화 (시스템 날짜만)
        initDatePicker()

        // TextView에 스타일 적용된 spannable string 설정
        setupSpannableTexts()
    }

    override fun onResume() {
        super.onResume()

        // CardView, ScrollView 레이아웃 조정
        adjustCardLayout()
    }

    private fun adjustCardLayout() {
        // post defers the work until after layout, so the child and scroll view heights compared
        // below are measured values rather than zero.
        binding.contentLayout.post {
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.contentLayout)

            // Example: a scroll child 1200px tall inside a 900px scroll view takes the overflow
            // branch. The card then pins to the bottom of the parent as a raised panel, and the
            // scroll view fills the space above it.
            if (isContentOverflowing(binding.scrollView)) {
                // 스크롤 가능 상태
                constraintSet.constrainHeight(binding.scrollView.id, 0) // scrollView로 부터 확장되도록 설정
                constraintSet.connect( // scrollView의 하단을 cardView 상단에 연결
                    binding.scrollView.id, ConstraintSet.BOTTOM,
                    binding.cardView.id, ConstraintSet.TOP
                )
                // The card's top must be cleared, or it would stay tied to the scroll view's
                // bottom while the scroll view is tied to the card's top, forming a cycle.
                constraintSet.clear( // cardView 의 상단을 해제함
                    binding.cardView.id, ConstraintSet.TOP
                )
                constraintSet.connect(
                    binding.cardView.id, ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM
                )
                // Despite the variable name, getDimensionPixelSize returns pixels. The same value
                // is used for both the top and bottom padding.
                val paddingTopInDp = resources.getDimensionPixelSize(R.dimen.padding_12)
                binding.cardView.setPadding(
                    binding.cardView.paddingLeft,
                    paddingTopInDp,
                    binding.cardView.paddingRight,
                    paddingTopInDp
                )
                binding.cardView.cardElevation =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        8f,
                        context.resources.displayMetrics
                    )
                binding.cardView.radius =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        8f,
                        context.resources.displayMetrics
                    )
            } else {
                // 스크롤 불가능한 상태
                constraintSet.constrainHeight(
                    binding.scrollView.id,
                    ConstraintSet.WRAP_CONTENT
                ) // scrollView 높이를 내부 내용으로 조정
                // Clearing the bottom constraint lets the wrap-content scroll view size to its
                // content instead of being stretched.
                constraintSet.clear(
                    binding.scrollView.id,
                    ConstraintSet.BOTTOM
                )     // scrollView bottom을 clear
                constraintSet.clear(
                    binding.cardView.id,
                    ConstraintSet.BOTTOM
                )        // cardView bottom을 clear
                // In this branch the card sits directly below the content and is drawn flat, with
                // no elevation or rounding.
                constraintSet.connect(
                    binding.cardView.id,
                    ConstraintSet.TOP,
                    binding.scrollView.id,
                    ConstraintSet.BOTTOM
                ) // cardView의 top을 scrollView의 bottom에 연결
                binding.cardView.cardElevation = 0f
                binding.cardView.radius = 0f
            }

            // 제약 적용!
            constraintSet.applyTo(binding.contentLayout)
        }
    }

    /**
     * Assumes the scroll view has a first child; the comparison is strictly greater, so equal
     * heights count as not overflowing.
     */
    private fun isContentOverflowing(scrollView: ScrollView): Boolean {
        // scrollView 최상위 자식(childAt(0)) 높이 > scrollView 높이
        return scrollView.getChildAt(0).height > scrollView.height
    }

    /**
     * The picker allows today through today plus 29 days, which is 30 selectable calendar days. It
     * also seeds the view model's start date with today when none is stored yet.
     */
    private fun initDatePicker() {
        val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            // 선택한 날짜를 Calendar 객체로 변환
            val calendar = Calendar.getInstance()
            // set keeps the current time-of-day fields, which do not matter because only the date
            // part is formatted.
            calendar.set(year, monthOfYear, dayOfMonth)
            // 날짜를 특정 형식으로 변환
            val selectedDate = dateFormat.format(calendar.time)
            // ViewModel에서 serviceStartDateFlow 업데이트
            viewModelDelegate.setServiceStartDate(selectedDate)
        }

        // 현재 날짜로 시작 날짜를 설정
        val calendar = Calendar.getInstance()

        // 초기 시작 날짜가 설정되지 않은 경우 시스템 날짜로 설정
        if (viewModelDelegate.startDateFlow.value.isEmpty()) {
            viewModelDelegate.setServiceStartDate(dateFormat.format(calendar.time))
        }

        datePickerDialog = DatePickerDialog(
            this,
            dateSetListener,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        // 최대 날짜 설정 (현재 날짜로부터 29일 이내로 제한)
        val maxCalendar = Calendar.getInstance()
        maxCalendar.add(Calendar.DAY_OF_MONTH, 29)
        val maxDate = maxCalendar.timeInMillis

        // 최소 날짜를 현재 날짜로 설정
        datePickerDialog?.datePicker?.minDate = System.currentTimeMillis()
        datePickerDialog?.datePicker?.maxDate = maxDate
    }

    // 기간 선택 변경 처리
    private fun onPeriodChanged(binding: BaseActivityBinding, checkedId: Int) {
        // Any id outside the three listed buttons, including -1 when the group is cleared, maps to
        // a one-month period.
        val period = when (checkedId) {
            R.id.rb_3month -> 3
            R.id.rb_6month -> 6
            R.id.rb_12month -> 12
            else -> 1
        }
        viewModelDelegate.servicePeriod = period

        // 일시불 결제 상태 확인
        val isLumpSum = viewModelDelegate._lumpSum.value == false

        // 일시불인 경우에만 Refund 링크 제어
        if (isLumpSum) {
            // Example: in count mode, picking rb_6month stores 6 and shows the refund link and
            // discount view, while rb_1-style fallbacks (period 1) hide both. In package mode, the
            // visibility set by onPaymentTypeChanged is left unchanged.
            if (period > 1) {
                binding.refundLink?.visibility = View.VISIBLE
                binding.discountView?.visibility = View.VISIBLE
            } else {
                binding.refundLink?.visibility = View.GONE
                binding.discountView?.visibility = View.GONE
            }
        }
    }
    
    /**
     * Chooses the labels and sections for STANDARD versus every other type, including null. It
     * seeds enterpriseDeviceCount with the same value onLicenseCountChanged gives rb_1 for that
     * type: 3 or 10.
     */
    private fun updateLicenseViews(binding: BaseActivityBinding) {
        if (viewModelDelegate.licenseType == LicenseType.LICENSE_TYPE_STANDARD) {
            binding.standardSection.visibility = View.VISIBLE
            binding.enterpriseSection.visibility = View.GONE
            binding.label1?.text = getString(R.string.package_s_3)
            binding.label2?.text = getString(R.string.package_s_5)
            binding.label3?.text = getString(R.string.package_s_10)
            binding.label4?.visibility = View.GONE
            binding.label5?.visibility = View.GONE
            // Writes go through binding.viewModel, which onCreate set to the same instance as
            // viewModelDelegate.
            binding.viewModel?.enterpriseDeviceCount = 3
        } else {
            binding.standardSection.visibility = View.GONE
            binding.enterpriseSection.visibility = View.VISIBLE
            binding.label1?.text = getString(R.string.package_e_10)
            binding.label2?.text = getString(R.string.package_e_30)
            binding.label3?.text = getString(R.string.package_e_50)
            binding.label4?.text = getString(R.string.package_e_100)
            binding.label5?.text = getString(R.string.package_e_200)
            binding.label4?.visibility = View.VISIBLE
            binding.label5?.visibility = View.VISIBLE
            binding.viewModel?.enterpriseDeviceCount = 10
        }
        
        // discountView 초기 상태 숨김
        binding.discountView?.visibility = View.GONE
        // The underline flag is OR-ed in, so existing paint flags on the link are kept.
        binding.refundLink?.paintFlags = binding.refundLink!!.paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG
    }
    // 결제 방식 변경 처리
    private fun onPaymentTypeChanged(binding: BaseActivityBinding, checkedId: Int) {
        // The branches set complementary visibility: package mode shows the package group and
        // refund link, and count mode shows the count container. The discount view is hidden
        // either way and reappears only through onPeriodChanged.
        val isPackage = when (checkedId) {
            R.id.rb_package -> {
                binding.enterpriseCountContainer?.visibility = View.GONE
                binding.packageGroup?.visibility = View.VISIBLE
                binding.refundLink?.visibility = View.VISIBLE // Package 선택 시 항상 표시
                binding.discountView?.visibility = View.GONE // Package 선택 시 항상 숨김
                true
            }
            else -> {
                binding.enterpriseCountContainer?.visibility = View.VISIBLE
                binding.packageGroup?.visibility = View.GONE
                binding.refundLink?.visibility = View.GONE
                binding.discountView?.visibility = View.GONE // 일시불 선택 시 항상 숨김
                false
            }
        }
        // The flag is true only for rb_package. The pay button and onPeriodChanged both read it
        // through _lumpSum.
        viewModelDelegate.setLumpSum(isPackage)
    }

    // 라이선스 개수 변경 처리
    private fun onLicenseCountChanged(licenseType: LicenseType?, checkedId: Int) {
        // Both tables map rb_4 and rb_5 to 100 and 200, and any other id to 1. For STANDARD, rb_1
        // to rb_3 map to 3, 5 and 10; for other types, to 10, 30 and 50.
        val count = when (licenseType) {
            LicenseType.LICENSE_TYPE_STANDARD -> when (checkedId) {
                R.id.rb_1 -> 3
                R.id.rb_2 -> 5
                R.id.rb_3 -> 10
                R.id.rb_4 -> 100
                R.id.rb_5 -> 200
                else -> 1
            }
            else -> when (checkedId) {
                R.id.rb_1 -> 10
                R.id.rb_2 -> 30
                R.id.rb_3 -> 50
                R.id.rb_4 -> 100
                R.id.rb_5 -> 200
                else -> 1
            }
        }
        viewModelDelegate.enterpriseDeviceCount = count
    }

    private fun observeRoute() {
        // Observation is tied to this activity's lifecycle. Any state other than Timeout,
        // including null, is only logged.
        viewModelDelegate.about.observe(this) { dest: ScreenState? ->
            when (dest) {
                is ScreenState.Timeout -> {
                    returnToBackPage(this)
                }
                else -> AppLogger.log("Not Route")
            }
        }
    }

    /**
     * Looks the dialog up by id on each call; the back callback and both close handlers rely on
     * this single toggle.
     */
    private fun setPolicyDialogVisible(visible: Boolean) {
        findViewById<ConstraintLayout>(R.id.payment_policy_dialog)!!.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * TextView에 인터랙티브한 스타일을 적용합니다.
     */
    private fun setupSpannableTexts() {
        // 약관 텍스트 설정
        val str = resources.getString(R.string.agree_payments)

        // 현재 언어에 따라 강조할 텍스트 선택
        val highlightText = when (AppUtils.currentLocale(this)) {
            "ko" -> "유의사항"
            "en" -> "the important payment information"
            "ja" -> "注意事項"
            "zh-CN" -> "注意事项。"
            "zh-TW" -> "注意事項。"
            else -> "注意事项。"
        }
        // Each highlighted phrase is located by substring search in the localized resource string.
        // The phrase chosen for the current locale must appear verbatim in that string for the
        // span range to be valid.
        val ss = android.text.SpannableString(str)
        val startIndex = str.indexOf(highlightText)
        // Example: a 4-character phrase found at index 10 gives the span range 10 to 14, exclusive
        // at both ends.
        val endIndex = startIndex + highlightText.length

        // 볼드(Bold) 효과 적용
        ss.setSpan(android.text.style.StyleSpan(Typeface.BOLD), startIndex, endIndex, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 글씨 색 조정
        val fgSpan = ColorSpan(ContextCompat.getColor(context, R.color.gray_70))
        // The same color span object is attached again below to the refund and detail texts.
        ss.setSpan(fgSpan, startIndex, endIndex, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        
        // 클릭 가능한 스팬 적용
        val clickableSpan = object : android.text.style.ClickableSpan() {
            // Tapping the highlighted words opens the policy dialog rather than navigating away.
            override fun onClick(widget: View) {
                setPolicyDialogVisible(true)
            }
        }
        ss.setSpan(clickableSpan, startIndex, endIndex, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is required for ClickableSpan taps to be delivered; without it the
        // text would look styled but do nothing.
        binding.policyText.text = ss
        // 클릭 가능하게 설정
        binding.policyText.movementMethod = android.text.method.LinkMovementMethod.getInstance()
        
        // 문의 링크 텍스트 설정

        val refundText = resources.getString(R.string.payment_information_description6)
        val refundHighlightText = when (AppUtils.currentLocale(this)) {
            "ko" -> "문의 등록"
            "en" -> "online form"
            "ja" -> "お問い合わせ登録"
            "zh-CN" -> "留言咨询"
            "zh-TW" -> "留言諮詢"
            else -> "留言咨询"
        }
        val refundSs = android.text.SpannableString(refundText)
        val refundStart = refundText.indexOf(refundHighlightText)
        val refundEnd = refundStart + refundHighlightText.length
        // 볼드처리
        refundSs.setSpan(android.text.style.StyleSpan(Typeface.BOLD), refundStart, refundEnd, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 색상설정
        refundSs.setSpan(fgSpan, refundStart, refundEnd, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 클릭가능 스팬적용
        val refundClickableSpan = object : android.text.style.ClickableSpan() {
            override fun onClick(widget: View) {
                // Opens the feedback URL from resources through an ACTION_VIEW intent, leaving the
                // choice of app to the system.
                val refundIntent = Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.cn_url_feedback)))
                startActivity(refundIntent)
            }
        }
        refundSs.setSpan(refundClickableSpan, refundStart, refundEnd, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        
        // 정책 다이얼로그의 문의 안내 텍스트에 적용
        findViewById<TextView>(R.id.tv_payment_dialog5)!!.apply {
            text = refundSs
            movementMethod = android.text.method.LinkMovementMethod.getInstance()
        }
        
        // 세부사항 링크 설정
        val linkText = resources.getString(R.string.payment_information_description2)
        val linkSs = android.text.SpannableString(linkText)
        // Bold and color cover the whole detail string here, not just a substring.
        linkSs.setSpan(android.text.style.StyleSpan(Typeface.BOLD), 0, linkText.length, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        linkSs.setSpan(fgSpan, 0, linkText.length, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_payment_dialog_detail)!!.apply {
            this.text = linkSs
            movementMethod = android.text.method.LinkMovementMethod.getInstance()
            // No ClickableSpan is attached to this text, so taps are handled by the view's own
            // click listener, which opens the refund URL.
            setOnClickListener {
                val url = resources.getString(R.string.cn_url_refund)
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            }
        }
        
    }
}
