/*
 * Runs payment repository requests, each by taking the first value of its flow inside apiCall;
 * only the downgrade check keeps the ApiResult, while the others reduce it to a Boolean.
 */
package raltetix.androidViewer.cn.domain.usecase

import javax.inject.Inject
import app.core.apiCall
import kotlinx.coroutines.flow.first
import raltetix.androidViewer.cn.data.model.BaseResponse
import raltetix.androidViewer.cn.data.repository.PaymentRepository
import raltetix.androidViewer.cn.domain.model.ApiResult

class VersionChangeUseCase @Inject constructor(
    private val paymentRepository: PaymentRepository
) {

    suspend fun isDowngradePreCheck(): ApiResult<BaseResponse> {
        // The ApiResult is returned unchanged, so the caller decides how to read it.
        return apiCall { paymentRepository.getDowngradePreCheck().first() }
    }
    suspend fun isNotExistDomain(domain: String): Boolean{
        val result = apiCall { paymentRepository.getExistDomain(domain).first() }
        // Any ApiResult other than Success gives false, so callers cannot tell one failure kind
        // from another.
        return result is ApiResult.Success
    }

    suspend fun isNotExistUsername(username: String): Boolean{
        val result = apiCall { paymentRepository.getExistUsername(username).first() }
        return result is ApiResult.Success
    }
    /**
     * As in the checks above, only the Success type is tested and no field of the response is
     * read.
     */
    suspend fun createDomain(domain: String): Boolean {
        val result = apiCall { paymentRepository.postDomainCreate(domain).first() }
        return result is ApiResult.Success
    }
    suspend fun changeUsername(username: String): Boolean {
        val result = apiCall { paymentRepository.postChangeUsername(username).first() }
        return result is ApiResult.Success

    }
}
