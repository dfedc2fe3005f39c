/*
 * Builds outgoing protocol messages on behalf of one client, whose clientId goes into every
 * message built here. Each builder picks a message type (Action, Event, Request, Response or
 * Information), a category and a code, and adds an optional payload. Builders with no payload go
 * through PnsData.empty. The others wrap a MessageData object, a map or an info object in PnsData,
 * or build a PnsDataWillMessage. Codes come from PnsCode constants or from bare integers, and one
 * code can be reused under several message types, so the type is what separates a request from its
 * action or response. The factory holds only clientId, so builders can be called in any order.
 */
package com.raltetix.protocol.data

import core.FlashConverter
import core.PnsCategory
import core.PnsCode
import core.PnsMessageType
import core.StatusSource

/**
 * Holds the sender id that every builder copies into its message.
 */
@Suppress("unused")
class PnsDataFactory(private val clientId : String) {
    /**
     * Control start and stop are sent as empty Actions, while requestControl sends the same Start
     * code as a Request.
     */
    fun stopControl() = PnsData.empty<MessageData>(clientId, PnsMessageType.Action, PnsCategory.Control, PnsCode.Control.Stop)
    fun startControl() = PnsData.empty<MessageData>(clientId, PnsMessageType.Action, PnsCategory.Control, PnsCode.Control.Start)
    fun requestCtrlAltDel() = PnsData.empty<MessageData>(clientId, PnsMessageType.Action, PnsCategory.Control, PnsCode.Control.CtrlAltDel)
    fun requestWinL() = PnsData.empty<MessageData>(clientId, PnsMessageType.Action, PnsCategory.Control, PnsCode.Control.WinL)


    /**
     * The branch depends on whether type is a MessageDataControl.Mouse.Wheel, not on the value of
     * type.type. For a wheel, xPos1 and yPos1 go into wheelX and wheelY and the second point is
     * dropped. For any other type all four coordinates go into x, y, x2 and y2, and x2 and y2 stay
     * null when the caller omits them. For example, mouseControl(wheelType, 0, 5, 9, 9) yields
     * wheelX 0 and wheelY 5, and the nines are lost.
     */
    fun mouseControl(type : MessageDataControl.Mouse.Type, xPos1 : Int, yPos1 : Int, xPos2 : Int? = null, yPos2 : Int? = null) : PnsData<MessageDataControl> {
        val mouse = if(type is MessageDataControl.Mouse.Wheel) {
            val messageDataType = type.type
            // wheel events carry the positions in the wheel fields, not in x/y
            MessageDataControl.Mouse(type = messageDataType, wheelX = xPos1, wheelY = yPos1)
        } else {
            val messageDataType = type.type
            MessageDataControl.Mouse(type = messageDataType, x = xPos1, y = yPos1, x2 = xPos2, y2 = yPos2)
        }
        // Only the mouse field is set, and both branches are sent as an Event with code
        // Control.Mouse.
        val data = MessageDataControl(mouse = mouse)
        return PnsData(clientId, PnsMessageType.Event, PnsCategory.Control, PnsCode.Control.Mouse, data)
    }

    /**
     * Both keyboard overloads send an Event with code Control.Keyboard and differ only in the
     * payload. This one fills KEY_Event and KEY_CODE from a raw key state and code. The String
     * overload sets KEY_TYPE to 1 and carries unicodeString instead.
     */
    fun keyboardControl(status : Int, keyCode : Int) : PnsData<MessageDataControl> {
        val keyboard = MessageDataControl.Keyboard(KEY_Event = status, KEY_CODE = keyCode)
        val data = MessageDataControl(keyboard = keyboard)
        return PnsData(clientId, PnsMessageType.Event, PnsCategory.Control, PnsCode.Control.Keyboard, data)
    }

    fun keyboardControl(unicodeString: String): PnsData<MessageDataControl> {
        val keyboard = MessageDataControl.Keyboard(KEY_TYPE = 1, unicodeString = unicodeString)
        val data = MessageDataControl(keyboard = keyboard)
        return PnsData(clientId, PnsMessageType.Event, PnsCategory.Control, PnsCode.Control.Keyboard, data)
    }

