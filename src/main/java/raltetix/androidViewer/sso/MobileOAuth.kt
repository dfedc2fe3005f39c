/*
 * Declares the two callbacks page script uses to report OAuth and SAML login results.
 */
package raltetix.androidViewer.sso

import android.webkit.JavascriptInterface

interface MobileOAuth {
    @JavascriptInterface
    fun oauthLoginResult(json: String)

    @JavascriptInterface
    fun samlLoginResult(json: String)
}
