package raltetix.androidViewer.about

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.core.AboutBinding
import app.core.AnalyticsTracker.INSTANCE as AnalyticsTracker
import app.core.AppLogger
import app.core.PackageUtil
import app.core.SettingsStore
import app.core.ViewCleaner
import raltetix.androidViewer.cn.R
import raltetix.androidViewer.cn.domain.usecase.PriceInfoUseCase
import raltetix.androidViewer.cn.ui.payment.licenseinfomation.LicenseInformationActivity
import raltetix.androidViewer.cn.ui.payment.licensepurchase.LicensePurchaseActivity
import raltetix.androidViewer.cn.ui.payment.licensepurchasehistory.LicensePurchaseHistoryActivity
import raltetix.androidViewer.notice.NoticeActivity
import raltetix.androidViewer.support.FeedbackActivity
import raltetix.androidViewer.tutorial.TutorialActivity
import raltetix.androidViewer5x.agentList.AgentListActivity

@SuppressLint("NewApi")
@AndroidEntryPoint
class AboutActivity : Hilt_AboutActivity() {
	/**
	 * Injected by Hilt and used only in onCreate when the hide flag is set; the launch runs in
	 * lifecycleScope, so it is cancelled when the activity is destroyed.
	 */
	@Inject
	lateinit var priceInfoUseCase: PriceInfoUseCase

	/**
	 * Assigned in onCreate; eventDelivery, onBackPressed and onDestroy read these, so they must
	 * not run before onCreate.
	 */
	private lateinit var aboutBinding: AboutBinding
	private lateinit var aboutViewModel: AboutViewModel

	private var leftButton: ImageButton? = null
	private var copyrightView: TextView? = null

