package com.raltetix.data.response

import com.google.gson.annotations.Expose as Tracked
import com.google.gson.annotations.SerializedName
import com.raltetix.rscommon.parser.data.ParserDataModel

/**
 * page defaults to 1. fullListSize and firstRecordIndex default to 0.
 */
class ApprovalSearchResponse : BaseResponse()
{
    @SerializedName( "page" )
    @Tracked
    var page : Int = 1

    @SerializedName( "fullListSize" )
    @Tracked
    var fullListSize : Int = 0

    @SerializedName( "firstRecordIndex" )
    @Tracked
    var firstRecordIndex : Int = 0

    @SerializedName( "list" )
    @Tracked
    var list : ArrayList<ApprovalForm> = arrayListOf()

    class ApprovalForm : ParserDataModel()
    {
        @SerializedName( "applyFormId" )
        @Tracked
        var applyFormId : String = ""

        @SerializedName( "status" )
        @Tracked
        var status : String = ""

        @SerializedName( "startDt" )
        @Tracked
        var startDt : Long = 0

        @SerializedName( "endDt" )
        @Tracked
        var endDt : Long = 0

        @SerializedName( "verification" )
        @Tracked
        var verification : String = ""

        @SerializedName( "signature" )
        @Tracked
        var signature : String = ""

        // applicant and approver are nullable and stay null when the key is absent, unlike the
        // lists and strings, so callers must check them.
        @SerializedName( "applicant" )
        @Tracked
        var applicant : Applicant? = null

        @SerializedName( "approver" )
        @Tracked
        var approver : Approver? = null

        @SerializedName( "applicantFullname" )
        @Tracked
        var applicantFullname : String = ""

        @SerializedName( "applicantDepartment" )
        @Tracked
        var applicantDepartment : String = ""

        // approvers holds full Approver objects. approverFullnames is a separate string from the
        // server and is never built from this list here.
        @SerializedName( "approvers" )
        @Tracked
        var approvers : ArrayList<Approver> = arrayListOf()

        @SerializedName( "approverFullnames" )
        @Tracked
        var approverFullnames : String = ""

        // agents and agentNames are filled independently, as are agentGroups and agentGroupNames.
        // Nothing here keeps them in step.
        @SerializedName( "agents" )
        @Tracked
        var agents : ArrayList<ApprovalFormAgent> = arrayListOf()

        @SerializedName( "agentNames" )
        @Tracked
        var agentNames : String = ""

        @SerializedName( "agentGroups" )
        @Tracked
        var agentGroups : ArrayList<ApprovalFormGroup> = arrayListOf()

        @SerializedName( "agentGroupNames" )
        @Tracked
        var agentGroupNames : String = ""

        @SerializedName( "approvedDt" )
        @Tracked
        var approvedDt : Long = 0
    }

    /**
     * Has the same three fields as Approver but is a distinct type, so the two cannot be used in
     * each other's place.
     */
    class Applicant : ParserDataModel()
    {
        @SerializedName( "userId" )
        @Tracked
        var userId : String = ""

        @SerializedName( "userFullname" )
        @Tracked
        var userFullname : String = ""

        @SerializedName( "department" )
        @Tracked
        var department : String = ""
    }

    class Approver : ParserDataModel()
    {
        @SerializedName( "userId" )
        @Tracked
        var userId : String = ""

        @SerializedName( "userFullname" )
        @Tracked
        var userFullname : String = ""

        @SerializedName( "department" )
        @Tracked
        var department : String = ""

        @SerializedName( "approveStatus" )
        @Tracked
        var approveStatus : String = ""

        @SerializedName( "approveStatusDt" )
        @Tracked
        var approveStatusDt : Long = 0

        /**
         * decisionMaker defaults to false when the key is missing.
         */
        @SerializedName( "decisionMaker" )
        @Tracked
        var decisionMaker : Boolean = false
    }

    /**
     * Nested element types live inside this response, so changing their keys affects only approval
     * search parsing.
     */
    class ApprovalFormAgent : ParserDataModel()
    {
        @SerializedName( "agentId" )
        @Tracked
        var agentId : String = ""

        @SerializedName( "pcName" )
        @Tracked
        var pcName : String = ""
    }

    class ApprovalFormGroup : ParserDataModel()
    {
        @SerializedName( "agentGroupId" )
        @Tracked
        var agentGroupId : String = ""

        @SerializedName( "agentGroupName" )
        @Tracked
        var agentGroupName : String = ""
    }
}
