/*
 * Turns calls to the CNWebApi payment, license and downgrade endpoints into cold flows. Each
 * method builds a flow that makes one api call and emits its single ApiResult when collected, so
 * nothing is sent until a caller collects it, and every new collection sends the request again.
 * Order-placing methods first pack their arguments into a request object. Price, license-list and
 * payment-history results are converted from response types into domain models. A Failure is
 * passed on unchanged. The only shared state is the injected api.
 */
package raltetix.androidViewer.cn.data.repository

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import raltetix.androidViewer.cn.data.datasource.remote.api.CNWebApi
import raltetix.androidViewer.cn.data.model.BaseResponse
import raltetix.androidViewer.cn.data.model.request.AgentExtraOrderRequest
import raltetix.androidViewer.cn.data.model.request.LicenseUpgradeRequest
import raltetix.androidViewer.cn.data.model.request.PayUpdateRequest
import raltetix.androidViewer.cn.data.model.request.PeriodExtendOrderRequest
import raltetix.androidViewer.cn.data.model.request.ProductOrderRequest
import raltetix.androidViewer.cn.data.model.response.AgentExtraViewResponse
import raltetix.androidViewer.cn.data.model.response.LicenseUpgradeViewResponse
import raltetix.androidViewer.cn.data.model.response.PayCheckResponse
import raltetix.androidViewer.cn.data.model.response.PayResultResponse
import raltetix.androidViewer.cn.data.model.response.PayUpdateResponse
import raltetix.androidViewer.cn.data.model.response.PeriodExtendViewResponse
import raltetix.androidViewer.cn.data.model.response.LicenseListResponseKt.toLicenseListModel
import raltetix.androidViewer.cn.data.model.response.PaymentListResponseKt.toPaymentHistoryModel
import raltetix.androidViewer.cn.data.model.response.PriceInfoResponseKt.toPriceInfoModel
import raltetix.androidViewer.cn.domain.model.ApiResult
import raltetix.androidViewer.cn.domain.model.LicenseListModel
import raltetix.androidViewer.cn.domain.model.PaymentHistoryModel
import raltetix.androidViewer.cn.domain.model.PriceInfoModel
import raltetix.androidViewer.cn.domain.model.map

