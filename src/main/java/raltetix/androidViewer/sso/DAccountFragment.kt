/*
 * Hosts a web login in a WebView. It POSTs to the server's docomo OAuth path, and the loaded page
 * reports its outcome through a JavaScript bridge named MobileAppResult, which passes it to the
 * activity-scoped SsoLoginViewModel. The WebViewClient records each page URL as loading starts,
 * and the bridge forwards results only while that URL matches the base URL's scheme, host and
 * port. The view model's progress states and the WebView clients both drive the same progress bar.
 */
package raltetix.androidViewer.sso

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.raltetix.data.UrlInfo
import dagger.hilt.android.AndroidEntryPoint
import app.core.AnalyticsTracker.INSTANCE as AnalyticsTracker
import app.core.AppEnvironment
import app.core.DebugLog
import app.core.FragmentDAccountBinding
import java.net.URLEncoder
import raltetix.androidViewer.cn.R

@AndroidEntryPoint
class DAccountFragment : Hilt_DAccountFragment<FragmentDAccountBinding, SsoLoginViewModel>() {

    override val bindLayout: Int
        get() = R.layout.fragment_d_account

    override val viewModel: SsoLoginViewModel by activityViewModels()

    /**
     * Written on the UI thread by onPageStarted but read by the bridge methods, which WebView
     * calls on a background thread, so it is volatile to keep the latest URL visible there.
     */
    @Volatile
    private var currentPageUrl: String? = null

    /**
     * A null page URL gives false. Scheme and host compare ignoring case, and the port must match
     * exactly. Uri reports -1 when no port is written, so a page with an explicit :443 does not
     * match a base URL that omits it.
     */
    private fun isSameOrigin(pageUrl: String?, baseUrl: String): Boolean {
        if (pageUrl == null) return false
        val page = Uri.parse(pageUrl)
        val base = Uri.parse(baseUrl)
        return page.scheme.equals(base.scheme, ignoreCase = true) &&
            page.host.equals(base.host, ignoreCase = true) &&
            page.port == base.port
    }

    override fun initViewBinding() {
        // Header setup and screen tracking run only when the host is SsoLoginActivity; the WebView
        // is set up in every case.
        requireActivity().also { activity ->
            if (activity is SsoLoginActivity) {
                // Header style
                activity.setTitle(activity.getString(R.string.btn_sso_login), true, false)
                // Header back button
                activity.setLeftButtonBackground(R.drawable.button_headerback)
                activity.findViewById<ImageButton>(R.id.left_button)
                    ?.setOnClickListener { activity.onBackPressed() }

                // Screen tracking
                AnalyticsTracker.trackScreen(activity, "sc_d_account_login")
            }
        }
        initWebView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        initViewModel()
    }

    private fun initViewModel() {
        // The observer is tied to viewLifecycleOwner, so it ends with the view; states of other
        // types are ignored.
        viewModel.viewStateLiveData.observe(viewLifecycleOwner) { state ->
            if (state is SsoLoginViewState) {
                onChangedSsoLoginViewState(state)
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initWebView() {
        val url = UrlInfo().baseUrl
        URLEncoder.encode("$url/oauth2/app/login/docomo", "UTF-8")

        viewBinding.webView.apply {
            settings.javaScriptEnabled = true
            // Starts the login flow with a POST that has an empty body rather than with a GET.
            postUrl("$url/oauth2/app/login/docomo", "".toByteArray())
            val mobileOAuth = MobileOAuthFactory.create(MobileOAuthType.DAccount, viewModel)
            // Page script sees this as MobileAppResult. Each call reaches the delegate only if the
            // page that last started loading is same-origin with the base URL; otherwise it is
            // dropped with no notice.
            addJavascriptInterface(object : MobileOAuth {
                @JavascriptInterface
                override fun oauthLoginResult(json: String) {
                    if (isSameOrigin(currentPageUrl, url)) {
                        mobileOAuth.oauthLoginResult(json)
                    }
                }

                @JavascriptInterface
                override fun samlLoginResult(json: String) {
                    if (isSameOrigin(currentPageUrl, url)) {
                        mobileOAuth.samlLoginResult(json)
                    }
                }
            }, "MobileAppResult")

            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    viewBinding.webProgress.isVisible = false
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    // Recorded first, so the origin check follows each navigation from the moment
                    // it starts.
                    currentPageUrl = url
                    super.onPageStarted(view, url, favicon)
                    viewBinding.webProgress.isVisible = true
                }

                override fun onReceivedHttpAuthRequest(
                    view: WebView?, handler: HttpAuthHandler, host: String?, realm: String?,
                ) {
                    DebugLog.log("onReceivedHttpAuthRequest")
                    AppEnvironment.getInstance().also {
                        // Credentials come from AppEnvironment and are supplied only when its
                        // httpAuthEnabled flag is set.
                        if (it.httpAuthEnabled) {
                            handler.proceed(it.httpAuthId, it.httpAuthPassword)
                        }
                    }
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest,
                ): Boolean {
                    DebugLog.d("shouldOverrideUrlLoading url ${request.url}")
                    if (viewBinding.webProgress.visibility != View.VISIBLE) {
                        viewBinding.webProgress.isVisible = true
                    }
                    // Every link loads in this same WebView and true is returned, so navigation is
                    // never handed to another app. The progress bar is shown here because
                    // onPageStarted has not fired yet.
                    view.loadUrl(request.url.toString())
                    return true
                }
            }

            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    viewBinding.webProgress.progress = newProgress
                }
            }
        }
    }

    /**
     * Lets the view model show or hide the progress bar that the WebView clients also drive; any
     * other state leaves it as is.
     */
    private fun onChangedSsoLoginViewState(state: SsoLoginViewState) {
        when (state) {
            is SsoLoginViewState.ShowProgress -> viewBinding.webProgress.isVisible = true
            is SsoLoginViewState.HideProgress -> viewBinding.webProgress.isVisible = false
            else -> {
            }
        }
    }
}
