/*
 * Every service call goes through request, which shows progress, disables the confirm button and
 * runs the call on a new thread. Any error is reported in an alert, and the screen is restored on
 * the UI thread. The screen sends a code as soon as it opens. A confirmed code stores the access
 * and refresh tokens in the session's appProperty and then replaces this screen with the agent
 * list. Leaving, through the back key or the left button, clears the session and goes back to the
 * main screen.
 */
package raltetix.androidViewer.authentication.twofactor

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import app.core.AppSession
import app.core.IntentFactory
import app.core.RsException
import app.core.RsNetApi
import raltetix.androidViewer.RVCommonActivity
import raltetix.androidViewer.cn.R

/**
 * Second login step of accounts that confirm a code sent by e-mail: the login screen starts it
 * with the account's address (extra_user_email). The service sends the code, the user types it,
 * and a correct code brings the session's tokens and opens the agent list.
 */
class EmailTwoFactorAuthActivity : RVCommonActivity() {
    private lateinit var codeInput: EditText
    private lateinit var confirmButton: Button

    override fun getScreenName(): String = "sc_email_twofactor"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.email_auth, R.layout.layout_common_bg_margin)
        setTitle(getString(R.string.label_email_auth), true, false)
        setLeftButtonBackground(R.drawable.button_headerback)
        // The left button gets its own listener, which replaces the one setContentView installed,
        // so onTitleItemClickEvent is not called for it.
        findViewById<ImageButton>(R.id.left_button).setOnClickListener { returnToLogin() }

        findViewById<EditText>(R.id.et_email).setText(intent.getStringExtra(EXTRA_USER_EMAIL))
        codeInput = findViewById(R.id.et_inputcode)
        confirmButton = findViewById(R.id.btn_confirmcode)
        confirmButton.setOnClickListener { confirmCode() }
        findViewById<Button>(R.id.btn_sendcode).setOnClickListener { sendCode() }
        // Sends the first code at once, so the user does not have to press send first.
        sendCode()
    }

    override fun onBackPressed() {
        // Back does not simply close the screen; it goes back to login with a cleared session.
        returnToLogin()
    }

    private fun sendCode() {
        request {
            RsNetApi.INSTANCE.sendTwoFactorEmail()
            runOnUiThread { showToast(getString(R.string.msg_email_code_sent)) }
        }
    }

    private fun confirmCode() {
        val code = codeInput.text.toString()
        // An empty code is refused before any request is made.
        if (code.isEmpty()) {
            showAlertDialog(null, getString(R.string.msg_input_email_code), 0, R.string.common_ok, 0)
            return
        }
        request {
            val response = RsNetApi.INSTANCE.checkTwoFactorEmail(code)
            // The tokens are stored before the list opens, so the list's first calls already have
            // them.
            val property = AppSession.getInstance().appProperty
            property.accessToken = response.accessToken
            property.refreshToken = response.refreshToken
            runOnUiThread { openAgentList() }
        }
    }

    /** Runs a service call off the main thread with the progress dialog shown. */
    private fun request(call: () -> Unit) {
        showProgressHandler(getString(R.string.remotepc_loading_waiting_message))
        // Only the confirm button is disabled, so send can still be pressed while a call is
        // running.
        confirmButton.isEnabled = false
        Thread {
            try {
                call()
            } catch (e: RsException) {
                runOnUiThread { showAlertDialog(null, e.getMessage(this, null), 0, R.string.common_ok, 0) }
            } finally {
                // Runs after both success and failure, so the button is enabled again and the
                // progress dialog hidden.
                runOnUiThread {
                    hideProgressHandler()
                    confirmButton.isEnabled = true
                }
            }
        }.start()
    }

    private fun openAgentList() {
        // The session's isAgentList5x flag chooses which of the two agent list screens opens.
        val intent = if (AppSession.getInstance().appProperty.isAgentList5x) {
            raltetix.androidViewer5x.agentList.AgentListActivity.popHistoryIntent(this)
        } else {
            raltetix.androidViewer.agentList.AgentListActivity.createReturnIntent(this)
        }
        intent.putExtra("BACKPAGE", "false")
        startActivity(intent)
        finish()
    }

    private fun returnToLogin() {
        AppSession.getInstance().clear()
        // CLEAR_TOP removes the screens above an existing main screen, and the session is cleared
        // before the main screen opens.
        startActivity(IntentFactory.createMainIntent(this).addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP))
        startLeftSlideAnimation()
        finish()
    }

    companion object {
        const val EXTRA_USER_EMAIL = "extra_user_email"
    }
}
