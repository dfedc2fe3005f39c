// Stand-in for the agent's file service behind the relay (room "<room>_File"): it serves a real
// folder of this machine, set when the relay starts (RelayStandIn main's second argument, or
// serveFrom). Each request is one JSON packet {"cmd": list | get | put | mkdir | rename | delete |
// login, ...} with paths relative to the folder ("" is its top); each answer is one JSON packet:
// {"files":[{name, dir, size, time}]}, {"data": base64}, {"ok": true} or {"error": text}. With a
// Windows account set (requireLogin), a viewer id must log in first ({"error":"login"} until then).
package relay;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class FileRoom {
    private static volatile File folder = new File(System.getProperty("java.io.tmpdir"), "relay-files");
    private static volatile String account, password;
    private static final Set<String> loggedIn = ConcurrentHashMap.newKeySet();

    private FileRoom() {
    }

    /** The folder the agent's file service serves from now on. */
    public static void serveFrom(File dir) {
        folder = dir;
        dir.mkdirs();
    }

    /** From now on each viewer must log in with this Windows account (null: no login asked). */
    public static void requireLogin(String id, String pass) {
        account = id;
        password = pass;
        loggedIn.clear();
    }

    /** Answers the viewer's requests on one connection until it closes. */
    static void serve(String viewer, DataInputStream in, DataOutputStream out) throws IOException {
        while (true) {
            byte[] req = new byte[in.readInt()];
            in.readLong();
            in.readFully(req);
            JsonObject answer;
            try {
                answer = answer(viewer, JsonParser.parseString(new String(req, StandardCharsets.UTF_8)).getAsJsonObject());
            } catch (Exception e) {
                answer = error(String.valueOf(e.getMessage()));
            }
            byte[] data = answer.toString().getBytes(StandardCharsets.UTF_8);
            out.writeInt(data.length);
            out.writeLong(0L);
            out.write(data);
            out.flush();
        }
    }

    private static File resolve(String path) throws IOException {
        File f = new File(folder, path).getCanonicalFile();
        if (!f.toPath().startsWith(folder.getCanonicalFile().toPath())) throw new IOException("outside the shared folder: " + path);
        return f;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("ok", true);
        return o;
    }

    private static JsonObject error(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("error", text);
        return o;
    }

    private static String text(JsonObject req, String name) {
        return req.has(name) ? req.get(name).getAsString() : "";
    }

    private static JsonObject answer(String viewer, JsonObject req) throws IOException {
        String cmd = text(req, "cmd"), path = text(req, "path");
        if (cmd.equals("login")) {
            if (account == null || (account.equals(text(req, "id")) && password.equals(text(req, "password")))) {
                loggedIn.add(viewer);
                return ok();
            }
            return error("login");
        }
        if (account != null && !loggedIn.contains(viewer)) return error("login");
        File f = resolve(path);
        switch (cmd) {
            case "list": {
                File[] children = f.listFiles();
                if (children == null) return error("not a folder: " + path);
                java.util.Arrays.sort(children);
                JsonArray files = new JsonArray();
                for (File c : children) {
                    JsonObject row = new JsonObject();
                    row.addProperty("name", c.getName());
                    row.addProperty("dir", c.isDirectory());
                    row.addProperty("size", c.isDirectory() ? 0 : c.length());
                    row.addProperty("time", c.lastModified());
                    files.add(row);
                }
                JsonObject o = new JsonObject();
                o.add("files", files);
                return o;
            }
            case "get": {
                JsonObject o = new JsonObject();
                o.addProperty("data", Base64.getEncoder().encodeToString(Files.readAllBytes(f.toPath())));
                return o;
            }
            case "put":
                Files.write(f.toPath(), Base64.getDecoder().decode(text(req, "data")));
                return ok();
            case "mkdir":
                return f.mkdir() ? ok() : error("cannot create " + path);
            case "rename":
                return f.renameTo(resolve(text(req, "to"))) ? ok() : error("cannot rename " + path);
            case "delete": {
                JsonArray paths = req.getAsJsonArray("paths");
                for (int i = 0; i < paths.size(); i++) delete(resolve(paths.get(i).getAsString()));
                return ok();
            }
            default:
                return error("unknown command " + cmd);
        }
    }

    private static void delete(File f) throws IOException {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        Files.deleteIfExists(f.toPath());
    }
}
