/*
 * Claims only service methods returning Call<ApiResult<T>> and hands T to ApiResultCallAdapter.
 * Any other return type gets null, so Retrofit moves on to the next factory.
 */
package raltetix.androidViewer.cn.data.datasource.remote.adapter

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import raltetix.androidViewer.cn.domain.model.ApiResult
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Calladapter 첫번째 레벨
 */
class ResultCallAdapterFactory : CallAdapter.Factory() {
    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit,
    ): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java) {
            return null
        }

        // Takes the types apart in two steps. For example, Call<ApiResult<UserDto>> gives callType
        // ApiResult<UserDto>, then resultType UserDto.
        val callType = getParameterUpperBound(0, returnType as ParameterizedType)
        if (getRawType(callType) != ApiResult::class.java) {
            return null
        }

        val resultType = getParameterUpperBound(0, callType as ParameterizedType)
        return ApiResultCallAdapter<Any>(resultType)
    }
}
