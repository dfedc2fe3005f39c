/*
 * Turns a WeChat authorization code into a login result in two steps: the code is resolved to a
 * WeChat user, whose union id then drives single sign-on. Each step takes only the first value of
 * its flow.
 */
package raltetix.androidViewer.cn.domain.usecase

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import app.core.emitResult
import raltetix.androidViewer.cn.data.repository.LoginRepository
import raltetix.androidViewer.cn.domain.model.ApiResult
import raltetix.androidViewer.cn.domain.model.LoginResult

class WeChatLoginUseCase @Inject constructor(
    private val loginRepository: LoginRepository
) {
    operator fun invoke(authCode: String): Flow<ApiResult<LoginResult>> = flow {
        emitResult {
            loginRepository.getWeChatUserId(authCode)
                .first()
                .run {
                    when (this) {
                        is ApiResult.Success -> {
                            // Throws if the first step succeeds without a union id.
                            val uid = data.unionId!! // Get WeChat User ID
                            // A failure from the first step is returned as is below, so this call
                            // only runs after success.
                            loginRepository.ssoLoginByWeChat(uid).first()
                        }

                        is ApiResult.Failure -> this
                    }
                }
        }
    }
}
