/*
 * Wraps two payment-repository calls for extending a license period: get reads the extension view
 * and invoke posts the purchase. Both keep only the first value of the repository flow and return
 * it straight from a suspend call.
 */
package raltetix.androidViewer.cn.domain.usecase

import javax.inject.Inject
import kotlinx.coroutines.flow.first
import app.core.runApiCall
import raltetix.androidViewer.cn.data.model.response.PayCheckResponse
import raltetix.androidViewer.cn.data.model.response.PeriodExtendViewResponse
import raltetix.androidViewer.cn.data.repository.PaymentRepository
import raltetix.androidViewer.cn.domain.model.ApiResult

/**
 * 套餐期限购买UseCase
 */
class PeriodExtendUseCase @Inject constructor(
    private val paymentRepository: PaymentRepository,
) {

    //获取询价结果
    suspend fun get(
        licenseId: String
    ): ApiResult<PeriodExtendViewResponse> =
        paymentRepository.getPeriodExtendView(licenseId).first()

    suspend operator fun invoke(
        branchId: String,
        productType: String,
        licenseId: String,
        period: Int,
        totalPrice: String
    ): ApiResult<PayCheckResponse> = runApiCall {
        // Unlike get, this result passes through runApiCall; arguments are forwarded in the order
        // received.
        paymentRepository.postPeriodExtend(
            branchId,
            productType,
            licenseId,
            period,
            totalPrice
        ).first()
    }
}
