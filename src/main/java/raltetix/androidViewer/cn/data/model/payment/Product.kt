/*
 * Price data as the service describes it, from branch to product to discounts. Prices are computed
 * in BigDecimal: days come from months times 30, and the best reached discount is applied before
 * PriceCalculator adds count, VAT and rounding.
 */
package raltetix.androidViewer.cn.data.model.payment

import app.core.PriceCalculator
import app.core.PriceInfoException
import raltetix.androidViewer.cn.data.enums.DiscountType
import java.math.BigDecimal

/** A discount of [rate] percent from [value] devices (PACKAGE_AMOUNT) or months (PERIOD) on. */
class Discount(val type: String = "", val value: Int = 0, val rate: BigDecimal = BigDecimal.ZERO)

/** One product's price: per device and day, VAT in percent; a month counts 30 days. */
class Product(
    val type: String = "",
    val dailyPrice: BigDecimal = BigDecimal.ZERO,
    val vatRate: BigDecimal = BigDecimal.ZERO,
    val discounts: List<Discount> = emptyList()
) {
    /** Price before discount and VAT of [count] devices for [period] months. */
    fun getProductCost(period: Int, count: Int, currencyDigits: Int): BigDecimal =
        PriceCalculator.INSTANCE.basePrice(dailyPrice, period * 30, count, currencyDigits)

    /** The best discount in percent that [value] reaches. */
    fun getDiscountRate(type: DiscountType, value: Int): BigDecimal =
        discounts.filter { it.type == type.name && value >= it.value }.maxOfOrNull { it.rate } ?: BigDecimal.ZERO

    /** Price to pay: discounted by quantity (lump sum) or by period, plus VAT. */
    fun getFinalPrice(period: Int, count: Int, currencyDigits: Int, lumpSum: Boolean): BigDecimal {
        // For example, 3 months give 90 days.
        val days = period * 30
        // A lump sum looks up the discount by device count, otherwise by number of months; the two
        // are never combined.
        val rate = if (lumpSum) getDiscountRate(DiscountType.PACKAGE_AMOUNT, count) else getDiscountRate(DiscountType.PERIOD, period)
        // For one device over the whole period: a dailyPrice of 2, 90 days and a rate of 10 give 2
        // × 90 × 90 / 100 = 162. Dividing by 100 always gives an exact result.
        val discounted = dailyPrice.multiply(BigDecimal.valueOf(days.toLong())).multiply(BigDecimal(100).subtract(rate)).divide(BigDecimal(100))
        // Count, VAT and rounding to currencyDigits are left to PriceCalculator.
        return PriceCalculator.INSTANCE.priceAfterDiscount(dailyPrice, discounted, days, count, vatRate, currencyDigits, false)
    }
}

/** Prices of one sales branch. */
class BranchPrice(
    val branchId: String = "",
    val currencyUnit: String = "",
    val currencyDigits: Int = 0,
    val products: List<Product> = emptyList()
) {
    /**
     * Returns the first product of that type and throws PriceInfoException when the branch prices
     * none.
     */
    fun getProductByType(type: String): Product =
        products.firstOrNull { it.type == type } ?: throw PriceInfoException("no price for product $type")
}
