/*
 * Enumerates two transfer modes, Stream and Binary, with no extra fields or behaviour.
 */
package app.core;

public enum TransferMode {
    Stream,
    Binary
}
