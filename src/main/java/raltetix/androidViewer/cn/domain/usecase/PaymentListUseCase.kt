/*
 * Fetches the payment history for one license as a cold Flow, so nothing runs until it is
 * collected; first() keeps only the repository flow's first value and hands it to emitApiCall.
 */
package raltetix.androidViewer.cn.domain.usecase

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import app.core.emitApiCall
import raltetix.androidViewer.cn.data.repository.PaymentRepository
import raltetix.androidViewer.cn.domain.model.ApiResult
import raltetix.androidViewer.cn.domain.model.PaymentHistoryModel

class PaymentListUseCase @Inject constructor(
    private val paymentRepository: PaymentRepository,
) {
    fun getPaymentList(licenseId: String): Flow<ApiResult<List<PaymentHistoryModel>>> = flow {
        emitApiCall {
            paymentRepository.getLicensePaymentList(licenseId).first()
        }
    }
}
