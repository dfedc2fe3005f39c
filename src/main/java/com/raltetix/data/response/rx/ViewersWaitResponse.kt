package com.raltetix.data.response.rx

import com.google.gson.annotations.Expose as Tracked
import com.google.gson.annotations.SerializedName
import com.raltetix.data.response.BaseResponse

/**
 * Every field has a default, so a response missing any key still builds. Flags default to false,
 * numbers to 0, strings to empty.
 */
class ViewersWaitResponse : BaseResponse()
{
    @SerializedName( value = "useClipboard" )
    @Tracked
    var useClipboard : Boolean = false

    @SerializedName( value = "useAutoClipboardSync" )
    @Tracked
    var useAutoClipboardSync : Boolean = false

    @SerializedName( value = "useSoundSharing" )
    @Tracked
    var useSoundSharing : Boolean = false

    @SerializedName( value = "useRemote" )
    @Tracked
    var useRemote : Boolean = false

    @SerializedName( value = "useRemoteCapture" )
    @Tracked
    var useRemoteCapture : Boolean = false

    @SerializedName( value = "useLocalRecord" )
    @Tracked
    var useLocalRecord : Boolean = false

    /**
     * remoteAgreeCheckTime is declared Int, and remoteAgreeTime gets Int by inference from its 0
     * initializer.
     */
    @SerializedName( value = "remoteAgreeCheckTime" )
    @Tracked
    var remoteAgreeCheckTime : Int = 0

    @SerializedName( value = "remoteAgreeTime" )
    @Tracked
    var remoteAgreeTime = 0

    @SerializedName( value = "accessAuthType" )
    @Tracked
    var accessAuthType : String = ""

    /**
     * The property displayName differs in case from the JSON key displayname, and the annotation
     * maps them.
     */
    @SerializedName( value = "displayname" )
    @Tracked
    var displayName : String = ""

    @SerializedName( value = "useRemoteEndAction" )
    @Tracked
    var useRemoteEndAction : Boolean = false

    @SerializedName( value = "remoteEndActionType" )
    @Tracked
    var remoteEndActionType : String = ""

    @SerializedName( value = "remoteSessionTimeoutAction" )
    @Tracked
    var remoteSessionTimeoutAction : String = ""

    @SerializedName( value = "keyboardDriverType" )
    @Tracked
    var keyboardDriverType : String = ""

    @SerializedName( value = "topicPath" )
    @Tracked
    var topicPath : String = ""

    @SerializedName( value = "useViewerLock" )
    @Tracked
    var useViewerLock : Boolean = false

    @SerializedName( value = "useViewerTimeout" )
    @Tracked
    var useViewerTimeout : Boolean = false

    @SerializedName( value = "isRVBox" )
    @Tracked
    var isRVBox : Boolean = false

    /**
     * Units differ by name: viewerTimeoutSeconds and timeoutNotifyBeforeSeconds are seconds,
     * processExecTimeoutMinute and remoteSessionTimeoutMinute are minutes.
     */
    @SerializedName( value = "viewerTimeoutSeconds" )
    @Tracked
    var viewerTimeoutSeconds : Int = 0

    @SerializedName( value = "timeoutNotifyBeforeSeconds" )
    @Tracked
    var timeoutNotifyBeforeSeconds : Int = 0

    @SerializedName( value = "processExecTimeoutMinute" )
    @Tracked
    var processExecTimeoutMinute : Int = 0

    @SerializedName( value = "useRemoteSessionTimeout" )
    @Tracked
    var useRemoteSessionTimeout : Boolean = false

    @SerializedName( value = "remoteSessionTimeoutMinute" )
    @Tracked
    var remoteSessionTimeoutMinute : Int = 0

    @SerializedName( value = "needAgentForceUpdate" )
    @Tracked
    var needAgentForceUpdate : Boolean = false

    @SerializedName( value = "connectableMinutes" )
    @Tracked
    var connectableMinutes : Int = 0

    @SerializedName( value = "viewerhostConnectSuccessUrl" )
    @Tracked
    var viewerhostConnectSuccessUrl : String = ""

    @SerializedName( value = "viewerhostDisconnectSuccessUrl" )
    @Tracked
    var viewerhostDisconnectSuccessUrl : String = ""

    @SerializedName( value = "locale" )
    @Tracked
    var locale : String = ""

    @SerializedName( value = "userFullname" )
    @Tracked
    var userFullname : String = ""

    @SerializedName( value = "resourceServerAddress" )
    @Tracked
    var resourceServerAddress : String = ""

    /**
     * Untyped fields take their type from the initializer: false gives Boolean, 0 gives Int, and
     * an empty string gives String.
     */
    @SerializedName( value = "useAutoScreenLock" )
    @Tracked
    var useAutoScreenLock = false

    @SerializedName( value = "useRemotePrint" )
    @Tracked
    var useRemotePrint = false

    @SerializedName( value = "fileTransferType" )
    @Tracked
    var fileTransferType : String = ""

    @SerializedName( value = "fileLimitSize" )
    @Tracked
    var fileLimitSize = 0

    /**
     * All four fps values default to 0 when absent. No ordering between max, mid, min and default
     * is enforced here.
     */
    @SerializedName( value = "fpsMax" )
    @Tracked
    var fpsMax = 0

    @SerializedName( value = "fpsMid" )
    @Tracked
    var fpsMid = 0

    @SerializedName( value = "fpsMin" )
    @Tracked
    var fpsMin = 0

    @SerializedName( value = "fpsDefault" )
    @Tracked
    var fpsDefault = 0

    @SerializedName("useAutoLocalRecord")
    @Tracked
    var useAutoLocalRecord: Boolean = false

    /**
     * Keys end in _kr, _jp, _us and _cn, which the annotations map to the Kr, Jp, Us and Cn
     * properties.
     */
    @SerializedName( value = "remoteDeviceSettingHelpDeskUrl_kr" )
    @Tracked
    var remoteDeviceSettingHelpDeskUrlKr = ""

    @SerializedName( value = "remoteDeviceSettingHelpDeskUrl_jp" )
    @Tracked
    var remoteDeviceSettingHelpDeskUrlJp = ""

    @SerializedName( value = "remoteDeviceSettingHelpDeskUrl_us" )
    @Tracked
    var remoteDeviceSettingHelpDeskUrlUs = ""

    @SerializedName( value = "remoteDeviceSettingHelpDeskUrl_cn" )
    @Tracked
    var remoteDeviceSettingHelpDeskUrlCn = ""

    @SerializedName( value = "email" )
    @Tracked
    var email : String = ""

    @SerializedName( value = "domain" )
    @Tracked
    var domain : String = ""

    /**
     * agentInputLock is declared Int, not Boolean, so read it as a number.
     */
    @SerializedName( value = "agentInputLock" )
    @Tracked
    var agentInputLock : Int = 0

    @SerializedName( value = "rxViewerClientInstallDir" )
    @Tracked
    var rxViewerClientInstallDir : String = ""

    @SerializedName( value = "rxViewerDistributeVersion" )
    @Tracked
    var rxViewerDistributeVersion : String = ""

    @SerializedName( value = "rxViewerUpdatePath" )
    @Tracked
    var rxViewerUpdatePath : String = ""

    @SerializedName( value = "username" )
    @Tracked
    var username : String = ""
}
