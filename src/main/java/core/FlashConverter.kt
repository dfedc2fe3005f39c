/*
 * Maps every Boolean? case in the when, so no else branch is needed.
 */
package core

/** Camera flash flag as sent to the device: 1 on, 0 off, -1 unknown. */
object FlashConverter {
    fun convert(on: Boolean?): Int = when (on) { true -> 1; false -> 0; null -> -1 }
}