    /**
     * This is the Request form of Control.Start. Its Response answers are acceptControl and
     * rejectControl below.
     */
    fun requestControl() = PnsData.empty<MessageData>(clientId, PnsMessageType.Request, PnsCategory.Control,
            PnsCode.Control.Start)

    /**
     * The monitor list and the status block are both derived from the same StatusSource, and the
     * list always holds exactly one monitor entry.
     */
    fun hostReady(data: StatusSource) = PnsData(clientId, PnsMessageType.Information, PnsCategory.Status,
        PnsCode.Status.Ready, MessageDataStatus(listOf(MessageDataMonitor.create(data)), MessageDataStatus.Status.create(data)))

    // status
    fun pause() = PnsData.empty<MessageData>(clientId, PnsMessageType.Event, PnsCategory.Status, PnsCode.Status.Pause)
    /**
     * pause and resume are Events, while resumeConfirm and resumeReject are Responses under the
     * same Status category.
     */
    fun resume() = PnsData.empty<MessageData>(clientId, PnsMessageType.Event, PnsCategory.Status, PnsCode.Status.Resume)

    fun resumeConfirm() = PnsData.empty<MessageData>(clientId, PnsMessageType.Response, PnsCategory.Status,
            PnsCode.Status.ResumeConfirm)

    fun resumeReject() = PnsData.empty<MessageData>(clientId, PnsMessageType.Response, PnsCategory.Status,
            PnsCode.Status.ResumeReject)

    // Member

    fun join(pushServerId: String, gatewayServerId: String) = PnsData(
        clientId, PnsMessageType.Event, PnsCategory.Member, PnsCode.Member.Join.code(),
        MessageDataJoinWelcome.create(pushServerId, gatewayServerId)
    )

    /**
     * Carries the same push and gateway server payload as join, but as Information with the
     * Welcome code instead of an Event with Join. The Member codes are enum-like values turned
     * into integers with code().
     */
    fun welcome(pushServerId: String, gatewayServerId: String) = PnsData(
        clientId, PnsMessageType.Information, PnsCategory.Member, PnsCode.Member.Welcome.code(),
        MessageDataJoinWelcome.create(pushServerId, gatewayServerId)
    )

    /**
     * Only the close code is sent; the caller chooses its value.
     */
    fun leave(closeCode: Int) = PnsData(
        clientId, PnsMessageType.Event, PnsCategory.Member, PnsCode.Member.Leave.code(),
        MessageDataLeave.create(closeCode)
    )

    fun registerWillMessage(tokenIndex: Int) = PnsDataWillMessage(
        clientId, PnsMessageType.Event, PnsCategory.Member, PnsCode.Member.ForceLeave.code(),
        PnsDataWillMessage.Message(1, tokenIndex), 0
    )

    /**
     * Builds the same will message as registerWillMessage, the constants 1 and 0 included. Only
     * the code differs: CancelToForceLeave here, ForceLeave there.
     */
    fun cancelPreviousWill(tokenIndex: Int) = PnsDataWillMessage(
        clientId, PnsMessageType.Event, PnsCategory.Member, PnsCode.Member.CancelToForceLeave.code(),
        PnsDataWillMessage.Message(1, tokenIndex), 0
    )

    // AudioShare

    fun requestAudioShare(audioSettings : MessageDataMediaShare.AudioSettings, speaker: MessageDataMediaShare.Speaker) =
        PnsData(clientId, PnsMessageType.Request, PnsCategory.MediaShare,
            PnsCode.MediaShare.Share, MessageDataMediaShare(audioSettings, speaker))


    /**
     * Audio start and stop carry a MessageDataMediaAction built with no arguments. Pause and
     * resume below use PnsData.empty instead, so the two pairs differ in payload shape.
     */
    fun sendAudioStart() =
        PnsData(clientId, PnsMessageType.Action, PnsCategory.MediaShare,
            PnsCode.MediaShare.Start, MessageDataMediaAction())

