/*
 * Wraps a Retrofit Call so that enqueue always delivers a successful Response holding an
 * ApiResult. HTTP errors, BaseResponse result codes other than "100", missing bodies and thrown
 * failures each become a Failure variant, and none reach the callback's onFailure. Only
 * asynchronous use is supported because execute throws; the other members pass straight to the
 * wrapped call.
 */
package raltetix.androidViewer.cn.data.datasource.remote.adapter

import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import raltetix.androidViewer.cn.data.model.BaseResponse
import raltetix.androidViewer.cn.domain.model.ApiResult
import java.io.IOException
import java.lang.reflect.Type

/**
 * successType is the T inside ApiResult<T>; it decides whether an empty body counts as success.
 */
internal class ApiResultCall<R>(private val delegate: Call<R>, internal val successType: Type) : Call<ApiResult<R>> {
    override fun enqueue(callback: Callback<ApiResult<R>>) {
        delegate.enqueue(object : Callback<R> {
            private fun toApiResult(response: Response<R>): ApiResult<R> {
                if (!response.isSuccessful()) {
                    // A non-2xx status becomes HttpError carrying the code, the status message and
                    // the error body text.
                    return ApiResult.Failure.HttpError(response.code(), response.message(), response.errorBody()!!.string())
                }

                val body = response.body()
                if (body != null) {
                    if (body is BaseResponse) {
                        val resultCode = body.resultCode
                        // Any code but "100", including null, is an ApiError, and null fields fall
                        // back to defaults. For example, resultCode "200" with null message and
                        // detCode gives ApiError("200", "", "-1").
                        if (resultCode != "100") {
                            return ApiResult.Failure.ApiError(
                                body.resultCode ?: "-1",
                                body.message ?: "",
                                body.detCode ?: "-1",
                            )
                        }
                    }

                    // Bodies that are not BaseResponse are returned as Success without any code
                    // check.
                    return ApiResult.Success(body)
                }

                // An empty body, such as a 204 response, is a Success only when the method is
                // declared ApiResult<Unit>.
                return if (successType == Unit::class.java) {
                    ApiResult.Success(Unit as R)
                } else {
                    ApiResult.Failure.UnknownApiError(
                        "Body가 존재하지 않지만, Unit 이외의 타입으로 정의했습니다. ApiResult<Unit>로 정의하세요.",
                        IllegalStateException("Body가 존재하지 않지만, Unit 이외의 타입으로 정의했습니다. ApiResult<Unit>로 정의하세요."),
                    )
                }
            }

            override fun onFailure(call: Call<R>, throwable: Throwable) {
                // IOException, such as a timeout or a lost connection, becomes NetworkError; every
                // other throwable becomes UnknownApiError.
                val failure = if (throwable is IOException) {
                    ApiResult.Failure.NetworkError(throwable.message, throwable)
                } else {
                    ApiResult.Failure.UnknownApiError(throwable.message, throwable)
                }

                // Failures are wrapped in Response.success, so the caller's onFailure is never
                // invoked.
                callback.onResponse(this@ApiResultCall, Response.success(failure))
            }

            override fun onResponse(
                call: Call<R>,
                response: Response<R>,
            ) {
                callback.onResponse(this@ApiResultCall, Response.success(toApiResult(response)))
            }

        })
    }

    override fun execute(): Response<ApiResult<R>> {
        throw UnsupportedOperationException("not support execute")
    }

    override fun request(): Request {
        return delegate.request()
    }

    override fun clone(): Call<ApiResult<R>> {
        // Wraps a clone of the delegate, so the copy can be enqueued independently of the
        // original.
        return ApiResultCall(delegate.clone(), successType)
    }

    override fun cancel() {
        delegate.cancel()
    }

    override fun isCanceled(): Boolean {
        return delegate.isCanceled()
    }

    override fun isExecuted(): Boolean {
        return delegate.isExecuted()
    }

    override fun timeout(): Timeout = delegate.timeout()
}
