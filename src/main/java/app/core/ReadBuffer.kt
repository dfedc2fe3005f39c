package app.core

/** Target of one stream read: the bytes and the user tag the packet carried. */
class ReadBuffer(val buffer: ByteArray, var tag: Long)
