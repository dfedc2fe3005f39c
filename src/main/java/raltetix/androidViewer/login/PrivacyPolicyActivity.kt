/*
 * Shows the privacy policy page in a WebView and, once the user agrees, records consent and opens
 * the main screen. onCreate loads the policy URL from resources. A chrome client mirrors load
 * progress onto the progress bar, and a view client shows the bar while a page loads.
 * goToMainScreen sets the agreement and guide flags first, then uses AppSession's isArc flag to
 * choose the Arc or the standard main activity. The title's left button leaves with a slide
 * animation.
 */
package raltetix.androidViewer.login

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ProgressBar
import app.core.AppSession
import app.core.IntentFactory
import app.core.PrivacyPrefs
import app.core.SettingsStore
import raltetix.androidViewer.RVCommonActivity
import raltetix.androidViewer.cn.R

class PrivacyPolicyActivity : RVCommonActivity() {

    private val screenKey: String = "privacy_policy"

    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null

    private var pending = false

    override fun getScreenName(): String = "sc_privacy_policy"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.privacy_policy)

        setTitle(
            R.string.privacy_policy,
            true,
            false
        )

        setLeftButtonBackground(R.drawable.button_headerback)
        progressBar = findViewById(R.id.web_progress)
        val view = findViewById<WebView>(R.id.web_content)

        with(view.settings) {
            javaScriptEnabled = true
        }

        // A color value of 0 is fully transparent, so the layout's background shows behind the
        // page.
        view.setBackgroundColor(0)
        view.loadUrl(getString(R.string.url_privacy))
        webView = view
        findViewById<Button>(R.id.btn_agree).setOnClickListener { onAgreeClick(it) }

        webView?.webChromeClient = object : WebChromeClient() {
            // progress runs from 0 to 100 and maps directly onto the bar.
            override fun onProgressChanged(view: WebView, progress: Int) {
                progressBar?.progress = progress
            }
        }

        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressBar?.visibility = View.GONE
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressBar?.visibility = View.VISIBLE
            }

            // This returns true after loading the URL into the same view, so every followed link
            // stays in this WebView. A null url or view is ignored, but it still returns true.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null && view != null) {
                    view.loadUrl(url)
                }
                return true
            }
        }
    }

    override fun onTitleItemClickEvent(v: View?): Boolean {
        // Only the left button is handled here. The superclass is still called for every click,
        // and its result is returned.
        when (v?.id) {
            R.id.left_button -> {
                startLeftSlideAnimation()
                finish()
            }
        }
        return super.onTitleItemClickEvent(v)
    }

    private fun onAgreeClick(view: View?) {
        goToMainScreen()
    }

    private fun goToMainScreen() {
        // The agreement is stored before navigating, so the policy is not shown again on later
        // launches.
        PrivacyPrefs[this].isAgreed = true
        // As on the China login screen, agreeing on the first run is followed by the tutorial: the
        // login screen opens it while the guide is pending, and the basic tutorial clears it.
        SettingsStore.getInstance(this).guideShown = true
        // In the Arc branch, the main activity starts with NEW_TASK and finishAndRemoveTask drops
        // the current task. The other branch only finishes this activity.
        if (AppSession.get().isArc) {
            val intent = Intent(this, MainActivityForArc::class.java)
                .setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_NO_ANIMATION
                )
            startActivity(intent)
            finishAndRemoveTask()
        } else {
            val intent = IntentFactory.createMainIntent(this)
                .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            startActivity(intent)
            finish()
        }
    }
}
