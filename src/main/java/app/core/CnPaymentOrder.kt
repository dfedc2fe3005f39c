/*
 * Models orders handed to a payment gateway. AlipayPaymentRequest carries the server-signed order
 * string as is and can also render its own fields as a URL query string.
 */
package app.core

import java.net.URLEncoder

/** Price information that can't be used (missing product or currency data). */
class PriceInfoException(message: String) : Exception(message)

/** An order handed to a payment gateway. */
abstract class OrderInfo {
    abstract fun validate(): Boolean
}
typealias PaymentRequest = OrderInfo

/** An Alipay order: the server-signed order string plus the order's own parameters. */
abstract class AlipayOrderInfo : OrderInfo() {
    abstract fun getOrderString(): String
    abstract fun toQueryString(): String
}

/**
 * Alipay order built from the server's pay check: [cert] is the signed order string the server
 * returns, [outTradeNo] the payment's logKey.
 */
class AlipayPaymentRequest(
    val cert: String?,
    val totalAmount: String,
    val subject: String,
    val body: String,
    val outTradeNo: String?,
    val notifyUrl: String?
) : AlipayOrderInfo() {
    /**
     * A missing cert would make getOrderString return "", so an order without it or without its
     * trade number counts as invalid.
     */
    override fun validate() = !cert.isNullOrEmpty() && !outTradeNo.isNullOrEmpty()

    override fun getOrderString() = cert ?: ""

    /**
     * Pairs with a null or empty value are dropped, and values are URL-encoded as UTF-8 while keys
     * are not. For example, subject "A B" with no notifyUrl yields subject=A+B and no notify_url
     * pair.
     */
    override fun toQueryString() = listOf(
        "total_amount" to totalAmount, "subject" to subject, "body" to body,
        "out_trade_no" to outTradeNo, "notify_url" to notifyUrl
    ).filter { !it.second.isNullOrEmpty() }
        .joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }
}
