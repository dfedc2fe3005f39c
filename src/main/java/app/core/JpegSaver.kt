package app.core

import android.content.Context
import android.net.Uri

/** Stores a JPEG image and reports where it went. */
interface JpegSaver {
    @Throws(java.io.IOException::class)
    fun saveJpeg(context: Context, jpgBytes: ByteArray, completed: (Uri) -> Unit)
}
