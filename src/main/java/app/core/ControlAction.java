/*
 * Lists nine control actions as plain enum constants carrying no extra data.
 */
package app.core;

public enum ControlAction {
    APP_SWITCH,
    HOME,
    BACK,
    POINTER,
    DRAW,
    NOTIFY,
    ERASER,
    EXIT,
    CLOSE,
}
