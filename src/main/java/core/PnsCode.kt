/*
 * Integer codes grouped per category. Numbering restarts at 0 in each group, so 1 means
 * Control.Start, Status.Pause or Screen.Resume depending on the category, and a code has to travel
 * with its category. Most groups are Int constants, while Member and Connection are enums whose
 * code() returns an explicit number.
 */
package core

/** Message codes within each [PnsCategory]. */
object PnsCode {
    object Control {
        const val Stop = 0; const val Start = 1; const val Confirm = 2; const val Reject = 3
        const val Mouse = 4; const val Keyboard = 5; const val CtrlAltDel = 6; const val WinL = 7
    }
    object Status {
        const val Ready = 0; const val Pause = 1; const val Resume = 2; const val ResumeConfirm = 3; const val ResumeReject = 4
    }
    object MediaShare {
        const val Share = 0; const val Start = 1; const val Stop = 2; const val Pause = 3; const val Resume = 4; const val State = 5
    }
    object Monitor {
        const val Select = 0; const val MonitorLock = 1; const val MonitorUnlock = 2; const val DisplayChange = 3; const val LockState = 4
    }
    object Screen {
        /**
         * Codes 0 to 7 run without gaps, with Setting and Resolution following Quality.
         */
        const val Pause = 0; const val Resume = 1; const val Start = 2; const val StartConfirm = 3; const val KeyFrame = 4; const val Quality = 5
        /** Hx engine on/off and colour depth (classic viewer's screen settings). */
        const val Setting = 6
        /** The agent's screen resolutions (request and answer) and the choice of one (action). */
        const val Resolution = 7
    }
    /** Code 0 is the agent showing its own system info; the others carry the classic viewer's tools. */
    object System {
        const val Show = 0; const val ProcessList = 1; const val EndProcess = 2; const val Info = 3
    }
    object Console { const val Status = 0 }
    object Session { const val ChangeStart = 0; const val ChangeStop = 1 }
    /**
     * Numbers are explicit, so code() stays fixed if entries are reordered, unlike the ordinal.
     */
    enum class Member(private val value: Int) {
        Join(0), Welcome(1), Leave(2), ForceLeave(3), CancelToForceLeave(4);
        fun code() = value
    }
    enum class Connection(private val value: Int) {
        DATA(0);
        fun code() = value
    }
}
