/*
 * Explorer session for the remote PC's files. Every request opens a fresh relay socket to the
 * first multi-gateway server, sends one JSON packet, reads one JSON answer and closes the socket.
 * list and loginWindows go through requestAsync, so their answers arrive on a new worker thread
 * and reach the pane as EventTracker events, not return values. list moves currentPath before
 * asking, and only an answer with a files array replaces fileList.
 */
package app.core;

import com.raltetix.data.response.rx.ServerInfo;
import com.raltetix.rsnetcl.RSNetSocket;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The PC's pane: the agent's files, asked for over the session's relay (room "<roomId>_File").
 * Each request is one JSON packet; the agent answers with one JSON packet: {"files":[{name, dir,
 * size, time}]}, {"data": base64} or {"error": "login" | text}. The top folder is "".
 */
public class RemoteFileSession extends ExplorerSession {
    /** Seconds an agent has to answer one request. */
    private static final int ANSWER_TIMEOUT = 15;
    /** Longest answer read (a file sent as base64 must fit). */
    private static final int ANSWER_MAX = 8 << 20;

    @Override
    public boolean isLocal() {
        return false;
    }

    @Override
    public boolean isRootDirectory() {
        return currentPath.isEmpty();
    }

    /** Sends req to the agent; its answer, or null when no agent answered. */
    public JSONObject request(JSONObject req) {
        AppSession.Session s = AppSession.getInstance().getSession();
        List<ServerInfo> servers = s.getMultiGatewayServers();
        // With no gateway in the session nothing can be sent, and callers see the same null as for
        // a silent agent.
        if (servers == null || servers.isEmpty()) {
            return null;
        }
        ServerInfo server = servers.get(0);
        final RSNetSocket socket = new RSNetSocket(server.host, server.viewerPort, s.getRoomId() + "_File",
                s.getViewerId(), "", false, (previous, current) -> { });
        if (!socket.connect()) {
            return null;
        }
        // Disconnects the socket after ANSWER_TIMEOUT seconds (15 × 1000 = 15 000 ms) unless the
        // finally block interrupts it first. If its sleep is interrupted, it ends without
        // disconnecting.
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(ANSWER_TIMEOUT * 1000L);
                socket.disconnect();
            } catch (InterruptedException e) {
            }
        });
        try {
            byte[] out = req.toString().getBytes(StandardCharsets.UTF_8);
            if (!socket.writeBinary(out, 0, out.length)) {
                return null;
            }
            watchdog.start();
            ReadBuffer buf = new ReadBuffer(new byte[ANSWER_MAX], 0);
            int n = socket.read(buf, 0, ANSWER_MAX);
            // An answer that fills the 8 << 20 = 8 388 608-byte buffer exactly may have been cut
            // short, so it is reported as an error of "size" instead of being parsed.
            if (n == ANSWER_MAX) {
                return new JSONObject().put("error", "size");
            }
            // Only the n bytes read are decoded as UTF-8. Text that isn't a JSON object throws and
            // ends as null below.
            return new JSONObject(new String(buf.getBuffer(), 0, n, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every exit after connect, including a failed write, so the watchdog is
            // stopped and the socket closed.
            watchdog.interrupt();
            socket.disconnect();
        }
    }

    /** Asks in the background; the answer (null: none) goes to done on the same thread. */
    public interface Answer {
        void onAnswer(JSONObject answer);
    }

    public void requestAsync(final JSONObject req, final Answer done) {
        // Starts one new thread per request. done runs on that thread, not the caller's, so it
        // must not touch views directly.
        new Thread(() -> done.onAnswer(request(req))).start();
    }

    /** Lists path, the current folder from now; the pane gets 13/201, then 10/110 and 10/100, or 10/212 (back to the previous folder). */
    public void list(final String path) {
        EventTracker et = EventTracker.getInstance();
        // Set before the request goes out, so a failed listing leaves currentPath on the folder
        // asked for; 10/212 then tells the pane to step back.
        setCurrentPath(path);
        try {
            requestAsync(new JSONObject().put("cmd", "list").put("path", path), answer -> {
                // Any answer ends the explorer's loading wait (13/201, the login result).
                et.sendEvent(13, 201, 0, null);
                // A null answer (no agent, a timeout or unparsable text) is handled the same as an
                // answer without a files array.
                JSONArray files = answer == null ? null : answer.optJSONArray("files");
                if (files == null) {
                    et.sendEvent(10, 212, 0, null);
                    et.reportError(answer);
                    return;
                }
                ArrayList<FileItem> list = new ArrayList<FileItem>();
                // Every folder below the top one gets a ".." entry first; listing "a/b" yields
                // ".." and then the agent's entries.
                if (!path.isEmpty()) {
                    list.add(new FileItem("..", true, 0, 0));
                }
                for (int i = 0; i < files.length(); i++) {
                    JSONObject f = files.optJSONObject(i);
                    list.add(new FileItem(f.optString("name"), f.optBoolean("dir"), f.optLong("size"), f.optLong("time")));
                }
                fileList = list;
                et.sendEvent(10, 110, 0, null);
                et.sendEvent(10, 100, 0, null);
            });
        } catch (Exception e) {
        }
    }

    /** Logs in to the PC's Windows account; 10/221 and the top folder when the agent accepts it. */
    public void loginWindows(String id, String password) {
        final EventTracker et = EventTracker.getInstance();
        try {
            requestAsync(new JSONObject().put("cmd", "login").put("id", id).put("password", password), answer -> {
                if (answer != null && answer.optBoolean("ok")) {
                    et.sendEvent(10, 221, 0, null);
                    // Reloads whatever folder is current when the answer comes, which is the top
                    // folder only if nothing else was listed meanwhile.
                    list(currentPath);
                } else {
                    et.reportError(answer);
                }
            });
        } catch (Exception e) {
        }
    }

    /** A path below the current folder. */
    public String childPath(String name) {
        // At the top the name stands alone: "docs" gives "docs", and inside "docs" the name
        // "a.txt" gives "docs/a.txt".
        return currentPath.isEmpty() ? name : currentPath + "/" + name;
    }
}
