/*
 * Gson model of a large viewer session settings reply: feature flags, timeouts, frame rate levels,
 * URLs and user details. Each property maps to the JSON key named in SerializedName, which does
 * not always match the property name, so the key string, not the property name, decides what is
 * read. Absent keys keep the initializer values, so every Boolean reads false, every number 0 and
 * every String empty unless the server sends it.
 */
package com.raltetix.data.response.rx

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.raltetix.data.response.BaseResponse

class ViewersWaitResponse : BaseResponse()
{
    @SerializedName( value = "useClipboard" )
    @Expose
    var useClipboard : Boolean = false

    @SerializedName( value = "useAutoClipboardSync" )
    @Expose
    var useAutoClipboardSync : Boolean = false

    @SerializedName( value = "useSoundSharing" )
    @Expose
    var useSoundSharing : Boolean = false

    @SerializedName( value = "useRemote" )
    @Expose
    var useRemote : Boolean = false

    @SerializedName( value = "useRemoteCapture" )
    @Expose
    var useRemoteCapture : Boolean = false

    @SerializedName( value = "useLocalRecord" )
    @Expose
    var useLocalRecord : Boolean = false

    @SerializedName( value = "remoteAgreeCheckTime" )
    @Expose
    var remoteAgreeCheckTime : Int = 0

    /**
     * Has no declared type, but its 0 initializer makes it an Int like remoteAgreeCheckTime, so
     * the JSON value must be a whole number for parsing to succeed.
     */
    @SerializedName( value = "remoteAgreeTime" )
    @Expose
    var remoteAgreeTime = 0

    @SerializedName( value = "accessAuthType" )
    @Expose
    var accessAuthType : String = ""

    /**
     * The JSON key is the lowercase displayname while the property is displayName; Gson matches
     * the key string exactly.
     */
    @SerializedName( value = "displayname" )
    @Expose
    var displayName : String = ""

    @SerializedName( value = "useRemoteEndAction" )
    @Expose
    var useRemoteEndAction : Boolean = false

    /**
     * String codes whose allowed values are not checked here; whatever string the server sends is
     * stored as is, and an empty string means the key was absent.
     */
    @SerializedName( value = "remoteEndActionType" )
    @Expose
    var remoteEndActionType : String = ""

    @SerializedName( value = "remoteSessionTimeoutAction" )
    @Expose
    var remoteSessionTimeoutAction : String = ""

    @SerializedName( value = "keyboardDriverType" )
    @Expose
    var keyboardDriverType : String = ""

    @SerializedName( value = "topicPath" )
    @Expose
    var topicPath : String = ""

    @SerializedName( value = "useViewerLock" )
    @Expose
    var useViewerLock : Boolean = false

    @SerializedName( value = "useViewerTimeout" )
    @Expose
    var useViewerTimeout : Boolean = false

    @SerializedName( value = "isRVBox" )
    @Expose
    var isRVBox : Boolean = false

    /**
     * The timeout fields are stored exactly as received, with no unit conversion; their names
     * carry seconds or minutes, so compare them only after converting to one unit.
     */
    @SerializedName( value = "viewerTimeoutSeconds" )
    @Expose
    var viewerTimeoutSeconds : Int = 0

    @SerializedName( value = "timeoutNotifyBeforeSeconds" )
    @Expose
    var timeoutNotifyBeforeSeconds : Int = 0

    @SerializedName( value = "processExecTimeoutMinute" )
    @Expose
    var processExecTimeoutMinute : Int = 0

    @SerializedName( value = "useRemoteSessionTimeout" )
    @Expose
    var useRemoteSessionTimeout : Boolean = false

    @SerializedName( value = "remoteSessionTimeoutMinute" )
    @Expose
    var remoteSessionTimeoutMinute : Int = 0

    @SerializedName( value = "needAgentForceUpdate" )
    @Expose
    var needAgentForceUpdate : Boolean = false

    @SerializedName( value = "connectableMinutes" )
    @Expose
    var connectableMinutes : Int = 0

    @SerializedName( value = "viewerhostConnectSuccessUrl" )
    @Expose
    var viewerhostConnectSuccessUrl : String = ""

    @SerializedName( value = "viewerhostDisconnectSuccessUrl" )
    @Expose
    var viewerhostDisconnectSuccessUrl : String = ""

    @SerializedName( value = "locale" )
    @Expose
    var locale : String = ""

    @SerializedName( value = "userFullname" )
    @Expose
    var userFullname : String = ""

    @SerializedName( value = "resourceServerAddress" )
    @Expose
    var resourceServerAddress : String = ""

    @SerializedName( value = "useAutoScreenLock" )
    @Expose
    var useAutoScreenLock = false

    @SerializedName( value = "useRemotePrint" )
    @Expose
    var useRemotePrint = false

    @SerializedName( value = "fileTransferType" )
    @Expose
    var fileTransferType : String = ""

    /**
     * Its type is inferred as Int from 0, so a size above the Int range in the JSON fails to
     * parse.
     */
    @SerializedName( value = "fileLimitSize" )
    @Expose
    var fileLimitSize = 0

    /**
     * Four frame rate values read independently; nothing here enforces fpsMin <= fpsMid <= fpsMax
     * or that fpsDefault lies among them, and all read 0 when absent.
     */
    @SerializedName( value = "fpsMax" )
    @Expose
    var fpsMax = 0

    @SerializedName( value = "fpsMid" )
    @Expose
    var fpsMid = 0

    @SerializedName( value = "fpsMin" )
    @Expose
    var fpsMin = 0

    @SerializedName( value = "fpsDefault" )
    @Expose
    var fpsDefault = 0

    @SerializedName("useAutoLocalRecord")
    @Expose
    var useAutoLocalRecord: Boolean = false

    /**
     * The JSON keys end in a region suffix after an underscore, such as _kr, mapped to camel-case
     * properties such as ...Kr; each defaults to an empty string.
     */
    @SerializedName( value = "remoteDeviceSettingHelpDeskUrl_kr" )
    @Expose
    var remoteDeviceSettingHelpDeskUrlKr = ""

    @SerializedName( value = "remoteDeviceSettingHelpDeskUrl_jp" )
    @Expose
    var remoteDeviceSettingHelpDeskUrlJp = ""

    @SerializedName( value = "remoteDeviceSettingHelpDeskUrl_us" )
    @Expose
    var remoteDeviceSettingHelpDeskUrlUs = ""

    @SerializedName( value = "remoteDeviceSettingHelpDeskUrl_cn" )
    @Expose
    var remoteDeviceSettingHelpDeskUrlCn = ""

    @SerializedName( value = "email" )
    @Expose
    var email : String = ""

    @SerializedName( value = "domain" )
    @Expose
    var domain : String = ""

    /**
     * Parsed as an Int, not a Boolean, so a JSON true or false under this key fails to parse.
     */
    @SerializedName( value = "agentInputLock" )
    @Expose
    var agentInputLock : Int = 0

    @SerializedName( value = "rxViewerClientInstallDir" )
    @Expose
    var rxViewerClientInstallDir : String = ""

    @SerializedName( value = "rxViewerDistributeVersion" )
    @Expose
    var rxViewerDistributeVersion : String = ""

    @SerializedName( value = "rxViewerUpdatePath" )
    @Expose
    var rxViewerUpdatePath : String = ""

    @SerializedName( value = "username" )
    @Expose
    var username : String = ""
}
