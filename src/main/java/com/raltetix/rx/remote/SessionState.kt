/*
 * Session states for the view; only an idle state is defined.
 */
package com.raltetix.rx.remote;

import app.core.ViewState;

sealed class SessionState : ViewState {
    /**
     * Idle state
     */
    object Idle : SessionState()
}
