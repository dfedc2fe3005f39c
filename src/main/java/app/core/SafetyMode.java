/*
 * Names three modes, synchronized, publication and none, as enum constants. No behavior is
 * attached to them in this enum.
 */
package app.core;

public enum SafetyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE
}
