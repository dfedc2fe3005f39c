package app.core

import android.os.Bundle
import java.util.ArrayList
import java.util.Calendar
import raltetix.androidViewer.agent.SelectApproverActivity

/**
 * The remote-access request form: the screen (View) and the logic behind it (Presenter).
 */
interface RequestFormContract {

    enum class TimeField { StartDate, EndDate, StartTime, EndTime }

    interface View {
        fun showTimeError(type: TimeField)
        fun showError(error: RsException)
        fun showProgress()
        fun hideProgress()
        fun showNotice(content: String)
        fun setAddManagerVisible(visible: Boolean)
        fun showMessage(message: Int)
        fun showMessageDialog(message: String)
        fun setApproverText(content: String)
        fun setStartTime(time: Calendar)
        fun setEndTime(time: Calendar)
        fun getPurpose(): String
        fun getSignature(): String
        fun isAgreed(): Boolean
        fun onSubmitResult(success: Boolean)
        fun openApproverSelection(approvers: ArrayList<SelectApproverActivity.Approver>, asAdmin: Boolean)
        fun showControlTarget(target: String)
    }

    interface Presenter {
        fun attachView(view: View)
        fun parseExtras(extras: Bundle?): Boolean
        fun start()
        fun selectStartDate()
        fun selectEndDate()
        fun selectStartTime()
        fun selectEndTime()
        fun selectApprover()
        fun openAgreement()
        fun submit()
        fun setApprovers(approvers: ArrayList<SelectApproverActivity.Approver>, admin: Boolean)
    }
}
