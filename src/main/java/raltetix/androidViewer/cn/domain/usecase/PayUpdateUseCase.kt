/*
 * Follows up a payment by checking its status, reading its result and posting an update, with
 * every request keyed by the same logKey. check and update suspend and return one ApiResult each,
 * while result hands back a flow that emits its ApiResult when collected.
 */
package raltetix.androidViewer.cn.domain.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import app.core.apiCall
import app.core.emitApiCall
import raltetix.androidViewer.cn.data.model.BaseResponse
import raltetix.androidViewer.cn.data.model.response.PayResultResponse
import raltetix.androidViewer.cn.data.model.response.PayUpdateResponse
import raltetix.androidViewer.cn.data.repository.PaymentRepository
import raltetix.androidViewer.cn.domain.model.ApiResult
import javax.inject.Inject

/**
 * 支付完成后更新
 */
class PayUpdateUseCase @Inject constructor(
    private val paymentRepository: PaymentRepository
) {
    suspend fun check(logKey: String): ApiResult<BaseResponse> = apiCall { paymentRepository.getStatusCheck(logKey).first() }
    /**
     * Calling result starts no request; the repository call runs only when the returned flow is
     * collected.
     */
    suspend fun result(logKey: String): Flow<ApiResult<PayResultResponse>>  = flow {
        emitApiCall { paymentRepository.getPayResult(logKey).first() }
    }
    /**
     * update sends the transactionKey together with the logKey.
     */
    suspend fun update(
        logKey: String,
        transactionKey: String
    ): ApiResult<PayUpdateResponse> = apiCall { paymentRepository.postPayUpdate(logKey, transactionKey).first() }
}
