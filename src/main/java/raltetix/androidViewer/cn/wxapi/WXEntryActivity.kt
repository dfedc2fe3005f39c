/*
 * Receives the WeChat SDK's result and passes it on inside the app. onCreate builds the SDK API
 * with the app id and hands the launching intent to handleIntent with this activity as the
 * handler, so the SDK calls back onResp. sendLoginCallback turns that response into a broadcast to
 * this app's own package, then closes the activity.
 */
package raltetix.androidViewer.cn.wxapi

import app.core.ApiConstants
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    override fun onResp(resp: BaseResp?) {
        sendLoginCallback(resp)
    }

    override fun onReq(req: BaseReq?) { /* no-op */
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val api = WXAPIFactory.createWXAPI(this, ApiConstants.WECHAT_APP_ID, false)
        api.handleIntent(intent, this)
    }

    private fun sendLoginCallback(resp: BaseResp?) {
        val intent = Intent()

        // These defaults are sent when resp is null: error code -1, an empty code, and a null
        // state and message.
        var errorCode = -1
        var errorMsg: String? = null
        var code = ""
        var state: String? = null

        if (resp != null) {
            errorCode = resp.errCode
            // Only a successful SendAuth response supplies code and state. A failure, or any other
            // response type, sends errStr instead and leaves code empty.
            if (errorCode == BaseResp.ErrCode.ERR_OK && resp is SendAuth.Resp) {
                code = resp.code
                state = resp.state
            } else {
                errorMsg = resp.errStr
            }
        }

        intent.setAction("com.raltetix.mobile.agent.cn.WECHAT_LOGIN_CALLBACK")
        // setPackage limits delivery of the broadcast to receivers in this app's package.
        intent.setPackage(packageName)
        intent.putExtra("WE_CHAT_AUTH_CODE", code)
        intent.putExtra("WE_CHAT_STATE", state)
        intent.putExtra("WE_CHAT_ERROR_CODE", errorCode)
        intent.putExtra("WE_CHAT_ERROR_MESSAGE", errorMsg)

        sendBroadcast(intent)
        finish()
    }
}
