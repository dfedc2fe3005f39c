package com.raltetix.data.response

import com.google.gson.annotations.Expose as Tracked
import com.google.gson.annotations.SerializedName

/**
 * Same fields and element types as ApproverSearchResponse, but not a subclass. Field changes there
 * must be repeated here by hand.
 */
class RecentApproverResponse : BaseResponse()
{
    @SerializedName( "pageSize" )
    @Tracked
    var pageSize : Int = 0

    @SerializedName( "page" )
    @Tracked
    var page : Int = 1

    @SerializedName( "firstRecordIndex" )
    @Tracked
    var firstRecordIndex : Int = 0

    @SerializedName( "fullListSize" )
    @Tracked
    var fullListSize : Int = 0

    @SerializedName( "list" )
    @Tracked
    var list : ArrayList<ApproverSearchResponse.ApproverUser> = arrayListOf()

    @SerializedName( "search" )
    @Tracked
    var search : ApproverSearchResponse.Search? = null
}
