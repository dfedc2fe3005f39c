/*
 * Guards a named connection's state so it moves only along allowed transitions, and reports each
 * accepted change to a callback. Every mark and start method goes through changeState. Under the
 * object's lock, changeState rejects a repeat of the current state and any move that canEnterState
 * does not allow. Otherwise it stores the new state, calls the callback and returns true.
 * Rejections are logged as warnings and return false, while the is* queries read the volatile
 * field without locking.
 */
package app.core;

import com.raltetix.commons.net.socket.rsnetcl.callback.OnStateChangedCallback;
import com.raltetix.commons.net.socket.rsnetcl.protocol.RSNetState;

class ConnectionStateMachine {
    private final OnStateChangedCallback callback;
    private final String connectionName;
    private volatile RSNetState state = RSNetState.DEFAULT_STATE;

    ConnectionStateMachine(String connectionName, OnStateChangedCallback callback) {
        this.connectionName = connectionName;
        this.callback = callback;
    }

    // Allowed transitions: the states from which the given state may be entered.
    private boolean canEnterState(RSNetState nextState) {
        // Traced through these checks, a full cycle is DEFAULT_STATE, IDLE, CONNECTING, CONNECTED,
        // DISCONNECTING, DISCONNECTED and back to DEFAULT_STATE. RECONNECTING is entered only from
        // IDLE and RECONNECTED only from RECONNECTING. DISCONNECTING can follow CONNECTING,
        // CONNECTED, RECONNECTING or RECONNECTED.
        switch (nextState) {
            case DEFAULT_STATE:
                return isIdleOrDisconnected();
            case CONNECTING:
                return isIdle();
            case RECONNECTING:
                return isStillIdle();
            case CONNECTED:
                return isConnectingOrReconnecting();
            case RECONNECTED:
                return isReconnectedFlag();
            case DISCONNECTING:
                return isActive();
            case DISCONNECTED:
                return isDisconnecting();
            case IDLE:
                return isDefault();
            // Any state not listed above can never be entered.
            default:
                return false;
        }
    }

    private boolean changeState(RSNetState newState) {
        synchronized (this) {
            // The repeat check comes first, so marking IDLE while already IDLE logs the "already"
            // warning instead of the transition warning.
            if (this.state == newState) {
                DebugLog.warn(this.connectionName + " connection state is already " + this.state.name());
                return false;
            } else if (!canEnterState(newState)) {
                DebugLog.warn(this.connectionName + " connection couldn't be changed state :: " + this.state.name() + " -> " + newState.name());
                return false;
            } else {
                RSNetState prevState = this.state;
                this.state = newState;
                DebugLog.debug(this.connectionName + " connection state is changed :: " + prevState + " -> " + this.state);
                // The callback runs while the monitor is held, and Java monitors are reentrant, so
                // a callback that calls another mark method on the same thread has that change
                // applied before this call returns.
                this.callback.onStateChanged(prevState, newState);
                return true;
            }
        }
    }

    boolean isReconnecting() {
        return this.state == RSNetState.RECONNECTING;
    }

    boolean isConnectingOrReconnecting() {
        return isConnecting() || isReconnecting();
    }

    boolean isIdle() {
        return this.state == RSNetState.IDLE;
    }

    boolean isIdleOrDisconnected() {
        return isIdle() || isDisconnected();
    }

    boolean isDisconnecting() {
        return this.state == RSNetState.DISCONNECTING;
    }

    boolean isActive() {
        return isConnecting() || isConnected() || isReconnecting() || isReconnectedState();
    }

    boolean isDefault() {
        return this.state == RSNetState.DEFAULT_STATE;
    }

    boolean isReconnectedFlag() {
        return isReconnecting();
    }

    boolean isStillIdle() {
        return isIdle();
    }

    boolean markConnected() {
        return changeState(RSNetState.CONNECTED);
    }

    boolean startConnecting() {
        return changeState(RSNetState.CONNECTING);
    }

    boolean markDefault() {
        return changeState(RSNetState.DEFAULT_STATE);
    }

    boolean markDisconnected() {
        return changeState(RSNetState.DISCONNECTED);
    }

    boolean markDisconnecting() {
        return changeState(RSNetState.DISCONNECTING);
    }

    boolean markIdle() {
        return changeState(RSNetState.IDLE);
    }

    boolean markReconnected() {
        return changeState(RSNetState.RECONNECTED);
    }

    boolean markReconnecting() {
        return changeState(RSNetState.RECONNECTING);
    }

    RSNetState getState() {
        return this.state;
    }

    boolean isConnected() {
        return this.state == RSNetState.CONNECTED;
    }

    boolean isConnecting() {
        return this.state == RSNetState.CONNECTING;
    }

    boolean isDefaultState() {
        return this.state == RSNetState.DEFAULT_STATE;
    }

    boolean isDisconnected() {
        return this.state == RSNetState.DISCONNECTED;
    }

    boolean isDisconnecting2() {
        return this.state == RSNetState.DISCONNECTING;
    }

    boolean isIdleState() {
        return this.state == RSNetState.IDLE;
    }

    boolean isReconnectedState() {
        return this.state == RSNetState.RECONNECTED;
    }
}
