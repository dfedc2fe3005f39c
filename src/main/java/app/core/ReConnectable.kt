package app.core

/** A connection a reconnect policy may try again. */
interface ReConnectable
