package com.raltetix.rx.remote;

import app.core.UiState;

/**
 * Sealed so a when over SessionState is exhaustive; Idle is its only state.
 */
sealed class SessionState : UiState {
    /**
     * Idle state
     */
    object Idle : SessionState()
}
