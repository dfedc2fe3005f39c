/*
 * Stateless predicates that a receiver tests each incoming PnsData against. Most delegate to isOf,
 * which compares category and code, and also the message type when one is passed.
 */
package com.raltetix.protocol.data

import core.PnsCategory
import core.PnsCode
import core.PnsMessageType

/** Tells received messages apart by category, code and (where both ways exist) kind. */
object PnsDataFilter {
    /**
     * A null type argument matches any message type. isReady, for example, ignores the type, while
     * isControlConfirm accepts only PnsMessageType.Response.
     */
    private fun PnsData<*>.isOf(category: PnsCategory, code: Int, type: PnsMessageType? = null) =
        this.category == category && this.code == code && (type == null || this.type == type)

    /**
     * Cursor messages match on category alone, whatever their code or type.
     */
    fun isCursor(data: PnsData<*>) = data.category == PnsCategory.Cursor
    /**
     * StartConfirm is excluded here and caught by isScreenStartConfirm, so those two never both
     * match. A Screen Resolution or Setting response, however, satisfies isScreen as well as its
     * own predicate.
     */
    fun isScreen(data: PnsData<*>) = data.category == PnsCategory.Screen && data.code != PnsCode.Screen.StartConfirm
    /**
     * Member codes go through code() to become an Int, while the Status, Console and other codes
     * are passed as they are.
     */
    fun isForceLeave(data: PnsData<*>) = data.isOf(PnsCategory.Member, PnsCode.Member.ForceLeave.code())
    fun isCancelToForceLeave(data: PnsData<*>) = data.isOf(PnsCategory.Member, PnsCode.Member.CancelToForceLeave.code())
    fun isJoin(data: PnsData<*>) = data.isOf(PnsCategory.Member, PnsCode.Member.Join.code())
    fun isLeave(data: PnsData<*>) = data.isOf(PnsCategory.Member, PnsCode.Member.Leave.code())
    fun isReady(data: PnsData<*>) = data.isOf(PnsCategory.Status, PnsCode.Status.Ready)
    fun isConsoleStatus(data: PnsData<*>) = data.isOf(PnsCategory.Console, PnsCode.Console.Status)
    fun isScreenStartConfirm(data: PnsData<*>) = data.isOf(PnsCategory.Screen, PnsCode.Screen.StartConfirm)
    /**
     * Response only: the same category and code with another message type does not match.
     */
    fun isControlConfirm(data: PnsData<*>) = data.isOf(PnsCategory.Control, PnsCode.Control.Confirm, PnsMessageType.Response)
    fun isMediaShare(data: PnsData<*>) = data.isOf(PnsCategory.MediaShare, PnsCode.MediaShare.Share, PnsMessageType.Response)
    fun isMediaShareState(data: PnsData<*>) = data.isOf(PnsCategory.MediaShare, PnsCode.MediaShare.State)
    fun isSessionChangeStart(data: PnsData<*>) = data.isOf(PnsCategory.Session, PnsCode.Session.ChangeStart)
    fun isSessionChangeStop(data: PnsData<*>) = data.isOf(PnsCategory.Session, PnsCode.Session.ChangeStop)
    fun isMonitorSelect(data: PnsData<*>) = data.isOf(PnsCategory.Monitor, PnsCode.Monitor.Select)
    fun isDisplayChange(data: PnsData<*>) = data.isOf(PnsCategory.Monitor, PnsCode.Monitor.DisplayChange)
    /**
     * Like isSystemInfo below, this needs the Response type as well as the System category and
     * code.
     */
    fun isProcessList(data: PnsData<*>) = data.isOf(PnsCategory.System, PnsCode.System.ProcessList, PnsMessageType.Response)
    fun isSystemInfo(data: PnsData<*>) = data.isOf(PnsCategory.System, PnsCode.System.Info, PnsMessageType.Response)
    fun isResolutionList(data: PnsData<*>) = data.isOf(PnsCategory.Screen, PnsCode.Screen.Resolution, PnsMessageType.Response)
    fun isScreenSettingConfirm(data: PnsData<*>) = data.isOf(PnsCategory.Screen, PnsCode.Screen.Setting, PnsMessageType.Response)
    fun isMonitorLockState(data: PnsData<*>) = data.isOf(PnsCategory.Monitor, PnsCode.Monitor.LockState)
}
