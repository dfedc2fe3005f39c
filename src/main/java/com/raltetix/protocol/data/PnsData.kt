/*
 * Generic envelope for control-channel messages: the body type T is one of the MessageData
 * classes, and jsonString serializes the whole envelope, body included, with a fresh Gson.
 */
package com.raltetix.protocol.data

import com.google.gson.Gson
import core.PnsCategory
import core.PnsMessageType

/** One push/control-channel message: who sent it, its kind, category, code and body. */
open class PnsData<T>(
    val clientId: String?,
    val type: PnsMessageType?,
    val category: PnsCategory?,
    val code: Int,
    val message: T?
) {
    /**
     * A getter, not a stored value: each read builds a new Gson and serializes again, so later
     * changes to var fields in the body show up.
     */
    val jsonString: String get() = Gson().toJson(this)

    companion object {
        // The body is null, and default Gson leaves message out of the JSON.
        fun <T> empty(clientId: String, type: PnsMessageType, category: PnsCategory, code: Int) =
            PnsData<T>(clientId, type, category, code, null)
    }
}

/** Will message the push server sends in the viewer's name when its connection drops. */
class PnsDataWillMessage(
    clientId: String, type: PnsMessageType, category: PnsCategory, code: Int, message: Message, val roomType: Int
) : PnsData<PnsDataWillMessage.Message>(clientId, type, category, code, message) {
    /**
     * The subclass adds roomType, which Gson writes beside the inherited fields.
     */
    class Message(val type: Int, val index: Int)
}
