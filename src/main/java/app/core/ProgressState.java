/*
 * Marks the two points of a request at which the dialog is shown and hidden.
 */
package app.core;

/**
 * Start and end of a long request, for showing and hiding the progress dialog.
 */
public enum ProgressState {
    START,
    END,
}
