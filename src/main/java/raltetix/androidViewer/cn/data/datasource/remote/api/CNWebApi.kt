/*
 * Declares the Retrofit endpoints for account login and for license purchase, upgrade, renewal and
 * lookup, each as a suspend function whose outcome comes back wrapped in ApiResult. Login and SMS
 * calls hit /cn paths and carry only the Accept header, while every /v2 call also sends
 * X-AUTH-TOKEN read from AppSession. Headers and fixed query values are Kotlin default arguments,
 * so callers pass only the business values. Kotlin evaluates those defaults on the caller's side
 * at each call, so a token or payment provider stored after the API object is built is still
 * picked up.
 */
package raltetix.androidViewer.cn.data.datasource.remote.api

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import app.core.AppSession
import raltetix.androidViewer.cn.data.SavedPaymentInfo
import raltetix.androidViewer.cn.data.model.BaseResponse
import raltetix.androidViewer.cn.data.model.request.AgentExtraOrderRequest
import raltetix.androidViewer.cn.data.model.request.LicenseUpgradeRequest
import raltetix.androidViewer.cn.data.model.request.PayUpdateRequest
import raltetix.androidViewer.cn.data.model.request.PeriodExtendOrderRequest
import raltetix.androidViewer.cn.data.model.request.ProductOrderRequest
import raltetix.androidViewer.cn.data.model.response.AgentExtraViewResponse
import raltetix.androidViewer.cn.data.model.response.LicenseListResponse
import raltetix.androidViewer.cn.data.model.response.LicenseUpgradeViewResponse
import raltetix.androidViewer.cn.data.model.response.LoginCheckResponse
import raltetix.androidViewer.cn.data.model.response.PayCheckResponse
import raltetix.androidViewer.cn.data.model.response.PayResultResponse
import raltetix.androidViewer.cn.data.model.response.PayUpdateResponse
import raltetix.androidViewer.cn.data.model.response.PaymentListResponse
import raltetix.androidViewer.cn.data.model.response.PeriodExtendViewResponse
import raltetix.androidViewer.cn.data.model.response.PriceInfoResponse
import raltetix.androidViewer.cn.domain.model.ApiResult

/**
 * Paths in the companion start with a slash, so Retrofit resolves them against the host root of
 * the base URL and drops any path segment the base URL carries.
 */
interface CNWebApi {
    /**
     * Sends no X-AUTH-TOKEN and so needs no session token; the same holds for the other three /cn
     * calls below.
     */
    @GET(LOGIN_CHECK_BY_WECHAT_USERID)
    suspend fun loginCheckByWeChatUserId(
        @Header("Accept") accept: String = ACCEPT_HEADER,
        @Query("idpUserId") idpUserId: String
    ): ApiResult<LoginCheckResponse>

    /**
     * certAccessType defaults to the fixed literal "AOS", the same value getPayPriceInfo sends as
     * accessDeviceType; only authCode must be supplied.
     */
    @GET(LOGIN_CHECK_BY_ALIPAY_AUTHCODE)
    suspend fun loginCheckByAlipayAuthCode(
        @Header("Accept") accept: String = ACCEPT_HEADER,
        @Query("certAccessType") accessType: String = "AOS",
        @Query("authCode") authCode: String
    ): ApiResult<LoginCheckResponse>

    @FormUrlEncoded
    @POST(REQUEST_SMS)
    suspend fun requestSMS(
        @Header("Accept") accept: String = ACCEPT_HEADER,
        @Field("mobile") mobile: String
    ): ApiResult<BaseResponse>

    /**
     * Posts the mobile number again together with token and answers with the same
     * LoginCheckResponse type as the two social login checks, so callers can handle all three
     * alike.
     */
    @FormUrlEncoded
    @POST(CHECK_SMS)
    suspend fun checkSMS(
        @Header("Accept") accept: String = ACCEPT_HEADER,
        @Field("mobile") mobile: String,
        @Field("token") token: String
    ): ApiResult<LoginCheckResponse>

    /**
     * The X-AUTH-TOKEN default reads AppSession's current accessToken on each call; postPayFirst
     * and postPayLicense share a ProductOrderRequest body and differ only in path.
     */
    @POST(PAY_FIRST)
    suspend fun postPayFirst(
        @Header("Accept") accept: String = ACCEPT_HEADER,
        @Header("X-AUTH-TOKEN") xAuthToken: String = AppSession.getInstance().appProperty.accessToken,
        @Body request: ProductOrderRequest
    ): ApiResult<PayCheckResponse>

    @POST(PAY_LICENSE)
    suspend fun postPayLicense(
        @Header("Accept") accept: String = ACCEPT_HEADER,
        @Header("X-AUTH-TOKEN") xAuthToken: String = AppSession.getInstance().appProperty.accessToken,
        @Body request: ProductOrderRequest
    ): ApiResult<PayCheckResponse>

