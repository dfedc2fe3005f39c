/*
 * Contract between the request-form screen and its presenter: the presenter owns the form state
 * and pushes it out through View, while the screen forwards taps and picker results through
 * Presenter. The presenter expects attachView first, then parseExtras, then start; the View
 * getters for purpose, signature and agreement are read when the form is submitted rather than
 * stored.
 */
package app.core

import android.os.Bundle
import java.util.Calendar
import raltetix.androidViewer.agent.SelectApproverActivity

/** Remote-access request form: what the screen shows and what the presenter decides. */
interface RequestFormContract {
    /**
     * Names which picked value broke the period; it is passed back to showTimeError.
     */
    enum class TimeField { StartDate, StartTime, EndDate, EndTime }

    interface View {
        fun showTimeError(type: TimeField)
        fun showError(error: AppError)
        fun showProgress()
        fun hideProgress()
        fun showNotice(content: String)
        fun setAddManagerVisible(visible: Boolean)
        fun showMessage(message: Int)
        fun setApproverText(content: String)
        fun setStartTime(time: Calendar)
        fun setEndTime(time: Calendar)
        fun getPurpose(): String
        fun getSignature(): String
        fun onSubmitResult(success: Boolean)
        fun isAgreed(): Boolean
        fun openApproverSelection(approvers: ArrayList<SelectApproverActivity.Approver>, asAdmin: Boolean)
        fun showControlTarget(target: String)
        fun showMessageDialog(message: String)
    }

    interface Presenter {
        fun attachView(view: View)
        fun parseExtras(extras: Bundle?): Boolean
        fun start()
        fun selectStartDate()
        fun selectStartTime()
        fun selectEndDate()
        fun selectEndTime()
        fun selectApprover()
        fun setApprovers(approvers: ArrayList<SelectApproverActivity.Approver>, admin: Boolean)
        fun submit()
        fun openAgreement()
    }
}
