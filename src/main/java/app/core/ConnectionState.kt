package app.core

/** State of one socket channel. */
enum class ConnectionState { Connecting, Connected, ConnectFail, Disconnected }
