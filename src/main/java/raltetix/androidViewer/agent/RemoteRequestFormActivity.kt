/*
 * Runs the remote-control request form screen and serves as the View for a RequestFormContract
 * presenter. Widget taps call presenter methods, and the presenter pushes dates, approver text,
 * target text and dialogs back through the overridden View methods. On submit it reads purpose,
 * signature and agreement state from this activity. The presenter is created and attached only at
 * the end of onCreate, after every listener is registered. parseExtras must return true before
 * start runs, or the screen closes. Dialog buttons come back as EVENT_ codes through
 * eventDelivery, and approver picks return through onActivityResult.
 */
package raltetix.androidViewer.agent

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import app.core.AnalyticsTracker.INSTANCE as AnalyticsTracker
import app.core.AppError
import app.core.AppLogger
import app.core.AppSession
import app.core.RequestFormContract
import app.core.RequestFormPresenter
import java.util.ArrayList
import java.util.Calendar
import raltetix.androidViewer.RVCommonActivity
import raltetix.androidViewer.cn.R
import raltetix.androidViewer.widget.BasicCheckBox

/**
 * 원격제어 기본 신청서 양식 화면
 */
class RemoteRequestFormActivity : RVCommonActivity(), RequestFormContract.View {

    companion object {

        /**
         * Request code that openApproverSelection passes to startActivityForResult;
         * onActivityResult acts only on this code and hands every other code to super.
         */
        const val REQUEST_SELECT_APPROVER = 1

        /**
         * Button event codes given to showAlertDialog and routed in eventDelivery. The 81–84 codes
         * reopen the date or time picker that showTimeError reported.
         */
        internal const val EVENT_DISMISS_DIALOG = 0
        internal const val EVENT_FINISH_ACTIVITY = 1
        internal const val EVENT_START_DATE = 81
        internal const val EVENT_START_TIME = 82
        internal const val EVENT_END_DATE = 83
        internal const val EVENT_END_TIME = 84

        const val EXTRA_TARGET_GROUP_IDS = "extra_target_group_ids"
        const val EXTRA_TARGET_GROUP_NAMES = "extra_target_group_names"
        const val EXTRA_TARGET_AGENT_IDS = "extra_target_agent_ids"
        const val EXTRA_TARGET_AGENT_NAMES = "extra_target_agent_names"
    }

    /**
     * Assigned near the end of onCreate. The click listeners and the span registered earlier call
     * it only on later user taps, by which point it is set.
     */
    private lateinit var presenter: RequestFormContract.Presenter

    /**
     * Read once when the activity is constructed. It decides both whether the agreement group is
     * visible and whether the agreement text is built.
     */
    private val agreementEnabled: Boolean = AppSession.getInstance().config.isAgreementRequired()

    /**
     * Set in onCreate to 180 density-independent pixels in pixels, for example 360 on a display
     * with density 2.0.
     */
    private var popupWidth: Float = 0f

