/*
 * Calls must come as attachView, parseExtras, start; after that the date and time pickers change
 * the shared start and end Calendars only through apply, which checks the candidate period first.
 * submit checks purpose, approvers and agreement in that order and stops at the first failure with
 * a message; send then snapshots the form into a string map and posts it, with background showing
 * progress until the call ends.
 */
package app.core

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.net.Uri
import app.core.RequestFormContract.TimeField
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import raltetix.androidViewer.agent.RemoteRequestFormActivity
import raltetix.androidViewer.agent.SelectApproverActivity
import raltetix.androidViewer.cn.R

/**
 * Keeps the request (targets, period, approvers) and sends it to the web service. The period
 * starts now and lasts an hour; it must end after it starts and last at most the account's
 * maximum duration. Network calls run on a worker thread and report back on the main thread.
 */
class RequestFormPresenter : RequestFormContract.Presenter {
    /**
     * Set by attachView; every other method reads it, so calling one first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var view: RequestFormContract.View
    /**
     * Posts worker results back to the main thread, where the view may be touched.
     */
    private val main = Handler(Looper.getMainLooper())
    /**
     * start and end are changed in place and never replaced, so apply can tell by identity which
     * one a picker edits.
     */
    private val start: Calendar = Calendar.getInstance()
    private val end: Calendar = Calendar.getInstance()
    private var groupIds: Array<String> = emptyArray()
    private var agentIds: Array<String> = emptyArray()
    private var targetNames: Array<String> = emptyArray()
    /**
     * Replaced whole by setApprovers and passed back out to openApproverSelection as this same
     * instance.
     */
    private var approvers = ArrayList<SelectApproverActivity.Approver>()
    private var adminAsApprover = false

    override fun attachView(view: RequestFormContract.View) {
        this.view = view
    }

    /**
     * Reads the targets from the launch extras; false (null extras, or no ids at all) means there
     * is nothing to request. Names come from the agent list whenever an agent id is present, else
     * from the group list, so with both given the group names are not shown.
     */
    override fun parseExtras(extras: Bundle?): Boolean {
        if (extras == null) return false
        groupIds = extras.getStringArray(RemoteRequestFormActivity.EXTRA_TARGET_GROUP_IDS) ?: emptyArray()
        agentIds = extras.getStringArray(RemoteRequestFormActivity.EXTRA_TARGET_AGENT_IDS) ?: emptyArray()
        targetNames = extras.getStringArray(
            if (agentIds.isNotEmpty()) RemoteRequestFormActivity.EXTRA_TARGET_AGENT_NAMES
            else RemoteRequestFormActivity.EXTRA_TARGET_GROUP_NAMES
        ) ?: emptyArray()
        return groupIds.isNotEmpty() || agentIds.isNotEmpty()
    }

    /**
     * Seconds are zeroed so the period starts on a whole minute; milliseconds stay. Example: a
     * start taken at 10:17:42.500 becomes 10:17:00.500, and end becomes 11:17:00.500.
     */
    override fun start() {
        start.set(Calendar.SECOND, 0)
        // end copies start's instant before the hour is added, so both share the same second and
        // millisecond.
        end.timeInMillis = start.timeInMillis
        end.add(Calendar.HOUR_OF_DAY, 1)
        view.setStartTime(start)
        view.setEndTime(end)
        view.showControlTarget(targetNames.joinToString(", "))
        // Re-pushes the stored approvers so the approver text and the add-manager visibility are
        // drawn from the current state.
        setApprovers(approvers, adminAsApprover)
    }

    /**
     * The view must itself be a Context; otherwise this cast throws ClassCastException when a
     * picker opens.
     */
    private val context get() = view as Context

    override fun selectStartDate() = pickDate(start, TimeField.StartDate)

    override fun selectEndDate() = pickDate(end, TimeField.EndDate)

    override fun selectStartTime() = pickTime(start, TimeField.StartTime)

    override fun selectEndTime() = pickTime(end, TimeField.EndTime)

