/*
 * Submits an extra payment for a branch and returns the server's check response wrapped in
 * ApiResult. All nine arguments go to PaymentRepository.postPayExtra in the same order, and only
 * the first value of the returned flow is used.
 */
package raltetix.androidViewer.cn.domain.usecase

import kotlinx.coroutines.flow.first
import app.core.apiCall
import raltetix.androidViewer.cn.data.model.response.PayCheckResponse
import raltetix.androidViewer.cn.data.repository.PaymentRepository
import raltetix.androidViewer.cn.domain.model.ApiResult
import javax.inject.Inject

/**
 * 支付 Use Case
 */
class PayExtraUseCase @Inject constructor(
    private val paymentRepository: PaymentRepository
){
    /**
     * The call suspends until the repository flow emits its first value; first then cancels the
     * flow.
     */
    suspend operator fun invoke(
        branchId: String,
        packageDiscount: Boolean,
        timezone: String,
        payPlan: String,
        serviceStartDate: String,
        productType: String,
        period: Int,
        agentCount: Int,
        totalPrice: String
    ): ApiResult<PayCheckResponse> = apiCall { paymentRepository.postPayExtra(branchId, packageDiscount, timezone, payPlan, serviceStartDate, productType, period, agentCount, totalPrice).first() }
}
