/*
 * Submits a first payment for a branch and returns the server's check response as an ApiResult.
 * The arguments go unchanged to PaymentRepository.postPayFirst, and apiCall wraps the single value
 * taken from its flow.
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
class PayFirstUseCase @Inject constructor(
    private val paymentRepository: PaymentRepository
){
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
    ): ApiResult<PayCheckResponse> = apiCall {
        // first collects one value and cancels the flow; an empty flow makes first throw
        // NoSuchElementException inside the apiCall block.
        paymentRepository.postPayFirst(
            branchId, packageDiscount, timezone, payPlan,
            serviceStartDate, productType, period, agentCount, totalPrice
        ).first()
    }
}
