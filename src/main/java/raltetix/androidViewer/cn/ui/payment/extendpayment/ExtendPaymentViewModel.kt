/*
 * Drives the licence-extension payment screen, which either extends the service period or adds
 * devices, depending on paymentType. initView refreshes price info on IO, sets defaults, then
 * fetches the matching view response, posts it to LiveData and finally recomputes the price and
 * period text on Main. calculateFinalPrice and requestPayCheck branch on the same type: device
 * pricing and order checks are done here, while period pricing goes to the parent. licenseId and
 * paymentType are mirrored into SavedStateHandle and read back in init, so they survive process
 * recreation.
 */
package raltetix.androidViewer.cn.ui.payment.extendpayment

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import app.core.AppLogger
import app.core.PaymentType2
import java.math.BigDecimal
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import raltetix.androidViewer.cn.R
import raltetix.androidViewer.cn.data.SavedPaymentInfo
import raltetix.androidViewer.cn.data.model.response.AgentExtraViewResponse
import raltetix.androidViewer.cn.data.model.response.PayCheckResponse
import raltetix.androidViewer.cn.data.model.response.PeriodExtendViewResponse
import raltetix.androidViewer.cn.domain.model.ApiResult
import raltetix.androidViewer.cn.domain.usecase.AgentExtraUseCase
import raltetix.androidViewer.cn.domain.usecase.PeriodExtendUseCase
import raltetix.androidViewer.cn.ui.payment.payment.PaymentViewModel

