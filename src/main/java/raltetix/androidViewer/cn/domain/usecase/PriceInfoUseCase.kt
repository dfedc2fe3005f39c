/*
 * Preloads price info and the activated-license list into the shared SavedPaymentInfo holder by
 * running two repository fetches one after the other. Only a Success result overwrites the stored
 * value; any other result leaves the previous value in place.
 */
package raltetix.androidViewer.cn.domain.usecase

import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import app.core.AppLogger
import raltetix.androidViewer.cn.data.SavedPaymentInfo
import raltetix.androidViewer.cn.data.repository.PaymentRepository
import raltetix.androidViewer.cn.domain.model.ApiResult

class PriceInfoUseCase @Inject constructor(
    private val paymentRepository: PaymentRepository,
) {
    suspend fun init() {
        try {
            // Each fetch gets its own 5000 ms limit, so init can take about ten seconds. A timeout
            // or an empty flow throws, the catch logs it, and the second fetch is then skipped.
            withTimeout(5000) {
                when (val result = paymentRepository.getPayPriceInfo().first()) {
                    is ApiResult.Success -> {
                        SavedPaymentInfo.priceInfo = result.data
                    }

                    else -> {}
                }
            }

            withTimeout(5000) {
                when (val result = paymentRepository.getLicenseActivatedList().first()) {
                    is ApiResult.Success -> {
                        SavedPaymentInfo.activatedLicenseList = result.data
                    }

                    else -> {}
                }
            }
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }
}
