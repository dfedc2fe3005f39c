/*
 * The offset Point is made once and the same object is always returned, so callers set it in
 * place.
 */
package app.core;

import android.graphics.Point;

/**
 * The remote screen of the session: where the shown monitor starts on the agent's desktop.
 */
public class SessionInfo {
    private final Point screenOffset = new Point();

    public Point getScreenOffset() {
        return screenOffset;
    }
}