    /**
     * Placed over the link text by buildAgreementText. A tap asks the presenter to open the
     * agreement, then invalidate redraws the tapped view.
     */
    inner class AgreementLinkSpan : ClickableSpan() {
        override fun onClick(v: View) {
            presenter.openAgreement()
            v.invalidate()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.remote_request_form)

        setTitle(getString(R.string.label_remote_request_form), true, false)
        setLeftButtonBackground(R.drawable.button_headerback)
        // The header back arrow and the system back key both go through confirmExit, so leaving
        // always asks first.
        findViewById<ImageButton>(R.id.left_button).setOnClickListener {
            confirmExit()
        }

        // Replaces the header's right image button with a text label whose tap submits the form.
        addRequestButton()

        popupWidth = resources.displayMetrics.density * 180

        findViewById<AppCompatTextView>(R.id.tv_remoteRequestForm_dateStart).setOnClickListener {
            presenter.selectStartDate()
        }
        findViewById<AppCompatTextView>(R.id.tv_remoteRequestForm_timeStart).setOnClickListener {
            presenter.selectStartTime()
        }
        findViewById<AppCompatTextView>(R.id.tv_remoteRequestForm_dateEnd).setOnClickListener {
            presenter.selectEndDate()
        }
        findViewById<AppCompatTextView>(R.id.tv_remoteRequestForm_timeEnd).setOnClickListener {
            presenter.selectEndTime()
        }

        // 서약서 처리
        findViewById<Group>(R.id.group_remoteRequestForm_agreeSign).visibility =
            if (agreementEnabled) View.VISIBLE else View.GONE
        if (agreementEnabled) {
            val agreement = findViewById<AppCompatTextView>(R.id.tv_remoteRequestForm_agreeContents)

            // Without a LinkMovementMethod the TextView does not deliver taps to the
            // ClickableSpan.
            agreement.movementMethod = LinkMovementMethod()
            agreement.text = buildAgreementText()
        }

        // 입력 지우기 버튼 숨기기
        findViewById<AppCompatImageView>(R.id.iv_remoteRequestForm_purposeClear).visibility = View.GONE
        // Both clear icons start hidden; each field's afterTextChanged shows its icon once the
        // field has text.
        findViewById<AppCompatImageView>(R.id.iv_remoteRequestForm_signatureClear).visibility = View.GONE

        findViewById<AppCompatImageView>(R.id.iv_remoteRequestForm_purposeClear)
            .setOnClickListener {
                findViewById<EditText>(R.id.ed_remoteRequestForm_purpose).setText("")
            }
        findViewById<AppCompatImageView>(R.id.iv_remoteRequestForm_signatureClear)
            .setOnClickListener {
                findViewById<EditText>(R.id.ed_remoteRequestForm_signature).setText("")
            }

        if (AppSession.getInstance().config.useSignatureHint()) {
            findViewById<EditText>(R.id.ed_remoteRequestForm_signature)
                .hint = getString(R.string.msg_input_signature)
        }

        findViewById<EditText>(R.id.ed_remoteRequestForm_purpose).addTextChangedListener(
            object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    if (s == null) return
                    // Caps purpose at 30 characters. The trim is posted to the main looper rather
                    // than done inside the callback, so setText is not called while the EditText
                    // is still dispatching this change. The resulting setText fires the watcher
                    // again with exactly 30 characters, which passes this check, so it does not
                    // loop. The caret is clamped, for example a caret at 31 after typing at the
                    // end becomes 30.
                    if (s.length > 30) {
                        val handler = Handler(Looper.getMainLooper())
                        handler.post {
                            val selection =
                                findViewById<EditText>(R.id.ed_remoteRequestForm_purpose).selectionStart
                            findViewById<EditText>(R.id.ed_remoteRequestForm_purpose).setText(
                                s.subSequence(0, 30).toString()
                            )
                            findViewById<EditText>(R.id.ed_remoteRequestForm_purpose).setSelection(
                                Math.min(
                                    selection,
                                    30
                                )
                            )
                            findViewById<AppCompatTextView>(R.id.tv_remoteRequestForm_purposeCount).text =
                                "30/30"
                        }
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Shows the current length out of 30. Pasting 35 characters first shows 35/30
                    // here, then 30/30 once the posted trim runs.
                    findViewById<AppCompatTextView>(R.id.tv_remoteRequestForm_purposeCount).text =
                        (s?.length ?: 0).toString() + "/30"
                    if (s != null && s.length > 0) {
                        findViewById<AppCompatImageView>(R.id.iv_remoteRequestForm_purposeClear).visibility =
                            View.VISIBLE
                    } else {
                        findViewById<AppCompatImageView>(R.id.iv_remoteRequestForm_purposeClear).visibility =
                            View.GONE
                    }
                }
            })

