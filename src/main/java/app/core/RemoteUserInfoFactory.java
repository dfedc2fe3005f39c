/*
 * Builds a MediaSessionManager.RemoteUserInfo by passing a package name, process id and user id
 * straight to its constructor.
 */
package app.core;

import android.media.session.MediaSessionManager;

public final class RemoteUserInfoFactory {
    public static MediaSessionManager.RemoteUserInfo create(String packageName, int pid, int uid) {
        return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }
}
