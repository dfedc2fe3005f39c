/*
 * Checks and submits a new user ID or domain for a version change, and shows the screen a message
 * resource id and an availability flag as LiveData. The format check runs at once on the caller's
 * thread. Availability lookups run on the IO dispatcher and then set both values on Main. Username
 * and domain checks share one flag and one message, so when lookups overlap, the last to finish
 * wins. Change, create and pre-check calls report only through callbacks, which run on the IO
 * thread.
 */
package raltetix.androidViewer.cn.ui.payment.versionchange

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.core.AppLogger
import app.core.VersionChangeEvent
import app.core.ViewModelCoroutineScope
import raltetix.androidViewer.cn.R
import raltetix.androidViewer.cn.domain.model.ApiResult
import raltetix.androidViewer.cn.domain.usecase.VersionChangeUseCase
import raltetix.androidViewer.cn.ui.CommonViewModel

@HiltViewModel
class VersionChangeViewModel @Inject constructor(@ApplicationContext private val context: Context) : CommonViewModel(),
    ViewModelCoroutineScope {

    @Inject
    lateinit var versionChangeUseCase: VersionChangeUseCase

    /**
     * 0 means no message; any other value is a string resource id.
     */
    private val _idMessage = MutableLiveData(0)
    val idMessage: LiveData<Int> get() = _idMessage

    private val _availabilityState = MutableLiveData(false)
    val availability: LiveData<Boolean> = _availabilityState

    fun checkIdFormat(input: String): Boolean {
        // matches needs the whole string to fit, so only 4 to 24 ASCII letters or digits pass:
        // "abc1" passes, while "ab" and "abc_1" fail.
        val p = "^[a-zA-Z0-9]{4,24}\$".toRegex()
        val result: Boolean = input.matches(p)
        // Setting value directly means this must be called on the main thread.
        _idMessage.value = if (result) 0 else R.string.msg_input_check_format_id
        return result
    }

    fun checkUsername(username: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val availableState = versionChangeUseCase.isNotExistUsername(username)
            // LiveData.value may only be set on the main thread, so the result hops from IO to
            // Main before it is stored.
            viewModelScope.launch(Dispatchers.Main) {
                _availabilityState.value = availableState
                _idMessage.value = if (_availabilityState.value == true) R.string.msg_id_is_available else R.string.msg_ID_is_already_in_use
            }
        }
    }

    fun checkDomain(domain: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val availableState = versionChangeUseCase.isNotExistDomain(domain)
            viewModelScope.launch(Dispatchers.Main) {
                _availabilityState.value = availableState
                _idMessage.value = if (_availabilityState.value == true) R.string.msg_id_is_available else R.string.msg_ID_is_already_in_use
            }
        }
    }

    fun changeUsername(username: String, success: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = versionChangeUseCase.changeUsername(username)
            // A false result is dropped with no callback, and success runs on the IO thread.
            if (result) success.invoke()
        }
    }

    fun createDomain(domain: String, success: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = versionChangeUseCase.createDomain(domain)
            if (result) success.invoke()
        }
    }

    fun checkExistUsername(result: (VersionChangeEvent) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = getAndHandleGlobalError(
                versionChangeUseCase.isDowngradePreCheck()
            )

            // Success always leads to EToS. A failure with any code other than "810" is only
            // logged, and the callback is not called.
            if (response is ApiResult.Success) {
                result.invoke(VersionChangeEvent.EToS)
            } else if(response is ApiResult.Failure) {
                // Result code "810" also requires an ID to be issued
                if(response.resultCode == "810") {
                    result.invoke(VersionChangeEvent.EToSAndIdIssue)
                } else {
                    AppLogger.log("Version Change Error ${response.resultCode}")
                }

            }
        }
    }
}
