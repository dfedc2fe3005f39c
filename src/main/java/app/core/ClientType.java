/*
 * Viewer is the single constant, so every value of this type is the same kind.
 */
package app.core;

/**
 * The kind of client that reports error logs.
 */
public enum ClientType {
    Viewer
}
