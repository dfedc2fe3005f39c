/*
 * Parses a login result sent by page script. Then, on the main thread, it either reports a failed
 * result check to the view model or passes the parsed response to setupLogin with the stored login
 * type.
 */
package raltetix.androidViewer.sso

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.raltetix.data.response.BaseResponse
import com.raltetix.data.response.docomo.DocomoLoginInfoResponse
import com.raltetix.data.response.saml2.Saml2LoginInfoResponse
import app.core.JsonUtil
import app.core.ResponseException

class MobileOAuthResult(
    private val type: MobileOAuthType,
    private val viewModel: SsoLoginViewModel,
) : MobileOAuth {

    @JavascriptInterface
    override fun oauthLoginResult(json: String) {
        // Parsing runs on the thread that called the bridge; only the view-model work below is
        // moved to the main looper.
        val response = JsonUtil.fromJson(json, DocomoLoginInfoResponse::class.java, true)

        Handler(Looper.getMainLooper()).post {
            if (response is BaseResponse) {
                try {
                    response.checkResult()
                } catch (e: ResponseException) {
                    // A failed check is reported and ends this post, so setupLogin is not called.
                    viewModel.notifyException(e)
                    return@post
                }
            }
            viewModel.setupLogin(type, response as DocomoLoginInfoResponse)
        }
    }

    @JavascriptInterface
    override fun samlLoginResult(json: String) {
        val response = JsonUtil.fromJson(json, Saml2LoginInfoResponse::class.java, true)

        Handler(Looper.getMainLooper()).post {
            if (response is BaseResponse) {
                try {
                    response.checkResult()
                } catch (e: ResponseException) {
                    // Same handling as the OAuth path: report the failure and skip setupLogin.
                    viewModel.notifyException(e)
                    return@post
                }
            }
            viewModel.setupLogin(type, response as Saml2LoginInfoResponse)
        }
    }
}
