/*
 * Links a remote launcher to the screen that started it. The launcher takes the activity from
 * getCurrentActivity to build intents, opens screens through startNextActivity and
 * startAuthActivity, and reports progress, waits, completion and errors through the other methods.
 * Because the calls arrive on worker threads, an implementation that touches views must move that
 * work to the main thread itself.
 */
package app.core;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.raltetix.remoteview.RemoteWork;

import decorder.model.AgentInfo;

/**
 * What a remote launcher reports to the screen that started it. The launcher calls it from its
 * worker threads. Screens override the events they show; the others do nothing.
 */
public interface LaunchCallback {
    /** The screen the launcher builds its intents from and shows its results on. */
    @NonNull
    AppCompatActivity getCurrentActivity();

    /** Opens the viewer (or the next screen) of the work. */
    void startNextActivity(@NonNull Intent intent);

    /** Opens an agent login, OTP, e-mail code or power screen whose result goes back to the launcher. */
    void startAuthActivity(@NonNull Intent intent);

    /**
     * Has no default body, so every screen must decide how a failed work is shown.
     */
    void onError(@NonNull RemoteWork work, @NonNull RsException error);

    default void showProgress() {
    }

    default void hideProgress() {
    }

    /** The agent login passed for a command work: the auth screen reports RESULT_OK and closes. */
    default void onAuthenticated() {
    }

    /** The agent's user is asked to agree to the connection. */
    default void onWaitAgreement(@NonNull RemoteWork work) {
    }

    /** A wake-on-LAN work was sent. */
    default void onWorkComplete(@NonNull RemoteWork work) {
    }

    /** The agent's licence is not active on this device; the screen offers activation (event 5). */
    default void onAgentInactive(@NonNull AgentInfo agent) {
    }
}
