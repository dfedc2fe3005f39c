package app.core

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import java.util.ArrayList
import java.util.Calendar
import raltetix.androidViewer.agent.RemoteRequestFormActivity
import raltetix.androidViewer.agent.SelectApproverActivity
import raltetix.androidViewer.cn.R

/**
 * The request form's logic: the targets from the extras, the start/end time (start must be
 * before end, the span at most the configured hours), approvers (the recent ones to begin with),
 * the security agreement, and the submit to the web service. Network calls run on a thread; the
 * view is called back on the main thread.
 */
class RequestFormPresenter : RequestFormContract.Presenter {

    private lateinit var view: RequestFormContract.View
    private val handler = Handler(Looper.getMainLooper())

    private var groupIds: Array<String>? = null
    private var agentIds: Array<String>? = null
    private var target = ""
    private val startTime: Calendar = Calendar.getInstance()
    private val endTime: Calendar = Calendar.getInstance()
    private var approvers = ArrayList<SelectApproverActivity.Approver>()
    private var adminAsApprover = false
    private var caution: String? = null

    override fun attachView(view: RequestFormContract.View) {
        this.view = view
    }

    override fun parseExtras(extras: Bundle?): Boolean {
        if (extras == null) return false
        groupIds = extras.getStringArray(RemoteRequestFormActivity.EXTRA_TARGET_GROUP_IDS)
        agentIds = extras.getStringArray(RemoteRequestFormActivity.EXTRA_TARGET_AGENT_IDS)
        val names = extras.getStringArray(RemoteRequestFormActivity.EXTRA_TARGET_GROUP_NAMES)
            ?: extras.getStringArray(RemoteRequestFormActivity.EXTRA_TARGET_AGENT_NAMES)
        if ((groupIds == null && agentIds == null) || names == null) return false
        target = names.joinToString(", ")
        return true
    }

    override fun start() {
        startTime.timeInMillis = System.currentTimeMillis()
        startTime.set(Calendar.SECOND, 0)
        startTime.set(Calendar.MILLISECOND, 0)
        endTime.timeInMillis = startTime.timeInMillis
        endTime.add(Calendar.HOUR_OF_DAY, 1)
        view.setStartTime(startTime)
        view.setEndTime(endTime)
        view.showControlTarget(target)
        view.setAddManagerVisible(false)
        runTask {
            val recent = RsNetApi.INSTANCE.fetchRecentApprovers()
            val list = ArrayList<SelectApproverActivity.Approver>()
            for (user in recent.list) {
                list.add(SelectApproverActivity.Approver(user.userId, user.userFullname, user.userDepartment, user.userEmail))
            }
            handler.post {
                setApprovers(list, adminAsApprover)
                view.setAddManagerVisible(true)
            }
            if (AppSession.getInstance().config.isAgreementRequired()) {
                val text = RsNetApi.INSTANCE.getSecurityAgreement().caution
                caution = text
                handler.post { view.showNotice(text) }
            }
        }
    }

    private val context: Context
        get() = view as Context

    override fun selectStartDate() = pickDate(startTime, RequestFormContract.TimeField.StartDate)

    override fun selectEndDate() = pickDate(endTime, RequestFormContract.TimeField.EndDate)

    override fun selectStartTime() = pickTime(startTime, RequestFormContract.TimeField.StartTime)

    override fun selectEndTime() = pickTime(endTime, RequestFormContract.TimeField.EndTime)

    private fun pickDate(time: Calendar, field: RequestFormContract.TimeField) {
        DatePickerDialog(context, { _, year, month, day ->
            val picked = time.clone() as Calendar
            picked.set(year, month, day)
            apply(time, picked, field)
        }, time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun pickTime(time: Calendar, field: RequestFormContract.TimeField) {
        TimePickerDialog(context, { _, hour, minute ->
            val picked = time.clone() as Calendar
            picked.set(Calendar.HOUR_OF_DAY, hour)
            picked.set(Calendar.MINUTE, minute)
            apply(time, picked, field)
        }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), true).show()
    }

    /** Takes the picked value unless it would put the start at or after the end. */
    private fun apply(time: Calendar, picked: Calendar, field: RequestFormContract.TimeField) {
        val start = if (time === startTime) picked else startTime
        val end = if (time === endTime) picked else endTime
        if (!start.before(end)) {
            view.showTimeError(field)
            return
        }
        time.timeInMillis = picked.timeInMillis
        if (time === startTime) view.setStartTime(startTime) else view.setEndTime(endTime)
    }

    override fun selectApprover() {
        view.openApproverSelection(approvers, adminAsApprover)
    }

    override fun setApprovers(approvers: ArrayList<SelectApproverActivity.Approver>, admin: Boolean) {
        this.approvers = approvers
        adminAsApprover = admin
        val names = approvers.map { it.name ?: "" }.toMutableList()
        if (admin) names.add(0, context.getString(R.string.label_admin_as_approver))
        view.setApproverText(names.joinToString(", "))
    }

    override fun openAgreement() {
        caution?.let {
            view.showMessageDialog(it)
            return
        }
        runTask {
            val text = RsNetApi.INSTANCE.getSecurityAgreement().caution
            caution = text
            handler.post { view.showMessageDialog(text) }
        }
    }

    override fun submit() {
        val maxHours = AppSession.getInstance().config.getMaxDurationHours()
        val message = when {
            view.getPurpose().isBlank() -> R.string.msg_input_purpose
            AppSession.getInstance().config.isAgreementRequired() && view.getSignature().isBlank() -> R.string.msg_input_signature
            AppSession.getInstance().config.isAgreementRequired() && !view.isAgreed() -> R.string.msg_check_agreement
            approvers.isEmpty() && !adminAsApprover -> R.string.msg_select_approver
            endTime.timeInMillis - startTime.timeInMillis > maxHours * 3600000L -> R.string.msg_duration_over_hh
            else -> 0
        }
        if (message != 0) {
            view.showMessage(message)
            return
        }
        val form = HashMap<String, Any?>()
        form["groupIds"] = groupIds?.joinToString(",")
        form["agentIds"] = agentIds?.joinToString(",")
        form["startDt"] = startTime.timeInMillis
        form["endDt"] = endTime.timeInMillis
        form["purpose"] = Uri.encode(view.getPurpose())
        form["signature"] = view.getSignature()
        form["approverIds"] = approvers.joinToString(",") { it.id ?: "" }
        form["adminAsApprover"] = adminAsApprover
        runTask {
            val result = RsNetApi.INSTANCE.submitFormData(form)
            handler.post { view.onSubmitResult(result) }
        }
    }

    private fun runTask(task: () -> Unit) {
        view.showProgress()
        Thread {
            try {
                task()
            } catch (e: RsException) {
                AppLogger.logException(e)
                handler.post { view.showError(e) }
            } finally {
                handler.post { view.hideProgress() }
            }
        }.start()
    }
}
