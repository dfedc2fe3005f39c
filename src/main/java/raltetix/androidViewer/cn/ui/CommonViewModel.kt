/*
 * Base view model that converts ApiResult values into UI states and routes failures to two shared
 * flows that screens collect. getAndHandleGlobalError inspects a result, emits an error on the
 * ordinary or the global flow depending on the failure kind and code, and returns the result
 * unchanged so callers can keep using it. refreshPriceInfo loads price data through the injected
 * use case unless it is already loaded.
 */
package raltetix.androidViewer.cn.ui

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import app.core.AppLogger
import raltetix.androidViewer.cn.data.SavedPaymentInfo
import raltetix.androidViewer.cn.domain.model.ApiResult
import raltetix.androidViewer.cn.domain.usecase.PriceInfoUseCase

@HiltViewModel
open class CommonViewModel @Inject constructor() : ViewModel() {

    /**
     * Set by member injection after construction; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var priceInfoUseCase: PriceInfoUseCase

    sealed interface UiState<out T> {
        object Idle : UiState<Nothing>
        data class Success<T>(val data: T) : UiState<T>
        data class Error(
            val errorCode: Int? = null,
            val errorMessage: String? = null,
            val throwable: Throwable? = null
        ) : UiState<Nothing>
    }

    /**
     * Created with no replay and no buffer, so emit suspends until every current collector takes
     * the value, and an error emitted with no collector is lost.
     */
    private val _errorChannel = MutableSharedFlow<UiState.Error>()
    val errorFlow = _errorChannel.asSharedFlow()

    /**
     * Carries only ApiError failures with codes 111, 822 or 914.
     */
    private val _globalErrorChannel = MutableSharedFlow<UiState.Error>()
    val globalErrorFlow = _globalErrorChannel.asSharedFlow()

    /**
     * ApiError codes are parsed with toIntOrNull, so "881" becomes 881 while a non-numeric code
     * becomes null; network and unknown failures keep their throwable but carry no code.
     */
    fun <T> ApiResult<T>.toUiState(): UiState<T> {
        return when (val apiResult = this) {
            is ApiResult.Success -> UiState.Success(apiResult.data)
            is ApiResult.Failure -> when (apiResult) {
                is ApiResult.Failure.HttpError -> UiState.Error(apiResult.code, apiResult.message)
                is ApiResult.Failure.NetworkError -> UiState.Error(errorMessage = apiResult.message, throwable = apiResult.throwable)
                is ApiResult.Failure.ApiError -> UiState.Error(apiResult.resultCode?.toIntOrNull(), apiResult.message, null)
                is ApiResult.Failure.UnknownApiError -> UiState.Error(errorMessage = apiResult.message, throwable = apiResult.throwable)
            }
        }
    }

    suspend fun <T> getAndHandleGlobalError(result: ApiResult<T>): ApiResult<T> = with(result) {
        if (this is ApiResult.Failure) {
            when (this) {
                is ApiResult.Failure.ApiError -> {
                    // Codes not listed here emit nothing; the result is still returned.
                    when (code) {
                        "111", "822", "914" -> {
                            _globalErrorChannel.emit(
                                UiState.Error(
                                    errorCode = code.toIntOrNull(),
                                    errorMessage = detCode,
                                    throwable = null
                                )
                            )
                        }

                        "881" -> {
                            // Code 881 uses the failure's message, whereas 999 and the global
                            // codes use detCode.
                            _errorChannel.emit(
                                UiState.Error(
                                    errorCode = code.toIntOrNull(),
                                    errorMessage = message,
                                    throwable = null
                                )
                            )
                        }

                        "999" -> {
                            _errorChannel.emit(
                                UiState.Error(
                                    errorCode = code.toIntOrNull(),
                                    errorMessage = detCode,
                                    throwable = null
                                )
                            )
                        }
                    }
                }

                is ApiResult.Failure.HttpError,
                is ApiResult.Failure.NetworkError,
                is ApiResult.Failure.UnknownApiError -> {
                    // Non-API failures always go to the ordinary error flow.
                    _errorChannel.emit(
                        UiState.Error(
                            errorCode = resultCode?.toIntOrNull(),
                            errorMessage = message,
                            throwable = throwable
                        )
                    )
                }
            }
        }
        this
    }

    /**
     * isForce true reloads even when SavedPaymentInfo is already initialized.
     */
    suspend fun refreshPriceInfo(isForce: Boolean = false) {
        if (SavedPaymentInfo.INSTANCE.isInit() && !isForce) return
        AppLogger.log("sam refreshPriceInfo")
        priceInfoUseCase.init()
    }
}
