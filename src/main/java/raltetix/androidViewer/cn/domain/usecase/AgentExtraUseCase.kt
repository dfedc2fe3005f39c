/*
 * Wraps two payment repository calls, querying the agent add-on view for a license and placing an
 * agent add-on order, so that each suspend call returns one ApiResult built by safeCallSuspend.
 */
package raltetix.androidViewer.cn.domain.usecase

import javax.inject.Inject
import app.core.safeCallSuspend
import kotlinx.coroutines.flow.first
import raltetix.androidViewer.cn.data.model.response.AgentExtraViewResponse
import raltetix.androidViewer.cn.data.model.response.PayCheckResponse
import raltetix.androidViewer.cn.data.repository.PaymentRepository
import raltetix.androidViewer.cn.domain.model.ApiResult

class AgentExtraUseCase @Inject constructor(private val paymentRepository: PaymentRepository) {

    /* ─────────────────  代理加购查询  ───────────────── */
    suspend fun get(licenseId: String): ApiResult<AgentExtraViewResponse> =
        safeCallSuspend {
            // first() suspends until the repository flow gives its first value, then cancels the
            // rest; a flow that completes empty makes first() throw.
            paymentRepository.getAgentExtraView(licenseId).first()
        }

    /* ─────────────────  代理加购下单  ───────────────── */

    suspend operator fun invoke(
        branchId: String,
        productType: String,
        licenseId: String,
        agentCount: Int,
        totalPrice: String
    ): ApiResult<PayCheckResponse> {
        return safeCallSuspend {
            // All five arguments pass through unchanged and in this order; totalPrice stays a
            // String, so nothing is parsed here.
            paymentRepository.postAgentExtra(branchId, productType, licenseId, agentCount, totalPrice).first()
        }
    }
}
