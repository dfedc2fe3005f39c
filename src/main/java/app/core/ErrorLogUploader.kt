/*
 * Uploads stored error log items to an HTTP endpoint and schedules later upload runs. uploadAll
 * walks every item in ErrorLogStore and sends each one as a multipart/form-data POST through
 * postErrorItem. An HTTP 200 removes the item from the store and its attachment from disk. A
 * thrown exception goes to the caller's isRemoveFunc, which decides whether the item is deleted or
 * kept and counted. The companion's schedule registers a JobScheduler job for a named service
 * class, with the URL in its extras.
 */
package app.core

import android.annotation.TargetApi
import android.app.AlarmManager
import android.app.PendingIntent
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.PersistableBundle
import android.util.Log
import com.raltetix.rscommon.errorlog.ELUploadService
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.roundToInt

/**
 * An Error Log Uploader
 */
class ErrorLogUploader {

    /**
     * Returns the number of items that threw and were kept. A non-200 response neither removes the
     * item nor adds to the count, so the item stays for a later run. Attachment files are deleted
     * only when the store reports that the item was removed.
     */
    fun uploadAll(context: Context,
                  apiUrl: String,
                  isRemoveFunc: (ErrorLogItem, Exception) -> Boolean): Int {
        val store = ErrorLogStore.getInstance(context)
        var errorCount = 0
        Log.i(ErrorLogManager.tag, "Upload to $apiUrl")
        for (item in store.getAll()) {
            Log.i(ErrorLogManager.tag, "Upload: ErrorItem '${item.error.errorMessage}' at ${item.error.timestamp}")

            try {
                if (postErrorItem(apiUrl, item)) {
                    Log.i(ErrorLogManager.tag, "Uploaded OK")
                    var removed = store.removeUploaded(item.error.id)
                    if (removed && item.error.attachmentPath.isNotEmpty()) {
                        // Remove an attached file also
                        File(item.error.attachmentPath).delete()
                        Log.i(ErrorLogManager.tag, "Delete attachment: ${item.error.attachmentPath}")
                    }
                }

            } catch (e: Exception) {
                // true deletes the item, and its attachment too if the delete succeeds; false
                // keeps the item and counts it.
                val remove = isRemoveFunc(item, e)
                var removed = false
                if (remove) {
                    Log.i(ErrorLogManager.tag, "Delete current error log item...")
                    removed = store.delete(item.error.id)
                } else {
                    ++errorCount
                }
                if (removed && item.error.attachmentPath.isNotEmpty()) {
                    // Remove an attached file also
                    File(item.error.attachmentPath).delete()
                    Log.i(ErrorLogManager.tag, "Delete attachment: ${item.error.attachmentPath}")
                }
            }
        }
        return errorCount
    }

    /**
     * Builds the multipart body by hand: five text fields, then an optional file part, then the
     * closing boundary. Returns true only on HTTP 200 and false for other codes. Exceptions are
     * logged and rethrown to uploadAll, and the connection is disconnected in every case.
     */
    private fun postErrorItem(url: String, item: ErrorLogItem): Boolean {
        val boundary = createBoundary()
        val contentType = "multipart/form-data; boundary=$boundary"

        var conn: HttpURLConnection? = null
        try {
            conn = URL(url).openConnection() as HttpURLConnection
            conn.requestMethod = "POST"

            conn.doInput = true
            conn.doOutput = true

            conn.addRequestProperty("Content-Type", contentType)

            // Remove newlines from the header value
            val clientInfo = item.clientInfo.asText().replace("[\\r\\n]".toRegex(), "")
            conn.addRequestProperty("X-Client-Info", clientInfo)

            // The same converter encodes both the form fields and the raw boundary lines of the
            // file part, so the whole body is UTF-8.
            val ongoing = BytesConverter
            val writeField = FormFieldWriter(ongoing)

            // Getting the output stream opens the connection, so request headers must already be
            // set at this point.
            val os = conn.getOutputStream()

            // Write form fields
            os.write(writeField(boundary, "errorCode", item.error.errorCode))
            os.write(writeField(boundary, "errorMessage", item.error.errorMessage))
            os.write(writeField(boundary, "timestamp", item.error.timestamp.toString()))
            os.write(writeField(boundary, "correlationId", item.error.correlationId))
            os.write(writeField(boundary, "errorDetail", item.error.errorDetail))

            // Prepare file field
            if (item.error.attachmentPath.length > 0) {
                val file = File(item.error.attachmentPath)
                if (file.exists()) {
                    Log.i(ErrorLogManager.tag, "Attachment: ${item.error.attachmentPath}")

                    // The part header comes first, then a blank line, then the raw bytes, then a
                    // CRLF before the next boundary.
                    os.write(ongoing("--" + boundary + lineBreak))
                    os.write(ongoing("Content-Type: application/octet-stream" + lineBreak))
                    os.write(ongoing("Content-Disposition: form-data; filename=\"" + file.name + "\"; name=\"file\"" + lineBreak + lineBreak))

                    var fis = FileInputStream(file)
                    // The file is streamed in 1 MiB chunks, so it is never held in memory whole.
                    val bytes = ByteArray(1024 * 1024)
                    var readBytes = fis.read(bytes)
                    while (readBytes > 0) {
                        os.write(bytes, 0, readBytes)
                        readBytes = fis.read(bytes)
                    }
                    fis.close()

                    os.write(ongoing(lineBreak))
                } else {
                    Log.w(ErrorLogManager.tag, "Attachment set, but file not exists: ${item.error.attachmentPath}")
                }
            }

            // The closing delimiter is the boundary followed by two dashes.
            os.write(ongoing("--" + boundary + "--" + lineBreak))
            os.flush()

            // Reading responseCode sends the request and waits for the reply; the body is only
            // read and logged on 200.
            if (conn.responseCode == 200) {
                val str = InputStreamReader(conn.inputStream, Charsets.UTF_8).readText()
                Log.i(ErrorLogManager.tag, "ErrorLog upload response: $str")

                return true
            } else {
                Log.w(ErrorLogManager.tag, "ErrorLog upload failed: HTTP ${conn.responseCode} ${conn.responseMessage}")
            }

        } catch (e: Exception) {
            Log.w(ErrorLogManager.tag, "ErrorLog exception: $e")
            throw e

        } finally {
            conn?.disconnect()
        }

        return false
    }

