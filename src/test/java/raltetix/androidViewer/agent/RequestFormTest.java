/*
 * Drives the remote-access request flow under Robolectric against a local web-service server that
 * each test starts fresh. The flow logs into a company account, opens a group, then an agent's
 * details screen, and from there the request form, the approver search and the request history.
 * The helpers chain screens through AgentListTest.next, which waits for the activity the previous
 * screen started and opens it. Each helper must therefore be called on the screen that launches
 * the next one. Tests cover submitting a request and finding it in the history, the two other ways
 * into the form, an earlier request in the history, paged approver search, and the form's field
 * and period checks.
 */
package raltetix.androidViewer.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.AgentListManager;
import raltetix.androidViewer.OnScreen;
import raltetix.androidViewer.agentList.AgentListActivity;
import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.login.LoginScreenTest;
import webservice.WebServiceStub;

import static raltetix.androidViewer.agentList.AgentListTest.confirmDialog;
import static raltetix.androidViewer.agentList.AgentListTest.detailsOf;
import static raltetix.androidViewer.agentList.AgentListTest.latestDialogText;
import static raltetix.androidViewer.agentList.AgentListTest.listOf;
import static raltetix.androidViewer.agentList.AgentListTest.loaded;
import static raltetix.androidViewer.agentList.AgentListTest.next;
import static raltetix.androidViewer.agentList.AgentListTest.tapRow;
import static raltetix.androidViewer.agentList.AgentListTest.text;

