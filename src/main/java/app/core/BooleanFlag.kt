/*
 * False carries 0 and True 1; SelectState is another name for the same enum, not a new type.
 */
package app.core

/** A yes/no flag as the protocol carries it (monitor selected, lock state). */
enum class BooleanFlag(val value: Int) { False(0), True(1) }

typealias SelectState = BooleanFlag
