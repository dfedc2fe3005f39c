package com.raltetix.data.response

import com.google.gson.annotations.Expose as Tracked
import com.google.gson.annotations.SerializedName
import com.raltetix.rscommon.parser.data.ParserDataModel

class AgentApprovalList : BaseResponse()
{
    /**
     * page defaults to 1, and fullListSize to 0, when the keys are absent.
     */
    @SerializedName( "page" )
    @Tracked
    var page : Int = 1

    @SerializedName( "fullListSize" )
    @Tracked
    var fullListSize : Int = 0

    /**
     * Starts as an empty list rather than null.
     */
    @SerializedName( "list" )
    @Tracked
    var list : ArrayList<ApprovalFormMin> = arrayListOf()

    class ApprovalFormMin : ParserDataModel()
    {
        @SerializedName( "applyFormId" )
        @Tracked
        var applyFormId : String = ""

        // Dates default to 0 when missing. startDt, endDt and approvedDt share this default.
        @SerializedName( "startDt" )
        @Tracked
        var startDt : Long = 0

        @SerializedName( "endDt" )
        @Tracked
        var endDt : Long = 0

        @SerializedName( "purpose" )
        @Tracked
        var purpose : String = ""

        @SerializedName( "status" )
        @Tracked
        var status : String = ""

        @SerializedName( "approverFullname" )
        @Tracked
        var approverFullname : String = ""

        @SerializedName( "approvedDt" )
        @Tracked
        var approvedDt : Long = 0

        @SerializedName( "applicantFullname" )
        @Tracked
        var applicantFullname : String = ""
    }
}