    /**
     * Besides the token, adds X-PAYMENT_PROVIDER taken from SavedPaymentInfo.priceInfo at call
     * time, so that shared state must hold the intended provider before this is called unless the
     * caller passes one explicitly.
     */
    @POST(PAY_UPDATE)
    suspend fun postPayUpdate(
        @Header("Accept") accept: String = ACCEPT_HEADER,
        @Header("X-AUTH-TOKEN") xAuthToken: String = AppSession.getInstance().appProperty.accessToken,
        @Header("X-PAYMENT_PROVIDER") paymentProvider: String = SavedPaymentInfo.priceInfo.paymentProvider,
        @Body request: PayUpdateRequest
    ): ApiResult<PayUpdateResponse>

    /**
     * PAY_UPGRADE, PAY_AGENT and PAY_RENEWAL each serve two methods: a POST that submits the order
     * and a GET that loads its view data.
     */
    @POST(PAY_UPGRADE)
    suspend fun postLicenseUpgrade(
        @Header("Accept") accept: String = ACCEPT_HEADER,
        @Header("X-AUTH-TOKEN") xAuthToken: String = AppSession.getInstance().appProperty.accessToken,
        @Body request: LicenseUpgradeRequest
    ): ApiResult<PayCheckResponse>

    @POST(PAY_AGENT)
    suspend fun postAgentExtra(
        @Header("Accept") accept: String = ACCEPT_HEADER,
        @Header("X-AUTH-TOKEN") xAuthToken: String = AppSession.getInstance().appProperty.accessToken,
        @Body request: AgentExtraOrderRequest
    ): ApiResult<PayCheckResponse>

    @POST(PAY_RENEWAL)
    suspend fun postPeriodExtend(
        @Header("Accept") accept: String = ACCEPT_HEADER,
        @Header("X-AUTH-TOKEN") xAuthToken: String = AppSession.getInstance().appProperty.accessToken,
        @Body request: PeriodExtendOrderRequest
    ): ApiResult<PayCheckResponse>

    /**
     * getPayResult and getStatusCheck both look up a payment by logKey; the first returns a
     * PayResultResponse, the second only a BaseResponse.
     */
    @GET(PAY_RESULT)
    suspend fun getPayResult(
        @Header("Accept") accept: String = ACCEPT_HEADER,
        @Header("X-AUTH-TOKEN") xAuthToken: String = AppSession.getInstance().appProperty.accessToken,
        @Query("logKey") logKey: String
    ): ApiResult<PayResultResponse>

    /**
     * Takes no caller values: the token comes from the session and accessDeviceType is fixed to
     * "AOS" by default.
     */
    @GET(PAY_PRICE_INFO)
    suspend fun getPayPriceInfo(
        @Header("Accept") accept: String = ACCEPT_HEADER,
        @Header("X-AUTH-TOKEN") xAuthToken: String = AppSession.getInstance().appProperty.accessToken,
        @Query("accessDeviceType") accessDeviceType: String = "AOS"
    ): ApiResult<PriceInfoResponse>

    @GET(PAY_STATUS_CHECK)
    suspend fun getStatusCheck(
        @Header("Accept") accept: String = ACCEPT_HEADER,
        @Header("X-AUTH-TOKEN") xAuthToken: String = AppSession.getInstance().appProperty.accessToken,
        @Query("logKey") logKey: String
    ): ApiResult<BaseResponse>

    @GET(PAY_UPGRADE)
    suspend fun getLicenseUpgradeView(
        @Header("Accept") accept: String = ACCEPT_HEADER,
        @Header("X-AUTH-TOKEN") xAuthToken: String = AppSession.getInstance().appProperty.accessToken
    ): ApiResult<LicenseUpgradeViewResponse>

    /**
     * licenseId is non-null here and in getAgentExtraView, so it is always present in the query
     * string.
     */
    @GET(PAY_RENEWAL)
    suspend fun getPeriodExtendView(
        @Header("Accept") accept: String = ACCEPT_HEADER,
        @Header("X-AUTH-TOKEN") xAuthToken: String = AppSession.getInstance().appProperty.accessToken,
        @Query("licenseId") licenseId: String
    ): ApiResult<PeriodExtendViewResponse>

    @GET(PAY_AGENT)
    suspend fun getAgentExtraView(
        @Header("Accept") accept: String = ACCEPT_HEADER,
        @Header("X-AUTH-TOKEN") xAuthToken: String = AppSession.getInstance().appProperty.accessToken,
        @Query("licenseId") licenseId: String
    ): ApiResult<AgentExtraViewResponse>

    @GET(PAY_DOWNGRADE_PRE_CHECK)
    suspend fun getDowngradePreCheck(
        @Header("Accept") accept: String = ACCEPT_HEADER,
        @Header("X-AUTH-TOKEN") xAuthToken: String = AppSession.getInstance().appProperty.accessToken
    ): ApiResult<BaseResponse>

    @GET(PAY_UPGRADE_EXIST_DOMAIN)
    suspend fun getExistDomain(
        @Header("Accept") accept: String = ACCEPT_HEADER,
        @Header("X-AUTH-TOKEN") xAuthToken: String = AppSession.getInstance().appProperty.accessToken,
        @Query("domain") domain: String
    ): ApiResult<BaseResponse>

