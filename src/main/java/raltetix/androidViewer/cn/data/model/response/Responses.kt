/*
 * Gson response bodies of the CN web service, most of them extending BaseResponse so they share
 * its common result fields. Fields that are nullable hold null when the service gives no value,
 * while the others carry a default. Two classes do price arithmetic. AgentExtraViewResponse prices
 * the devices to add over this response's validDays. LicenseUpgradeViewResponse adds up one price
 * per listed licence. Both go through PriceCalculator with a VAT rate and a currency's digit
 * count.
 */
package raltetix.androidViewer.cn.data.model.response

import app.core.PriceCalculator
import com.google.gson.annotations.SerializedName
import raltetix.androidViewer.cn.data.model.BaseResponse
import raltetix.androidViewer.cn.data.model.payment.BranchPrice
import raltetix.androidViewer.cn.data.model.payment.Product
import java.math.BigDecimal

class LoginCheckResponse(val bizId: String? = null, val webId: String? = null) : BaseResponse()

/**
 * SerializedName maps the snake_case keys to these properties; errCode and errMsg carry the error
 * fields of the same answer.
 */
class WeChatResponse(
    @SerializedName("access_token") val accessToken: String? = null,
    @SerializedName("openid") val openId: String? = null,
    @SerializedName("unionid") val unionId: String? = null,
    @SerializedName("errcode") val errCode: Int? = null,
    @SerializedName("errmsg") val errMsg: String? = null
)

class PriceInfoResponse(
    val paymentProvider: String = "",
    val userId: String? = null,
    val username: String? = null,
    val timezone: String = "",
    val productType: String? = null,
    val branchPrice: BranchPrice = BranchPrice()
) : BaseResponse()

/**
 * logKey defaults to an empty string, while the Alipay certificate and callback URL are nullable,
 * so callers must handle their absence.
 */
class PayCheckResponse(val logKey: String = "", val alipayCert: String? = null, val alipayCallbackServerUrl: String? = null) : BaseResponse()

class PayUpdateResponse(val transactionKey: String? = null) : BaseResponse()

/** Result of a finished payment; dates are epoch seconds. */
class PayResultResponse(
    val paymentType: String = "",
    val productType: String = "",
    val price: Double = 0.0,
    val unit: String = "",
    val agentCount: Int = 0,
    val period: Int = 0,
    val payedTime: Long = 0,
    val licenseStartTime: Long = 0,
    val licenseEndTime: Long = 0
) : BaseResponse()

/**
 * One licence as listed by the service; status is nullable, so an absent status stays null rather
 * than becoming 0.
 */
class LicenseInfo(
    val id: String = "",
    val status: Int? = null,
    val type: String = "",
    val agentCount: Int = 0,
    val licenseStartTime: Long = 0,
    val licenseEndTime: Long = 0,
    val timezone: String = "",
    val productType: String? = null
)

class LicenseListResponse(
    val firstPayment: Boolean = false,
    val licenseUpgrade: Boolean = false,
    val activatedAgentCount: Int = 0,
    val installedAgentCount: Int = 0,
    val list: List<LicenseInfo> = emptyList()
) : BaseResponse()

/**
 * price is a String here while PayResultResponse holds it as a Double; paymentType defaults to
 * "0".
 */
class PaymentDetail(
    val id: String = "",
    val paymentSystemKey: String? = null,
    val payedTime: Long = 0,
    val timezone: String = "",
    val paymentType: String = "0",
    val agentCount: Int = 0,
    val period: Int = 0,
    val paymentGateway: String? = null,
    val unit: String = "",
    val price: String = "",
    val productType: String? = null,
    val paymentReceiptStatus: String? = null
)

class PaymentListResponse(val list: List<PaymentDetail> = emptyList()) : BaseResponse()

/** Adding devices to a licence: price per device and day, days left. */
class AgentExtraViewResponse(val dailyPrice: BigDecimal = BigDecimal.ZERO, val validDays: Int = 0) : BaseResponse() {
    // The dailyPrice parameter shadows the class's own property, so the caller picks the rate,
    // while validDays comes from this response. The discount is subtracted from what
    // finalPriceWithVat returns: a result of 30.00 with discountPrice 5.0 gives 25.00.
    fun getFinalPrice(dailyPrice: BigDecimal, agentCount: Int, discountPrice: Double, vatRate: BigDecimal, currencyDigits: Int): BigDecimal =
        PriceCalculator.INSTANCE.finalPriceWithVat(dailyPrice, validDays, agentCount, vatRate, currencyDigits).subtract(BigDecimal.valueOf(discountPrice))
}

/** Extending a licence's period; times are epoch seconds. */
class PeriodExtendViewResponse(
    val licenseStartTime: Long = 0,
    val licenseEndTime: Long = 0,
    val agentCount: Int = 0,
    val dailyPrice: BigDecimal = BigDecimal.ZERO
) : BaseResponse()

/**
 * One upgradable licence; getFinalPrice reads only its validDays and agentCount, not upgradePrice.
 */
class UpgradeLicenseInfo(val startDt: Long = 0, val agentCount: Int = 0, val validDays: Int = 0, val upgradePrice: BigDecimal = BigDecimal.ZERO)

/** Standard licences that can become Enterprise, with what each costs. */
class LicenseUpgradeViewResponse(val list: List<UpgradeLicenseInfo> = emptyList()) : BaseResponse() {
    /** Difference of the daily prices per device. */
    fun getDailyPrice(enterprise: Product, standard: Product): BigDecimal = enterprise.dailyPrice.subtract(standard.dailyPrice)

    /**
     * Folds from zero, adding one finalPriceWithVat result per listed licence, each with that
     * licence's validDays and agentCount and the same daily price. An empty list gives
     * BigDecimal.ZERO; two licences costing 10.00 and 5.50 give 15.50.
     */
    fun getFinalPrice(dailyPrice: BigDecimal, vatRate: BigDecimal, currencyDigits: Int): BigDecimal =
        list.fold(BigDecimal.ZERO) { sum, it -> sum.add(PriceCalculator.INSTANCE.finalPriceWithVat(dailyPrice, it.validDays, it.agentCount, vatRate, currencyDigits)) }
}

/** Answer posted by the receipt web page. */
class ReceiptWebViewResponse(val resultCode: String? = null, val message: String? = null, val changed: Boolean? = null)
