/*
 * Sends one active-window command to the remote session through the view model for ids 2001 to
 * 2005. Any other id does nothing. isChecked is never read.
 */
package com.raltetix.rx.remote

/**
 * Screen controls listener
 * [active window]
 * 창 닫기, 최소화, 최대화, 창 전환, 바탕화면 전환
 */
internal class ScreenControlListener(private val activity: ViewerForPcActivity
): Function2<Int, Boolean, Unit> {
    override fun invoke(menuId: Int, isChecked: Boolean) {
        when(menuId) {
            2001 -> {
                activity.remoteViewModel.closeWindow()
            }
            2002 -> {
                activity.remoteViewModel.minimizeWindow()
            }
            2003 -> {
                activity.remoteViewModel.maximizeWindow()
            }
            2004 -> {
                activity.remoteViewModel.switchWindow()
            }
            2005 -> {
                activity.remoteViewModel.moveDesktop()
            }
            else -> {}
        }
        // The popup is closed after every id, matched or not.
        activity.balloonPopup.dismiss()
    }
}
