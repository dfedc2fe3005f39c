/*
 * Runs a downgrade pre-check on the IO dispatcher and reports the outcome to the caller as a
 * VersionChangeResult through a callback, logging the failures it does not map.
 */
package raltetix.androidViewer.cn.ui.payment.licensepurchase

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.core.AppLogger
import app.core.VersionChangeResult
import kotlinx.coroutines.Dispatchers
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import raltetix.androidViewer.cn.domain.model.ApiResult
import raltetix.androidViewer.cn.domain.usecase.VersionChangeUseCase
import raltetix.androidViewer.cn.ui.CommonViewModel

@HiltViewModel
class LicensePurchaseViewModel @Inject constructor() : CommonViewModel() {
    /**
     * Set by field injection rather than through the constructor, so reading it before assignment
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var versionChangeUseCase: VersionChangeUseCase

    /**
     * The callback runs on an IO thread and is invoked at most once. It is not invoked for
     * unmapped failure codes or for other result kinds.
     */
    fun checkExistUsername(result: (VersionChangeResult) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            when (val apiResult = getAndHandleGlobalError(versionChangeUseCase.isDowngradePreCheck())) {
                is ApiResult.Success -> {
                    result(VersionChangeResult.EToS)
                }

                is ApiResult.Failure -> {
                    // Only code "810" maps to EToSAndIdIssue; any other code is logged, and the
                    // caller gets no callback.
                    when (apiResult.resultCode) {
                        "810" -> result(VersionChangeResult.EToSAndIdIssue)
                        else -> {
                            AppLogger.log("Version Change Error ${apiResult.resultCode}")
                        }
                    }
                }

                else -> {}
            }
        }
    }
}