    fun sendAudioStop() =
            PnsData(clientId, PnsMessageType.Action, PnsCategory.MediaShare,
                    PnsCode.MediaShare.Stop, MessageDataMediaAction())

    fun sendAudioPause() =
            PnsData.empty<MessageData>(clientId, PnsMessageType.Action, PnsCategory.MediaShare,
                    PnsCode.MediaShare.Pause)

    fun sendAudioResume() =
            PnsData.empty<MessageData>(clientId, PnsMessageType.Action, PnsCategory.MediaShare,
                    PnsCode.MediaShare.Resume)

    /**
     * Reports the speaker state as an Event, whereas the other audio builders send Actions or a
     * Request.
     */
    fun sendAudioState(state : MessageDataMediaShareState.MediaSpeakerState) =
            PnsData(clientId, PnsMessageType.Event, PnsCategory.MediaShare,
                    PnsCode.MediaShare.State, MessageDataMediaShareState(state))

    // Camera
    fun confirmCameraMode() = PnsData.empty<MessageData>(clientId, PnsMessageType.Response, PnsCategory.Camera,
            2)
    /**
     * Camera codes are bare integers here: 2 and 3 answer a camera mode switch, and 6 and 7 answer
     * a switch to the front camera.
     */
    fun rejectCameraMode() = PnsData.empty<MessageData>(clientId, PnsMessageType.Response, PnsCategory.Camera,
            3)
    /**
     * Rear camera is code 4 and front camera code 5. Both send a one-entry map whose "flash" value
     * comes from FlashConverter, and a null isFlashOn is passed to it unchanged.
     */
    fun changeToRearCamera(isFlashOn: Boolean?) = PnsData(clientId, PnsMessageType.Event, PnsCategory.Camera,
        4, mapOf("flash" to FlashConverter.convert(isFlashOn)))
    fun changeToFrontCamera(isFlashOn: Boolean?) = PnsData(clientId, PnsMessageType.Event, PnsCategory.Camera,
        5, mapOf("flash" to FlashConverter.convert(isFlashOn)))
    fun confirmChangeToFrontCamera() = PnsData.empty<MessageData>(clientId, PnsMessageType.Response, PnsCategory.Camera,
            6)
    fun rejectChangeToFrontCamera() = PnsData.empty<MessageData>(clientId, PnsMessageType.Response, PnsCategory.Camera,
            7)
    /**
     * Screen mode is code 0 and the camera-mode-changed event is code 1, both with no payload.
     */
    fun changeToScreenMode() = PnsData.empty<MessageData>(clientId, PnsMessageType.Event, PnsCategory.Camera, 0)
    fun cameraModeChanged() = PnsData.empty<MessageData>(clientId, PnsMessageType.Event, PnsCategory.Camera, 1)

    // Clipboard
    fun clipboard(textData : String) =
            PnsData(clientId, PnsMessageType.Action, PnsCategory.Clipboard, 0, MessageDataClipboard(
                    MessageDataClipboard.ClipboardData(0, textData, textData.length)))

    // Monitor
    fun selectMonitor(index : Int) =
            PnsData(clientId, PnsMessageType.Action, PnsCategory.Monitor,
                    PnsCode.Monitor.Select, MessageDataMonitorSelected(MessageDataMonitorSelected.Monitor(index)))

    /**
     * Lock and unlock are payload-free Actions. Only selectMonitor carries data, the monitor
     * index.
     */
    fun sendMonitorLock() = PnsData.empty<MessageData>(clientId, PnsMessageType.Action, PnsCategory.Monitor, PnsCode.Monitor.MonitorLock)
    fun sendMonitorUnlock() = PnsData.empty<MessageData>(clientId, PnsMessageType.Action, PnsCategory.Monitor, PnsCode.Monitor.MonitorUnlock)

