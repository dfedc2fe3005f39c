/*
 * Returned by ResultCallAdapterFactory: tells Retrofit to convert bodies as successType and wraps
 * each call in ApiResultCall.
 */
package raltetix.androidViewer.cn.data.datasource.remote.adapter

import retrofit2.Call
import retrofit2.CallAdapter
import raltetix.androidViewer.cn.domain.model.ApiResult
import java.lang.reflect.Type

/**
 * Retrofit 최종 CallAdapter
 */
internal class ApiResultCallAdapter<R>(private val successType: Type) : CallAdapter<R, Call<ApiResult<R>>> {
    /**
     * Retrofit picks the body converter from this type, not from ApiResult.
     */
    override fun responseType(): Type {
        return successType
    }

    override fun adapt(call: Call<R>): Call<ApiResult<R>> {
        return ApiResultCall(call, successType)
    }
}
