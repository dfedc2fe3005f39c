/*
 * Deprecated interface with one method that reports a boolean enabled state.
 */
package app.core;

@Deprecated
public interface Enabledable {
    boolean isEnabled();
}
