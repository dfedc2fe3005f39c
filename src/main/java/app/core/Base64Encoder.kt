/*
 * Serialises the message with the shared StrictGson instance and Base64-encodes its UTF-8 bytes
 * without line breaks, so the result stays on one line.
 */
package app.core

import android.util.Base64
import com.raltetix.protocol.data.PnsData

/** Control-channel form of a message: its JSON, Base64-encoded. */
object Base64Encoder {
    fun encode(data: PnsData<*>): String = Base64.encodeToString(StrictGson.gson.toJson(data).toByteArray(), Base64.NO_WRAP)
}
