package app.core

import com.raltetix.protocol.data.MessageData

/** The agent's answer to a system-info request. */
class SystemInfoEvent(private val systemInfo: AppStorage) : MessageData {
    fun getSystemInfo(): AppStorage = systemInfo
}
