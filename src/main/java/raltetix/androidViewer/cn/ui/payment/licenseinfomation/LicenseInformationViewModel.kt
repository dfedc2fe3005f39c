/*
 * Exposes the activated and inactivated license lists as two separate state flows, and each
 * emission from the use case goes through getAndHandleGlobalError and then toUiState. licenseState
 * and position are plain mutable fields that live as long as the ViewModel, but this class never
 * reads them.
 */
package raltetix.androidViewer.cn.ui.payment.licenseinfomation

import android.content.Context
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import app.core.LicenseState
import app.core.ViewModelContract
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import raltetix.androidViewer.cn.domain.usecase.LicenseListUseCase
import raltetix.androidViewer.cn.ui.CommonViewModel

@HiltViewModel
class LicenseInformationViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val licenseListUseCase: LicenseListUseCase,
) : CommonViewModel(), ViewModelContract {
    var licenseState: LicenseState = LicenseState.LICENSE_ACTIVATED

    var position: Int = 0

    /**
     * Starts as Idle and collects only while observed. It keeps the upstream alive for 5000 ms
     * after the last collector leaves, so a quick rotation reuses the running query instead of
     * restarting it.
     */
    val activatedLicenseState = licenseListUseCase.getActivatedList()
        .map { getAndHandleGlobalError(it).toUiState() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), UiState.Idle)

    val inActivatedLicenseState = licenseListUseCase.getInactivatedList()
        .map { getAndHandleGlobalError(it).toUiState() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), UiState.Idle)

}
