package com.raltetix.data.response.rx

import com.google.gson.annotations.Expose as Tracked
import com.google.gson.annotations.SerializedName
import com.raltetix.data.response.BaseResponse

class ViewersWaitInfoResponse : BaseResponse()
{
    /**
     * Defaults to true when the key is absent, unlike the Boolean flags in ViewersWaitResponse,
     * which default to false.
     */
    @SerializedName( "usePushServer" )
    @Tracked
    var usePushServer = true

    @SerializedName( "logkey" )
    @Tracked
    var logkey : String = ""

    /**
     * Both server lists stay null when missing, so check them before use.
     */
    @SerializedName( "multiGatewayServers" )
    @Tracked
    var multiGatewayServers : List<ServerInfo>? = null

    @SerializedName( "multiPushServers" )
    @Tracked
    var multiPushServers : List<ServerInfo>? = null
}
