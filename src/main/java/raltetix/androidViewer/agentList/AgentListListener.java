/*
 * Turns taps in the agent list into actions on the owning AgentListActivity, reached through the
 * activity's static package bridges. A group opens a new list screen. An agent is checked on a
 * worker thread and then opened in its info screen, its agent view or a remote launcher, and
 * load-more starts the next page. Remote permission errors raised off the UI thread come back
 * through dispatchRemoteError and show dialogs whose button codes land in the activity's
 * eventDelivery.
 */
package raltetix.androidViewer.agentList;

import android.view.View;

import com.raltetix.remoteview.AbsRemoteLauncher;
import com.raltetix.remoteview.RemoteLauncher;
import com.raltetix.remoteview.RemoteWork;
import com.raltetix.remoteview.view.AgentListView;
import com.raltetix.rx.RXRemoteLauncher;

import decorder.model.AgentInfo;

import app.core.AgentListResult;
import app.core.AnalyticsTracker;
import app.core.AppSession;
import app.core.DialogFactory;
import androidx.annotation.NonNull;
import app.core.RsException;

import raltetix.androidViewer.cn.R;

/**
 * Callback handler for agent list UI events (clicks, selections, etc.).
 * Handles: group selection, agent selection, remote control request, and pagination.
 */
class AgentListListener implements AgentListView.Listener {
    /**
     * The screen every action is applied to; the worker threads reach the activity through this
     * field.
     */
    final AgentListActivity owner;

    AgentListListener(AgentListActivity activity) {
        owner = activity;
    }

    /**
     * Static entry point for RemoteErrorRunnable, which cannot call the private method itself.
     */
    static void dispatchRemoteError(AgentListListener listener, int code, RsException error) {
        listener.showRemoteError(code, error);
    }

    private void showRemoteError(int errorCode, RsException error) {
        // Codes 521, 522 and 525 each get their own dialog, stored in owner.dialog so
        // eventDelivery can dismiss it. There, 9001 only hides progress and 8 opens the request
        // form for the selected agent. Other codes use the generic error dialog.
        switch (errorCode) {
            case 521:
                owner.dialog = new DialogFactory.Builder(owner).setMessage(owner.getString(
                        R.string.msg_waiting_remote_permission_do_apply_form)).setSingleButton(
                        owner.getString(R.string.common_ok), 9001).build(1);
                owner.dialog.show();
                break;
            case 522:
                AnalyticsTracker.INSTANCE.trackScreen(owner, "pop_not_application");
                owner.dialog = new DialogFactory.Builder(owner)
                        .setMessage(owner.getString(R.string.msg_no_remote_permission_do_apply_form))
                        .setLeftButton(owner.getString(R.string.rv_cancel), 9001)
                        .setRightButton(owner.getString(R.string.label_request), 8).build(2);
                owner.dialog.show();
                break;
            case 525:
                owner.dialog = new DialogFactory.Builder(owner).setMessage(owner.getString(
                        R.string.msg_denial_remote_permission_do_apply_form)).setSingleButton(
                        owner.getString(R.string.re_common_ok), 9001).build(1);
                owner.dialog.show();
                break;
            default:
                owner.showErrorDialog(error);
        }
    }

    @Override
    public void onGroupSelected(@NonNull AgentListResult x) {
        // Position, history and navigation happen in this order so the pushed entry carries the
        // tapped row. This screen then finishes, leaving the new one on top.
        AgentListActivity.setParentPosition(owner, AgentListActivity.getListView(owner).getGroupPosition(x));
        AgentListActivity.saveListState(owner);
        AgentListActivity.openGroupFromAgent(owner, x.groupName, x.groupId);
        owner.finish();
    }

    @Override
    public void onAgentInfoSelected(@NonNull AgentInfo info) {
        // Type code 50 is refused with an alert. A code that is not a number passes on to the
        // check.
        try {
            int osType = Integer.parseInt(info.typeCode);
            if (osType == 50) {
                String errMsg = owner.getResources().getString(R.string.msg_err_kvm_not_use);
                owner.showAlertDialog(null, errMsg, 0, R.string.common_ok, 0);
                return;
            }
        } catch (NumberFormatException e) {
            // that's fine, continue
        }

        // The check and the steps after it run on ConnectCheckThread, off the UI thread.
        new ConnectCheckThread(this, info).start();
    }

    @Override
    public void onAgentSelected(@NonNull AgentInfo info) {
        // A trimmed code of 48 or 49 stops with the service_prepared alert. The later 51 and 52
        // tests use the untrimmed code.
        String agentOsType = info.typeCode.trim();
        if (AgentListActivity.isErrorCode(owner, agentOsType)) {
            String text = owner.getString(R.string.service_prepared);
            owner.showAlertDialog(null, text, 0, R.string.common_ok, 0);
            return;
        }

        // Types 51 and 52 open the agent info screen after the list state is saved.
        if (info.typeCode.equals("51") || info.typeCode.equals("52")) {
            AgentListActivity.saveListState(owner);
            AgentListActivity.openAgentInfoFromGroup(owner, info.guid);
            return;
        }

        // Stored before either launch path, so eventDelivery's request-form case and onResume see
        // this agent.
        AppSession.getInstance().setSelectedAgent(info);
        boolean legacy = AppSession.getInstance().isLegacy();

        if (AppSession.getInstance().license.isRequestFormEnabled()) {
            // Launch remote connection in background thread
            new RemoteLaunchThread(this, info.guid, info, legacy, info).start();
        } else {
            // Launch directly
            AgentListActivity.setParentPosition(owner, AgentListActivity.getListView(owner).getAgentPosition(info));
            // Legacy sessions use RemoteLauncher and others RXRemoteLauncher, both with the
            // owner's launchCallback. The owner keeps the launcher for its Activate and
            // auth-result paths.
            AbsRemoteLauncher launcher = legacy ? RemoteLauncher.newInstance(info, RemoteWork.RemoteControl, AgentListActivity.getLaunchCallback(owner)) :
                    RXRemoteLauncher.newInstance(info, RemoteWork.RemoteControl, AgentListActivity.getLaunchCallback(owner));
            AgentListActivity.setRemoteLauncher(owner, launcher);
        }
    }

    @Override
    public void onAgentCheckSelected(@NonNull AgentInfo info) {
        owner.connectOrNotify(info);
    }

    @Override
    public void onLoadMore() {
        AgentListActivity.loadMoreAgents(owner);
    }

    @Override
    public void onSearchVisibilityChanged(boolean headerPullDown) {
        // A pulled-down header shows the search row; otherwise the row is gone.
        View groupSearch = owner.findViewById(R.id.group_agentList_search);
        groupSearch.setVisibility(headerPullDown ? View.VISIBLE : View.GONE);
    }
}
