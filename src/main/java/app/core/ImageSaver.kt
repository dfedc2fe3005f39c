package app.core

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import java.io.File

/** Saves a screen capture to the gallery (MediaStore from Android 10, the pictures folder before). */
object ImageSaver {
    fun save(context: Context, jpgBytes: ByteArray, completed: (Uri) -> Unit) {
        if (Build.VERSION.SDK_INT >= 29) {
            MediaStoreJpegSaver().saveJpeg(context, jpgBytes, completed)
        } else {
            @Suppress("DEPRECATION")
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            dir.mkdirs()
            val file = File(dir, FileNameGenerator.generate())
            file.writeBytes(jpgBytes)
            completed(Uri.fromFile(file))
        }
    }
}
