/*
 * Shows the server's receipt page for one payment in a WebView and reports the outcome back to the
 * calling screen. onCreate reads paymentId and receiptStatus from the intent, and only when both
 * are present does loadReceiptPage set up the WebView, build the URL and install its clients. The
 * clients write the access and refresh tokens into the page's localStorage whenever a page on the
 * configured server host starts or finishes loading. The page answers through the
 * MobileReceiptResult bridge: code "100" closes with RESULT_OK and a "changed" flag, and the
 * listed failure codes show a dialog that closes the screen. Links to other hosts are handed to
 * other apps instead of loading here.
 */
package raltetix.androidViewer.cn.ui.payment.receipt

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton

import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.google.gson.Gson

import org.json.JSONObject

import app.core.ActivityReceiptBinding
import app.core.AppEnvironment
import app.core.AppLogger
import app.core.AppSession
import app.core.AppUtils
import app.core.ReceiptStatus

import raltetix.androidViewer.RVCommonActivity
import raltetix.androidViewer.cn.R
import raltetix.androidViewer.cn.data.model.response.ReceiptWebViewResponse

class ReceiptActivity : RVCommonActivity() {
    private var leftButton: ImageButton? = null
    private lateinit var binding: ActivityReceiptBinding

    /**
     * Matches scheme and host ignoring case, and port exactly, against the configured server host;
     * a URL with no explicit port matches a host with none because Uri reports -1 for both. A null
     * or empty URL never matches, so it is treated as outside.
     */
    private fun isServerPage(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val page = Uri.parse(url)
        val server = Uri.parse(AppEnvironment.getInstance().serverHost)
        return page.scheme != null && page.host != null &&
                page.scheme.equals(server.scheme, ignoreCase = true) &&
                page.host.equals(server.host, ignoreCase = true) &&
                page.port == server.port
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadReceiptPage(binding: ActivityReceiptBinding, paymentId: String, receiptStatus: ReceiptStatus) {
        val webView = binding.webView

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true

        // Registered before loadUrl so the first page can already call
        // window.MobileReceiptResult.receiptResult.
        webView.addJavascriptInterface(ReceiptJsBridge(this@ReceiptActivity), "MobileReceiptResult")

        val accessToken = AppSession.getInstance().appProperty.accessToken
        val refreshToken = AppSession.getInstance().appProperty.refreshToken

        // The JSON text of this object is what gets placed into page script on every server-page
        // load below.
        val rvk = JSONObject()
        rvk.put("access", accessToken)
        rvk.put("refresh", refreshToken)

        webView.evaluateJavascript("localStorage.setItem(__RVTK__, $rvk);", null)

        val language = AppUtils.currentLocale(this@ReceiptActivity)

        // Pre-request and rejected applications open the apply page; every other status opens the
        // plain receipt page.
        val path = if (receiptStatus == ReceiptStatus.PRE_RECEIPT_REQUEST || receiptStatus == ReceiptStatus.APPLY_REJECTED)
            "payment/receipt/apply" else "payment/receipt"

        // removeSuffix avoids a double slash when the host ends with "/", so both forms of the
        // host give one slash before the path.
        val requestUrl = "${AppEnvironment.getInstance().serverHost.removeSuffix("/")}/$path" +
                "?accessDeviceType=AOS&locale=$language&paymentId=$paymentId"


        AppLogger.debug("requestURL - $requestUrl")

        webView.loadUrl(requestUrl)

        webView.webChromeClient = object : WebChromeClient() {
            // Alerts are confirmed at once and nothing is shown, so page script continues without
            // waiting on the user.
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult): Boolean {
                result.confirm()
                return true
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
            }

            // Confirms become a native dialog; returning true makes the page wait until one of the
            // callbacks confirms or cancels the result.
            override fun onJsConfirm(
                view: WebView?, url: String?, message: String?,
                result: JsResult
            ): Boolean {

                showAlertDialog("", message, R.string.receipt_request, R.string.rv_cancel,
                        { result.confirm() },
                        {
                            result.cancel()
                            dialog?.dismiss()
                        },
                        { result.cancel() }
                )
                return true
            }
        }

        webView.webViewClient = object : WebViewClient() {
            // Tokens are written at both the start and the finish of a server-page load, and pages
            // on other hosts never receive them; the progress indicator is hidden for every page.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (isServerPage(url)) {
                    webView.evaluateJavascript("window.localStorage.setItem('__RVTK__', '$rvk');", null) // 토큰을 설정
                }
                hideProgressHandler()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                showProgressHandler()
                if (isServerPage(url)) {
                    webView.evaluateJavascript("window.localStorage.setItem('__RVTK__', '$rvk');", null) // 토큰을 설정
                }
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Only a failure of the page itself shows the error view; a sub-resource such as
                // an image that fails to load leaves the page as it is.
                if (request?.isForMainFrame != true) return
                binding.errorView.isVisible = true
                showToast(getString(R.string.cmderr_system_reboot_fail))
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Server pages stay inside this WebView; other sites open in the browser, so no
                // outside page gets the bridge or the tokens.
                if (isServerPage(request?.url?.toString())) return false
                // runCatching swallows a failure such as no app being able to open the link;
                // returning true keeps the WebView from loading it either way.
                runCatching { startActivity(Intent(Intent.ACTION_VIEW, request?.url)) }
                return true
            }
        }
    }

    /**
     * The caller reads the outcome from the "changed" boolean extra.
     */
    private fun finishWithResult(changed: Boolean) {
        val resultIntent = Intent().putExtra("changed", changed)

        setResult(RESULT_OK, resultIntent)
        finish()
    }



    /**
     * Code 15 is the event the bridge's failure dialog is given, so that dialog closes the screen;
     * an exception while dismissing is logged and the base handler still runs.
     */
    override fun eventDelivery(eventCode: Int) {
        try {
            dialog.dismiss()

            if (eventCode == 15) {
                finish()
            }
        } catch (e: Exception) {
            AppLogger.error(e)
        }

        super.eventDelivery(eventCode)
    }

    override fun getScreenName() = "ReceiptActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_common_bg_no_padding)
        setTitle(R.string.receipt_request, true, false)
        setLeftButtonBackground(R.drawable.button_headerback)

        leftButton = findViewById(R.id.left_button)
        leftButton?.setOnClickListener { v: View? -> onBackPressed() }

        // The receipt layout is inflated into the common layout's content container and attached
        // to it.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
                layoutInflater,
                R.layout.activity_receipt,
                findViewById(R.id.contents_linearlayout),
                true)

        this@ReceiptActivity.binding = binding as ActivityReceiptBinding
        val paymentId = intent.getStringExtra("paymentId")
        // getSerializable is an extension from AppUtils, brought into scope by with.
        val receiptStatus = with(AppUtils) { intent.getSerializable("receiptStatus", ReceiptStatus::class.java) }




        // Without an id or a status the screen stays open with nothing loaded.
        if (paymentId.isNullOrEmpty() || receiptStatus == null) return

        loadReceiptPage(this@ReceiptActivity.binding, paymentId, receiptStatus)
    }

    // JavaScript calls arrive on the WebView's bridge thread, so the screen is changed on the UI thread.
    inner class ReceiptJsBridge(private val context: Context) {
        /**
         * Entry point the page calls with a JSON string; every failure, including malformed JSON
         * or empty input that makes Gson return null, is caught and logged.
         */
        @JavascriptInterface
        fun receiptResult(resultJSON: String) {
            try {
                AppLogger.debug("WebViewResultJSON - $resultJSON")

                val res = Gson().fromJson(resultJSON, ReceiptWebViewResponse::class.java)

                // Codes not listed here are ignored and the screen stays as it is.
                when (res.resultCode) {
                    //결제 영수증 신청 성공
                    "100" -> {
                        // A missing changed value is reported as false.
                        runOnUiThread { finishWithResult(res.changed ?: false) }
                    }
                    "111", "999",
                    "703", "881" -> {

                        // Passing 15 routes the dialog's event to eventDelivery, which finishes on
                        // that code; the lambda also finishes.
                        runOnUiThread { showAlertDialog("", res.message, 0, R.string.rv_cancel, 15, {
                            finish()
                        }) }


                    }
                    else -> return
                }
            } catch (e: Exception) {
                AppLogger.error(e)
            }
        }
    }
}
