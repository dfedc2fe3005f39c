/*
 * Gson model of a viewer authentication reply with log, viewer and room identifiers.
 */
package com.raltetix.data.response.rx

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.raltetix.data.response.BaseResponse

class ViewersAuthenticateResponse : BaseResponse()
{
    @SerializedName( value = "logkey" )
    @Expose
    var logkey : String = ""

    @SerializedName( value = "viewerId" )
    @Expose
    var viewerId : String = ""

    @SerializedName( value = "roomId" )
    @Expose
    var roomId : String = ""

    /**
     * Defaults to -1 when the key is absent, which differs from a reported 0 minutes.
     */
    @SerializedName( value = "remainingConnectableMinutes" )
    @Expose
    var remainingConnectableMinutes : Int = -1
}
