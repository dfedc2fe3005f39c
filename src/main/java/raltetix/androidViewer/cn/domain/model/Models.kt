/*
 * Domain models that the UI uses for login, price, licence and payment history data, plus the
 * parsing of an Alipay payV2 answer. PayResult reads the three keys of the SDK's map. It then
 * decodes the result string with Gson into AlipayResponse, giving null instead of throwing when
 * that fails.
 */
package raltetix.androidViewer.cn.domain.model

import app.core.LicenseStatus
import app.core.PaymentReceiptStatus
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import raltetix.androidViewer.cn.data.model.payment.BranchPrice

/**
 * Mutable result fields shared by domain results; all of them start as null until set.
 */
open class BaseResult(var resultCode: Int? = null, var detailCode: String? = null, var resultMessage: String? = null)

class LoginResult(val bizId: String?, val webId: String?) : BaseResult()

data class PriceInfoModel(
    val paymentProvider: String,
    val userId: String?,
    val username: String?,
    val timezone: String,
    val productType: String?,
    val branchPrice: BranchPrice
)

data class LicenseModel(
    val id: String,
    val licenseStatus: LicenseStatus,
    val licenseType: Int?,
    val pcCount: Int,
    val startDate: String,
    val endDate: String,
    val isEnterprise: Boolean
)

data class LicenseListModel(
    val firstPayment: Boolean,
    val licenseUpgrade: Boolean,
    val activatedAgentCount: Int,
    val installedAgentCount: Int,
    val list: List<LicenseModel>
) {
    fun isExistLicense() = list.isNotEmpty()

    /**
     * Throws NoSuchElementException when no licence has this id; with duplicate ids the first one
     * in the list wins.
     */
    fun getLicenseInfo(id: String) = list.first { it.id == id }
}

data class PaymentHistoryModel(
    val id: String,
    val hasPaymentSystemKey: Boolean,
    val payedTime: String,
    val paymentType: Int,
    val agentCount: Int,
    val period: Int,
    val paymentGateway: String?,
    val price: String,
    val isEnterprise: Boolean,
    val receiptStatus: PaymentReceiptStatus
)

/** Body of the "result" entry of an Alipay payment answer. */
class AlipayResponse(@SerializedName("alipay_trade_app_pay_response") val tradeResponse: TradeResponse) {
    class TradeResponse(
        @SerializedName("trade_no") val tradeNo: String?,
        @SerializedName("out_trade_no") val outTradeNo: String
    )
}

/** Answer map of the Alipay SDK's payV2: resultStatus, result (JSON) and memo. */
class PayResult(rawResult: Map<String, String>) {
    val resultStatus: String? = rawResult["resultStatus"]
    val result: String? = rawResult["result"]
    val memo: String? = rawResult["memo"]
    /**
     * Gson returns null for a null string and any parse exception is caught, so resultGson is null
     * whenever result is absent or is not valid JSON for AlipayResponse.
     */
    val resultGson: AlipayResponse? = try { Gson().fromJson(result, AlipayResponse::class.java) } catch (e: Exception) { null }

    /**
     * The braces are literal characters, so a resultStatus of "1" prints as resultStatus={1}.
     */
    override fun toString() = "resultStatus={$resultStatus};memo={$memo};result={$result}"
}
