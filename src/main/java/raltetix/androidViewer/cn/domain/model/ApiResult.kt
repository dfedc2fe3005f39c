/*
 * Result type for CN service calls: either a Success carrying data or one of four Failure kinds.
 * Every Failure exposes resultCode, message, detail and throwable, so callers can report any
 * failure the same way. map transforms only a Success value and passes failures through unchanged.
 */
package raltetix.androidViewer.cn.domain.model

/** Outcome of one call to the CN web service. */
sealed interface ApiResult<out T> {
    data class Success<T>(val data: T) : ApiResult<T>

    sealed class Failure : ApiResult<Nothing> {
        /**
         * Defaults to null; only HttpError and ApiError override it, so network and unknown errors
         * carry no code.
         */
        open val resultCode: String? get() = null
        abstract val message: String?
        open val detail: String? get() = null
        open val throwable: Throwable? get() = null

        /** Non-2xx HTTP answer. */
        data class HttpError(val code: Int, override val message: String?, val errorBody: String?) : Failure() {
            override val resultCode get() = code.toString()
            override val detail get() = errorBody
        }

        data class NetworkError(override val message: String?, override val throwable: Throwable?) : Failure()

        /** The service answered with a resultCode other than "100". */
        data class ApiError(val code: String, override val message: String?, val detCode: String) : Failure() {
            override val resultCode get() = code
            override val detail get() = detCode
        }

        data class UnknownApiError(override val message: String?, override val throwable: Throwable?) : Failure()
    }
}

/**
 * A Failure is an ApiResult<Nothing>, so the same object can be returned as ApiResult<R> without
 * building a new one.
 */
inline fun <T, R> ApiResult<T>.map(transform: (T) -> R): ApiResult<R> = when (this) {
    is ApiResult.Success -> ApiResult.Success(transform(data))
    is ApiResult.Failure -> this
}
