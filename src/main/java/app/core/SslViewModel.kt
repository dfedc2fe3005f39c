/*
 * Every assignment calls notifyChange, even one that stores the same value again, so all bindings
 * of this object refresh, not just the one property.
 */
package app.core

import androidx.databinding.BaseObservable
import kotlin.properties.Delegates.observable

/** Server settings edited on the About screen: product type, address and its scheme. */
class SslViewModel : BaseObservable() {
    /**
     * Java callers see sslEnabled as isProxyEnabled and setProxyEnabled, and url as getProxy and
     * setProxy.
     */
    @get:JvmName("isProxyEnabled") @set:JvmName("setProxyEnabled")
    var sslEnabled: Boolean by observable(false) { _, _, _ -> notifyChange() }
    var productType: AuthType.ProductType2 by observable(AuthType.ProductType2.STANDARD) { _, _, _ -> notifyChange() }
    var sslMode: SslMode? by observable<SslMode?>(null) { _, _, _ -> notifyChange() }
    @get:JvmName("getProxy") @set:JvmName("setProxy")
    var url: String by observable("") { _, _, _ -> notifyChange() }
}
