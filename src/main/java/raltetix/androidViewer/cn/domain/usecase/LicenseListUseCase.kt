/*
 * Offers activated and inactivated license lists from the payment repository as cold Flows; each
 * repository call starts only when its Flow is collected and runs again on every new collection.
 */
package raltetix.androidViewer.cn.domain.usecase

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.core.safeCall
import kotlinx.coroutines.flow.first
import raltetix.androidViewer.cn.data.repository.PaymentRepository
import raltetix.androidViewer.cn.domain.model.ApiResult
import raltetix.androidViewer.cn.domain.model.LicenseListModel

class LicenseListUseCase @Inject constructor(private val paymentRepository: PaymentRepository) {

    fun getActivatedList(): Flow<ApiResult<LicenseListModel>> = flow {
        safeCall {
            paymentRepository.getLicenseActivatedList().first()
        }
    }

    fun getInactivatedList(): Flow<ApiResult<LicenseListModel>> = flow {
        // As with the activated list, only the repository flow's first value is read, inside
        // safeCall.
        safeCall {
            paymentRepository.getLicenseInactivatedList().first()
        }
    }
}
