/*
 * Hosts a feedback web page in a WebView and connects the page's file inputs to a system chooser
 * offering gallery, camera and any-file picks. onCreate reads whether the screen was opened from
 * About, builds the layout and configures the WebView. When the page asks for a file,
 * onShowFileChooser stores the page's callback and launches the chooser, and onActivityResult
 * later turns the picked Uri, or a camera bitmap saved to the media store, into the callback's
 * value. The back button opens the main screen unless the screen came from About, then finishes.
 */
package raltetix.androidViewer.support

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton

import androidx.databinding.DataBindingUtil

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import app.core.AppSession
import app.core.FeedbackBinding
import app.core.RegionUtils

import raltetix.androidViewer.RVCommonActivity
import raltetix.androidViewer.about.AboutActivity
import raltetix.androidViewer.cn.R
import raltetix.androidViewer.login.MainActivity
import raltetix.androidViewer.login.MainActivityForArc

class FeedbackActivity : RVCommonActivity() {
    companion object {
        private const val USER_AGENT_NAME = "RV_App_Mobile"
        private const val FILE_CHOOSER_REQUEST_CODE = 1000
        private const val DATA_EXTRA_KEY = "data"
    }

    private lateinit var feedbackBinding: FeedbackBinding
    /**
     * Set in onShowFileChooser and answered in onActivityResult; because it is lateinit,
     * onActivityResult checks isInitialized before calling it.
     */
    private lateinit var _filePathCallback: ValueCallback<Array<Uri>>
    /**
     * Taken from the "about" extra; it stays false when there are no extras, which makes the back
     * button also open the main screen.
     */
    private var openedFromAbout: Boolean = false

    /**
     * Lazy, so getLocaleParam reads the configuration only on first use, after the activity has
     * its resources.
     */
    private val ticketUrl: String by lazy {
        "https://helpdesk.example/hc/${getLocaleParam(this)}/requests/new?ticket_form_id=360000030893"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.extras?.let { bundle ->
            openedFromAbout = bundle.getBoolean("about", false)
        }
        initUi()
        setupWebView()
    }

