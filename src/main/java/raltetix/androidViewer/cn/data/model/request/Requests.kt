/*
 * Request bodies for ordering and paying licences: new products, payment updates, upgrades, extra
 * agents and period extensions. All but PayUpdateRequest carry the branchId and the total price as
 * a string.
 */
package raltetix.androidViewer.cn.data.model.request

class ProductOrderRequest(
    val branchId: String,
    val packageDiscount: Boolean,
    val timezone: String,
    val payPlan: String,
    val serviceStartDate: String,
    val productType: String,
    val period: Int,
    val agentCount: Int,
    val totalPrice: String
)

class PayUpdateRequest(val logKey: String, val transactionKey: String)

class LicenseUpgradeRequest(val branchId: String, val totalPrice: String)

class AgentExtraOrderRequest(val branchId: String, val productType: String, val licenseId: String, val agentCount: Int, val totalPrice: String)

class PeriodExtendOrderRequest(val branchId: String, val productType: String, val licenseId: String, val period: Int, val totalPrice: String)
