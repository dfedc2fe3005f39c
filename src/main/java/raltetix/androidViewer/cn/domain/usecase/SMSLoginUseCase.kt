/*
 * Sends an SMS login check through the repository in a cold flow, taking the first result of
 * checkSMS and handing that call to emitApiCall.
 */
package raltetix.androidViewer.cn.domain.usecase

import javax.inject.Inject
import app.core.emitApiCall
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import raltetix.androidViewer.cn.data.repository.LoginRepository
import raltetix.androidViewer.cn.domain.model.ApiResult
import raltetix.androidViewer.cn.domain.model.LoginResult

class SMSLoginUseCase @Inject constructor(
    private val loginRepository: LoginRepository
) {
    /**
     * Nothing runs until the returned flow is collected, and each new collection repeats the
     * request.
     */
    operator fun invoke(phoneNumber: String, token: String): Flow<ApiResult<LoginResult>> = flow {
        emitApiCall {
            // first() keeps only the first value and cancels the repository flow; an empty flow
            // makes it throw NoSuchElementException.
            loginRepository.checkSMS(phoneNumber, token).first()
        }
    }
}