/** Remote-access requests from the details screen of an account that works with them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestFormTest {
    /**
     * Started before each test and stopped after it, so no test sees another test's server state
     * or port.
     */
    private WebServiceStub server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = LoginScreenTest.startTheStandIn();
        // The agent list history, the AgentListManager contents and Robolectric's record of
        // dialogs are static and outlive a test; without these resets, rows or dialogs from an
        // earlier test could satisfy a later test's checks.
        AgentListActivity.clearListHistory();
        AgentListManager.clear();
        ShadowDialog.reset();
    }

    @After
    public void stopTheStandIn() {
        server.stop();
    }

    /** Login as carol, the Branch group, the agent's details screen. */
    private static Activity details(String agent) throws Exception {
        Activity root = listOf("corp", "carol", "carol1234");
        tapRow(root, "Branch (2/2)");
        Activity details = detailsOf(loaded(next(root)), agent);
        // The security-feature layout holds the form and history buttons the callers tap, so its
        // visibility is asserted here as their precondition.
        assertEquals(View.VISIBLE, details.findViewById(R.id.layoutSecurityFeature).getVisibility());
        return details;
    }

    private static Activity form(Activity details) throws Exception {
        OnScreen.tap(details.findViewById(R.id.btnNewRequestForm));
        Activity form = next(details);
        // Checking the class makes a wrong tap fail here, instead of failing later with null views
        // looked up by form ids.
        assertEquals(RemoteRequestFormActivity.class, form.getClass());
        return form;
    }

    private static void submit(Activity form) {
        // The request button is found by its label among the siblings of left_button in the title
        // bar, and the first match is tapped; if no sibling carries the label, the AssertionError
        // below fails the test.
        ViewGroup bar = (ViewGroup) form.findViewById(R.id.left_button).getParent();
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (child instanceof TextView && form.getString(R.string.label_request).contentEquals(((TextView) child).getText())) {
                OnScreen.tap(child);
                return;
            }
        }
        throw new AssertionError("no request button");
    }

    private static Activity approverSearch(Activity form) throws Exception {
        OnScreen.tap(form.findViewById(R.id.v_tv_remoteRequestForm_approverClick));
        Activity search = next(form);
        // The approver list is filled asynchronously from the server, so this waits until at least
        // one row has been drawn.
        LoginScreenTest.idleUntil(() -> approverNames(search).size() > 0);
        return search;
    }

    private static RecyclerView approverList(Activity search) {
        return search.findViewById(R.id.listSearch);
    }

    /** The approver rows the list has drawn. */
    private static List<String> approverNames(Activity search) {
        List<String> names = new ArrayList<>();
        RecyclerView list = approverList(search);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_approver_name)).getText().toString());
        }
        return names;
    }

    /** Searches and waits until the list starts with the rows given. */
    private static void searchApprovers(Activity search, String keyword, String... first) throws InterruptedException {
        OnScreen.type(search.findViewById(R.id.etSearchText), keyword);
        OnScreen.tap(search.findViewById(R.id.btnSearch));
        // The size test comes first so that subList never runs past the drawn rows and throws; the
        // wait ends once the drawn rows begin with exactly the names given, in order.
        LoginScreenTest.idleUntil(() -> approverNames(search).size() >= first.length
                && approverNames(search).subList(0, first.length).equals(List.of(first)));
    }

    /**
     * Each entry is the row's purpose and result joined by " / ", for example "Monthly patch / "
     * followed by the accept label; the list is empty until the history rows have been added,
     * which is why callers wait for it to be non-empty.
     */
    private static List<String> historyPurposes(Activity history) {
        List<String> purposes = new ArrayList<>();
        ViewGroup rows = history.findViewById(R.id.layoutRequestHistory);
        for (int i = 0; i < rows.getChildCount(); i++) {
            OnScreen.shown(rows.getChildAt(i).findViewById(R.id.tv_remoteRequestHistoryItem_approvePurpose));
            purposes.add(rowText(rows.getChildAt(i), R.id.tv_remoteRequestHistoryItem_approvePurpose) + " / "
                    + rowText(rows.getChildAt(i), R.id.tv_remoteRequestHistoryItem_approveResult));
        }
        return purposes;
    }

    private static String rowText(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aSubmittedRequestIsRecordedAndListedInTheAgentsHistory() throws Exception {
        Activity details = details("BRANCH-PC");
        Activity form = form(details);
        OnScreen.type(form.findViewById(R.id.ed_remoteRequestForm_purpose), "Quarterly audit");

        Activity search = approverSearch(form);
        searchApprovers(search, "frank", "Frank Manager");
        // Picks the first drawn row, which the wait above has already shown to be the searched
        // approver, then confirms with left_button.
        OnScreen.tap(approverList(search).getChildAt(0));
        OnScreen.tap(search.findViewById(R.id.left_button));
        // Robolectric does not pass the search screen's result back by itself; the form receives
        // the search screen's result code and intent, matched to the intent it started for a
        // result, and without this the approver field stays empty.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
                shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("Frank Manager", text(form, R.id.tv_remoteRequestForm_approver));

        OnScreen.tap(form.findViewById(R.id.ch_remoteRequestForm_agree));
        assertTrue(((CheckBox) form.findViewById(R.id.ch_remoteRequestForm_agree)).isChecked());
        OnScreen.type(form.findViewById(R.id.ed_remoteRequestForm_signature), "Carol");
        submit(form);
        // Submission finishes the form only after the server answers, so the toast is checked once
        // the form is finishing.
        LoginScreenTest.idleUntil(form::isFinishing);
        assertEquals(form.getString(R.string.msg_request_submitted), ShadowToast.getTextOfLatestToast());

        OnScreen.tap(details.findViewById(R.id.btnRequestFormList));
        Activity history = next(details);
        LoginScreenTest.idleUntil(() -> !historyPurposes(history).isEmpty());
        // A freshly submitted request is listed with the wait label as its result.
        assertEquals(List.of("Quarterly audit / " + history.getString(R.string.label_wait)), historyPurposes(history));
    }

    @Test
    public void theGroupsFormButtonOpensAFormForTheGroup() throws Exception {
        Activity root = listOf("corp", "carol", "carol1234");
        tapRow(root, "Branch (2/2)");
        Activity branch = loaded(next(root));
        View right = branch.findViewById(R.id.right_button);
        ViewGroup bar = (ViewGroup) right.getParent();
        // The group's form button has no lookup here by id; it is taken as the sibling just before
        // right_button in the title bar (index of right_button minus one).
        View formButton = bar.getChildAt(bar.indexOfChild(right) - 1);
        assertEquals(View.VISIBLE, formButton.getVisibility());
        OnScreen.tap(formButton);
        Activity form = next(branch);
        assertEquals("Branch", text(form, R.id.tv_remoteRequestForm_controlTarget));
    }

    @Test
    public void anAgentWithoutARequestOffersTheForm() throws Exception {
        Activity root = listOf("corp", "carol", "carol1234");
        tapRow(root, "Branch (2/2)");
        Activity branch = loaded(next(root));
        tapRow(branch, "BRANCH-PC");
        // Tapping an agent that has no request does not connect; it shows a dialog offering the
        // form, and confirming it opens the form with that agent as the control target.
        assertEquals(branch.getString(R.string.msg_no_remote_permission_do_apply_form), LoginScreenTest.dialogText());
        confirmDialog();
        Activity form = next(branch);
        assertEquals("BRANCH-PC", text(form, R.id.tv_remoteRequestForm_controlTarget));
    }

    @Test
    public void theHistoryListsTheAgentsEarlierRequests() throws Exception {
        Activity details = details("BRANCH-SRV");
        OnScreen.tap(details.findViewById(R.id.btnRequestFormList));
        Activity history = next(details);
        LoginScreenTest.idleUntil(() -> !historyPurposes(history).isEmpty());
        // BRANCH-SRV already has one earlier request on the server, listed with the accept label.
        assertEquals(List.of("Monthly patch / " + history.getString(R.string.label_accept)), historyPurposes(history));
    }

    @Test
    public void approverSearchByKeywordLoadsTheSecondPageAtTheEnd() throws Exception {
        Activity search = approverSearch(form(details("BRANCH-PC")));
        searchApprovers(search, "it", "Dave Approver", "Erin Lead", "Heidi Admin");
        // The keyword search returns a first page of 10 approvers, more than the three whose order
        // is checked.
        assertEquals(10, approverList(search).getAdapter().getItemCount());

        RecyclerView list = approverList(search);
        // The large offset scrolls the list to its end so that the next scroll event is read as
        // reaching the last row.
        list.scrollBy(0, 100000);
        // The window's next frame reports the scroll to the tree's listeners (no frames are drawn here).
        java.lang.reflect.Method frame = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        frame.setAccessible(true);
        frame.invoke(list.getViewTreeObserver());
        // The second page adds two approvers, 10 + 2 = 12.
        LoginScreenTest.idleUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(12, list.getAdapter().getItemCount());
        // The new rows lie past the laid-out children, so the list is scrolled to the last
        // position (11) before the drawn names are read.
        list.scrollToPosition(11);
        LoginScreenTest.idleUntil(() -> approverNames(search).contains("Quinn Auditor"));
        assertTrue(approverNames(search).contains("Quinn Auditor"));
    }

    @Test
    public void theFormChecksItsFieldsAndPeriod() throws Exception {
        Activity form = form(details("BRANCH-PC"));
        // With nothing filled in, the purpose is checked first; only once a purpose is typed does
        // the missing approver give its message, so the messages come in this order.
        submit(form);
        assertEquals(form.getString(R.string.msg_input_purpose), latestDialogText());
        confirmDialog();

        OnScreen.type(form.findViewById(R.id.ed_remoteRequestForm_purpose), "Update");
        submit(form);
        assertEquals(form.getString(R.string.msg_select_approver), latestDialogText());
        confirmDialog();

        OnScreen.tap(form.findViewById(R.id.tv_remoteRequestForm_dateEnd));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar later = Calendar.getInstance();
        // An end date two days from the current date makes the period longer than the form allows,
        // and the message is formatted with 24 hours.
        later.add(Calendar.DAY_OF_MONTH, 2);
        picker.updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
        OnScreen.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // The check runs after the picker's button click has been handled on the looper, so the
        // test waits for a dialog with text.
        LoginScreenTest.idleUntil(() -> !latestDialogText().isEmpty());
        assertEquals(form.getString(R.string.msg_duration_over_hh, 24), latestDialogText());
        confirmDialog();

        OnScreen.tap(form.findViewById(R.id.tv_remoteRequestForm_dateEnd));
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar earlier = Calendar.getInstance();
        // An end date one day before the current date gives the start/end order message instead of
        // the duration one.
        earlier.add(Calendar.DAY_OF_MONTH, -1);
        picker.updateDate(earlier.get(Calendar.YEAR), earlier.get(Calendar.MONTH), earlier.get(Calendar.DAY_OF_MONTH));
        OnScreen.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        LoginScreenTest.idleUntil(() -> !latestDialogText().isEmpty());
        assertEquals(form.getString(R.string.msg_illegal_start_end_time), latestDialogText());
    }
}
