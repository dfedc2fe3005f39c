/*
 * Parcelable host and port pair; Parcelize writes both constructor properties, and toString prints
 * them.
 */
package com.raltetix.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class HostPort( val host : String, val port : Int ) : Parcelable
{
    override fun toString(): String
    {
        return "HostPort(host='$host', port=$port)"
    }
}
