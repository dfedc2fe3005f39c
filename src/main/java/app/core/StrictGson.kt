/*
 * One Gson, built once and shared by every caller of StrictGson.gson.
 */
package app.core

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/** Gson for protocol messages: keeps nulls so every field of a message is written. */
object StrictGson {
    val gson: Gson = GsonBuilder().serializeNulls().create()
}
