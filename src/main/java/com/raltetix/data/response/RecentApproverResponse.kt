/*
 * Gson model with the same paging keys as ApproverSearchResponse that reuses its ApproverUser and
 * Search types, so a JSON reply of that shape parses into either class.
 */
package com.raltetix.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RecentApproverResponse : BaseResponse()
{
    @SerializedName( "pageSize" )
    @Expose
    var pageSize : Int = 0

    @SerializedName( "page" )
    @Expose
    var page : Int = 1

    @SerializedName( "firstRecordIndex" )
    @Expose
    var firstRecordIndex : Int = 0

    @SerializedName( "fullListSize" )
    @Expose
    var fullListSize : Int = 0

    @SerializedName( "list" )
    @Expose
    var list : ArrayList<ApproverSearchResponse.ApproverUser> = arrayListOf()

    @SerializedName( "search" )
    @Expose
    var search : ApproverSearchResponse.Search? = null
}
