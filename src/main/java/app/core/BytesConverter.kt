/*
 * Converts a string to UTF-8 bytes, Kotlin's default for toByteArray.
 */
package app.core

internal object BytesConverter : Function1<String, ByteArray> {
    override operator fun invoke(str: String): ByteArray = str.toByteArray()
}
