/*
 * Each property is a Delegates.observable whose callback calls notifyChange on every set, even
 * when the value is unchanged, so all bindings refresh, not only the changed one.
 */
package app.core

import androidx.databinding.BaseObservable
import kotlin.properties.Delegates.observable

/** Proxy settings edited on the About screen; every change refreshes the bound views (AboutBindingImpl reads them under its own names). */
class ServerViewModel : BaseObservable() {
    /**
     * JvmName gives Java callers getHost and setHost instead of getProxyAddress; the Boolean's
     * getter follows the Java is-prefix as isEnabled.
     */
    @get:JvmName("getHost") @set:JvmName("setHost")
    var proxyAddress: String by observable("") { _, _, _ -> notifyChange() }
    @get:JvmName("getPort") @set:JvmName("setPort")
    var proxyPort: String by observable("") { _, _, _ -> notifyChange() }
    @get:JvmName("getUserName") @set:JvmName("setUserName")
    var proxyUserId: String by observable("") { _, _, _ -> notifyChange() }
    @get:JvmName("getPassword") @set:JvmName("setPassword")
    var proxyUserPass: String by observable("") { _, _, _ -> notifyChange() }
    @get:JvmName("isEnabled") @set:JvmName("setEnabled")
    var proxyUseAuth: Boolean by observable(false) { _, _, _ -> notifyChange() }
}
