/*
 * Requests an SMS for a phone number through the login repository as a cold Flow: collecting it
 * triggers the call and passes the repository flow's first value to emitApiCall.
 */
package raltetix.androidViewer.cn.domain.usecase

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import app.core.emitApiCall
import raltetix.androidViewer.cn.data.repository.LoginRepository
import raltetix.androidViewer.cn.domain.model.ApiResult
import raltetix.androidViewer.cn.domain.model.BaseResult

class RequestSMSUseCase @Inject constructor(
    private val loginRepository: LoginRepository,
) {
    operator fun invoke(phoneNumber: String): Flow<ApiResult<BaseResult>> = flow {
        emitApiCall {
            loginRepository.requestSMS(phoneNumber).first()
        }
    }
}
