/*
 * Gson model of a wait info reply listing gateway and push ServerInfo entries.
 */
package com.raltetix.data.response.rx

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.raltetix.data.response.BaseResponse

class ViewersWaitInfoResponse : BaseResponse()
{
    /**
     * Defaults to true when absent; both server lists stay null, not empty, when their keys are
     * missing.
     */
    @SerializedName( "usePushServer" )
    @Expose
    var usePushServer = true

    @SerializedName( "logkey" )
    @Expose
    var logkey : String = ""

    @SerializedName( "multiGatewayServers" )
    @Expose
    var multiGatewayServers : List<ServerInfo>? = null

    @SerializedName( "multiPushServers" )
    @Expose
    var multiPushServers : List<ServerInfo>? = null
}
