/*
 * Packet interface a relay socket exposes: one blocking read into a ReadBuffer and three writes
 * that report success as a Boolean.
 */
package com.raltetix.commons.net.socket

import app.core.ReadBuffer

/** Packet stream of a [SocketCompat]: read blocks for the next packet, returns its size or -1. */
interface DataStream {
    fun read(buffer: ReadBuffer, offset: Int, length: Int): Int
    fun writeVideo(data: ByteArray, offset: Int, size: Int): Boolean
    fun writeBinary(data: ByteArray, offset: Int, size: Int): Boolean
    fun writeBinary(data: ByteArray, offset: Int, size: Int, userTags: LongArray): Boolean
}
