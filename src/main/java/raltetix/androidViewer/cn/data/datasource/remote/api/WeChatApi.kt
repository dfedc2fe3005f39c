/*
 * Declares a Retrofit form-encoded POST that sends an OAuth authorization code to WeChat's
 * access-token endpoint and returns the reply wrapped in ApiResult.
 */
package raltetix.androidViewer.cn.data.datasource.remote.api

import app.core.ApiConstants
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import raltetix.androidViewer.cn.data.model.response.WeChatResponse
import raltetix.androidViewer.cn.domain.model.ApiResult

interface WeChatApi {
    /**
     * Callers supply code and secret, while appid and grant_type keep their defaults.
     */
    @FormUrlEncoded
    @POST("/sns/oauth2/access_token")
    suspend fun getWeChatUserId(
        @Field("appid") appId: String = ApiConstants.WECHAT_APP_ID,
        @Field("secret") secret: String = "",
        @Field("code") code: String,
        @Field("grant_type") grantType: String = "authorization_code",
    ): ApiResult<WeChatResponse>
}
