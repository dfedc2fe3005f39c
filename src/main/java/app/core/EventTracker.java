/*
 * Drives the two-pane file explorer between the phone and a PC agent. Screen commands arrive
 * through postEvent (or combine) and through item clicks, act on the current pane's session, and
 * are answered as messages on whichever Handler was set last. A paste becomes a TransferGroup
 * registered with NotificationRegistry, and its files are copied one by one on a worker thread,
 * with progress posted to the main thread by notify. register and setHandler (start calls both)
 * must run before any prompt or paste, because those use the stored activity. After finishExplorer
 * clears the handler, sendEvent drops every message.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import android.app.AlertDialog;
import android.os.Environment;
import android.util.Base64;
import android.widget.AdapterView;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;

import raltetix.androidViewer.cn.R;

/**
 * Event hub of the remote file explorer (one per process). The stand-by screen hands it its
 * handler and login helper; screens get the explorer's messages (what 10 remote pane, 11 local
 * pane, 12 task done, 13 login result, 14 close) through the current handler.
 */
public class EventTracker implements IndexedCombiner {
    /**
     * A single shared instance made lazily by getInstance; its sessions and transfer state outlive
     * any one screen.
     */
    private static EventTracker instance;

    /**
     * The last screen given to register; dialogs, tool tips and the notification's context all
     * come from it.
     */
    private Activity activity;
    /**
     * Target of sendEvent; it is null before setHandler runs and after finishExplorer, and
     * messages are dropped while it is null.
     */
    private Handler handler;
    private LoginHelper loginHelper;

    /** State of the explorer's link to the agent; mode 7: the transfer channel was lost. */
    public static class Settings {
        public int mode;
    }

    private final Settings settings = new Settings();
    /** The copy running now, null when none is. */
    private TaskInfo currentTransfer;
    /** Several groups were queued by one paste. */
    private boolean batchMode;
    private boolean historyVisible;
    /**
     * Counts the pastes made in this process, so group ids run transfer-1, transfer-2 and so on.
     */
    private int transferCount;

