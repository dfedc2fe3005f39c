/*
 * Lock screen shown during a remote session, which the user leaves by typing the session's stored
 * password. A match calls unlockScreen and closes the screen, and a mismatch shows an error;
 * either way the field is cleared and the keyboard hidden. The back key asks whether to
 * disconnect. The session listener registered in onCreate and removed in onDestroy closes the
 * screen on disconnection.
 */
package com.raltetix.rx.remote

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import app.core.AppLogger
import app.core.AppSession
import app.core.RemoteManager
import raltetix.androidViewer.cn.R

@AndroidEntryPoint
class ScreenLockActivity : Hilt_ScreenLockActivity() {

    var passwordField: EditText? = null

    lateinit var viewModel: ScreenLockViewModel

    private fun checkPassword(password: EditText) {
        if (AppSession.getInstance().userInfo.password != password.text.toString()) {
            // Characters up to and including space are trimmed only to pick the message; the
            // comparison above uses the raw text. For example, "  " fails the match and then gives
            // the empty-password error.
            val result = password.text.toString().trim { it <= ' ' }
            showErrorMessage(if (result.isEmpty()) R.string.weberr_empty_password_lock else R.string.weberr_invalid_password_lock)
        } else {
            viewModel.unlockScreen()
            finish()
        }
        password.setText("")
        hideKeyboard(password)
    }

    private fun hideKeyboard(password: EditText) {
        val imm =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(password.windowToken, 0)
    }

    private fun showErrorMessage(asId: Int) {
        showAlertDialog(null, resources.getString(asId), 0, R.string.common_ok, 0)
    }

    fun Click_ButtomTitle(v: View?) {
        // passwordField is set in onCreate, so this must not run before then.
        checkPassword(passwordField!!)
    }

    override fun eventDelivery(event: Int) {
        AppLogger.log("eventDelivery event : $event")
        // 13 is the code passed alongside common_ok in the back-key dialog built in onKeyDown. On
        // it, the remote side is released and the screen closes. Any other event only dismisses an
        // open dialog.
        if (event == 13) {
            showProgressHandler()
            viewModel.release()
            finish()
        } else if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    override fun getScreenName(): String = localClassName

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(ScreenLockViewModel::class.java)
        setContentView(R.layout.screenlock, R.layout.layout_common_bg_margin)
        setBackgroundColorRes(R.color.color07)
        setTitle(R.string.screenlock, false, false)
        setBottomTitle(R.string.computer_active_ok, null)
        passwordField = findViewById<View>(R.id.screenlockpwdedit) as EditText
        viewModel.registerSessionListener(sessionListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.unregisterSessionListener(sessionListener)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showAlertDialog(
                null,
                this.getString(R.string.msg_menu_disconnect),
                0,
                R.string.common_ok,
                13,
                R.string.rv_cancel,
                15
            )
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The listener is initialised during construction, so it exists before onCreate registers it.
     * The same instance must be passed to unregister in onDestroy.
     */
    private val sessionListener = object : RemoteManager.SessionListener {
        override fun onStatusChanged(sessionStatus: RemoteManager.SessionStatus) {
            if (sessionStatus is RemoteManager.SessionStatus.Disconnected) {
                hideProgressHandler()
                finish()
            }
        }
    }
}
