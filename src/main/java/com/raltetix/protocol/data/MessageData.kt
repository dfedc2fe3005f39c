/*
 * Defines the message bodies that PnsData carries, one class per kind, all tagged by the empty
 * MessageData interface. Many fields are nullable with null defaults. Since PnsData.jsonString
 * uses a default Gson, null fields are left out of the JSON. The create helpers build bodies from
 * a StatusSource or from plain values.
 */
package com.raltetix.protocol.data

import core.StatusSource

/** Marker of a message body. */
interface MessageData

/**
 * Both default to null, so a body can carry just one of them.
 */
class MessageDataControl(val mouse: Mouse? = null, val keyboard: Keyboard? = null) : MessageData {
    /**
     * type is a plain Int; the Type subclasses below pair each action with its number, for example
     * LBtnDown().type is 1 and Wheel().type is 5.
     */
    class Mouse(
        val type: Int, val x: Int? = null, val y: Int? = null, val x2: Int? = null, val y2: Int? = null,
        val wheelX: Int? = null, val wheelY: Int? = null
    ) {
        /**
         * Sealed, so the six subclasses declared here are its only kinds.
         */
        sealed class Type(val type: Int)
        class Move : Type(0)
        class LBtnDown : Type(1)
        class LBtnUp : Type(2)
        class RBtnDown : Type(3)
        class RBtnUp : Type(4)
        class Wheel : Type(5)
    }

    /**
     * Gson writes property names as they are, so these upper-case names are the JSON keys;
     * renaming them changes the output.
     */
    @Suppress("PropertyName")
    class Keyboard(
        val KEY_Event: Int? = null, val KEY_CODE: Int? = null, val KEY_TYPE: Int? = null, val unicodeString: String? = null
    )
}

/**
 * selected is a var, so a caller can change it after creation.
 */
class MessageDataMonitor(val index: Int, var selected: Int, val width: Int, val height: Int) : MessageData {
    companion object {
        /**
         * Copies monitorIndex, width and height from the StatusSource and always marks the entry
         * selected = 1.
         */
        fun create(source: StatusSource) = MessageDataMonitor(source.monitorIndex, 1, source.width, source.height)
    }
}

/**
 * Both parts are nullable, so a status can be sent without monitors or without a state.
 */
class MessageDataStatus(val monitors: List<MessageDataMonitor>?, val status: Status?) : MessageData {
    class Status(val state: Int) {
        companion object {
            fun create(source: StatusSource) = Status(source.state)
        }
    }
}

class MessageDataJoinWelcome(val pushServerId: String, val gatewayServerId: String) : MessageData {
    /**
     * Only forwards to the constructor; both ids are required.
     */
    companion object {
        fun create(pushServerId: String, gatewayServerId: String) = MessageDataJoinWelcome(pushServerId, gatewayServerId)
    }
}

class MessageDataLeave(val closeCode: Int) : MessageData {
    companion object {
        fun create(closeCode: Int) = MessageDataLeave(closeCode)
    }
}

class MessageDataMediaShare(val audioSettings: AudioSettings, val speaker: Speaker) : MessageData {
    /**
     * supportAudioCodecInfo can list several sample-rate and channel pairs, while Speaker holds a
     * single AudioInfo.
     */
    class AudioSettings(val type: Int, val state: Int, val supportAudioCodecInfo: List<SupportAudioCodecInfo>) {
        class SupportAudioCodecInfo(val sampleRate: Int, val channels: Int)
    }
    class Speaker(val type: Int, val state: Int, val audioInfo: AudioInfo) {
        class AudioInfo(val sampleRate: Int, val channels: Int)
    }
}

/**
 * Has no fields, so it serializes as an empty JSON object.
 */
class MessageDataMediaAction : MessageData

class MessageDataMediaShareState(val mediaSpeaker: MediaSpeakerState?) : MessageData {
    class MediaSpeakerState(val state: Int)
}

class MessageDataClipboard(val clipboard: ClipboardData) : MessageData {
    /**
     * length is a separate value; nothing in this class derives it from text.
     */
    class ClipboardData(val type: Int, val text: String, val length: Int)
}

class MessageDataMonitorSelected(val monitor: Monitor?) : MessageData {
    class Monitor(val selected: Int)
}

/**
 * Serialized as an array of x/y objects in list order.
 */
class MessageDataDraw(val draw: List<Point>) : MessageData {
    class Point(val x: Int, val y: Int)
}

class MessageDataScreenQuality(val screen: Screen) : MessageData {
    class Screen(val quality: Int)
}

class MessageDataLaserPointer(val pointer: PointerData) : MessageData {
    /**
     * leftDown is an Int, not a Boolean, so the JSON carries a number.
     */
    class PointerData(val leftDown: Int, val x: Int, val y: Int)
}

/**
 * state may be null, in which case the JSON has no state key.
 */
class MessageDataConsoleStatus(val state: Int?) : MessageData

class MessageDataDisplayChange(val monitors: List<MessageDataMonitor>?) : MessageData

/**
 * Wraps the state in an object, so the JSON nests it under monitorLockState.
 */
class MessageDataMonitorLockState(val monitorLockState: State?) : MessageData {
    class State(val state: Int)
}

/** Process the classic viewer ends on the agent. */
class MessageDataProcess(val processId: String) : MessageData

/** A screen resolution of the agent; the agent's answer lists them with the [selected] one's index. */
class MessageDataResolution(val width: Int, val height: Int) : MessageData

/**
 * Worked: resolutions [1920x1080, 1280x720] with selected 1 points at 1280x720.
 */
class MessageDataResolutionList(val resolutions: List<MessageDataResolution>, val selected: Int) : MessageData

/**
 * Classic screen settings: Hx engine (1 on, 0 off), colour depth (0 two colours, 1 256, 2 high) and
 * frame rate (1 low, 2 middle, 3 high).
 */
class MessageDataScreenSetting(val hx: Int, val colorMode: Int, val frameRate: Int) : MessageData