    // Draw
    fun sendDrawData(points : List<MessageDataDraw.Point>) =
        PnsData(clientId, PnsMessageType.Event, PnsCategory.Draw, 3, MessageDataDraw(draw=points))

    /**
     * Builds exactly the same message as sendDrawClear: an Action under Draw with code 4 and no
     * payload.
     */
    fun clearDrawingObjectForSelf() = PnsData.empty<MessageData>(clientId, PnsMessageType.Action, PnsCategory.Draw,
            4)

    fun sendDrawClear() = PnsData.empty<MessageData>(clientId, PnsMessageType.Action, PnsCategory.Draw,
            4)

    /**
     * Builds the same message as stopDrawMode, Draw code 1. Draw points go out as Event code 3 and
     * startDrawMode as code 0.
     */
    fun stopDrawingModeForSelf() = PnsData.empty<MessageData>(clientId, PnsMessageType.Action, PnsCategory.Draw,
            1)

    // Screen
    fun screenPause() = PnsData.empty<MessageData>(clientId, PnsMessageType.Action, PnsCategory.Screen, PnsCode.Screen.Pause)
    fun screenResume() = PnsData.empty<MessageData>(clientId, PnsMessageType.Action, PnsCategory.Screen, PnsCode.Screen.Resume)
    /**
     * The Request form uses Screen.Start, while screenStart answers it as a Response with
     * StartConfirm.
     */
    fun screenStartRequest() = PnsData.empty<MessageData>(clientId, PnsMessageType.Request, PnsCategory.Screen, PnsCode.Screen.Start)
    fun screenStart() = PnsData.empty<MessageData>(clientId, PnsMessageType.Response, PnsCategory.Screen, PnsCode.Screen.StartConfirm)
    fun requestKeyFrame() = PnsData.empty<MessageData>(clientId, PnsMessageType.Action, PnsCategory.Screen, PnsCode.Screen.KeyFrame)
    /**
     * The quality integer is wrapped in a Screen object, and no range is checked here.
     */
    fun changeScreenQuality(quality: Int) = PnsData(clientId, PnsMessageType.Action, PnsCategory.Screen,
                PnsCode.Screen.Quality, MessageDataScreenQuality(MessageDataScreenQuality.Screen(quality)))

    /**
     * Screen.Setting is also the code of screenSettingConfirm, which sends it back as an empty
     * Response.
     */
    fun screenSetting(hx: Int, colorMode: Int, frameRate: Int) = PnsData(clientId, PnsMessageType.Action, PnsCategory.Screen,
                PnsCode.Screen.Setting, MessageDataScreenSetting(hx, colorMode, frameRate))
    /**
     * Screen.Resolution is used three ways: an empty Request asks for the list, an Action with
     * width and height selects one, and a Response carries the list.
     */
    fun requestResolutions() = PnsData.empty<MessageData>(clientId, PnsMessageType.Request, PnsCategory.Screen, PnsCode.Screen.Resolution)
    fun selectResolution(width: Int, height: Int) = PnsData(clientId, PnsMessageType.Action, PnsCategory.Screen,
                PnsCode.Screen.Resolution, MessageDataResolution(width, height))
    fun resolutions(list: MessageDataResolutionList) = PnsData(clientId, PnsMessageType.Response, PnsCategory.Screen, PnsCode.Screen.Resolution, list)
    /** The agent's answer once it applied a screen setting. */
    fun screenSettingConfirm() = PnsData.empty<MessageData>(clientId, PnsMessageType.Response, PnsCategory.Screen, PnsCode.Screen.Setting)

    // DeviceControl
    fun flashLight(on: Boolean) = PnsData.empty<MessageData>(clientId, PnsMessageType.Event, PnsCategory.DeviceControl, when(on) {
        // A true value sends code 4 and false sends code 3, each as an empty Event under
        // DeviceControl.
        true -> 4
        false -> 3
    })

    /**
     * The caller's msgId becomes the code directly, with no check against known values.
     */
    fun sendMobileKey(msgId: Int) = PnsData.empty<MessageData>(
        clientId, PnsMessageType.Action, PnsCategory.DeviceControl, msgId,
    )

