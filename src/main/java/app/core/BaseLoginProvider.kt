/*
 * Callers start any provider through startLogin. SsoAuth routes that call to authorize, so a
 * provider that uses an SDK implements only authorize and reports its outcome through the
 * callback.
 */
package app.core

import android.app.Activity
import raltetix.androidViewer.cn.sso.AuthResult

/** A third-party sign-in (WeChat, Alipay) that reports its outcome to [callback]. */
abstract class BaseLoginProvider(val activity: Activity, val callback: (AuthResult) -> Unit) {
    abstract fun startLogin()
}

/** A sign-in run as one authorization request of the provider's SDK. */
abstract class SsoAuth(activity: Activity, callback: (AuthResult) -> Unit) : BaseLoginProvider(activity, callback) {
    abstract fun authorize()

    override fun startLogin() = authorize()
}
