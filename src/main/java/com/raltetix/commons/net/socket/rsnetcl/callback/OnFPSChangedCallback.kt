/*
 * Listener interface notified with a new frames-per-second value through onChanged.
 */
package com.raltetix.commons.net.socket.rsnetcl.callback

import androidx.annotation.Keep

@Keep
interface OnFPSChangedCallback
{
    fun onChanged( fps : Int )
}
