/*
 * Lets the user start a program on the remote PC, either by picking a listed one or by typing a
 * command. The choice goes through the view model while a progress indicator shows. The result
 * code is then reported as a toast or an alert.
 */
package com.raltetix.rx.remote

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.lifecycle.ViewModelProvider
import app.core.AnalyticsTracker.INSTANCE as AnalyticsTracker
import app.core.ProtocolConstants
import dagger.hilt.android.AndroidEntryPoint
import raltetix.androidViewer.cn.R

/**
 * Runs a program on the remote PC: one of the listed programs, or a command typed in the dialog
 * the bottom button opens.
 */
@AndroidEntryPoint
class ProgramExecActivity : Hilt_ProgramExecActivity() {
    lateinit var viewModel: ProgramExecViewModel

    /**
     * Kept in the same order as the displayed names, so list position 1 sends "explorer".
     */
    private val programs = arrayOf("notepad", "explorer", "mspaint", "taskmgr")

    override fun getScreenName(): String = "sc_program_execution"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(ProgramExecViewModel::class.java)
        setContentView(R.layout.programexecution, R.layout.layout_common_bg_margin)
        setTitle(R.string.tools_program_execution, true, false)
        setBottomTitle(R.string.re_popup_execution, null)
        val names = listOf(R.string.tools_program_execution_notepad, R.string.tools_program_execution_explorer,
            R.string.tools_program_execution_mspaint, R.string.tools_program_execution_task).map { getString(it) }
        findViewById<ListView>(R.id.programexec_list)!!.apply {
            adapter = ArrayAdapter(this@ProgramExecActivity, android.R.layout.simple_list_item_1, names)
            setOnItemClickListener { _, _, position, _ -> execute(programs[position]) }
        }
        // Hides the progress shown by execute before reporting; any code other than
        // ProtocolConstants.OK counts as a failure.
        viewModel.result.observe(this) { code ->
            hideProgressHandler()
            if (code == ProtocolConstants.OK.toInt()) {
                showToast(R.string.tools_program_execution_success)
            } else {
                showAlertDialog(null, getString(R.string.tools_program_execution_failure), 0, R.string.common_ok, 0)
            }
        }
    }

    fun Click_ButtomTitle(v: View?) {
        // Opens the input dialog; its execute button comes back to eventDelivery as 8 and its
        // cancel button as 9.
        showAlertDialog(null, getString(R.string.tools_program_execution_guide), 1, R.string.re_popup_execution, 8, R.string.rv_cancel, 9)
    }

    private fun execute(program: String) {
        AnalyticsTracker.logEvent("application_start")
        showProgressHandler()
        viewModel.cmdExecuteProcess(program)
    }

    override fun eventDelivery(event: Int) {
        // The typed text is read before the dialog is dismissed. Only event 8 with non-blank text
        // runs, and the text is trimmed, so "  calc " sends "calc".
        val text = dialog?.getInputText()
        dialog?.dismiss()
        if (event == 8 && !text.isNullOrBlank()) execute(text.trim())
    }

    override fun onDestroy() {
        // Lets the view model let go of what it holds before the activity is destroyed.
        viewModel.release()
        super.onDestroy()
    }
}
