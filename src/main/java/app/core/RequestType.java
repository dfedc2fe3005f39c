/*
 * Names seven request kinds, DEFAULT among them, with no extra data.
 */
package app.core;

public enum RequestType {
    DEFAULT,
    URL,
    UPDATE,
    CHECK,
    EXPIRED,
    NET_TYPE_NONE,
    PROXY,
}
