/*
 * Gson model of a paged user search reply listing candidate approvers, with the search criteria
 * echoed in search. Missing keys keep the defaults: pageSize 0, page 1, firstRecordIndex 0, an
 * empty list and a null search.
 */
package com.raltetix.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.raltetix.rscommon.parser.data.ParserDataModel

class ApproverSearchResponse : BaseResponse()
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
    var list : ArrayList<ApproverUser> = arrayListOf()

    @SerializedName( "search" )
    @Expose
    var search : Search? = null

    /**
     * Also used by RecentApproverResponse, so changing a field or key here changes how both
     * replies are parsed.
     */
    class ApproverUser : ParserDataModel()
    {
        @SerializedName( "userId" )
        @Expose
        var userId : String = ""

        @SerializedName( "username" )
        @Expose
        var username : String = ""

        @SerializedName( "userFullname" )
        @Expose
        var userFullname : String = ""

        @SerializedName( "userDepartment" )
        @Expose
        var userDepartment : String = ""

        @SerializedName( "userEmail" )
        @Expose
        var userEmail : String = ""
    }

    /**
     * Holds only companyId; the parent's search stays null when the reply has no search object.
     */
    class Search : ParserDataModel()
    {
        @SerializedName( "companyId" )
        @Expose
        var companyId : String = ""
    }
}
