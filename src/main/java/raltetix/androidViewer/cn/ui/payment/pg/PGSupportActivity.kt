/*
 * Base activity that hands an order to the Alipay SDK and routes the outcome. runPayment validates
 * the order, joins its order string and query string into one pay string, and runs the blocking
 * payV2 call off the main thread through a single-value flow, with a progress indicator shown
 * while the flow is collected. A successful PayResult goes to the caller's callback, and any other
 * result is shown as a toast. onCreate separately turns errors from the view model's global error
 * flow into alert dialogs. The navigation helpers either return to the main screen or open the
 * payment result screen, and both finish this activity.
 */
package raltetix.androidViewer.cn.ui.payment.pg

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.alipay.sdk.app.PayTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import raltetix.androidViewer.cn.R
import raltetix.androidViewer.cn.domain.model.PayResult
import raltetix.androidViewer.cn.ui.RVCNCommonActivity
import raltetix.androidViewer.cn.ui.payment.paymentresult.PaymentResultActivity
import app.core.AlipayOrderInfo
import app.core.AppLogger
import app.core.IntentFactory
import app.core.OrderInfo

abstract class PGSupportActivity : RVCNCommonActivity() {

    /**
     * PayTask.payV2 blocks until the SDK returns, so it runs on Dispatchers.IO and yields the
     * SDK's raw result map.
     */
    private suspend fun payWithAlipay(payInfo: String): Map<String, String> = withContext(Dispatchers.IO) {
        val alipay = PayTask(this@PGSupportActivity)
        return@withContext alipay.payV2(payInfo, true)
    }

    // alipay flow
    private fun startAlipayPayment(payInfo: String): Flow<Map<String, String>> = flow {
        // The flow emits exactly one map and then completes.
        val result = payWithAlipay(payInfo)
        emit(result)
    }.flowOn(Dispatchers.IO)

    /**
     * Runs the payment process.
     * @param T Type parameter bound to OrderInfo.
     * @param orderInfo The order information.
     * @param resultCallback Callback to handle the PayResult object after payment completion.
     * @return Job Returns the Job object for the launched coroutine.
     */
    fun <T : OrderInfo> runPayment(orderInfo: T, resultCallback: (PayResult) -> Unit): Job {

        // The scope is created here and is not the activity's lifecycleScope, so the returned Job
        // is the only handle for cancelling the payment. A failed require throws inside this
        // coroutine before any flow starts, so the callback is not called.
        return CoroutineScope(Dispatchers.Main).launch {

            // Validate OrderInfo
            require(orderInfo.validate()) { "Invalid OrderInfo" }

            // Only AlipayOrderInfo is handled. Any other OrderInfo subtype skips every branch and
            // ends without calling the callback.
            when (orderInfo) {
                is AlipayOrderInfo -> {
                    val orderString = orderInfo.getOrderString()
                    val queryString = orderInfo.toQueryString()
                    AppLogger.info("-->> ${orderString}&$queryString")
                    // Joining "a=1" and "b=2" gives the pay string "a=1&b=2".
                    startAlipayPayment("${orderString}&${queryString}")
                        .onStart {
                            // show loading whenever the collection begins
                            AppLogger.info("Payment Started")

                            // onStart runs before payV2 is invoked, so the progress indicator
                            // appears first.
                            showProgressHandler()
                        }
                        .catch { e ->
                            // error process

                            AppLogger.error("Payment Failed : ${e.message}")
                        }
                        .onCompletion {

                            // "finish loading" (whenever the collection is complete, regardless of success or failure)
                            AppLogger.info("Payment Completed")

                            // onCompletion runs after success, after an exception swallowed by
                            // catch, or on cancellation, so the indicator is hidden in every case.
                            // After an exception nothing is emitted and the callback is skipped.
                            hideProgressHandler()
                        }
                        .collect { result ->
                            AppLogger.debug(result.toString())
                            val payResult = PayResult(result)
                            payResult.result
                            // Call resultCallback with PayResult object
                            val resultStatus = payResult.resultStatus

                            // Only the status "9000" reaches resultCallback. Every other status
                            // ends in a toast instead.
                            if (resultStatus == "9000") {
                                resultCallback(payResult)
                            } else {
                                // Display a simple toast message for other statuses
                                val memo = payResult.memo
                                // If memo is null or empty and the status is "X", the toast reads
                                // "<payment_failed text> : X". Otherwise the memo replaces the
                                // payment_failed text.
                                val errorMessage = if (memo.isNullOrEmpty()) {
                                    this@PGSupportActivity.getString(R.string.payment_failed)
                                } else {
                                    payResult.memo
                                }
                                showToast("$errorMessage : $resultStatus")
                            }
                        }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // Collection starts each time the activity reaches STARTED and is cancelled when it
            // stops, so no dialog is shown while it is in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.globalErrorFlow.collectLatest { error ->
                    showAlertDialog(
                        null, resources.getString(
                            when (error.errorCode) {
                                // For code 914 the errorMessage decides the text. For example, 914
                                // with "8502" shows unavailable_account. Unknown codes, and 914
                                // with any other message, fall back to system_error_occurred.
                                822 -> R.string.payment_calculation_error
                                111 -> R.string.webview_receipt_error_invalid_info
                                914 -> when (error.errorMessage) {
                                    "8501" -> R.string.already_registered_license
                                    "8502" -> R.string.unavailable_account
                                    else -> R.string.system_error_occurred
                                }
                                else -> R.string.system_error_occurred
                            }
                        ), 0, R.string.common_ok, -1
                    )
                }
            }
        }
    }

    protected fun returnToBackPage(context: Context) {
        try {
            val restartMainIntent = IntentFactory.createMainIntent(context)
            restartMainIntent.putExtra("BACKPAGE", "true")
            // With CLEAR_TOP, activities above an existing main activity in the task are removed.
            restartMainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(restartMainIntent)

        } catch (e: Exception) {
            AppLogger.exception(e)
        } finally {
            // Because this is in finally, the animation and finish run even when building or
            // starting the intent throws. That exception is only logged.
            startLeftSlideAnimation()
            finish()
        }
    }

    /**
     * Called when the activity needs to open PaymentResult with the given logKey.
     */
    protected fun openPaymentResult(key: String) {
        val intent = Intent(this, PaymentResultActivity::class.java)
        // The result screen reads the key under the "logKey" extra. Finishing afterwards means
        // pressing back does not return to this screen.
        intent.putExtra("logKey", key)
        startActivity(intent)
        finish()
    }

    override fun getScreenName(): String {
        // Every subclass reports this same screen name unless it overrides the method.
        return "OrderActivity"
    }

}
