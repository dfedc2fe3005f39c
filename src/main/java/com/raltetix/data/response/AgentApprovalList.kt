/*
 * Gson model of a paged list reply whose entries are short approval form summaries. Each property
 * is bound to its JSON key by SerializedName, and Expose keeps it when Gson is built to skip
 * fields without that annotation. A key missing from the JSON leaves the initializer value, so an
 * empty reply reads as page 1, fullListSize 0 and an empty list.
 */
package com.raltetix.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.raltetix.rscommon.parser.data.ParserDataModel

class AgentApprovalList : BaseResponse()
{
    @SerializedName( "page" )
    @Expose
    var page : Int = 1

    @SerializedName( "fullListSize" )
    @Expose
    var fullListSize : Int = 0

    @SerializedName( "list" )
    @Expose
    var list : ArrayList<ApprovalFormMin> = arrayListOf()

    /**
     * One entry per form; its Long times read as 0 and its strings as empty when their keys are
     * absent.
     */
    class ApprovalFormMin : ParserDataModel()
    {
        @SerializedName( "applyFormId" )
        @Expose
        var applyFormId : String = ""

        @SerializedName( "startDt" )
        @Expose
        var startDt : Long = 0

        @SerializedName( "endDt" )
        @Expose
        var endDt : Long = 0

        @SerializedName( "purpose" )
        @Expose
        var purpose : String = ""

        @SerializedName( "status" )
        @Expose
        var status : String = ""

        @SerializedName( "approverFullname" )
        @Expose
        var approverFullname : String = ""

        @SerializedName( "approvedDt" )
        @Expose
        var approvedDt : Long = 0

        @SerializedName( "applicantFullname" )
        @Expose
        var applicantFullname : String = ""
    }
}
