package com.raltetix.remoteview

/**
 * The work a remote launcher does for an agent. The key is how the work travels in a Parcel.
 */
enum class RemoteWork(val key: String) {
    RemoteControl("remote_control"),
    RemoteExplorer("remote_explorer"),
    Capture("capture"),
    Logoff("logoff"),
    SystemRestart("system_restart"),
    SystemShutdown("system_shutdown"),
    UninstallAgent("uninstall_agent"),
    WakeOnLanSingle("wake_on_lan_single"),
    WakeOnLanAll("wake_on_lan_all"),
    VProPowerOn("vpro_power_on");

    companion object {
        @JvmStatic
        fun fromString(key: String): RemoteWork? = values().firstOrNull { it.key == key }
    }
}
