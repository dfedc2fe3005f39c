/*
 * Gson model of a paged approval form search reply, with nested types for each form and for the
 * people, agents and groups it refers to. Each form carries structured lists (approvers, agents,
 * agentGroups) and also flat string fields such as approverFullnames and agentNames, each read
 * from its own JSON key with no link between them here. Keys absent from the JSON keep the
 * initializers: page 1, zero counts and timestamps, empty strings and lists, and null applicant
 * and approver.
 */
package com.raltetix.data.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.raltetix.rscommon.parser.data.ParserDataModel

class ApprovalSearchResponse : BaseResponse()
{
    @SerializedName( "page" )
    @Expose
    var page : Int = 1

    @SerializedName( "fullListSize" )
    @Expose
    var fullListSize : Int = 0

    /**
     * Offset of the first record in this page as sent by the server; nothing here derives it from
     * page.
     */
    @SerializedName( "firstRecordIndex" )
    @Expose
    var firstRecordIndex : Int = 0

    @SerializedName( "list" )
    @Expose
    var list : ArrayList<ApprovalForm> = arrayListOf()

    class ApprovalForm : ParserDataModel()
    {
        @SerializedName( "applyFormId" )
        @Expose
        var applyFormId : String = ""

        @SerializedName( "status" )
        @Expose
        var status : String = ""

        @SerializedName( "startDt" )
        @Expose
        var startDt : Long = 0

        @SerializedName( "endDt" )
        @Expose
        var endDt : Long = 0

        @SerializedName( "verification" )
        @Expose
        var verification : String = ""

        @SerializedName( "signature" )
        @Expose
        var signature : String = ""

        // Nullable, unlike the list fields, so a form without an applicant object stays null
        // rather than holding an empty Applicant.
        @SerializedName( "applicant" )
        @Expose
        var applicant : Applicant? = null

        // A single approver object, separate from the approvers list below; both are read from
        // their own keys and are never reconciled here.
        @SerializedName( "approver" )
        @Expose
        var approver : Approver? = null

        @SerializedName( "applicantFullname" )
        @Expose
        var applicantFullname : String = ""

        @SerializedName( "applicantDepartment" )
        @Expose
        var applicantDepartment : String = ""

        @SerializedName( "approvers" )
        @Expose
        var approvers : ArrayList<Approver> = arrayListOf()

        @SerializedName( "approverFullnames" )
        @Expose
        var approverFullnames : String = ""

        @SerializedName( "agents" )
        @Expose
        var agents : ArrayList<ApprovalFormAgent> = arrayListOf()

        @SerializedName( "agentNames" )
        @Expose
        var agentNames : String = ""

        @SerializedName( "agentGroups" )
        @Expose
        var agentGroups : ArrayList<ApprovalFormGroup> = arrayListOf()

        @SerializedName( "agentGroupNames" )
        @Expose
        var agentGroupNames : String = ""

        @SerializedName( "approvedDt" )
        @Expose
        var approvedDt : Long = 0
    }

    class Applicant : ParserDataModel()
    {
        @SerializedName( "userId" )
        @Expose
        var userId : String = ""

        @SerializedName( "userFullname" )
        @Expose
        var userFullname : String = ""

        @SerializedName( "department" )
        @Expose
        var department : String = ""
    }

    /**
     * Adds approval state to the same three user fields that Applicant has: approveStatus, its
     * Long timestamp and the decisionMaker flag, which is false when absent.
     */
    class Approver : ParserDataModel()
    {
        @SerializedName( "userId" )
        @Expose
        var userId : String = ""

        @SerializedName( "userFullname" )
        @Expose
        var userFullname : String = ""

        @SerializedName( "department" )
        @Expose
        var department : String = ""

        @SerializedName( "approveStatus" )
        @Expose
        var approveStatus : String = ""

        @SerializedName( "approveStatusDt" )
        @Expose
        var approveStatusDt : Long = 0

        @SerializedName( "decisionMaker" )
        @Expose
        var decisionMaker : Boolean = false
    }

    /**
     * Agent and group references used by the agents and agentGroups lists; only ids and display
     * names are parsed.
     */
    class ApprovalFormAgent : ParserDataModel()
    {
        @SerializedName( "agentId" )
        @Expose
        var agentId : String = ""

        @SerializedName( "pcName" )
        @Expose
        var pcName : String = ""
    }

    class ApprovalFormGroup : ParserDataModel()
    {
        @SerializedName( "agentGroupId" )
        @Expose
        var agentGroupId : String = ""

        @SerializedName( "agentGroupName" )
        @Expose
        var agentGroupName : String = ""
    }
}
