/*
 * Loads the license upgrade view and submits a license upgrade for a branch, both through
 * PaymentRepository. Each call takes only the first value of the repository's flow and wraps it in
 * an ApiResult through apiCall or emitApiCall.
 */
package raltetix.androidViewer.cn.domain.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import app.core.apiCall
import app.core.emitApiCall
import raltetix.androidViewer.cn.data.model.response.LicenseUpgradeViewResponse
import raltetix.androidViewer.cn.data.model.response.PayCheckResponse
import raltetix.androidViewer.cn.data.repository.PaymentRepository
import raltetix.androidViewer.cn.domain.model.ApiResult
import javax.inject.Inject

/**
 * 服务升级
 */
class LicenseUpgradeUseCase @Inject constructor(
    private val paymentRepository: PaymentRepository
) {
    /**
     * This is a cold flow, so the request runs each time the flow is collected, not when get is
     * called.
     */
    fun get(): Flow<ApiResult<LicenseUpgradeViewResponse>>  = flow {
        emitApiCall { paymentRepository.getLicenseUpgradeView().first() }
    }

    /**
     * As an operator, this is called like a function, for example upgrade(branchId, totalPrice).
     */
    suspend operator fun invoke(
        branchId: String,
        totalPrice: String
    ): ApiResult<PayCheckResponse> = apiCall { paymentRepository.postLicenseUpgrade(branchId, totalPrice).first() }
}