    private final LocalSession localSession = new LocalSession();
    /**
     * start replaces this, so each opening of the explorer begins with a fresh PC pane that holds
     * no PC-side copies.
     */
    private RemoteFileSession remoteSession = new RemoteFileSession();
    /**
     * Chooses which pane getCurrentSession returns, and so which pane postEvent's commands act on;
     * the PC side comes first.
     */
    private boolean remoteSide = true;
    /**
     * Result of the last detectSmallScreen call; false until that method has run.
     */
    private boolean smallScreen;
    /**
     * Created on the first showToolTip call made with an AppCompatActivity, then kept for later
     * screens.
     */
    private ToolTipManager toolTips;

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /** The screen the explorer now works for: its dialogs and notices show there. */
    public void register(Activity activity) {
        this.activity = activity;
        DialogUtil.setContext(activity);
        PowerUtil.setContext(activity);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * The agent connection to work over. Answers the stand-by screen with 13/201: arg2 0 when an
     * agent is selected (the explorer opens on it), -1 when none is (the remote launcher connects).
     */
    public void setLoginHelper(LoginHelper loginHelper) {
        this.loginHelper = loginHelper;
        // Example: a helper given while an agent is selected sends 13/201/0; a null helper always
        // sends -1.
        sendEvent(13, 201, loginHelper != null && AppSession.getInstance().getSelectedAgent() != null ? 0 : -1, null);
    }

    /** Posts a message to the current screen's handler; false when no screen listens. */
    public boolean sendEvent(int what, int arg1, int arg2, Object obj) {
        // Read once into a local, so a concurrent finishExplorer cannot null it between the check
        // and the send.
        Handler h = handler;
        if (h == null) {
            return false;
        }
        // Message.obtain reuses a pooled message, and the false that sendMessage gives for a
        // quitting looper is passed back to the caller.
        return h.sendMessage(Message.obtain(h, what, arg1, arg2, obj));
    }

    public Settings getSettings() {
        return settings;
    }

    public NotificationRegistry getRegistry() {
        return NotificationRegistry.getInstance();
    }

    public TaskInfo getCurrentTransfer() {
        return currentTransfer;
    }

    /** The group of the running copy, else the latest group; null when there is none. */
    public TransferGroup getCurrentGroup() {
        ArrayList<TransferGroup> groups = getRegistry().getGroups();
        TaskInfo t = currentTransfer;
        for (TransferGroup g : groups) {
            // Example: with groups transfer-1 and transfer-2 and transfer-1 running, transfer-1 is
            // returned; with nothing running, transfer-2 is returned.
            if (t != null && g.id.equals(t.getGroup())) {
                return g;
            }
        }
        return groups.isEmpty() ? null : groups.get(groups.size() - 1);
    }

    public boolean isBatchMode() {
        return batchMode;
    }

    public boolean hasRunningTransfer() {
        for (TransferGroup g : getRegistry().getGroups()) {
            // State 1 is the state paste gives a group while its copy runs.
            if (g.state == 1) {
                return true;
            }
        }
        return false;
    }

    /** The history screen is showing (progress then goes to it rather than to a notice). */
    public void setHistoryVisible(boolean visible) {
        historyVisible = visible;
    }

    /** Stops g's copy if it is the running one. */
    public void cancelTransfer(TransferGroup g) {
        TaskInfo t = currentTransfer;
        if (t != null && g.id.equals(t.getGroup())) {
            // This only sets the cancel flag. The worker checks it before each file, so the file
            // in progress still finishes.
            t.cancel();
        }
    }

    /** Stops the running copy and every queued group (state 3, code 6100 as a single cancel). */
    public void cancelAll() {
        TaskInfo t = currentTransfer;
        if (t != null) {
            t.cancel();
        }
        for (TransferGroup g : getRegistry().getGroups()) {
            // Finished groups keep their result; unfinished ones get state 3 at once, even before
            // their worker notices the cancel.
            if (!g.isFinished()) {
                g.state = 3;
                g.errorCode = 6100;
            }
        }
        batchMode = false;
    }

    public LocalSession getLocalSession() {
        return localSession;
    }

    public boolean isRemoteSide() {
        return remoteSide;
    }

    public void setRemoteSide(boolean remoteSide) {
        this.remoteSide = remoteSide;
    }

    /** Small screens get the one-pane layout with a side toggle; the answer is kept. */
    public boolean detectSmallScreen(Context context) {
        // Takes the size bits of screenLayout. Only SMALL counts as small, so NORMAL and larger
        // screens return false.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        smallScreen = size == Configuration.SCREENLAYOUT_SIZE_SMALL;
        return smallScreen;
    }

    public boolean isSmallScreen() {
        return smallScreen;
    }

    public boolean isLocalCopied() {
        return !localSession.getCopyList().isEmpty();
    }

    /** Some row other than ".." of items (a pane of the given side) is checked. */
    public boolean hasCheckedItems(ArrayList<FileItem> items, boolean remote) {
        for (FileItem f : items) {
            // The ".." row only moves up a folder and never counts as a selection.
            if (f.checked && !"..".equals(f.name)) {
                return true;
            }
        }
        return false;
    }

    /** The checked rows can be read: phone files by this app, PC files by the agent. */
    public boolean canReadCheckedItems(ArrayList<FileItem> items, boolean remote) {
        // PC rows are not checked here; the agent decides whether it can read them.
        if (remote) {
            return true;
        }
        for (FileItem f : items) {
            // Each checked row is tested as a file in the phone pane's current folder, and a
            // single unreadable row makes the answer false.
            if (f.checked && !"..".equals(f.name) && !new File(localSession.getCurrentPath(), f.name).canRead()) {
                return false;
            }
        }
        return true;
    }

    public void showToolTip(int id, View toolTipView, View anchor, int gravity) {
        // Tool tips need an AppCompatActivity; on any other screen they are not shown.
        if (toolTips == null && activity instanceof AppCompatActivity) {
            toolTips = new ToolTipManager((AppCompatActivity) activity);
        }
        if (toolTips != null) {
            toolTips.add(activity, id, toolTipView, anchor, gravity);
        }
    }

    public void dismissToolTip(int id) {
        if (toolTips != null) {
            toolTips.remove(id);
        }
    }

    public void dismissAllToolTips() {
        if (toolTips != null) {
            toolTips.removeAll();
        }
    }

    /** Opens the explorer for activity: both panes are read (the PC's from its agent); true once started. */
    public boolean start(Activity activity, Handler handler) {
        register(activity);
        setHandler(handler);
        // A new PC session drops the previous session's folder and copied rows.
        remoteSession = new RemoteFileSession();
        localSession.reloadFiles();
        // An empty path asks the agent for its top listing.
        remoteSession.list("");
        // Listing goes on after this returns, so true says only that the explorer has started.
        return true;
    }

    public RemoteFileSession getRemoteSession() {
        return remoteSession;
    }

    public ExplorerSession getCurrentSession() {
        return remoteSide ? remoteSession : localSession;
    }

    public boolean isRemoteCopied() {
        return !remoteSession.getCopyList().isEmpty();
    }

    public boolean hasPendingCopy() {
        return isLocalCopied() || isRemoteCopied();
    }

    public boolean isAnyItemChecked(FileListAdapter fla) {
        // A null adapter counts as nothing checked.
        return fla != null && hasCheckedItems(fla.getItems(), !fla.isLocalMode());
    }

    /** Select mode of fla's pane; leaving it clears the checks. */
    public void applySelectMode(FileListAdapter fla, boolean select) {
        fla.setSelectionMode(select);
        // Leaving select mode unchecks every row, so an old check cannot feed a later copy, rename
        // or delete.
        if (!select) {
            for (FileItem f : fla.getItems()) {
                f.checked = false;
            }
        }
        fla.notifyDataSetChanged();
    }

    @Override
    public int combine(int first, int second, Object value) {
        // first is the event, second is its argument, and value must be the row list that
        // postEvent expects.
        return postEvent(first, second, (ArrayList<FileItem>) value);
    }

    /**
     * A command of the screen on the current pane: 1004 new folder, 1006 refresh, 1008 rename,
     * 1010 sort (arg 3100 name, 3101 date, 3102 size), 1012 copy, 1013 paste (items: the source
     * pane's rows), 1014 delete, 1015 home, 1025 cancel all. 0 when handled, -1 for an unknown one.
     */
    public int postEvent(int event, int arg, final ArrayList<FileItem> items) {
        // The pane is taken once here, so switching sides while a name dialog is open does not
        // move the command to the other pane.
        final ExplorerSession session = getCurrentSession();
        switch (event) {
            case 1004:
                // Opens an empty prompt; the callback runs only for a name that is not empty after
                // trimming.
                askName("", name -> {
                    // On the phone the folder is made directly and runOnPane then rereads the
                    // folder; on the PC the agent gets a mkdir request for the child path.
                    if (session.isLocal()) {
                        new File(session.getCurrentPath(), name).mkdir();
                    }
                    runOnPane(session, "mkdir", new JSONObject().put("path", remoteSession.childPath(name)));
                });
                return 0;
            case 1006:
                runOnPane(session, null, null);
                return 0;
            case 1008: {
                // Only the first checked row in list order is renamed.
                final FileItem f = firstChecked(items);
                if (f != null) {
                    askName(f.name, name -> {
                        if (session.isLocal()) {
                            new File(session.getCurrentPath(), f.name).renameTo(new File(session.getCurrentPath(), name));
                        }
                        runOnPane(session, "rename", new JSONObject().put("path", remoteSession.childPath(f.name)).put("to", remoteSession.childPath(name)));
                    });
                }
                return 0;
            }
            case 1010:
                // Sorts the pane's rows in place; message 102 then tells that pane (11 for the
                // phone, 10 for the PC) to redraw.
                sortList(session.getFileList(), arg);
                sendEvent(session.isLocal() ? 11 : 10, 102, 0, null);
                return 0;
            case 1012: {
                // A copy on one pane clears both copy lists, so copied rows exist on one side only
                // and paste takes them from the other pane.
                ExplorerSession other = session.isLocal() ? remoteSession : localSession;
                other.getCopyList().clear();
                session.getCopyList().clear();
                for (FileItem f : items) {
                    if (f.checked && !"..".equals(f.name)) {
                        session.getCopyList().add(f);
                    }
                }
                return 0;
            }
            case 1013:
                // Pastes the other pane's copied files into this pane's folder.
                paste(session);
                return 0;
            case 1014: {
                // On the phone, checked rows are removed first, folders together with their
                // contents. On the PC, a single request lists every checked path.
                JSONArray paths = new JSONArray();
                for (FileItem f : items) {
                    if (f.checked && !"..".equals(f.name)) {
                        if (session.isLocal()) {
                            deleteLocal(new File(session.getCurrentPath(), f.name));
                        }
                        paths.put(remoteSession.childPath(f.name));
                    }
                }
                try {
                    runOnPane(session, "delete", new JSONObject().put("paths", paths));
                } catch (Exception e) {
                }
                return 0;
            }
            case 1015:
                if (session.isLocal()) {
                    // Home on the phone is the external storage root; on the PC it is the agent's
                    // top listing.
                    openLocal(Environment.getExternalStorageDirectory().getAbsolutePath());
                } else {
                    remoteSession.list("");
                }
                return 0;
            case 1025:
                cancelAll();
                return 0;
        }
        return -1;
    }

    /**
     * Callback of askName; it may throw because callers build JSON inside it.
     */
    private interface NameInput {
        void onName(String name) throws Exception;
    }

    private void askName(String name, final NameInput done) {
        // Needs the activity set by register, because the field and the dialog are built on it.
        final EditText input = new EditText(activity);
        input.setHint(R.string.re_input_name);
        input.setText(name);
        new AlertDialog.Builder(activity).setTitle(R.string.re_input_name).setView(input)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    // Leading and trailing spaces are dropped, so a name made only of spaces
                    // counts as empty.
                    String n = input.getText().toString().trim();
                    // An empty name shows a notice, and the dialog closes without calling done.
                    if (n.isEmpty()) {
                        android.widget.Toast.makeText(activity, R.string.re_err_empty_name, android.widget.Toast.LENGTH_LONG).show();
                        return;
                    }
                    try {
                        done.onName(n);
                    } catch (Exception e) {
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * Skips the ".." row. Returns null when nothing else is checked, and then rename does nothing.
     */
    private static FileItem firstChecked(ArrayList<FileItem> items) {
        for (FileItem f : items) {
            if (f.checked && !"..".equals(f.name)) {
                return f;
            }
        }
        return null;
    }

    /** Local pane: reread. PC pane: sends cmd (when given) to the agent, then lists the folder again. */
    private void runOnPane(ExplorerSession session, String cmd, JSONObject req) {
        // The phone pane only rereads its folder; the caller has already done any change on the
        // file system.
        if (session.isLocal()) {
            localSession.reloadFiles();
            return;
        }
        // A refresh lists the PC folder again without sending any command.
        if (cmd == null) {
            remoteSession.list(remoteSession.getCurrentPath());
            return;
        }
        try {
            // The command name is added to the caller's request, and the answer arrives later in
            // the callback.
            remoteSession.requestAsync(req.put("cmd", cmd), answer -> {
                // A missing answer or one with an error field goes to reportError. The folder is
                // listed again in every case, so the pane shows what the agent now holds.
                if (answer == null || answer.has("error")) {
                    reportError(answer);
                }
                remoteSession.list(remoteSession.getCurrentPath());
            });
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first: a folder's children go before the folder itself, because a folder that
     * is not empty cannot be removed.
     */
    private static void deleteLocal(File f) {
        // listFiles gives null for a plain file, which ends the recursion.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteLocal(c);
            }
        }
        f.delete();
    }

    private void openLocal(String path) {
        // setCurrentPath also keeps the old folder as the previous path.
        localSession.setCurrentPath(path);
        localSession.reloadFiles();
        // Message 110 tells the phone pane (11) that its folder changed.
        sendEvent(11, 110, 0, null);
    }

    private static void sortList(ArrayList<FileItem> list, final int by) {
        // When the ".." row comes first it is taken out, so it can go back on top after sorting.
        final boolean up = !list.isEmpty() && "..".equals(list.get(0).name);
        FileItem top = up ? list.remove(0) : null;
        Collections.sort(list, new Comparator<FileItem>() {
            @Override
            public int compare(FileItem a, FileItem b) {
                // Folders always come before files, whatever the sort key.
                if (a.isDirectory != b.isDirectory) {
                    return a.isDirectory ? -1 : 1;
                }
                // 3101 sorts newest first and 3102 largest first; any other value, 3100 included,
                // sorts by name ignoring case. Example: sizes 5, 20 and 10 sorted by 3102 come out
                // as 20, 10, 5.
                if (by == 3101) {
                    return Long.compare(b.date, a.date);
                }
                if (by == 3102) {
                    return Long.compare(b.size, a.size);
                }
                return a.name.compareToIgnoreCase(b.name);
            }
        });
        if (up) {
            list.add(0, top);
        }
    }

    /**
     * Copies the other pane's copied files into target's folder over the agent (files; folders are
     * not sent) as one transfer group: the history, the notification and the screen hear its
     * progress; a cancel stops it before the next file.
     */
    private void paste(final ExplorerSession target) {
        // The source is always the other pane, the one whose copy list was filled by event 1012.
        final ExplorerSession source = target.isLocal() ? remoteSession : localSession;
        final ArrayList<FileItem> files = new ArrayList<FileItem>();
        // Folders in the copy list are skipped; only plain files are copied.
        for (FileItem f : source.getCopyList()) {
            if (!f.isDirectory) {
                files.add(f);
            }
        }
        // Both folders are captured now, so moving around in either pane later does not change
        // where the files go.
        final String from = source.getCurrentPath();
        final String to = target.getCurrentPath();
        // The copy list is emptied before copying, so a second paste without a new copy does
        // nothing.
        source.getCopyList().clear();
        final int pane = target.isLocal() ? 11 : 10;
        final TransferGroup group = new TransferGroup("transfer-" + (++transferCount));
        // Type 0 is a copy to the phone and 1 a copy to the PC; state 1 marks the group as
        // running.
        group.type = target.isLocal() ? 0 : 1;
        group.state = 1;
        for (FileItem f : files) {
            // The child's path is always the phone-side file: the destination when downloading,
            // the source when uploading.
            group.children.add(new ItemInfo(new File(target.isLocal() ? to : from, f.name).getAbsolutePath(), f.size, false));
            group.totalSize += f.size;
        }
        // Example: three files of 100, 300 and 600 bytes give totalSize 1000, with totalCount and
        // remainCount both 3.
        group.totalCount = group.remainCount = files.size();
        final TaskInfo task = new TaskInfo(group.id);
        // Stored so that cancelTransfer, cancelAll and getCurrentGroup see this paste; it replaces
        // any earlier running task.
        currentTransfer = task;
        getRegistry().addGroup(group);
        // The notification is set up with the application context, so it does not hold on to the
        // screen.
        TransferNotification.getInstance().init(activity.getApplicationContext());
        TransferNotification.getInstance().show();
        // Type 0 announces the new group, then message 200 tells the target pane that a transfer
        // began.
        notify(0, group, null);
        sendEvent(pane, 200, 0, null);
        // The copy runs off the main thread because request waits for the agent's answer; each
        // finished file is handed to notify.
        new Thread(() -> {
            JSONObject failed = null;
            boolean ok = true;
            // The cancel flag is checked before each file, so a cancel never stops a file halfway
            // through.
            for (int i = 0; i < files.size() && !task.isCancelled(); i++) {
                FileItem f = files.get(i);
                try {
                    if (target.isLocal()) {
                        // Remote paths are joined with "/": folder "docs" and file "a.txt" give
                        // "docs/a.txt", and at the top folder the name alone is sent.
                        JSONObject a = remoteSession.request(new JSONObject().put("cmd", "get").put("path", from.isEmpty() ? f.name : from + "/" + f.name));
                        if (a != null && "size".equals(a.optString("error"))) {
                            // Over the size an answer may have: this file is marked failed, the others go on.
                            group.children.get(i).setEnabled(true);
                            continue;
                        }
                        // Any other answer without data ends the whole paste as failed; files
                        // already written stay where they are.
                        if (a == null || !a.has("data")) {
                            failed = a;
                            ok = false;
                            break;
                        }
                        // The decoded bytes replace any file of the same name in the phone folder.
                        java.io.FileOutputStream out = new java.io.FileOutputStream(new File(to, f.name));
                        out.write(Base64.decode(a.getString("data"), Base64.NO_WRAP));
                        out.close();
                    } else {
                        File src = new File(from, f.name);
                        // The whole file is read into memory and sent, Base64-encoded, in a single
                        // put request.
                        byte[] data = new byte[(int) src.length()];
                        java.io.DataInputStream in = new java.io.DataInputStream(new java.io.FileInputStream(src));
                        in.readFully(data);
                        in.close();
                        JSONObject a = remoteSession.request(new JSONObject().put("cmd", "put").put("path", to.isEmpty() ? f.name : to + "/" + f.name)
                                .put("data", Base64.encodeToString(data, Base64.NO_WRAP)));
                        // Only an answer with ok set to true counts as success. Anything else
                        // stops the paste and keeps that answer for reportError.
                        if (a == null || !a.optBoolean("ok")) {
                            failed = a;
                            ok = false;
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Any exception (I/O, JSON or decoding) fails the paste with an empty answer,
                    // which reportError shows as a request error.
                    failed = new JSONObject();
                    ok = false;
                    break;
                }
                // The counters move only for files that arrived; files that were skipped or failed
                // leave them unchanged.
                group.children.get(i).setComplete(true);
                group.doneCount++;
                group.remainCount--;
                group.transferredSize += f.size;
                // Example: once the 100- and 300-byte files of a 1000-byte set are done, progress
                // is 400*100/1000 = 40. A set of only empty files (totalSize 0) shows 100.
                group.progress = group.totalSize > 0 ? (int) (group.transferredSize * 100 / group.totalSize) : 100;
                notify(1, group, f.name);
            }
            boolean cancelled = task.isCancelled();
            // A cancel takes precedence: the state is 3 when cancelled, else 2 when every file
            // went through, else 7.
            group.state = cancelled ? 3 : ok ? 2 : 7;
            // Cleared only if no later paste has replaced it, so a newer running copy can still be
            // cancelled.
            if (currentTransfer == task) {
                currentTransfer = null;
            }
            // The closing notice type is 8 when cancelled, 4 when done and 7 when failed.
            notify(cancelled ? 8 : ok ? 4 : 7, group, null);
            // Message 201 tells the pane the transfer ended; it is dropped if the explorer was
            // closed in the meantime.
            sendEvent(pane, 201, 0, null);
            if (!ok) {
                reportError(failed);
            }
            // The target pane is read again so the new files show up.
            if (target.isLocal()) {
                localSession.reloadFiles();
            } else {
                remoteSession.list(to);
            }
        }).start();
    }

    /** Tells the screens, the history and the notification of group's progress, on the main thread. */
    private void notify(int type, final TransferGroup group, String title) {
        // The counts are copied into the event now, on the calling thread, so the posted event
        // keeps the values of this moment.
        final NotifyEvent event = new NotifyEvent(type, group.id);
        event.title = title;
        event.completedCount = group.doneCount;
        event.totalCount = group.totalCount;
        event.transferredSize = group.transferredSize;
        event.totalSize = group.totalSize;
        // The registry is always reached on the main thread, whichever thread called notify.
        new Handler(Looper.getMainLooper()).post(() -> getRegistry().post(event, group));
    }

    /** The agent's failed answer: 10/220 when it asks for a Windows login, else a notice (no answer: no agent). */
    void reportError(final JSONObject answer) {
        // A login request from the agent becomes message 10/220 to the PC pane instead of a
        // dialog.
        if (answer != null && "login".equals(answer.optString("error"))) {
            sendEvent(10, 220, 0, null);
            return;
        }
        // With no handler, because the explorer was closed, no notice is shown.
        Handler h = handler;
        if (h != null) {
            // No answer at all shows the no-agent text; any other failed answer shows the
            // request-error text.
            h.post(() -> DialogUtil.showDialog(DialogUtil.createDialog(0, R.string.re_app_name,
                    answer == null ? R.string.re_err_no_agent : R.string.re_err_request, 10), 6015, null, null));
        }
    }

    /** Back: the current pane goes up a folder; false at its top folder. */
    public boolean navigateBack() {
        ExplorerSession session = getCurrentSession();
        // At the top folder this returns false, so the caller handles Back itself.
        if (session.isRootDirectory()) {
            return false;
        }
        String path = session.getCurrentPath();
        // Cuts at the last "/". On the phone, "/storage/emulated/0/Download" becomes
        // "/storage/emulated/0". On the PC, "docs/old" becomes "docs", and "docs" becomes the top
        // "".
        int cut = path.lastIndexOf('/');
        if (session.isLocal()) {
            openLocal(path.substring(0, Math.max(cut, 0)));
        } else {
            remoteSession.list(cut < 0 ? "" : path.substring(0, cut));
        }
        return true;
    }

    /** Leaves the explorer: transfers stop, copies and tips go, the screen finishes and gets no more messages. */
    public void finishExplorer(boolean user) {
        // Cancels first so the worker stops at its next file; once the handler is null, the
        // worker's closing messages are dropped.
        cancelAll();
        dismissAllToolTips();
        localSession.getCopyList().clear();
        remoteSession.getCopyList().clear();
        handler = null;
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * A single listener serves both panes, and each click acts on whichever side is current.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ExplorerSession session = getCurrentSession();
            FileItem f = (FileItem) parent.getItemAtPosition(position);
            // A position without an item is ignored.
            if (f == null) {
                return;
            }
            // In select mode a click toggles the row's check and sends 112 with the row, arg2 1
            // when checked and 0 when unchecked; ".." still goes up a folder.
            if (session.isSelectMode() && !"..".equals(f.name)) {
                f.checked = !f.checked;
                sendEvent(session.isLocal() ? 11 : 10, 112, f.checked ? 1 : 0, f);
            } else if ("..".equals(f.name)) {
                navigateBack();
            } else if (f.isDirectory) {
                // A folder opens in its own pane; a plain file does nothing outside select mode.
                if (session.isLocal()) {
                    openLocal(new File(session.getCurrentPath(), f.name).getAbsolutePath());
                } else {
                    remoteSession.list(remoteSession.childPath(f.name));
                }
            }
        }
    };

    public AdapterView.OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }
}