    // System
    fun showSystemInfo() = PnsData.empty<MessageData>(clientId, PnsMessageType.Action, PnsCategory.System, 0)
    /**
     * The process list and system info requests are empty Requests, and endProcess names its
     * target by a process id string. The Response builders reuse these same codes.
     */
    fun requestProcessList() = PnsData.empty<MessageData>(clientId, PnsMessageType.Request, PnsCategory.System, PnsCode.System.ProcessList)
    fun endProcess(processId: String) = PnsData(clientId, PnsMessageType.Action, PnsCategory.System, PnsCode.System.EndProcess, MessageDataProcess(processId))
    fun requestSystemInfo() = PnsData.empty<MessageData>(clientId, PnsMessageType.Request, PnsCategory.System, PnsCode.System.Info)
    /** The agent's answers to the two requests above. */
    fun processList(info: app.core.ProcessListInfo) = PnsData(clientId, PnsMessageType.Response, PnsCategory.System, PnsCode.System.ProcessList, info)
    /**
     * Sends the caller's info object as the payload without converting it.
     */
    fun systemInfo(info: app.core.SystemInfoEvent) = PnsData(clientId, PnsMessageType.Response, PnsCategory.System, PnsCode.System.Info, info)

    // LaserPointer
    fun sendLaserPointerData(leftDown: Int, x: Int, y: Int) = PnsData(
        clientId, PnsMessageType.Event, PnsCategory.LaserPointer,
        2, MessageDataLaserPointer(
            MessageDataLaserPointer.PointerData(leftDown = leftDown, x = x, y = y)
        )
    )

    fun startDrawMode() = PnsData.empty<MessageData>(clientId, PnsMessageType.Action, PnsCategory.Draw,
            0)
    fun stopDrawMode() = PnsData.empty<MessageData>(clientId, PnsMessageType.Action, PnsCategory.Draw,
            1)
    /**
     * LaserPointer reuses the Draw pattern: 0 starts the mode and 1 stops it, while pointer
     * positions go out as Event code 2.
     */
    fun startLaserPointerMode() = PnsData.empty<MessageData>(clientId, PnsMessageType.Action, PnsCategory.LaserPointer,
            0)
    fun stopLaserPointerMode() = PnsData.empty<MessageData>(clientId, PnsMessageType.Action, PnsCategory.LaserPointer,
            1)

    // Console
    fun sendConsoleStateResponse(state : Int) = PnsData(
            clientId, PnsMessageType.Response, PnsCategory.Console,
            PnsCode.Console.Status, MessageDataConsoleStatus(state))

    // Connection
    fun sendToKeepAliveData() = PnsData.empty<MessageData>(clientId, PnsMessageType.Event, PnsCategory.Connection, PnsCode.Connection.DATA.code())

    // LegalNotice
    fun disagreeTerms() = PnsData.empty<MessageData>(clientId, PnsMessageType.Event, PnsCategory.LegalNotice,
            0)

    // VoiceChat
    fun acceptVoiceChat() = PnsData.empty<MessageData>(clientId, PnsMessageType.Response, PnsCategory.VoiceChat,
            2)
    /**
     * Voice chat answers are Responses, with 2 for accept and 3 for reject.
     */
    fun rejectVoiceChat() = PnsData.empty<MessageData>(clientId, PnsMessageType.Response, PnsCategory.VoiceChat,
        3)

    // Reject && Accept
    fun acceptControl() = PnsData.empty<MessageData>(clientId, PnsMessageType.Response, PnsCategory.Control,
            PnsCode.Control.Confirm)

    /**
     * These are the Control responses: acceptControl uses Control.Confirm and this one uses
     * Control.Reject, both with no payload.
     */
    fun rejectControl() = PnsData.empty<MessageData>(clientId, PnsMessageType.Response, PnsCategory.Control,
            PnsCode.Control.Reject)

}
