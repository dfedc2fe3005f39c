/*
 * An immutable holder; the one-argument Java overload leaves deviceInfo null, so callers of
 * getDeviceInfo must handle null.
 */
package app.core

import com.raltetix.protocol.data.MessageData

/** The agent's answer to a system-info request: a computer's system facts, and a phone agent's device facts. */
class SystemInfoEvent @JvmOverloads constructor(private val systemInfo: AppStorage, private val deviceInfo: ConnectionManager? = null) : MessageData {
    fun getSystemInfo(): AppStorage = systemInfo

    fun getDeviceInfo(): ConnectionManager? = deviceInfo
}