@HiltViewModel
class ExtendPaymentViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val savedStateHandle: SavedStateHandle
) : PaymentViewModel(context, savedStateHandle) {

    /**
     * Both use cases are field-injected lateinit properties, so they are set only after
     * construction and cannot be used from init.
     */
    @Inject
    lateinit var periodExtendUseCase: PeriodExtendUseCase
    @Inject
    lateinit var agentExtraUseCase: AgentExtraUseCase
    /**
     * validDaysData is filled only on the add-device path, and agentCountData only on the extend
     * path.
     */
    private val validDaysData = MutableLiveData<Int>(0)
    val validDaysLiveData: LiveData<Int> = validDaysData
    private val agentCountData = MutableLiveData<Int>(0)
    val agentCountLiveData: LiveData<Int> = agentCountData
    private val priceTextData = MutableLiveData<String>("")
    val priceTextLiveData: LiveData<String> = priceTextData
    private val extendedPeriodTextData = MutableLiveData<String>()
    val extendedPeriodTextLiveData: LiveData<String> = extendedPeriodTextData
    /**
     * These hold the last successful fetch. They are null until then, and every reader returns
     * early or yields a zero price while they stay empty.
     */
    private val periodResponseData = MutableLiveData<PeriodExtendViewResponse>()
    private val agentResponseData = MutableLiveData<AgentExtraViewResponse>()
    private val periodTextData = MutableLiveData<String>()
    val periodTextLiveData: LiveData<String> = periodTextData

    /**
     * The setter writes the value to savedStateHandle before the backing field. Restoring it in
     * init through this setter writes the same value back.
     */
    var licenseId: String = ""
        set(value) {
            savedStateHandle["licenseId"] = value
            field = value
        }
    var paymentType: PaymentType2 = PaymentType2.PAYMENT_TYPE_EXTEND_PERIOD
        set(value) {
            savedStateHandle["paymentType"] = value
            field = value
        }

    /**
     * A missing key keeps the default: an empty licenseId, or the extend-period type.
     */
    init {
        val licenseIdStr = savedStateHandle.get<String>("licenseId")
        if (licenseIdStr != null) {
            licenseId = licenseIdStr
        }
        val paymentTypeId = savedStateHandle.get<PaymentType2>("paymentType")
        if (paymentTypeId != null) {
            paymentType = paymentTypeId
        }
    }

    /**
     * Shows the licence's current range, such as "2024-01-01 ~ 2024-12-31", and does nothing
     * before the period response arrives.
     */
    fun updatePeriodText() {
        periodResponseData.value?.let { response ->
            periodTextData.value = formatDate(response.licenseStartTime) + " ~ " + formatDate(response.licenseEndTime)
        }
    }

    /**
     * The returned total is also stored in _payLogKey as the currency unit followed by the
     * formatted price.
     */
    override fun calculateFinalPrice(): BigDecimal {
        val currencyUnit = SavedPaymentInfo.priceInfo.branchPrice.currencyUnit
        val currencyDigits = SavedPaymentInfo.priceInfo.branchPrice.currencyDigits
        var totalPrice: BigDecimal
        // On the add-device path the total stays 0 until agentResponseData has loaded.
        if (paymentType == PaymentType2.PAYMENT_TYPE_ADD_DEVICE) {
            // 增加设备计算费用
            totalPrice = BigDecimal("0")
            agentResponseData.value?.let { response ->
                val dailyPrice = response.dailyPrice
                // Falls back to 1 device when deviceCountState has no number (not yet, or emptied).
                val agentCount: Int = deviceCountState.value?.toIntOrNull() ?: 1
                val totalDiscountPrice = 0.0
                // VAT as for the licence's product, like purchase, extend and upgrade
                val vatRate = SavedPaymentInfo.priceInfo.branchPrice.getProductByType(if (_enterpriseLicense.value == true) "E" else "S").vatRate
                totalPrice = response.getFinalPrice(dailyPrice, agentCount, totalDiscountPrice, vatRate, currencyDigits)
            }
        } else {
            // 延期计算费用
            updateExtendedPeriodText()
            totalPrice = super.calculateFinalPrice()
        }
        _payLogKey.value = currencyUnit + formatPrice(totalPrice.toDouble())
        return totalPrice
    }

    /**
     * getLicenseInfo is looked up by the current licenseId, so that must be set before this is
     * called.
     */
    fun getLicenseTypeText(): String {
        AppLogger.log("licenseId - $licenseId")
        AppLogger.log("isinit - " + SavedPaymentInfo.activatedLicenseList)
        return if (SavedPaymentInfo.activatedLicenseList.getLicenseInfo(licenseId).isEnterprise) {
            context.resources.getString(R.string.cn_enterprise_string)
        } else {
            context.resources.getString(R.string.cn_standard_string)
        }
    }

    // 订单合法性检查
    override suspend fun requestPayCheck(totalPrice: String): ApiResult<PayCheckResponse> {
        // licenseType uses the same "E"/"S" letters as the VAT lookup in calculateFinalPrice.
        val licenseBranchId = SavedPaymentInfo.priceInfo.branchPrice.branchId
        val licenseType = if (SavedPaymentInfo.activatedLicenseList.getLicenseInfo(licenseId).isEnterprise) "E" else "S"

        if (isExtendPeriodType()) {
            // 延期订单检查
            val servicePeriod = servicePeriod
            return periodExtendUseCase(licenseBranchId, licenseType, licenseId, servicePeriod, totalPrice)
        } else {
            // 增加设备订单检查
            val deviceCount = deviceCountState.value!!.toInt()
            // Unlike calculateFinalPrice, this reads deviceCountState directly with no fallback to
            // 1, so it expects a whole number to be present.
            return agentExtraUseCase(licenseBranchId, licenseType, licenseId, deviceCount, totalPrice)
        }
    }

    /**
     * timestamp is in epoch seconds and is shown in the device's zone. For example, 0 gives
     * "1970-01-01" in UTC.
     */
    private fun formatDate(timestamp: Long): String {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd")
            .withZone(ZoneId.systemDefault())
            .format(Instant.ofEpochSecond(timestamp))
    }

    /**
     * The steps run in order. refreshPriceInfo completes on IO before currencyUnit is read, and
     * the enterprise flag is set before pricing, because the add-device VAT depends on it.
     */
    fun initView() {
        // 初始化UI
        viewModelScope.launch {
            // 初始化价格信息
            withContext(Dispatchers.IO) {
                refreshPriceInfo()
            }
            // 默认一次性支付关闭
            _lumpSum.value = false
            // 默认的是否企业信息
            _enterpriseLicense.value = SavedPaymentInfo.activatedLicenseList.getLicenseInfo(licenseId).isEnterprise
            // 发起请求
            viewModelScope.launch(Dispatchers.IO) {
                val currencyUnit = SavedPaymentInfo.priceInfo.branchPrice.currencyUnit
                // 延期相关请求
                if (isExtendPeriodType()) {
                    // Only the endpoint matching paymentType is called. A failed result leaves
                    // every LiveData unchanged.
                    val result = getAndHandleGlobalError(periodExtendUseCase.get(licenseId))
                    if (result is ApiResult.Success) {
                        periodResponseData.postValue(result.data)
                        agentCountData.postValue(result.data.agentCount)
                        // Starts the device counter at the licence's existing agent count.
                        deviceCountState.postValue(result.data.agentCount.toString())
                        priceTextData.postValue(currencyUnit + formatPrice(result.data.dailyPrice.toDouble()))
                    }
                } else { // 添加设备相关的请求
                    val result = getAndHandleGlobalError(agentExtraUseCase.get(licenseId))
                    if (result is ApiResult.Success) {
                        agentResponseData.postValue(result.data)
                        validDaysData.postValue(result.data.validDays)
                        priceTextData.postValue(currencyUnit + formatPrice(result.data.dailyPrice.toDouble()))
                    }
                }
                // calculateFinalPrice and the text updaters set LiveData through value, which must
                // happen on the main thread.
                withContext(Dispatchers.Main) {
                    calculateFinalPrice()
                    updatePeriodText()
                }
            }
        }
    }

    /**
     * This is the single type test used by initView and requestPayCheck. Every other type is
     * treated as adding devices.
     */
    fun isExtendPeriodType() = paymentType == PaymentType2.PAYMENT_TYPE_EXTEND_PERIOD

    // Adds months to an epoch-second timestamp in the system time zone
    fun addMonths(timestamp: Long, monthsToAdd: Long): Long {
        // plusMonths clamps to the month's last day. For example, Jan 31 plus 1 month gives Feb
        // 28, or Feb 29 in a leap year, at the same local time.
        val zoneId = ZoneId.systemDefault()
        return Instant.ofEpochSecond(timestamp)
            .atZone(zoneId).toLocalDateTime()
            .plusMonths(monthsToAdd)
            .atZone(zoneId).toEpochSecond()
    }

    /**
     * The start date stays fixed. The end date is moved forward by servicePeriod months, which
     * comes from the parent.
     */
    fun updateExtendedPeriodText() {
        periodResponseData.value?.let { response ->
            val endDate = addMonths(response.licenseEndTime, servicePeriod.toLong())
            extendedPeriodTextData.value = formatDate(response.licenseStartTime) + " ~ " + formatDate(endDate)
        }
    }

}
