/*
 * Wraps the CNWebApi login calls and the WeChat OAuth call as flows for callers. Each function
 * builds a cold flow that runs its suspend request only when collected and emits exactly one
 * ApiResult. Raw responses are converted to BaseResult or LoginResult through ApiResult.map. The
 * WeChat result is emitted unmapped. No state is kept between calls.
 */
package raltetix.androidViewer.cn.data.repository

import app.core.AppUtils
import javax.inject.Inject
import kotlinx.coroutines.flow.flow
import raltetix.androidViewer.cn.data.datasource.remote.api.CNWebApi
import raltetix.androidViewer.cn.data.datasource.remote.api.WeChatApi
import raltetix.androidViewer.cn.data.model.BaseResponse
import raltetix.androidViewer.cn.data.model.BaseResponseKt.toBaseResult
import raltetix.androidViewer.cn.data.model.response.LoginCheckResponse
import raltetix.androidViewer.cn.data.model.response.WeChatResponse
import raltetix.androidViewer.cn.data.model.response.LoginCheckResponseKt.toLoginResult
import raltetix.androidViewer.cn.domain.model.ApiResult
import raltetix.androidViewer.cn.domain.model.BaseResult
import raltetix.androidViewer.cn.domain.model.LoginResult
import raltetix.androidViewer.cn.domain.model.map

class LoginRepository @Inject constructor(
    private val api: CNWebApi,
    private val wechatApi: WeChatApi) {

    fun requestSMS(phoneNumber: String) = flow<ApiResult<BaseResult>> {
        emit(api.requestSMS(mobile = phoneNumber)
            .map(::toBaseResult))
    }

    fun checkSMS(phoneNumber: String, token: String) = flow<ApiResult<LoginResult>> {
        emit(api.checkSMS(mobile = phoneNumber, token = token)
            .map(::toLoginResult))
    }

    fun getWeChatUserId(code: String) = flow<ApiResult<WeChatResponse>> {
        // The secret comes from AppUtils.decryptData(), while appid and grant_type use the
        // WeChatApi defaults.
        emit(wechatApi.getWeChatUserId(secret = AppUtils.decryptData(), code = code))
    }

    /**
     * Takes an id the caller has already obtained and sends it to CNWebApi as idpUserId.
     */
    fun ssoLoginByWeChat(wechatUserId: String) = flow<ApiResult<LoginResult>> {
        emit(api.loginCheckByWeChatUserId(idpUserId = wechatUserId)
            .map(::toLoginResult))
    }

    fun ssoLoginByAlipay(authCode: String) = flow<ApiResult<LoginResult>> {
        emit(api.loginCheckByAlipayAuthCode(authCode = authCode)
            .map(::toLoginResult))
    }
}
