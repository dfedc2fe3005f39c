package app.core

/** Scheme of the server address set on the About screen. */
enum class SslMode { USE_SSL, NO_SSL }
