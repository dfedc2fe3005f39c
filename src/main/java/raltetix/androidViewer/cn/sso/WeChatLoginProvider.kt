/*
 * Starts WeChat authorization and turns the answer broadcast back to the app into an AuthResult
 * passed to the callback. Construction creates the WeChat API handle and registers two receivers:
 * one re-registers the app id when WeChat asks for a refresh, the other receives the login result.
 * startLogin sends a request tagged with a fresh random state, and the result receiver accepts a
 * code only if the returned state matches the one stored by the latest startLogin.
 */
package raltetix.androidViewer.cn.sso

import app.core.ApiConstants
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.core.BaseLoginProvider

import app.core.LoginProvider
import java.util.UUID

class WeChatLoginProvider(activity: Activity, callback: (AuthResult) -> Unit) :
    BaseLoginProvider(activity, callback) {

    /**
     * Starts as a random value so a result broadcast arriving before any startLogin cannot match.
     */
    private var state = UUID.randomUUID().toString()

    /**
     * Every use is null-safe, so with a null handle no request is ever sent.
     */
    private var api : IWXAPI? = null

    init {
        registerReceivers(activity)
    }

    private fun registerReceivers(context: Context) {
        api = WXAPIFactory.createWXAPI(context, ApiConstants.WECHAT_APP_ID, true)?.apply {
            registerApp(ApiConstants.WECHAT_APP_ID)
        }
        

        // 1) Register the app with WeChat again whenever WeChat asks for a refresh
        // API 32 and below
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            // Both branches register the same receiver; from API 33 the exported flag is passed so
            // broadcasts from other apps reach it.
            context.registerReceiver(
                object : BroadcastReceiver() {
                    override fun onReceive(context : Context, intent : Intent) {
                        api?.registerApp(ApiConstants.WECHAT_APP_ID)
                    }
                },
                IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"),
            )
            // Android 13 (Api 33) and higher
        } else {
            context.registerReceiver(
                object : BroadcastReceiver() {
                    override fun onReceive(context : Context, intent : Intent) {
                        api?.registerApp(ApiConstants.WECHAT_APP_ID)
                    }
                },
                IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"),
                Context.RECEIVER_EXPORTED,
            )
        }

        // 2) Register login callback
        // API 32 and below
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            context.registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context : Context, intent : Intent) {
                    val authCode = intent.getStringExtra("WE_CHAT_AUTH_CODE")
                    val state = intent.getStringExtra("WE_CHAT_STATE")
                    // A missing error code reads as -1, which fails the check below and is
                    // reported as error "-1".
                    val errCode = intent.getIntExtra("WE_CHAT_ERROR_CODE", -1)
                    val errMsg = intent.getStringExtra("WE_CHAT_ERROR_MESSAGE")

                    // Success needs error code 0, a non-empty code and a state equal to the latest
                    // one; the local state shadows the property, hence the labeled this. Anything
                    // else is an error, with a default message when none is sent.
                    callback(
                        if (errCode == 0 && !authCode.isNullOrEmpty() && state == this@WeChatLoginProvider.state) {
                            AuthResult.Success(LoginProvider.WECHAT, authCode)
                        } else {
                            AuthResult.Error(errCode.toString(), errMsg ?: "Unknown Error")
                        }
                    )
                }
            }, IntentFilter("com.raltetix.mobile.agent.cn.WECHAT_LOGIN_CALLBACK"))
            // Android 13 (Api 33) and higher
        } else {
            context.registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context : Context, intent : Intent) {
                    val authCode = intent.getStringExtra("WE_CHAT_AUTH_CODE")
                    val state = intent.getStringExtra("WE_CHAT_STATE")
                    val errCode = intent.getIntExtra("WE_CHAT_ERROR_CODE", -1)
                    val errMsg = intent.getStringExtra("WE_CHAT_ERROR_MESSAGE")

                    callback(
                        if (errCode == 0 && !authCode.isNullOrEmpty() && state == this@WeChatLoginProvider.state) {
                            AuthResult.Success(LoginProvider.WECHAT, authCode)
                        } else {
                            AuthResult.Error(errCode.toString(), errMsg ?: "Unknown Error")
                        }
                    )
                }
            }, IntentFilter("com.raltetix.mobile.agent.cn.WECHAT_LOGIN_CALLBACK"), Context.RECEIVER_EXPORTED)
        }
    }

    override fun startLogin() {
        // A new state per attempt makes results from earlier attempts fail the state check.
        val loginState = UUID.randomUUID().toString()
        state = loginState
        val req = SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            // Inside apply this sets the request's own state field, not the provider's property.
            state = loginState
        }
        val isSuccess = api?.sendReq(req)
        
        // Only an explicit false reports an error; when api is null the result is null and no
        // callback is made.
        if (isSuccess == false) {
            callback(AuthResult.Error("999999", "WeChat is not installed"))
        }
    }
}
