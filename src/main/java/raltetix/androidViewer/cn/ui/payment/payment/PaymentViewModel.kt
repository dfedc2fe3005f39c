/*
 * Drives a Chinese-market license purchase screen: it holds the user's choices (license type,
 * lump-sum or yearly billing, device count, service period and start date), recomputes and formats
 * the price after each change, and runs the payment flow. startPayment first prices the order and
 * calls the server through requestPayCheck. It then hands an AlipayPaymentRequest to the caller.
 * handleAlipayResponse reports the Alipay trade back to the server, and checkPayment polls the
 * result with a few retries. Price data is read from the shared SavedPaymentInfo object, and the
 * chosen license type is kept in SavedStateHandle so it survives process recreation.
 */
package raltetix.androidViewer.cn.ui.payment.payment

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.math.BigDecimal
import java.text.DecimalFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import app.core.AlipayPaymentRequest
import app.core.LicenseType
import app.core.PaymentRequest
import app.core.PriceInfoException
import app.core.log
import app.core.logDebug
import app.core.toJson
import raltetix.androidViewer.about.ScreenState
import raltetix.androidViewer.cn.R
import raltetix.androidViewer.cn.data.SavedPaymentInfo
import raltetix.androidViewer.cn.data.enums.DiscountType
import raltetix.androidViewer.cn.data.enums.ProductType
import raltetix.androidViewer.cn.data.model.response.PayCheckResponse
import raltetix.androidViewer.cn.domain.model.AlipayResponse
import raltetix.androidViewer.cn.domain.model.ApiResult
import raltetix.androidViewer.cn.domain.usecase.PayExtraUseCase
import raltetix.androidViewer.cn.domain.usecase.PayFirstUseCase
import raltetix.androidViewer.cn.domain.usecase.PayUpdateUseCase
import raltetix.androidViewer.cn.ui.CommonViewModel

