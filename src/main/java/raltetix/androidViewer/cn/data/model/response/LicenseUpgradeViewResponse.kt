/*
 * Maps an upgrade license record into a LicenseItem, pricing it by the daily gap between the
 * enterprise and standard products in saved payment info.
 */
package raltetix.androidViewer.cn.data.model.response

import app.core.DateFormatter
import app.core.LicenseItem
import java.math.BigDecimal
import raltetix.androidViewer.cn.data.SavedPaymentInfo
import raltetix.androidViewer.cn.data.enums.ProductType

fun UpgradeLicenseInfo.toUpgradeLicenseModel(): LicenseItem {
    // Dates are rendered in the server timezone saved with the payment info.
    val serverTimezone = SavedPaymentInfo.getTimezone()
    val startDate = DateFormatter.format(startDt, serverTimezone)

    val enterpriseProduct = SavedPaymentInfo.priceInfo.branchPrice.getProductByType(ProductType.ENTERPRISE.type)
    val standardProduct = SavedPaymentInfo.priceInfo.branchPrice.getProductByType(ProductType.STANDARD.type)
    // Building each BigDecimal from its string form keeps the subtraction exact, so "1.1" minus
    // "0.9" gives 0.2.
    val differencePrice = BigDecimal(enterpriseProduct.dailyPrice.toString())
        .subtract(BigDecimal(standardProduct.dailyPrice.toString()))

    return LicenseItem(agentCount.toString(), differencePrice.toString(),
        startDate.toString(),
        validDays.toString(),
        upgradePrice.toString())
}