    /**
     * Opens at the Calendar's current date; the month is 0-based in both Calendar and the dialog,
     * so it passes through unchanged.
     */
    private fun pickDate(time: Calendar, field: TimeField) {
        DatePickerDialog(context, { _, y, m, d ->
            apply(time, field) { it.set(y, m, d) }
        }, time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun pickTime(time: Calendar, field: TimeField) {
        // 24-hour dialog (last argument true); only hour and minute are replaced, seconds stay as
        // start set them.
        TimePickerDialog(context, { _, h, min ->
            apply(time, field) {
                it.set(Calendar.HOUR_OF_DAY, h)
                it.set(Calendar.MINUTE, min)
            }
        }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), true).show()
    }

    /** Takes the picked value only if the period stays valid; else reports the field. */
    private fun apply(time: Calendar, field: TimeField, change: (Calendar) -> Unit) {
        // The change is tried on a clone, so a rejected pick leaves start and end untouched.
        val picked = time.clone() as Calendar
        change(picked)
        // Identity (===) decides which end of the period the clone stands in for; the other end is
        // the live field.
        val from = if (time === start) picked else start
        val to = if (time === end) picked else end
        when {
            // Equal times are refused too: after is strict, so end must be at least a millisecond
            // later.
            !to.after(from) -> view.showTimeError(field)
            // The test is strictly greater: with a 24-hour limit, exactly 24h passes while 24h01m
            // is refused.
            to.timeInMillis - from.timeInMillis > maxDurationMillis() -> view.showMessage(R.string.msg_duration_over_hh)
            else -> {
                // Only the instant is copied back, keeping the live object that the identity
                // checks rely on.
                time.timeInMillis = picked.timeInMillis
                view.setStartTime(start)
                view.setEndTime(end)
            }
        }
    }

    /**
     * Read at every check, so a config change applies to the next pick; the Long literal makes the
     * product a Long, e.g. 8 hours gives 28,800,000 ms.
     */
    private fun maxDurationMillis() = AppSession.getInstance().config.getMaxDurationHours() * 3600_000L

    override fun selectApprover() {
        view.openApproverSelection(approvers, adminAsApprover)
    }

    /**
     * Names join with ", " and a null name shows as empty; the add-manager control shows only when
     * there is no approver and the admin is not the approver.
     */
    override fun setApprovers(approvers: ArrayList<SelectApproverActivity.Approver>, admin: Boolean) {
        this.approvers = approvers
        adminAsApprover = admin
        view.setApproverText(approvers.joinToString(", ") { it.name ?: "" })
        view.setAddManagerVisible(approvers.isEmpty() && !admin)
    }

    /**
     * Checks stop at the first failure; agreement and signature are demanded only when the config
     * requires agreement.
     */
    override fun submit() {
        val config = AppSession.getInstance().config
        when {
            view.getPurpose().isBlank() -> view.showMessage(R.string.msg_input_purpose)
            approvers.isEmpty() && !adminAsApprover -> view.showMessage(R.string.msg_select_approver)
            config.isAgreementRequired() && (!view.isAgreed() || view.getSignature().isBlank()) ->
                view.showMessage(R.string.msg_agree_and_sign)
            else -> send()
        }
    }

    private fun send() {
        // Twelve digits to the minute in the device time zone, so the seconds and milliseconds of
        // start and end never reach the server; Locale.US keeps the digits ASCII.
        val format = SimpleDateFormat("yyyyMMddHHmm", Locale.US)
        // Id lists go as comma-joined strings, empty when there are none; purpose is URL-encoded
        // with Uri.encode while the signature goes as typed; a null approver id becomes an empty
        // entry.
        val form = mapOf(
            "groupIds" to groupIds.joinToString(","),
            "agentIds" to agentIds.joinToString(","),
            "startDt" to format.format(start.time),
            "endDt" to format.format(end.time),
            "purpose" to Uri.encode(view.getPurpose()),
            "signature" to view.getSignature(),
            "approverIds" to approvers.joinToString(",") { it.id ?: "" },
            "adminAsApprover" to if (adminAsApprover) "Y" else "N",
        )
        // Purpose and signature were read into the map on the main thread, before the worker
        // starts.
        background {
            val ok = RsNetApi.INSTANCE.submitFormData(form)
            // The result reaches the view on the main thread; a thrown RsException skips this and
            // shows an error instead.
            main.post { view.onSubmitResult(ok) }
        }
    }

    override fun openAgreement() {
        background {
            // Only the caution text of the agreement is shown.
            val caution = RsNetApi.INSTANCE.getSecurityAgreement().caution
            main.post { view.showMessageDialog(caution) }
        }
    }

    /**
     * Shows progress, runs work on a new thread and posts hideProgress in finally, after any
     * result or error post; the main Handler runs posts in order, so the view gets the result or
     * error before progress hides. Only RsException is logged and shown.
     */
    private fun background(work: () -> Unit) {
        view.showProgress()
        Thread {
            try {
                work()
            } catch (e: RsException) {
                AppLogger.logException(e)
                main.post { view.showError(e) }
            } finally {
                main.post { view.hideProgress() }
            }
        }.start()
    }
}
