/*
 * Shows a list of approval history entries for one agent and group. onCreate reads both IDs from
 * the launching intent, or finishes at once if either extra is absent. It then starts a background
 * thread that fetches the list through RsNetApi. The result is posted to the main looper, which
 * shows either the no-result panel or one inflated row per entry in the history container. A
 * progress indicator wraps the fetch, and an RsException is logged and shown as an error dialog.
 */
package raltetix.androidViewer.agent

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.core.AppLogger
import app.core.RsException
import app.core.RsNetApi.INSTANCE as RsNetApi
import com.raltetix.data.response.AgentApprovalList
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import raltetix.androidViewer.RVCommonActivity
import raltetix.androidViewer.cn.R

class RemoteRequestHistoryActivity : RVCommonActivity() {
    /**
     * Set only in onCreate once both extras are found; loadApprovalList reads agentId and groupId,
     * so it must not run before they are assigned.
     */
    private lateinit var agentId: String
    private lateinit var groupId: String

    override fun getScreenName(): String {
        return "sc_usage_list"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.remote_request_history)
        setTitle(this.getString(R.string.label_request_form_list), true, false)
        if (this.intent.hasExtra(EXTRA_AGENT_ID) && this.intent.hasExtra(EXTRA_GROUP_ID)) {
            // If the extra exists but holds null, toString() on the nullable String gives the text
            // "null" rather than failing.
            agentId = this.intent.getStringExtra(EXTRA_AGENT_ID).toString()
            groupId = this.intent.getStringExtra(EXTRA_GROUP_ID).toString()
        } else {
            AppLogger.log("No agent ID or group ID!!!!!")
            finish()
            // finish() does not end onCreate, so without this return loadApprovalList would read
            // the unset lateinit fields and throw.
            return
        }
        this.setLeftButtonBackground(R.drawable.button_headerback)
        (findViewById<View>(R.id.left_button) as ImageButton).setOnClickListener { onBackPressed() }
        loadApprovalList()
    }

    // Fetches the approval history off the main thread.
    private fun loadApprovalList() {
        Thread {
            showProgressHandler()
            try {
                val approvalList: AgentApprovalList =
                    RsNetApi.getAgentApprovals(agentId, groupId)
                showApprovalList(approvalList)
            } catch (e: RsException) {
                AppLogger.logException(e)
                showErrorDialog(e)
            } finally {
                // Runs after success and after a caught RsException, so the progress indicator is
                // hidden in both cases.
                hideProgressHandler()
            }
        }.start()
    }

    override fun eventDelivery(messageCode: Int) {
        when (messageCode) {
            // Message code 0 closes the alert dialog and ends the screen; every other code goes to
            // the parent class.
            0 -> {
                hideAlertDialog()
                finish()
            }
            else -> super.eventDelivery(messageCode)
        }
    }

    private fun showApprovalList(list: AgentApprovalList) {
        // Called from the fetch thread, so both outcomes are posted to the main looper before
        // touching views; the empty check uses fullListSize, not the size of list.list.
        if (list.fullListSize == 0) {
            Handler(Looper.getMainLooper()).post(Runnable { showNoResult() })
        } else {
            Handler(Looper.getMainLooper()).post(Runnable { populateApprovalList(list) })
        }
    }

    private fun showNoResult() {
        (findViewById<View>(R.id.layoutSearchNoResult) as LinearLayout).visibility =
            View.VISIBLE
    }

    private fun populateApprovalList(list: AgentApprovalList) {
        (findViewById<View>(R.id.layoutSearchNoResult) as LinearLayout).visibility = View.GONE
        val inflater = LayoutInflater.from(this)
        // Values go through Date(long), so they are epoch milliseconds and are formatted in the
        // device's default time zone and locale. For example, 0 in UTC prints as 1970-01-01 00:00.
        val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        for (approvalInfo in list.list) {
            // attachToRoot is false, so the parent only supplies layout params, and the row is
            // attached by the addView at the end. An approvedDt of 0 shows "-". The purpose is
            // percent-decoded, so "a%20b" shows as "a b". A status other than the four known codes
            // is shown as its raw text.
            val historyItemLayout = inflater.inflate(
                R.layout.remote_request_history_item,
                (findViewById<View>(R.id.layoutRequestHistory) as ViewGroup),
                false
            )
            (historyItemLayout.findViewById<View>(R.id.tv_remoteRequestHistoryItem_dateStart) as AppCompatTextView).text =
                this.getString(
                    R.string.label_start_with,
                    sdf.format(Date(approvalInfo.startDt))
                )
            (historyItemLayout.findViewById<View>(R.id.tv_remoteRequestHistoryItem_dateEnd) as AppCompatTextView).text =
                this.getString(
                    R.string.label_end_with,
                    sdf.format(Date(approvalInfo.endDt))
                )
            (historyItemLayout.findViewById<View>(R.id.tv_remoteRequestHistoryItem_approver) as AppCompatTextView).text =
                approvalInfo.approverFullname
            (historyItemLayout.findViewById<View>(R.id.tv_remoteRequestHistoryItem_approverDate) as AppCompatTextView).text =
                if (approvalInfo.approvedDt == 0L) "-"
                else sdf.format(Date(approvalInfo.approvedDt))
            (historyItemLayout.findViewById<View>(R.id.tv_remoteRequestHistoryItem_applicant) as AppCompatTextView).text =
                approvalInfo.applicantFullname
            (historyItemLayout.findViewById<View>(R.id.tv_remoteRequestHistoryItem_approvePurpose) as AppCompatTextView).text =
                Uri.decode(approvalInfo.purpose)

            (historyItemLayout.findViewById<View>(R.id.tv_remoteRequestHistoryItem_approveResult) as AppCompatTextView)
                .setText(
                    when (approvalInfo.status) {
                        "NOTIFY" -> this.getString(R.string.label_notify)
                        "DENY" -> this.getString(R.string.label_deny)
                        "WAIT" -> this.getString(R.string.label_wait)
                        "ACCEPT" -> this.getString(R.string.label_accept)
                        else -> approvalInfo.status
                    }
                )
            (findViewById<View>(R.id.layoutRequestHistory) as LinearLayout)
                .addView(historyItemLayout)
        }
    }

    companion object {
        /**
         * Intent extra keys; a caller must supply both, or the screen closes right away.
         */
        const val EXTRA_AGENT_ID = "extra_agent_id"
        const val EXTRA_GROUP_ID = "extra_group_id"
    }
}