    /**
     * Returns the prefix plus 11 characters, one per value of i in 0..10. Each index is
     * Math.random() * 100 rounded and taken modulo 62: 0.73 gives 73 % 62 = 11, the letter l.
     */
    private fun createBoundary(): String {
        // Create a header boundary
        val sb = StringBuffer("----------ELUploadBoundary")
        val elems = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        for (i in 0..10)
            sb.append(elems[(Math.random() * 100).roundToInt() % (elems.length)])

        return sb.toString()
    }

    /**
     * Each field is one part: a boundary line, a text/plain header, Content-Disposition with the
     * name, a blank line, then the value and a CRLF, all encoded by b.
     */
    private class FormFieldWriter(private val b: (String) -> ByteArray) {

        operator fun invoke(boundary: String, key: String, value: String): ByteArray {
            val str = StringBuilder()
            str.append("--" + boundary + lineBreak)
            str.append("Content-Type: text/plain; charset=UTF-8" + lineBreak)
            str.append("Content-Disposition: form-data; name=\"$key\"" + lineBreak)
            str.append(lineBreak)
            str.append("$value" + lineBreak)
            return b(str.toString())
        }
    }

    companion object {
        /** HttpURLConnection's output newline character */
        private var lineBreak = "\r\n"

        /**
         * Fixed job id: scheduling again with it replaces the pending job instead of adding a
         * second one.
         */
        var serviceId = 100001234
            private set

        /**
         * latencyTime is the minimum delay in milliseconds. Throws ClassNotFoundException when
         * serviceClassName does not name a loadable class.
         */
        @Throws(ClassNotFoundException::class)
        fun schedule(context: Context, serviceClassName: String, apiUrl: String, latencyTime: Int) {
            Log.i(ErrorLogManager.tag, "JobService...")

            scheduleJob(context, serviceClassName, apiUrl, latencyTime.toLong());
        }

        /**
         * Sets a one-shot RTC_WAKEUP alarm at triggerAt, in wall-clock milliseconds, that starts
         * the named service with the URL extra. Request code 0 with FLAG_UPDATE_CURRENT reuses one
         * pending intent and refreshes its extras. A missing class is logged, not thrown.
         */
        private fun scheduleAlarm(context: Context, className: String, newUrl: String, triggerAt: Long) {
            try {
                val alarmClass = Class.forName(className)
                val intent = Intent(context, alarmClass)

                intent.putExtra(ELUploadService.UPLOAD_URL, newUrl)
                val alarmMgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                val pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                alarmMgr.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent)

                Log.i(ErrorLogManager.tag, "Upload will retry at UTC $triggerAt")
            } catch (e: ClassNotFoundException) {
                Log.w(ErrorLogManager.tag, Log.getStackTraceString(e))
            }
        }

        @TargetApi(21)
        @Throws(ClassNotFoundException::class)
        private fun scheduleJob(context: Context, className: String, newUrl: String, latencyTime: Long) {
            // The URL goes in a PersistableBundle under ELUploadService.UPLOAD_URL, the same key
            // the alarm path uses, and the job waits for any network connection.
            val bundle = PersistableBundle()
            bundle.putString(ELUploadService.UPLOAD_URL, newUrl)

            val serviceClass = Class.forName(className)
            val builder = JobInfo.Builder(serviceId, ComponentName(context, serviceClass.name))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setExtras(bundle)
                    .setMinimumLatency(latencyTime)
            val info = builder.build()

            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            scheduler.schedule(info)
        }
    }
}
