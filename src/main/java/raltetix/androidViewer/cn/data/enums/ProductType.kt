package raltetix.androidViewer.cn.data.enums

/** Licence products and their codes on the CN web service. */
enum class ProductType(val type: String) { ENTERPRISE("E"), STANDARD("S") }

/** Discounts by number of devices (package) or by length of the period. */
enum class DiscountType { PACKAGE_AMOUNT, PERIOD }
