package com.raltetix.data.response.rx

import com.google.gson.annotations.Expose as Tracked
import com.google.gson.annotations.SerializedName
import com.raltetix.data.response.BaseResponse

/**
 * Strings default to empty when absent.
 */
class ViewersAuthenticateResponse : BaseResponse()
{
    @SerializedName( value = "logkey" )
    @Tracked
    var logkey : String = ""

    @SerializedName( value = "viewerId" )
    @Tracked
    var viewerId : String = ""

    @SerializedName( value = "roomId" )
    @Tracked
    var roomId : String = ""

    /**
     * Defaults to -1, not 0, so a missing value can be told apart from zero minutes.
     */
    @SerializedName( value = "remainingConnectableMinutes" )
    @Tracked
    var remainingConnectableMinutes : Int = -1
}