    private fun initUi() {
        setContentView(R.layout.layout_common_bg_no_margin)

        setTitle(R.string.feedback, true, false)
        setLeftButtonBackground(R.drawable.button_headerback)

        // Inflates the feedback layout straight into the container of the layout set just above,
        // so setContentView must run before this line.
        feedbackBinding = DataBindingUtil.inflate(layoutInflater, R.layout.feedback, findViewById<ViewGroup>(R.id.contents_linearlayout), true)
        feedbackBinding.setLifecycleOwner(this)

        (findViewById<View>(R.id.left_button) as ImageButton).apply {
            setOnClickListener(::handleBackClick)
            // The touch listener turns a finger release into a click, so handleBackClick runs on
            // release.
            setOnTouchListener(::performClickOnTouch)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        feedbackBinding.webView.apply {
            // JavaScript and DOM storage are enabled for the page, and the whole user agent is
            // replaced by the fixed name rather than extended.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.userAgentString = USER_AGENT_NAME

            loadUrl(
                if (RegionUtils.isChina(this@FeedbackActivity)) {
                    getString(R.string.cn_url_feedback)
                } else {
                    ticketUrl
                }
            )

            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    feedbackBinding.webProgress.progress = newProgress
                }

                override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?
                ): Boolean {
                    // Returning true tells the WebView that the activity will answer the stored
                    // callback later.
                    _filePathCallback = filePathCallback!!
                    openFileChooser()
                    return true
                }
            }

            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // The progress bar is shown in onPageStarted, filled by onProgressChanged and
                    // hidden here.
                    feedbackBinding.webProgress.visibility = View.GONE
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    feedbackBinding.webProgress.visibility = View.VISIBLE
                }

                override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    showToast(getString(R.string.cmderr_system_reboot_fail))
                }

                // Every link is loaded in this same WebView: the explicit loadUrl does the
                // loading, and returning true stops the WebView from handling the URL itself.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    if (url != null && view != null) {
                        view.loadUrl(url)
                    }
                    return true
                }
            }
        }
    }

    private fun openFileChooser() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        val imageIntent = Intent(Intent.ACTION_PICK).apply {
            type = "image/*"
        }

        val fileIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "*/*"
        }
        // The gallery pick is the chooser's main target; the camera and any-file intents are added
        // as extra choices.
        val chooserIntent = Intent.createChooser(imageIntent, "")
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(cameraIntent, fileIntent))

        startActivityForResult(chooserIntent, FILE_CHOOSER_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            // Camera result: a bitmap under "data" is saved, wrapped as the data Uri of a new
            // Intent and parsed into a one-element array. Gallery or file result: parsed from the
            // returned Intent. Any other result code: null.
            var result = when (resultCode) {
                RESULT_OK -> {
                    // A camera capture delivers its picture as a bitmap in the extras
                    val picture = data?.extras?.get(DATA_EXTRA_KEY)
                    if (picture == null) {
                        WebChromeClient.FileChooserParams.parseResult(resultCode, data)
                    } else {
                        val uri = saveBitmapToUri(this, picture as Bitmap?)
                        val resultIntent = Intent()
                        resultIntent.data = uri
                        WebChromeClient.FileChooserParams.parseResult(resultCode, resultIntent)
                    }
                }

                else -> {
                    null
                }
            }

            // Delivers null as well on cancel.
            if (::_filePathCallback.isInitialized) _filePathCallback.onReceiveValue(result)
        }
        // Runs for every request code, so other results still reach the base class.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Tests run in order on the locale's text: "ko_KR" gives "ko", "en_US" "en-us", "ja_JP" "ja",
     * "zh" or "zh_CN" "zh-cn", while "zh_TW" or "fr_FR" fall back to "en-us".
     */
    private fun getLocaleParam(context: Context): String {
        var param = "en-us"
        val locale = context.resources.configuration.locale
        val lang = locale.toString()
        if (lang.contains("ko")) {
            param = "ko"
        } else if (lang.contains("en")) {
            param = "en-us"
        } else if (lang.contains("ja")) {
            param = "ja"
        } else if (lang == "zh" || lang.contains("zh_cn", ignoreCase = true)) {
            param = "zh-cn"
        } else {
            param = "en-us"
        }
        return param
    }

    private fun openMainActivity() {
        var intent: Intent
        // The session's isArc flag selects which main screen class is started.
        if (AppSession.getInstance().isArc()) {
            intent = Intent(context, MainActivityForArc::class.java)
        } else {
            intent = Intent(context, MainActivity::class.java)
        }
        intent.putExtra("BACKPAGE", "false")
        // CLEAR_TOP brings an existing instance forward by removing the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(intent)
    }

    private fun openAboutActivity() {
        val intent = Intent(this, AboutActivity::class.java)
        intent.putExtra("BACKPAGE", "true")
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(intent)
    }

    private fun handleBackClick(view: View) {
        // From About only finish runs, so the screen below this one comes back into view.
        if (!openedFromAbout) openMainActivity()
        startLeftSlideAnimation()
        finish()
    }

    private fun performClickOnTouch(view: View, motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_UP) {
            // Clears the pressed state before clicking and consumes the release.
            view.isPressed = false
            view.performClick()
            return true
        }
        // Returning false leaves other touch events unconsumed, so the button's own touch handling
        // still runs.
        return false
    }

    @Throws(IOException::class)
    private fun saveBitmapToUri(inContext: Context?, inImage: Bitmap?): Uri {
        val bytes = ByteArrayOutputStream()
        inImage?.compress(Bitmap.CompressFormat.JPEG, 100, bytes)

        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // Inserts the bitmap into the media store titled with the pattern above (year, month, day,
        // underscore, hour, minute, second), and the returned path string is parsed into the Uri.
        val path = MediaStore.Images.Media.insertImage(inContext?.contentResolver, inImage, timeStamp, null)

        return Uri.parse(path)
    }

    /**
     * Name that the base class receives for this screen.
     */
    override fun getScreenName(): String {
        return "feedback"
    }
}
