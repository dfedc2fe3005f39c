package app.core

import androidx.databinding.BaseObservable
import kotlin.properties.Delegates.observable

/** Proxy settings edited on the About screen; every change refreshes the bound views. */
class ServerViewModel : BaseObservable() {
    var proxyAddress: String by observable("") { _, _, _ -> notifyChange() }
    var proxyPort: String by observable("") { _, _, _ -> notifyChange() }
    var proxyUserId: String by observable("") { _, _, _ -> notifyChange() }
    var proxyUserPass: String by observable("") { _, _, _ -> notifyChange() }
    var proxyUseAuth: Boolean by observable(false) { _, _, _ -> notifyChange() }
}