        // Same 30-character trim as purpose, but this field has no counter.
        findViewById<EditText>(R.id.ed_remoteRequestForm_signature).addTextChangedListener(
            object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    if (s == null) return
                    if (s.length > 30) {
                        val handler = Handler(Looper.getMainLooper())
                        handler.post {
                            val selection =
                                findViewById<EditText>(R.id.ed_remoteRequestForm_signature).selectionStart
                            findViewById<EditText>(R.id.ed_remoteRequestForm_signature).setText(
                                s.subSequence(0, 30).toString()
                            )
                            findViewById<EditText>(R.id.ed_remoteRequestForm_signature).setSelection(
                                Math.min(
                                    selection,
                                    30
                                )
                            )
                        }
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    if (s != null && s.length > 0) {
                        findViewById<AppCompatImageView>(R.id.iv_remoteRequestForm_signatureClear).visibility =
                            View.VISIBLE
                    } else {
                        findViewById<AppCompatImageView>(R.id.iv_remoteRequestForm_signatureClear).visibility =
                            View.GONE
                    }
                }
            })

        findViewById<View>(R.id.v_tv_remoteRequestForm_approverClick).setOnClickListener {
            presenter.selectApprover()
        }

        // Presenter initialize
        presenter = RequestFormPresenter()
        presenter.attachView(this)
        if (!presenter.parseExtras(intent.extras)) {
            Toast.makeText(this, "No required informations.", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        presenter.start()
    }

    /**
     * Replaces the 8-character ##LINK## token with the link string and spans exactly the inserted
     * text. For example, "Read ##LINK## now" with link "terms" puts the span on 5 to 10. The whole
     * string must contain the token.
     */
    private fun buildAgreementText(): SpannableString {
        val link = getString(R.string.part_agreement_link)

        val whole = getString(R.string.part_agreement_whole)
        val tokenStart = whole.indexOf("##LINK##")
        val withLink = whole.replaceRange(tokenStart, tokenStart + 8, link).toString()
        return SpannableString(withLink).apply {
            setSpan(AgreementLinkSpan(), tokenStart, tokenStart + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Zero-padded 24-hour clock, so 9 hours and 5 minutes prints as 09:05.
     */
    private fun formatTime(time: Calendar): String {
        val hour = time.get(Calendar.HOUR_OF_DAY)
        val min = time.get(Calendar.MINUTE)

        return String.format("%02d:%02d", hour, min)
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1. MONTH 0, day 3 prints as yyyy.01.03.
     */
    private fun formatDate(time: Calendar): String {
        val year = time.get(Calendar.YEAR)
        val month = time.get(Calendar.MONTH) + 1
        val day = time.get(Calendar.DAY_OF_MONTH)

        return String.format("%04d.%02d.%02d", year, month, day)
    }

    override fun getScreenName() = "enter_remote_request_form"

    override fun onBackPressed() {
        confirmExit()
    }

    private fun confirmExit() {
        AnalyticsTracker.trackScreen(
            this,
            "pop_delete_application"
        )

        // The OK button sends EVENT_FINISH_ACTIVITY, which closes the screen. Cancel sends
        // EVENT_DISMISS_DIALOG, which only hides the dialog.
        showAlertDialog(
            null,
            getString(R.string.msg_form_exit_confirm),
            0,
            R.string.common_ok,
            EVENT_FINISH_ACTIVITY,
            R.string.rv_cancel,
            EVENT_DISMISS_DIALOG
        )
    }

    private fun addRequestButton() {
        // Takes the right button's parent, removes the button, and adds a white (-0x1 is
        // 0xFFFFFFFF) 14sp label in its place. The label is vertically centred with an 18dp right
        // margin.
        val right = findViewById<ImageButton>(R.id.right_button).parent as ViewGroup
        val text = TextView(this)
        text.setTextColor(-0x1)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        text.text = getString(R.string.label_request)
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        lp.gravity = Gravity.CENTER_VERTICAL
        lp.rightMargin = (resources.displayMetrics.density * 18).toInt()
        text.setOnClickListener {
            AnalyticsTracker.logEvent("Application")
            presenter.submit()
        }
        right.removeView(findViewById(R.id.right_button))
        right.addView(text, lp)
    }

    override fun showTimeError(type: RequestFormContract.TimeField) {
        AnalyticsTracker.trackScreen(
            this,
            "pop_time_guide"
        )

        // The OK button's event reopens the picker for the field the presenter named. Any other
        // TimeField value only dismisses the dialog.
        showAlertDialog(
            null,
            getString(R.string.msg_illegal_start_end_time),
            0,
            R.string.common_ok,
            when (type) {
                RequestFormContract.TimeField.StartDate -> EVENT_START_DATE
                RequestFormContract.TimeField.EndDate -> EVENT_END_DATE
                RequestFormContract.TimeField.StartTime -> EVENT_START_TIME
                RequestFormContract.TimeField.EndTime -> EVENT_END_TIME
                else -> EVENT_DISMISS_DIALOG// Nothing to do
            }
        )
    }

    override fun showError(error: AppError) {
        showErrorDialog(error)
    }

    override fun showProgress() {
        showProgressHandler()
    }

    override fun showNotice(content: String) {
        // Do nothing.
    }

    override fun setAddManagerVisible(visible: Boolean) {
        findViewById<Group>(R.id.group_remoteRequestForm_addManager).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    override fun hideProgress() {
        hideProgressHandler()
    }

    override fun showMessage(message: Int) {
        // msg_duration_over_hh needs the configured maximum hours as a format argument; every
        // other resource id is shown as a plain string.
        showAlertDialog(
            null,
            if (message == R.string.msg_duration_over_hh) {
                getString(R.string.msg_duration_over_hh, AppSession.getInstance().config.getMaxDurationHours())
            } else getString(message),
            0,
            R.string.common_ok,
            EVENT_DISMISS_DIALOG
        )
    }

    /**
     * Maps dialog button codes to actions. EVENT_FINISH_ACTIVITY hides the dialog before
     * finishing, and unknown codes go to the base activity.
     */
    override fun eventDelivery(event: Int) {
        when (event) {
            EVENT_DISMISS_DIALOG -> hideAlertDialog()
            EVENT_FINISH_ACTIVITY -> {
                hideAlertDialog()
                finish()
            }
            EVENT_START_DATE -> presenter.selectStartDate()
            EVENT_START_TIME -> presenter.selectStartTime()
            EVENT_END_DATE -> presenter.selectEndDate()
            EVENT_END_TIME -> presenter.selectEndTime()
            else -> super.eventDelivery(event)
        }

    }

    override fun setApproverText(content: String) {
        findViewById<AppCompatTextView>(R.id.tv_remoteRequestForm_approver).text = content
    }

    /**
     * One Calendar fills both the date label, wrapped in the label_start_with string, and the
     * separate time label.
     */
    override fun setStartTime(time: Calendar) {
        findViewById<AppCompatTextView>(R.id.tv_remoteRequestForm_dateStart).text =
            getString(R.string.label_start_with, formatDate(time))
        findViewById<AppCompatTextView>(R.id.tv_remoteRequestForm_timeStart).text =
            formatTime(time)
    }

    override fun setEndTime(time: Calendar) {
        findViewById<AppCompatTextView>(R.id.tv_remoteRequestForm_dateEnd).text =
            getString(R.string.label_end_with, formatDate(time))
        findViewById<AppCompatTextView>(R.id.tv_remoteRequestForm_timeEnd).text =
            formatTime(time)
    }

    override fun getPurpose(): String {
        return findViewById<EditText>(R.id.ed_remoteRequestForm_purpose).text.toString()
    }

    override fun getSignature(): String {
        return findViewById<EditText>(R.id.ed_remoteRequestForm_signature).text.toString()
    }

    /**
     * On failure the form stays open with its input, so the user can submit again.
     */
    override fun onSubmitResult(success: Boolean) {
        if (success) {
            Toast.makeText(this, R.string.msg_request_submitted, Toast.LENGTH_LONG).show()
            finish()
        } else {
            Toast.makeText(this, "Error", Toast.LENGTH_LONG).show()
        }
    }

    override fun isAgreed(): Boolean {
        // Read even when the agreement group is hidden.
        return findViewById<BasicCheckBox>(R.id.ch_remoteRequestForm_agree).isChecked
    }

    /**
     * Sends the current approver list and admin flag under the same extra keys that
     * onActivityResult reads back.
     */
    override fun openApproverSelection(approvers: ArrayList<SelectApproverActivity.Approver>, asAdmin: Boolean) {
        val i = Intent(this@RemoteRequestFormActivity, SelectApproverActivity::class.java)
        i.putExtra("extra_agent_info", approvers)
        i.putExtra("extra_admin_as_approver", asAdmin)
        startActivityForResult(i, REQUEST_SELECT_APPROVER)
    }

    override fun showControlTarget(target: String) {
        findViewById<AppCompatTextView>(R.id.tv_remoteRequestForm_controlTarget).text = target
    }

    override fun showMessageDialog(message: String) {
        showAlertDialog(
            null,
            message,
            0,
            R.string.common_ok,
            EVENT_DISMISS_DIALOG
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_SELECT_APPROVER) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val approvers: ArrayList<SelectApproverActivity.Approver>?
                    val admin: Boolean

                    // A result carrying the list but with a null parcel value returns without
                    // updating. A result with no list extra is treated as an empty selection with
                    // admin false, which is passed to the presenter. Non-OK results change
                    // nothing.
                    if (data?.hasExtra("extra_agent_info") == true) {
                        approvers = data?.getParcelableArrayListExtra("extra_agent_info")
                        admin = data?.getBooleanExtra("extra_admin_as_approver", false) ?: false

                        if (approvers == null) return
                    } else {
                        AppLogger.log("Back from search, but no one selected")
                        approvers = ArrayList()
                        admin = false
                    }

                    presenter.setApprovers(approvers, admin)
                }
                else -> {
                    // Do nothing...
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
