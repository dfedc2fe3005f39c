package com.raltetix.data.response

import com.google.gson.annotations.Expose as Tracked
import com.google.gson.annotations.SerializedName
import com.raltetix.rscommon.parser.data.ParserDataModel

/**
 * pageSize defaults to 0 and page to 1 when absent.
 */
class ApproverSearchResponse : BaseResponse()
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
    var list : ArrayList<ApproverUser> = arrayListOf()

    /**
     * search is nullable and stays null when the key is missing.
     */
    @SerializedName( "search" )
    @Tracked
    var search : Search? = null

    /**
     * ApproverUser and Search are reused by RecentApproverResponse, so a key change here alters
     * both responses.
     */
    class ApproverUser : ParserDataModel()
    {
        @SerializedName( "userId" )
        @Tracked
        var userId : String = ""

        @SerializedName( "username" )
        @Tracked
        var username : String = ""

        @SerializedName( "userFullname" )
        @Tracked
        var userFullname : String = ""

        @SerializedName( "userDepartment" )
        @Tracked
        var userDepartment : String = ""

        @SerializedName( "userEmail" )
        @Tracked
        var userEmail : String = ""
    }

    class Search : ParserDataModel()
    {
        @SerializedName( "companyId" )
        @Tracked
        var companyId : String = ""
    }
}
