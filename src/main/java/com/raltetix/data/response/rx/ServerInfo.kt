/*
 * Server address entry parsed by Gson and passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must use the same order, host, viewerPort, serverId,
 * because a Parcel is read back by position, not by name.
 */
package com.raltetix.data.response.rx

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.raltetix.rscommon.parser.data.ParserDataModel

@Keep
class ServerInfo() : ParserDataModel(), Parcelable
{
    @JvmField
    @SerializedName( "host" )
    @Expose
    var host : String = ""

    @JvmField
    @SerializedName( "viewerPort" )
    @Expose
    var viewerPort : Int = 0

    @JvmField
    @SerializedName( "serverId" )
    @Expose
    var serverId : String = ""

    constructor( parcel: Parcel ) : this()
    {
        // The non-null assertions hold because writeToParcel always writes the non-null host and
        // serverId strings.
        host = parcel.readString()!!
        viewerPort = parcel.readInt()
        serverId = parcel.readString()!!
    }

    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.writeString( host )
        parcel.writeInt( viewerPort )
        parcel.writeString( serverId )
    }

    // Naming the companion CREATOR gives the static CREATOR field that Android looks up to rebuild
    // instances.
    companion object CREATOR : Parcelable.Creator<ServerInfo>
    {
        override fun createFromParcel( parcel : Parcel ) : ServerInfo
        {
            return ServerInfo( parcel )
        }

        override fun newArray( size : Int ) : Array<ServerInfo?>
        {
            return arrayOfNulls( size )
        }
    }
}