@HiltViewModel
open class PaymentViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val savedStateHandle: SavedStateHandle
) : CommonViewModel() {

    /**
     * Field-injected by Hilt after construction; used by requestPayCheck when requiresPayment is
     * true.
     */
    @Inject
    lateinit var payFirstUseCase: PayFirstUseCase

    /**
     * Used by requestPayCheck when requiresPayment is false.
     */
    @Inject
    lateinit var payExtraUseCase: PayExtraUseCase

    /**
     * Supplies both update (report an Alipay trade) and check (poll a transaction) for the
     * completion flow.
     */
    @Inject
    lateinit var payUpdateUseCase: PayUpdateUseCase

    /** 일시불 결제 시 사용되는 수량 */
    var enterpriseDeviceCount: Int = 0
        set(value) {
            // Every assignment reprices immediately, so assign on the main thread;
            // calculateFinalPrice writes LiveData with setValue.
            field = value
            calculateFinalPrice()
        }

    /** 企业授权类型标记 */
    protected val _enterpriseLicense: MutableLiveData<Boolean> = MutableLiveData(false)

    val enterpriseLicense: LiveData<Boolean> = _enterpriseLicense

    private var _licenseType: LicenseType = LicenseType.LICENSE_TYPE_STANDARD

    /** 服务期限 */
    var servicePeriod: Int = 1
        set(value) {
            field = value
            calculateFinalPrice()
        }

    /** 服务开始日期 */
    private val _serviceStartDate: MutableStateFlow<String> = MutableStateFlow("")

    /**
     * Kept as text for two-way binding with an input field; an empty string is treated as 0 by
     * increment and as 1 by decrement, and a non-numeric value makes toInt throw.
     */
    val deviceCountState: MutableLiveData<String> = MutableLiveData("1")

    /**
     * Example: "1" gives false and "2" gives true; an empty field also gives false.
     */
    val canDecreaseCount: LiveData<Boolean> = deviceCountState.map { string ->
        string.isNotEmpty() && string.toInt() > 1
    }

    /**
     * Re-evaluated only when the count text changes. Switching license type alone does not refresh
     * this flag until the count changes again.
     */
    val canIncreaseCount: LiveData<Boolean> = deviceCountState.map { string ->
        if (string.isEmpty()) true else
            string.toInt() < if (_enterpriseLicense.value == true) 999 else 20
    }

    val agreeCheckedState: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Despite its name, calculateFinalPrice fills this with the currency unit plus the formatted
     * final price after discount.
     */
    protected val _payLogKey: MutableLiveData<String> = MutableLiveData("")

    val logKey: LiveData<String> = _payLogKey

    private val _totalPrice: MutableLiveData<String> = MutableLiveData("")

    val totalPrice: LiveData<String> = _totalPrice

    private val _discountRate: MutableLiveData<String> = MutableLiveData("")

    val discountRateText: LiveData<String> = _discountRate

    // about 화면 상태
    private val _about: MutableLiveData<ScreenState> = MutableLiveData(ScreenState.Locked.INSTANCE)

    val about: LiveData<ScreenState> = _about

    /** true(일시불) | false(연결제) */
    val _lumpSum: MutableLiveData<Boolean> = MutableLiveData(true)

    /**
     * Holds the logKey from a successful pay check while a payment is pending; a successful
     * checkPayment clears it again.
     */
    val callbackUrlState = MutableLiveData("")

    /** 결제 */
    private val _isLumpSum get() = _lumpSum.value == true

    /** 서비스 개시 일자 */
    val startDateFlow: StateFlow<String> = _serviceStartDate.asStateFlow()

    /**
     * Goes through the licenseType setter, which touches _enterpriseLicense, _lumpSum,
     * deviceCountState and the price LiveData. This block must therefore stay below those field
     * initializers.
     */
    init {
        // 저장된 라이선스 유형 복원
        savedStateHandle.get<LicenseType>("licenseType")?.also { licenseType = it }
    }

    /**
     * Parsed as isFirst || (isUpgrade && type differs). A first license always uses the
     * first-payment call, and an upgrade does so only when the stored product type ("S" or "E")
     * differs from the current selection.
     */
    private val requiresPayment: Boolean
        get() {
            val isFirst = SavedPaymentInfo.isFirstLicense()
            val isUpgrade = SavedPaymentInfo.isLicenseUpgrade()
            val currentLicenseType = if (licenseType == LicenseType.LICENSE_TYPE_STANDARD) "S" else "E"
            return isFirst || isUpgrade && SavedPaymentInfo.priceInfo.productType != currentLicenseType
        }

    /**
     * Recomputes right away because the sku source and the discount basis both depend on this
     * flag.
     */
    fun setLumpSum(lumpSum: Boolean) {
        this._lumpSum.value = lumpSum
        calculateFinalPrice()
    }

    /**
     * 서비스 개시 일자 설정
     * @param date yyyy-MM-dd 형식으로 전달
     */
    fun setServiceStartDate(date: String) {
        // toCompactDate parses this value, so it must be set in yyyy-MM-dd form before
        // requestPayCheck runs.
        this._serviceStartDate.value = date
    }

    /**
     * 가격 정보 서버 요청
     * @param totalPrice 결제 금액 Decimal
     */
    open suspend fun requestPayCheck(totalPrice: String): ApiResult<PayCheckResponse> {
        // The product id follows the enterprise flag, which the licenseType setter keeps in step.
        val productId = if (_enterpriseLicense.value == true) {
            ProductType.ENTERPRISE.type
        } else {
            ProductType.STANDARD.type
        }

        // Both branches send identical arguments; only the endpoint differs. In lump-sum mode the
        // quantity is enterpriseDeviceCount, otherwise it is the parsed device count text.
        return if (requiresPayment)
            payFirstUseCase.invoke(
                SavedPaymentInfo.priceInfo.branchPrice.branchId,
                _isLumpSum,
                SavedPaymentInfo.priceInfo.timezone,
                "LUMPSUM",
                toCompactDate(startDateFlow.value),
                productId,
                servicePeriod,
                if (_isLumpSum) enterpriseDeviceCount else deviceCountState.value!!.toInt(),
                totalPrice
            )
        else
            payExtraUseCase.invoke(
                SavedPaymentInfo.priceInfo.branchPrice.branchId,
                _isLumpSum,
                SavedPaymentInfo.priceInfo.timezone,
                "LUMPSUM",
                toCompactDate(startDateFlow.value),
                productId,
                servicePeriod,
                if (_isLumpSum) enterpriseDeviceCount else deviceCountState.value!!.toInt(),
                totalPrice
            )
    }


    /**
     * Retries immediately, with no delay, while checkCount is below 3. The default of 2 allows 2
     * attempts, and a start of 0 allows 4 attempts (0, 1, 2, 3). The callback runs on
     * Dispatchers.Default, not the main thread, so callbackUrlState is cleared with postValue.
     */
    fun checkPayment(checkCount: Int = 2, transactionKey: String?, callback: (String) -> Unit) {
        transactionKey?.takeIf { it.isNotEmpty() }?.also { key ->
            viewModelScope.launch(Dispatchers.Default) {
                getAndHandleGlobalError(payUpdateUseCase.check(key)).also {
                    if (it is ApiResult.Success) {
                        callback(key)
                        callbackUrlState.postValue("")
                    } else {
                        if (checkCount < 3) {
                            checkPayment(checkCount + 1, key, callback)
                        }
                    }
                }
            }
        }
    }


    /**
     * Converts a yyyy-MM-dd string to the compact yyyyMMdd form by parsing and reformatting; any
     * other input throws DateTimeParseException.
     */
    fun toCompactDate(dateStr: String): String {
        val inputFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        val outputFormat = DateTimeFormatter.ofPattern("yyyyMMdd")
        return LocalDate.parse(dateStr, inputFormat).format(outputFormat)
    }

    /**
     * Example: 1234.5 becomes "1,234.50". DecimalFormat uses the default locale's grouping and
     * decimal symbols.
     */
    fun formatPrice(decimal: Double): String {
        // #,##0.00
        val df = DecimalFormat("#,##0.00")

        return df.format(decimal)
    }

    /**
     * The setter persists the value, flips the enterprise flag and reprices, in that order, so the
     * new product type is already in place when the price is computed.
     */
    var licenseType: LicenseType
        get() = _licenseType
        set(value) {
            _licenseType = value
            savedStateHandle["licenseType"] = value

            _enterpriseLicense.value = (value == LicenseType.LICENSE_TYPE_ENTERPRISE)

            calculateFinalPrice()
        }

    /**
     * Example: in standard mode "20" stays at 20, while "" becomes "1". The upper cap is 999 for
     * enterprise and 20 otherwise.
     */
    fun incrementDeviceCount() {
        var currentCount = if (deviceCountState.value!!.isNotEmpty()) deviceCountState.value!!.toInt() else 0
        val maxCount = if (_enterpriseLicense.value == true) 999 else 20

        if (currentCount >= maxCount) return

        deviceCountState.value = (++currentCount).toString()

        calculateFinalPrice()
    }

    /**
     * An empty field counts as 1 here, so the count can never go below 1 and decrementing an empty
     * field does nothing.
     */
    fun decrementDeviceCount() {
        var currentCount = if (deviceCountState.value!!.isNotEmpty()) deviceCountState.value!!.toInt() else 1
        val minCount = 1

        if (currentCount <= minCount) return

        deviceCountState.value = (--currentCount).toString()

        calculateFinalPrice()
    }

    /**
     * Returns 0 when pricing fails. Any Throwable is swallowed and the price LiveData keep their
     * previous text. Only a PriceInfoException starts refreshPriceInfo in the background, and the
     * price is not recomputed automatically afterwards.
     */
    open fun calculateFinalPrice(): BigDecimal {
        var finalPrice = BigDecimal("0")

        val productType = if (_enterpriseLicense.value == true) {
            ProductType.ENTERPRISE.type
        } else {
            ProductType.STANDARD.type
        }
        SavedPaymentInfo.priceInfo.also { priceInfo ->
            try {
                _lumpSum.value!!
                    .also { lumpSum ->
                        val servicePeriod = servicePeriod
                        val product = priceInfo.branchPrice.getProductByType(productType)
                        // The quantity and the discount basis both switch on billing mode: lump
                        // sum prices enterpriseDeviceCount with a package-amount discount, and
                        // yearly billing uses the device count with a discount by period.
                        val sku = if (lumpSum) enterpriseDeviceCount else deviceCountState.value!!.toInt()

                        val totalPrice = product.getProductCost(servicePeriod, sku, priceInfo.branchPrice.currencyDigits)

                        val calcParam = if (lumpSum) DiscountType.PACKAGE_AMOUNT to sku else DiscountType.PERIOD to servicePeriod
                        // toInt truncates the rate, so a value such as 12.7 is shown as 12.
                        val calculateDiscount = product.getDiscountRate(calcParam.first, calcParam.second).toInt()

                        finalPrice = product.getFinalPrice(servicePeriod, sku, priceInfo.branchPrice.currencyDigits, lumpSum)

                        _discountRate.value = context.getString(R.string.text_how_discount_rate, calculateDiscount)
                        _totalPrice.value = priceInfo.branchPrice.currencyUnit + formatPrice(totalPrice.toDouble())
                        _payLogKey.value = priceInfo.branchPrice.currencyUnit + formatPrice(finalPrice.toDouble())
                    }
            } catch (e: Throwable) {
                if (e is PriceInfoException) {
                    viewModelScope.launch {
                        withContext(Dispatchers.Default) {
                            refreshPriceInfo()
                        }
                    }
                }
            }
        }

        return finalPrice
    }

    // 최종 결제 처리
    fun startPayment(callback: (PaymentRequest) -> Unit) {
        "servicePeriod - $servicePeriod".log()
        "serviceStartDate - ${_serviceStartDate.value}".log()
        "deviceCount - ${deviceCountState.value}".log()
        "isAgreeChecked - ${agreeCheckedState.value}".log()

        // Priced on the caller's thread before launching, so the LiveData writes stay on the main
        // thread. The same amount is then sent to the server and to Alipay.
        val finalPrice = calculateFinalPrice()

        viewModelScope.launch(Dispatchers.Default) {
            // Without price information there is no branch to order from: the error dialog, not a crash.
            val payCheck = if (SavedPaymentInfo.INSTANCE.isInit()) requestPayCheck("$finalPrice")
                else ApiResult.Failure.UnknownApiError("No price information", PriceInfoException("No price information"))
            // Failures are passed to the shared global error handling and only logged here.
            getAndHandleGlobalError(payCheck).also {
                if (it is ApiResult.Success) {
                    "!!!DEBUG!!! priceInfo - ${it.toJson()}".logDebug()
                    // Remembers the server's logKey so the pending payment can be matched later;
                    // it is also passed as the order key.
                    callbackUrlState.postValue(it.data.logKey)
                    // Invoked from the background coroutine, so the caller must switch to the main
                    // thread before touching UI.
                    callback(
                        AlipayPaymentRequest(
                            it.data.alipayCert,
                            finalPrice.toString(),
                            "RemoteView",
                            "",
                            it.data.logKey,
                            it.data.alipayCallbackServerUrl
                        )
                    )
                } else {
                    "!!!ERROR!!! priceInfo - ${it.toJson()}".log()
                }
            }
        }
    }

    /**
     * When the trade number is missing, the let yields null and nothing further runs. Otherwise
     * the trade is reported with outTradeNo and tradeNo, and on success checkPayment polls with
     * its full budget of 4 attempts.
     */
    fun handleAlipayResponse(alipayResponse: AlipayResponse, callback: (String) -> Unit) {
        viewModelScope.launch(Dispatchers.Default) {
            alipayResponse.tradeResponse.let { response ->
                response.tradeNo?.let {
                    payUpdateUseCase.update(response.outTradeNo, it)
                }
            }?.also {
                getAndHandleGlobalError(it)
                if (it is ApiResult.Success) {
                    checkPayment(checkCount = 0, transactionKey = it.data.transactionKey, callback = callback)
                }
            }
        }
    }
}
