/*
 * Wraps the agent's process list as message data. Each entry keeps its name and process id plus a
 * changeable index.
 */
package app.core

import com.raltetix.protocol.data.MessageData

/** The agent's process list, as the classic process screen groups it. */
class ProcessListInfo(private val processes: List<ProcessEntry>) : MessageData {
    fun getProcesses(): List<ProcessEntry> = processes

    class ProcessEntry(private val name: String, private val processId: String) {
        /** Position in the list, set by the screen when it groups the entries. */
        @Transient private var index = 0

        fun getName() = name
        fun getProcessId() = processId
        /**
         * index is marked transient, so Gson, which skips transient fields by default, leaves it
         * at 0 on parsed entries.
         */
        fun getIndex() = index
        fun setIndex(index: Int) { this.index = index }
    }
}
