/*
 * Checks on a worker thread that RsNetApi knows the agent before opening it. Codes 521, 522 and
 * 525 from a ResponseException, and 63101 from an RsException, still count as passing; other
 * failures show the owner's error dialog and stop. A passing agent becomes the session's selected
 * agent. It opens in its info screen when launchType is 0; otherwise it opens in its agent view
 * and the list closes.
 */
package raltetix.androidViewer.agentList;

import decorder.model.AgentInfo;

import app.core.AppSession;
import app.core.RemoteConnector;
import app.core.ResponseException;
import app.core.RsException;
import app.core.RsNetApi;

// Background thread that checks the agent before opening it
class ConnectCheckThread extends Thread {
    final AgentListListener listener;
    final AgentInfo agent;

    ConnectCheckThread(AgentListListener listener, AgentInfo agent) {
        this.listener = listener;
        this.agent = agent;
    }

    public void run() {
        boolean connectCheckedRight;
        try {
            // Only whether hasAgent throws matters here; its return value is not read.
            RsNetApi.INSTANCE.hasAgent(this.agent.guid);
            connectCheckedRight = true;
        } catch (ResponseException e) {
            if (e.getErrorCode() == 522 || e.getErrorCode() == 521 || e.getErrorCode() == 525) {
                connectCheckedRight = true;
            } else {
                connectCheckedRight = false;
                listener.owner.showErrorDialog(e);
            }
        } catch (RsException e) {
            if (e.getErrorCode() == 63101) {
                connectCheckedRight = true;
            } else {
                connectCheckedRight = false;
                listener.owner.showErrorDialog(e);
            }
        }

        if (connectCheckedRight) {
            AppSession.getInstance().setSelectedAgent(this.agent);
            AgentListActivity.setParentPosition(this.listener.owner, AgentListActivity.getListView(this.listener.owner).getAgentPosition(this.agent));

            // launchType 0 saves the list state and opens the info screen for a result. Any other
            // value opens the agent view and finishes the list screen.
            if (this.agent.launchType == 0) {
                AgentListActivity.saveListState(this.listener.owner);
                AgentListActivity.openAgentInfoSelected(this.listener.owner, this.agent.guid);
            } else {
                RemoteConnector.openAgentView(listener.owner, agent.guid);
                listener.owner.finish();
            }
        }
    }
}
