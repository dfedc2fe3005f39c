/*
 * Confirms on a worker thread that the agent exists, then records its list position and gives the
 * owner a remote launcher wired to the owner's launchCallback: RemoteLauncher for legacy sessions,
 * RXRemoteLauncher otherwise. When hasAgent answers false, nothing happens. A ResponseException
 * goes to the UI thread through RemoteErrorRunnable for the permission dialogs, and any other
 * RsException shows the generic error dialog.
 */
package raltetix.androidViewer.agentList;

import com.raltetix.remoteview.RemoteLauncher;
import com.raltetix.remoteview.RemoteWork;
import com.raltetix.rx.RXRemoteLauncher;

import decorder.model.AgentInfo;

import app.core.ResponseException;
import app.core.RsException;
import app.core.RsNetApi;

// Background thread to launch remote connections
class RemoteLaunchThread extends Thread {
    final AgentListListener listener;
    final String agentId;
    final AgentInfo agent;
    final boolean legacy;
    /**
     * onAgentSelected passes the same agent for agent and launchInfo. The first finds the list
     * row, and the second builds the launcher.
     */
    final AgentInfo launchInfo;

    RemoteLaunchThread(AgentListListener listener, String agentId, AgentInfo agent, boolean legacy, AgentInfo launchInfo) {
        this.listener = listener;
        this.agentId = agentId;
        this.agent = agent;
        this.legacy = legacy;
        this.launchInfo = launchInfo;
    }

    public void run() {
        try {
            if (RsNetApi.INSTANCE.hasAgent(this.agentId)) {
                AgentListActivity.setParentPosition(listener.owner, AgentListActivity.getListView(listener.owner).getAgentPosition(this.agent));
                AgentListActivity.setRemoteLauncher(listener.owner, this.legacy ?
                        RemoteLauncher.newInstance(this.launchInfo, RemoteWork.RemoteControl, AgentListActivity.getLaunchCallback(listener.owner)) :
                        RXRemoteLauncher.newInstance(this.launchInfo, RemoteWork.RemoteControl, AgentListActivity.getLaunchCallback(listener.owner)));
            }
        } catch (RsException e) {
            // Response errors take the permission-dialog path on the UI thread, with the code read
            // here before posting.
            if (e instanceof ResponseException) {
                final int errorCode = ((ResponseException) e).getErrorCode();
                listener.owner.runOnUiThread(new RemoteErrorRunnable(this, errorCode, e));
            } else {
                listener.owner.showErrorDialog(e);
            }
        }
    }
}