class PaymentRepository @Inject constructor(
    private val api: CNWebApi
) {

    fun getDowngradePreCheck(): Flow<ApiResult<BaseResponse>> = flow {
        emit(api.getDowngradePreCheck())
    }

    /**
     * This repository name drops the Downgrade prefix of the api call it makes. getExistUsername
     * below does the same.
     */
    fun postChangeUsername(username: String): Flow<ApiResult<BaseResponse>> = flow {
        emit(api.postDowngradeChangeUsername(username = username))
    }

    fun getExistDomain(domain: String): Flow<ApiResult<BaseResponse>> = flow {
        emit(api.getExistDomain(domain = domain))
    }

    fun postDomainCreate(domain: String): Flow<ApiResult<BaseResponse>> = flow {
        emit(api.postDomainCreate(domain = domain))
    }

    fun getExistUsername(username: String): Flow<ApiResult<BaseResponse>> = flow {
        emit(api.getDowngradeExistUsername(username = username))
    }

    /**
     * The when is an expression with only two branches, so ApiResult must be closed to Success and
     * Failure. A new subtype would stop this, and the two license-list methods, from compiling.
     * Only Success data goes through toPriceInfoModel.
     */
    fun getPayPriceInfo(): Flow<ApiResult<PriceInfoModel>> = flow {
        emit(when (val result = api.getPayPriceInfo()) {
            is ApiResult.Success -> ApiResult.Success(toPriceInfoModel(result.data))
            is ApiResult.Failure -> result
        })
    }

    fun postPayFirst(
        branchId: String,
        packageDiscount: Boolean,
        timezone: String,
        payPlan: String,
        serviceStartDate: String,
        productType: String,
        period: Int,
        agentCount: Int,
        totalPrice: String
    ): Flow<ApiResult<PayCheckResponse>> = flow {
        // All nine arguments go into the request by name with no checks. totalPrice stays a String
        // and is never parsed or checked against period or agentCount here.
        val request = ProductOrderRequest(
            branchId = branchId,
            packageDiscount = packageDiscount,
            timezone = timezone,
            payPlan = payPlan,
            serviceStartDate = serviceStartDate,
            productType = productType,
            period = period,
            agentCount = agentCount,
            totalPrice = totalPrice
        )
        emit(api.postPayFirst(request = request))
    }

    fun postPayExtra(
        branchId: String,
        packageDiscount: Boolean,
        timezone: String,
        payPlan: String,
        serviceStartDate: String,
        productType: String,
        period: Int,
        agentCount: Int,
        totalPrice: String
    ): Flow<ApiResult<PayCheckResponse>> = flow {
        val request = ProductOrderRequest(
            branchId = branchId,
            packageDiscount = packageDiscount,
            timezone = timezone,
            payPlan = payPlan,
            serviceStartDate = serviceStartDate,
            productType = productType,
            period = period,
            agentCount = agentCount,
            totalPrice = totalPrice
        )
        // This builds the same ProductOrderRequest as postPayFirst, but sends it to postPayLicense
        // instead of postPayFirst.
        emit(api.postPayLicense(request = request))
    }

    fun postPayUpdate(
        logKey: String,
        transactionKey: String
    ): Flow<ApiResult<PayUpdateResponse>> = flow {
        // The arguments are positional, so PayUpdateRequest must take logKey first and
        // transactionKey second. Swapping them would send each value in the other's field without
        // a compile error.
        val request = PayUpdateRequest(logKey, transactionKey)
        emit(api.postPayUpdate(request = request))
    }

    fun getStatusCheck(logKey: String): Flow<ApiResult<BaseResponse>> = flow {
        emit(api.getStatusCheck(logKey = logKey))
    }

    /**
     * Like getStatusCheck, this is keyed only by logKey and returns the api response type without
     * mapping it.
     */
    fun getPayResult(logKey: String): Flow<ApiResult<PayResultResponse>> = flow {
        emit(api.getPayResult(logKey = logKey))
    }

    fun getLicenseActivatedList(): Flow<ApiResult<LicenseListModel>> = flow {
        // The activated and inactivated lists share toLicenseListModel, so a change to that mapper
        // affects both.
        emit(when (val listResult = api.getLicenseActivatedList()) {
            is ApiResult.Success -> ApiResult.Success(toLicenseListModel(listResult.data))
            is ApiResult.Failure -> listResult
        })
    }

    fun getLicenseInactivatedList(): Flow<ApiResult<LicenseListModel>> = flow {
        emit(when (val listResult = api.getLicenseInactivatedList()) {
            is ApiResult.Success -> ApiResult.Success(toLicenseListModel(listResult.data))
            is ApiResult.Failure -> listResult
        })
    }

    fun getLicenseUpgradeView(): Flow<ApiResult<LicenseUpgradeViewResponse>> = flow {
        emit(api.getLicenseUpgradeView())
    }

    fun postLicenseUpgrade(branchId: String, totalPrice: String): Flow<ApiResult<PayCheckResponse>> = flow {
        // An upgrade order carries only the branch and the price, with no period or agent count.
        val request = LicenseUpgradeRequest(branchId = branchId, totalPrice = totalPrice)
        emit(api.postLicenseUpgrade(request = request))
    }

    fun getAgentExtraView(licenseId: String): Flow<ApiResult<AgentExtraViewResponse>> = flow {
        emit(api.getAgentExtraView(licenseId = licenseId))
    }

    fun postAgentExtra(
        branchId: String,
        productType: String,
        licenseId: String,
        agentCount: Int,
        totalPrice: String
    ): Flow<ApiResult<PayCheckResponse>> = flow {
        // Unlike ProductOrderRequest, this targets an existing license through licenseId and sends
        // only the agent count.
        val request = AgentExtraOrderRequest(
            branchId = branchId,
            productType = productType,
            licenseId = licenseId,
            agentCount = agentCount,
            totalPrice = totalPrice
        )
        emit(api.postAgentExtra(request = request))
    }

    fun getPeriodExtendView(licenseId: String): Flow<ApiResult<PeriodExtendViewResponse>> = flow {
        emit(api.getPeriodExtendView(licenseId = licenseId))
    }

    fun postPeriodExtend(
        branchId: String,
        productType: String,
        licenseId: String,
        period: Int,
        totalPrice: String
    ): Flow<ApiResult<PayCheckResponse>> = flow {
        // This mirrors postAgentExtra, but sends a period instead of an agent count for the same
        // licenseId.
        val request = PeriodExtendOrderRequest(
            branchId = branchId,
            productType = productType,
            licenseId = licenseId,
            period = period,
            totalPrice = totalPrice
        )
        emit(api.postPeriodExtend(request = request))
    }

    fun getLicensePaymentList(licenseId: String): Flow<ApiResult<List<PaymentHistoryModel>>> = flow {
        // The imported ApiResult.map extension turns the response into a list of domain models.
        // Only the page's list field is kept, and any other fields of the page are dropped. An
        // empty page list gives an empty result list.
        emit(api.getLicensePaymentList(licenseId = licenseId).map { page ->
            page.list.map { toPaymentHistoryModel(it) }
        })
    }
}