    /**
     * Though a POST, domain is sent as a query parameter and no body is declared; getExistDomain
     * sends the same parameter by GET, so the two take input in the same form.
     */
    @POST(PAY_UPGRADE_DOMAIN_CREATE)
    suspend fun postDomainCreate(
        @Header("Accept") accept: String = ACCEPT_HEADER,
        @Header("X-AUTH-TOKEN") xAuthToken: String = AppSession.getInstance().appProperty.accessToken,
        @Query("domain") domain: String
    ): ApiResult<BaseResponse>

    @GET(PAY_DOWNGRADE_EXIST_USERNAME)
    suspend fun getDowngradeExistUsername(
        @Header("Accept") accept: String = ACCEPT_HEADER,
        @Header("X-AUTH-TOKEN") xAuthToken: String = AppSession.getInstance().appProperty.accessToken,
        @Query("username") username: String
    ): ApiResult<BaseResponse>

    /**
     * Mirrors getDowngradeExistUsername: username goes in the query string of a POST with no
     * declared body.
     */
    @POST(PAY_DOWNGRADE_CHANGE_USERNAME)
    suspend fun postDowngradeChangeUsername(
        @Header("Accept") accept: String = ACCEPT_HEADER,
        @Header("X-AUTH-TOKEN") xAuthToken: String = AppSession.getInstance().appProperty.accessToken,
        @Query("username") username: String
    ): ApiResult<BaseResponse>

    @GET(LICENSE_PAYMENT_LIST)
    suspend fun getLicensePaymentList(
        @Header("Accept") accept: String = ACCEPT_HEADER,
        @Header("X-AUTH-TOKEN") xAuthToken: String = AppSession.getInstance().appProperty.accessToken,
        @Query("licenseId") licenseId: String?
    ): ApiResult<PaymentListResponse>

    /**
     * The activated and inactivated lists take only the default headers and decode into the same
     * LicenseListResponse type.
     */
    @GET(LICENSE_ACTIVATED_LIST)
    suspend fun getLicenseActivatedList(
        @Header("Accept") accept: String = ACCEPT_HEADER,
        @Header("X-AUTH-TOKEN") xAuthToken: String = AppSession.getInstance().appProperty.accessToken
    ): ApiResult<LicenseListResponse>

    @GET(LICENSE_INACTIVATED_LIST)
    suspend fun getLicenseInactivatedList(
        @Header("Accept") accept: String = ACCEPT_HEADER,
        @Header("X-AUTH-TOKEN") xAuthToken: String = AppSession.getInstance().appProperty.accessToken
    ): ApiResult<LicenseListResponse>

    /**
     * Constants are private const so they can appear in the annotations above, which require
     * compile-time values; /cn paths serve login and SMS, /v2 paths serve payment, user and
     * license calls.
     */
    companion object {
        private const val REQUEST_SMS = "/cn/services/api/token/request"
        private const val CHECK_SMS = "/cn/services/api/token/check"
        private const val LOGIN_CHECK_BY_WECHAT_USERID = "/cn/services/api/wechat/login/check"
        private const val LOGIN_CHECK_BY_ALIPAY_AUTHCODE = "/cn/services/api/alipay/login/check"
        private const val PAY_FIRST = "/v2/services/api/pay/first"
        private const val PAY_LICENSE = "/v2/services/api/pay/license"
        private const val PAY_UPDATE = "/v2/services/api/pay/update"
        private const val PAY_UPGRADE = "/v2/services/api/pay/upgrade"
        private const val PAY_AGENT = "/v2/services/api/pay/agent"
        private const val PAY_RENEWAL = "/v2/services/api/pay/renewal"
        private const val PAY_RESULT = "/v2/services/api/pay/result"
        private const val PAY_STATUS_CHECK = "/v2/services/api/pay/status-check"
        private const val PAY_PRICE_INFO = "/v2/services/api/pay/price-info"
        private const val PAY_UPGRADE_EXIST_DOMAIN = "/v2/services/api/pay/upgrade/exist-domain"
        private const val PAY_UPGRADE_DOMAIN_CREATE = "/v2/services/api/pay/upgrade/domain-create"
        private const val PAY_DOWNGRADE_PRE_CHECK = "/v2/services/api/pay/downgrade/pre-check"
        // The downgrade username endpoints live under /user/standard rather than /pay, unlike
        // PAY_DOWNGRADE_PRE_CHECK just above them.
        private const val PAY_DOWNGRADE_EXIST_USERNAME = "/v2/services/api/user/standard/username/exist"
        private const val PAY_DOWNGRADE_CHANGE_USERNAME = "/v2/services/api/user/standard/username"
        private const val LICENSE_PAYMENT_LIST = "/v2/services/api/license/payment/list"
        private const val LICENSE_ACTIVATED_LIST = "/v2/services/api/license/activated/list"
        private const val LICENSE_INACTIVATED_LIST = "/v2/services/api/license/inactivated/list"

        // Sent as the Accept header by every method, listing two JSON media types.
        private const val ACCEPT_HEADER = "application/json, text/json"
    }
}
