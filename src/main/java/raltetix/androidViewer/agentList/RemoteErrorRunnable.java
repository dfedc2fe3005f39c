/*
 * Carries a response error code and its exception from RemoteLaunchThread to the UI thread, where
 * run hands them to that thread's listener to show the matching dialog.
 */
package raltetix.androidViewer.agentList;

import app.core.RsException;

// Helper runnable for remote connection errors
class RemoteErrorRunnable implements Runnable {
    final RemoteLaunchThread thread;
    final int code;
    final RsException error;

    RemoteErrorRunnable(RemoteLaunchThread thread, int code, RsException error) {
        this.thread = thread;
        this.code = code;
        this.error = error;
    }

    @Override
    public void run() {
        AgentListListener.dispatchRemoteError(thread.listener, code, error);
    }
}
