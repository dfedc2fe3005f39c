/*
 * Turns an Alipay auth code into a cold Flow for SSO login: the repository call starts only when
 * the Flow is collected, runs again on each collection, and reads just the first value inside
 * safeCall.
 */
package raltetix.androidViewer.cn.domain.usecase

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.core.safeCall
import kotlinx.coroutines.flow.first
import raltetix.androidViewer.cn.data.repository.LoginRepository
import raltetix.androidViewer.cn.domain.model.ApiResult
import raltetix.androidViewer.cn.domain.model.LoginResult

class AlipayLoginUseCase @Inject constructor(private val loginRepository: LoginRepository) {

    operator fun invoke(authCode: String): Flow<ApiResult<LoginResult>> = flow {
        safeCall {
            loginRepository.ssoLoginByAlipay(authCode).first()
        }
    }

}
