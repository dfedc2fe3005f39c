/*
 * Ties each kind of agent work to the key string that carries it, and maps a key back to its
 * entry.
 */
package com.raltetix.remoteview

/** What a launcher does on an agent; [key] names the work in parcels and intents. */
enum class RemoteWork(val key: String) {
    RemoteControl("REMOTECONTROL"),
    RemoteExplorer("REMOTEEXPLORER"),
    Capture("CAPTURE"),
    Logoff("SYSTEMLOGOFF"),
    SystemRestart("SYSTEMREBOOT"),
    SystemShutdown("SYSTEMSHUTDOWN"),
    UninstallAgent("AGENTUNINSTALL"),
    WakeOnLanSingle("RWAKEONLAN"),
    WakeOnLanAll("RWAKEONLANALL"),
    VProPowerOn("VPROPOWERON");

    companion object {
        @JvmStatic
        fun fromString(key: String): RemoteWork? = values().firstOrNull { it.key == key }
    }
}