	/**
	 * tapCount and lastTapTime are shared only with onDebugTap; lastTapTime starting at 0 makes
	 * the first tap fall into the reset branch.
	 */
	private var tapCount = 0
	private var lastTapTime: Long = 0

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.layout_common_bg_margin)

		setTitle(R.string.setting_title, true, false)
		setLeftButtonBackground(R.drawable.button_headerback)

		copyrightView = findViewById(R.id.copyright)
		copyrightView?.visibility = View.VISIBLE

		leftButton = findViewById(R.id.left_button)
		// The back button goes through onBackPressed so that the view model can consume the back
		// event first.
		leftButton?.setOnClickListener { nextView: View -> onBackClick(nextView) }

		// With attachToRoot true, the about layout is added as a child of contents_linearlayout
		// instead of replacing the screen content.
		aboutBinding = DataBindingUtil.inflate(
			layoutInflater, R.layout.about, findViewById<ViewGroup>(R.id.contents_linearlayout), true
		)
		// Without a lifecycle owner, LiveData expressions in the bound layout would not update.
		aboutBinding.lifecycleOwner = this

		aboutViewModel = ViewModelProvider(this).get(AboutViewModel::class.java)
		aboutBinding.viewModel = aboutViewModel
		// The view model receives this activity's lifecycle callbacks until onDestroy removes it.
		lifecycle.addObserver(aboutViewModel)

		// Both observers use this activity as owner, so they deliver only while it is started.
		observeNavigation()
		observeMessages()

		aboutBinding.constraintLayout.setOnClickListener { nextView: View -> onPurchaseClick(nextView) }

		// Price info is loaded only when the SettingsStore hide flag is true.
		if (SettingsStore.getInstance(context).hide) {
			lifecycleScope.launch { priceInfoUseCase.init() }
		}
	}

	private fun observeMessages() {
		aboutViewModel.eventValue.observe(this) {
			if (it is  UiEvent.ToastEvent) {
				showToast(it.message)
			} else if (it is  UiEvent.IdleEvent) {
				showLanguageAlert()
			} else if (it is  UiEvent.CloseEvent) {
				showInvalidServerUrlAlert()
			}
		}
	}

	private fun observeNavigation() {
		// Each state runs one action; states not listed here are ignored, and Done only logs an
		// event.
		aboutViewModel.screenStateValue.observe(this) {
			if (it is  ScreenState.Paused || it is  ScreenState.Idle) {
				finish()
			} else if (it is  ScreenState.Connected) {
				// The China package check chooses the agreement URL; the privacy and website
				// branches below choose the same way.
				openWebView(getString(R.string.terms_of_use),
					(if (PackageUtil.isChinaPackage(this)) { R.string.cn_url_agreement }
					else { R.string.url_agreement }).let { getString(it) })
			} else if (it is  ScreenState.Cancelled) {
				openFaq(this)
			} else if (it is  ScreenState.Offline) {
				openFeedback()
				AnalyticsTracker.logEvent("feedback")
			} else if (it is  ScreenState.Ready) {
				openLicence(this)
			} else if (it is  ScreenState.Done) {
				AnalyticsTracker.logEvent("logout")
			} else if (it is  ScreenState.Timeout) {
				openPreviousPage(this)
			} else if (it is  ScreenState.Retrying) {
				openNotice()
			} else if (it is  ScreenState.Empty) {
				openWebView(getString(R.string.privacy_policy),
					(if (PackageUtil.isChinaPackage(this)) { R.string.cn_url_privacy }
					else { R.string.url_privacy }).let { getString(it) })
			} else if (it is  ScreenState.Waiting) {
				sendRecommendationMail()
				AnalyticsTracker.logEvent("recommend")
			} else if (it is  ScreenState.Closed) {
				openTutorial()
			} else if (it is  ScreenState.Failed) {
				val id = if (PackageUtil.isChinaPackage(this)) {
					R.string.cn_url_website
				} else {
					R.string.mailtofriend_homepage
				}
				openUrl(getString(id))
			} else if (it is  ScreenState.Busy) {
				openUrl(getString(R.string.mailtocompany))
			} else if (it is  ScreenState.Active) {
				openLicensePurchaseHistory()
			} else if (it is  ScreenState.Pending) {
				openLicenseInformation()
			}
		}
	}

	private fun onBackClick(nextView: View?) {
		onBackPressed()
	}

	private fun onPurchaseClick(nextView: View?) {
		val agreementIntent = Intent(this, LicensePurchaseActivity::class.java)
		startActivity(agreementIntent)
	}

	/**
	 * Taps on the root layout are not counted until this is called, for example from a layout
	 * click binding.
	 */
	fun debugModeProcess(view: View?) {
		aboutBinding.rootLayout.setOnClickListener { v: View -> onDebugTap(v) }
	}

	// Nine taps, each within 500 ms of the previous one, send the debug request
	private fun onDebugTap(view: View?) {
		// The first tap only resets and stamps the time; each later tap within 500 ms adds one, so
		// tapCount reaches 9 on the tenth quick tap in a row.
		if (System.currentTimeMillis() - lastTapTime < 500) {
			if (++tapCount >= 9) {
				tapCount = 0

				// With permission already held, ExitEvent goes straight to the view model;
				// otherwise onRequestPermissionsResult sends it after the grant.
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					aboutViewModel.handleRequest(ScreenEvent.ExitEvent.INSTANCE)
				} else {
					ActivityCompat.requestPermissions(
						this, arrayOf(
							Manifest.permission.WRITE_EXTERNAL_STORAGE
						), STORAGE_PERMISSION_REQUEST
					)
				}

				// Returning skips the time stamp, but tapCount is already 0, so a further quick
				// tap starts counting again from one.
				return
			}
		} else {
			// A slow tap drops the count, and this tap becomes the start of a new sequence.
			tapCount = 0
		}

		lastTapTime = System.currentTimeMillis()
	}

	private fun showLanguageAlert() {
		val string = resources.getString(R.string.language_content)
		// The OK button carries code 41 back to eventDelivery, which opens the locale settings.
		showAlertDialog(
			null, string, 0, R.string.common_ok, 41,
			R.string.computer_active_cancel, 0
		)
		AnalyticsTracker.trackScreen(this, "sc_language_alert")
	}

	private fun showInvalidServerUrlAlert() {
		val string = getString(R.string.weberr_invalid_serverurl)
		// Only an OK button is given, and it sends code 42.
		showAlertDialog(null, string, 0, R.string.common_ok, 42)
	}

	private fun openAgentList() {
		val intent = AgentListActivity.popHistoryIntent(this)
		intent.putExtra("BACKPAGE", "true")
		intent.putExtra("REFRESH", false)
		startActivity(intent)
		startLeftSlideAnimation()
		finish()
	}

	@Suppress("unused")
	private fun openAgentListLegacy() {
		val intent = raltetix.androidViewer.agentList.AgentListActivity.createReturnIntent(this)
		intent.putExtra("BACKPAGE", "true")
		intent.putExtra("REFRESH", false)
		startActivity(intent)
		startLeftSlideAnimation()
		finish()
	}

	/**
	 * Code 41 is the OK event given by showLanguageAlert, 42 the OK of the invalid-address alert.
	 * Code 0 is used for the cancel choice.
	 */
	override fun eventDelivery(eventCode: Int) {
		// Codes not listed are ignored; dialog is checked first because no dialog may be showing.
		when (eventCode) {
			41 -> {
				openLocaleSettings()
				if (dialog != null) dialog!!.dismiss()
			}

			0, 42 -> if (dialog != null) dialog!!.dismiss()
		}
	}

	private fun openLocaleSettings() {
		// Opens the system language settings; the dialog is dismissed only after this returns.
		startActivity(Intent(Settings.ACTION_LOCALE_SETTINGS))
		AnalyticsTracker.logEvent("language_change")
	}

	private fun openFaq(context: Context) {
		startActivity(Intent(context, FAQActivity::class.java))
		// Forward navigation uses the right slide animation; the back paths use the left slide
		// together with finish.
		startRightSlideAnimation()
	}

	private fun openFeedback() {
		val intent = Intent(this, FeedbackActivity::class.java)
		intent.putExtra("about", true)
		startActivity(intent)
		startRightSlideAnimation()
	}

	private fun openLicence(context: Context) {
		startActivity(Intent(context, LicenceActivity::class.java))
		startRightSlideAnimation()
	}

	private fun openLicenseInformation() {
		startActivity(Intent(this, LicenseInformationActivity::class.java))
		startRightSlideAnimation()
	}

	private fun openLicensePurchaseHistory() {
		val intent = Intent(this, LicensePurchaseHistoryActivity::class.java)
		// The history screen is opened with an empty licenseId.
		intent.putExtra("licenseId", "")
		startActivity(intent)
		startRightSlideAnimation()
	}

	private fun sendFeedbackMail() {
		// The recipient address depends on whether this is the China package.
		val mail = if (PackageUtil.isChinaPackage(this)) {
			R.string.mailfeedback_cn_to
		} else {
			R.string.mailfeedback_to
		}

		val emailIntent = Intent(Intent.ACTION_SEND)
		emailIntent.type = "plain/text"
		emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(mail)))
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mailfeedback_subject))
		emailIntent.putExtra(Intent.EXTRA_TEXT, buildShareText())
		// The chooser lets the user pick a mail app instead of a fixed default.
		startActivity(Intent.createChooser(emailIntent, "Send mail..."))
	}

	private fun buildShareText(): String {
		val sb = StringBuilder()

		// The four line breaks leave space for the user's own text above the sign-off.
		sb.append(getString(R.string.mailtofriend_comment_word) + " \n\n\n\n")
		sb.append(getString(R.string.msg_sendfrom))

		return sb.toString()
	}

	private fun sendRecommendationMail() {
		val emailIntent = Intent(Intent.ACTION_SEND)
		emailIntent.type = "html/text"
		emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(""))
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mailtofriend_subject))
		// The placeholder-filled HTML body is converted to styled text before it is attached.
		emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(buildHtmlShareBody()))
		startActivity(Intent.createChooser(emailIntent, "Send mail..."))
	}

	private fun buildHtmlShareBody(): String {
		val body = getString(R.string.mailtofriend_comment)

		var mailhomepage = getString(R.string.mailtofriend_homepage)
		var downloadurl = getString(R.string.mailtofriend_downloadurl)
		var iphoneDownloadurl = getString(R.string.mailtofriend_iphone_downloadurl)
		var ipadDownloadurl = getString(R.string.mailtofriend_ipad_downloadurl)
		var videourl = getString(R.string.mailtofriend_videourl)

		// In the China package, all five links are replaced together, so the mail never mixes link
		// sets.
		if (PackageUtil.isChinaPackage(this)) {
			mailhomepage = getString(R.string.mailtofriend_cn_homepage)
			downloadurl = getString(R.string.mailtofriend_cn_downloadurl)
			iphoneDownloadurl = getString(R.string.mailtofriend_cn_iphone_downloadurl)
			ipadDownloadurl = getString(R.string.mailtofriend_cn_ipad_downloadurl)
			videourl = getString(R.string.mailtofriend_cn_videourl)
		}

		// Each placeholder is replaced wherever it occurs; a placeholder missing from the template
		// leaves the text unchanged.
		var returnValue = body
		returnValue = Regex("#MAIL_HOME_URL#").replace(returnValue, mailhomepage)
		returnValue = Regex("#ANDROID_DOWNLOAD_URL#").replace(returnValue, downloadurl)
		returnValue = Regex("#IPHONE_DOWNLOAD_URL#").replace(returnValue, iphoneDownloadurl)
		returnValue = Regex("#IPAD_DOWNLOAD_URL#").replace(returnValue, ipadDownloadurl)
		returnValue = Regex("#VIDEO_URL#").replace(returnValue, videourl)

		return returnValue
	}

	@Suppress("SpellCheckingInspection")
	private fun openPreviousPage(context: Context) {
		// finally always runs, so the screen closes with the left slide even when building or
		// starting the intent throws; the error is only logged.
		try {
			val intent = PackageUtil.createPreviousPageIntent(context)
			intent.putExtra("BACKPAGE", "true")
			// CLEAR_TOP returns to an existing instance of the target by closing the activities
			// above it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
			startActivity(intent)
		} catch (e: Exception) {
			AppLogger.error(e)
		} finally {
			startLeftSlideAnimation()
			finish()
		}
	}

	private fun openNotice() {
		val intent = Intent(this, NoticeActivity::class.java)
		intent.putExtra("about", true)
		startActivity(intent)
		startRightSlideAnimation()
	}

	private fun openWebView(urlTitle: String, url: String) {
		// The title and URL travel as extras under these two keys.
		val webIntent = Intent(this, WebViewActivity::class.java)
		webIntent.putExtra("extra_title", urlTitle)
		webIntent.putExtra("extra_load_url", url)
		startActivity(webIntent)
		startRightSlideAnimation()
	}

	private fun openTutorial() {
		val intent = Intent(this, TutorialActivity::class.java)
		startActivity(intent)
		startRightSlideAnimation()
	}

	private fun openUrl(url: String) {
		val urlIntent = Intent(Intent.ACTION_VIEW)
		// The URL string is parsed as given, and the platform picks the viewer.
		urlIntent.data = Uri.parse(url)
		startActivity(urlIntent)
	}

	override fun getScreenName(): String {
		// The startedApp flag switches the reported screen name.
		return if (startedApp) "logout" else "sc_app_setting"
	}

	override fun onBackPressed() {
		// handleRequest returning true means the view model consumed the back event, so the
		// default back handling is skipped.
		if (!aboutViewModel.handleRequest(ScreenEvent.BackEvent.INSTANCE)) {
			super.onBackPressed()
		}
	}

	override fun onDestroy() {
		// Views are released before super.onDestroy, while the window is still available.
		ViewCleaner.release(window.decorView)
		lifecycle.removeObserver(aboutViewModel)
		super.onDestroy()
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults:
	IntArray) {
		if (requestCode == STORAGE_PERMISSION_REQUEST) {
			// An empty result array is treated the same as a denial.
			if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				aboutViewModel.handleRequest(ScreenEvent.ExitEvent.INSTANCE)
			} else {
				showToast("Permission denied")
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		}
	}

	companion object {
		/**
		 * Matched in onRequestPermissionsResult to tell this storage request apart from others.
		 */
		private const val STORAGE_PERMISSION_REQUEST = 1
	}
}
