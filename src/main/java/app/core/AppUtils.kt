/*
 * Holds stateless helpers on a singleton object: AES decryption of a stored value, mapping the
 * device locale to a result string, reading a Serializable extra across API levels, and building
 * an error response. They share no state, so they can be called in any order.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.os.Build
import com.raltetix.data.response.BaseResponse
import java.io.Serializable
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject

object AppUtils {

    /**
     * AES 로 암호화된 값을 복호화한다.
     */
    fun decryptData(): String {
        val key = byteArrayOf()
        val sk = byteArrayOf()
        val cipher = Cipher.getInstance("")
        // Uses decrypt mode with an AES SecretKeySpec and an explicit IvParameterSpec.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(byteArrayOf()))
        // doFinal decrypts the whole byte array in one call, and the plaintext bytes are decoded
        // as UTF-8.
        return String(cipher.doFinal(sk), Charsets.UTF_8)
    }

    /**
     * locale 를 구해준다.
     */
    fun currentLocale(context: Context): String {
        var rp = ""
        // Any exception while reading the configuration is logged, and the method then returns
        // whatever rp holds at that point.
        try {
            // From API 24 the configuration exposes a LocaleList and only its first,
            // highest-priority entry is used; older releases read the single locale field instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val locale = context.resources.configuration.locales[0].toString()
                // Branches are tested top to bottom and the first prefix match wins, so the order
                // matters when one prefix starts another.
                when {
                    locale.startsWith("", true) -> { rp = "" }
                    locale.startsWith("", true) -> { rp = "" }
                    locale.startsWith("", true) -> { rp = "" }
                    locale.startsWith("", true) -> { rp = "" }
                    locale.startsWith("", true) -> { rp = "" }
                    else -> rp = ""
                }
            } else {
                val locale = context.resources.configuration.locale.toString()
                AppLogger.log("locale - $locale")
                when {
                    locale.startsWith("") -> { rp = "" }
                    locale.startsWith("") -> { rp = "" }
                    locale.startsWith("") -> { rp = "" }
                    locale.startsWith("", true) -> { rp = "" }
                    locale.startsWith("", true) -> { rp = "" }
                    else -> rp = ""
                }
            }
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
        return rp
    }

    /**
     * Intent 에서 Serializable extra 를 가져온다.
     * API 33 이상에서는 타입을 지정한 getSerializableExtra 를 사용한다.
     */
    fun <T : Serializable> Intent.getSerializable(key: String, clazz: Class<T>): T? {
        // On API 33 and later the typed overload is used; older releases fall back to the untyped
        // getter with a cast to T?.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            getSerializableExtra(key, clazz)
        else getSerializableExtra(key) as T?
    }

    /**
     * Builds the exception but does not throw it.
     */
    fun toErrorResponse(errorCode: String, detailCode: String, detailMessage: String? = null): ResponseException {
        val resultJson = JSONObject()
        resultJson.put("resultCode", errorCode)
        resultJson.put("detCode", detailCode)
        // A null or empty message leaves the detailMessage key out of the JSON.
        if (!detailMessage.isNullOrEmpty()) {
            resultJson.put("detailMessage", detailMessage)
        }
        // The JSON is turned into a BaseResponse through JsonUtil and wrapped in the returned
        // exception.
        return ResponseException(JsonUtil.fromJson(resultJson.toString(), BaseResponse::class.java) as BaseResponse)
    }

}
