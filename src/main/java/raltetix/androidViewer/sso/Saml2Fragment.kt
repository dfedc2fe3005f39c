/*
 * Hosts the SAML2 login page in a WebView inside SsoLoginActivity and shares the activity-scoped
 * SsoLoginViewModel with the rest of that activity. initViewBinding sets up the header and builds
 * the WebView. The WebView loads the server's login URL and passes results to the view model
 * through a JavaScript bridge. onViewCreated then subscribes to view state. The page-loading
 * callbacks and the view-model progress states both toggle the same progress bar.
 */
package raltetix.androidViewer.sso

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import androidx.fragment.app.activityViewModels
import app.core.AnalyticsTracker.INSTANCE as AnalyticsTracker
import app.core.AppEnvironment
import app.core.DebugLog
import dagger.hilt.android.AndroidEntryPoint
import raltetix.androidViewer.cn.R
import raltetix.androidViewer.cn.databinding.FragmentSaml2Binding

@AndroidEntryPoint
class Saml2Fragment : Hilt_Saml2Fragment<FragmentSaml2Binding, SsoLoginViewModel>() {

    override val viewModel: SsoLoginViewModel by activityViewModels()

    private fun initViewModel() {
        // The observer is bound to viewLifecycleOwner, so it is removed when the view is
        // destroyed. Values that are not SsoLoginViewState are ignored.
        viewModel.viewStateLiveData.observe(viewLifecycleOwner) { data ->
            val newState = data as? SsoLoginViewState ?: return@observe
            onChangedSsoLoginViewState(newState)
        }
    }

    private fun initWebView() {

        // The registration id comes from the fragment arguments. For example, id abc yields
        // serverUrl/saml2/app/login/abc.
        val url = "${AppEnvironment.getInstance().serverUrl}/saml2/app/login/${arguments?.getString("key_saml2_registration_id")}"

        viewBinding.webView.run {
            // JavaScript must be on for the page to reach the MobileAppResult bridge.
            settings.javaScriptEnabled = true
            loadUrl(url)

            // Exposes the login bridge to the page as "MobileAppResult"
            addJavascriptInterface(
                    MobileOAuthFactory.create(MobileOAuthType.Saml2, viewModel),
                    "MobileAppResult"
            )

            webViewClient = object : WebViewClient() {
                // Keeps every navigation inside this WebView
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    DebugLog.debug("shouldOverrideUrlLoading url " + request.url)
                    // Returning true tells the WebView the app has handled the request. The
                    // explicit loadUrl is what actually performs the navigation.
                    view.loadUrl(request.url.toString())
                    return true
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    // The bar is shown on every page start and hidden in onPageFinished, so each
                    // redirect shows it again.
                    viewBinding.webProgress.visibility = View.VISIBLE

                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    viewBinding.webProgress.visibility = View.GONE
                }

                override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler, host: String?, realm: String?) {
                    DebugLog.info("onReceivedHttpAuthRequest")
                    val appEnvironment = AppEnvironment.getInstance()
                    // Credentials are supplied only when the environment enables HTTP auth.
                    if (appEnvironment.httpAuthEnabled) {
                        handler.proceed(appEnvironment.httpAuthId, appEnvironment.httpAuthPassword)
                    }
                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // newProgress runs from 0 to 100 and is written straight into the bar.
                    viewBinding.webProgress.progress = newProgress
                }
            }
        }
    }

    private fun onChangedSsoLoginViewState(viewState: SsoLoginViewState) {
        // Only the two progress states change the view here; any other state does nothing.
        when (viewState) {
            is SsoLoginViewState.ShowProgress -> viewBinding.webProgress.visibility = View.VISIBLE
            is SsoLoginViewState.HideProgress -> viewBinding.webProgress.visibility = View.GONE
            else -> {
            }
        }
    }

    override val bindLayout: Int get() = R.layout.fragment_saml2

    override fun initViewBinding() {
        // When the host is not SsoLoginActivity, the header setup is skipped but the WebView is
        // still built.
        val parentActivity = requireActivity() as? SsoLoginActivity

        parentActivity?.run {
            setTitle(getString(R.string.btn_sso_login), true, false)
            setLeftButtonBackground(R.drawable.button_headerback)
            // The header's left button defers to the activity's back handling.
            findViewById<ImageButton>(R.id.left_button)?.setOnClickListener { this.onBackPressed() }
            AnalyticsTracker.trackScreen(parentActivity, "sc_email_twofactor")
        }

        initWebView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing after super.onViewCreated ensures viewLifecycleOwner is available.
        initViewModel()
    }
}
