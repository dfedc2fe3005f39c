/*
 * Serialises an agent command into the JSON text that the web service takes as a request body.
 */
package app.core

import com.google.gson.JsonObject

/** Body of an agent command sent through the web service: {"cmd":type,"data":data,"logkey":key}. */
object CommandBuilder {
    fun build(type: Int, data: Any?, logKey: String?): String = JsonObject().apply {
        addProperty("cmd", type)
        // data is sent as its toString() text, so any object ends up as a JSON string, not as a
        // nested object.
        addProperty("data", data?.toString())
        addProperty("logkey", logKey)
    }.toString()
}
