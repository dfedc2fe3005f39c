// Stand-in for the RSNet relay and the agent behind it (both are other programs). It speaks the
// framing of the RSNetSocket stand-in: a hello line {"room":..,"viewer":..,..}, then packets
// [int32 length][int64 user tag][bytes]. Per room it plays the agent: the protocol room answers
// the viewer's welcome with Ready (this machine's screen size) and the screen start, its control
// request with Confirm, Ctrl+Alt+Del and Win+L by showing the security screen or locking, and its
// Leave by closing the room; "<room>_Screen0" streams a generated picture of this machine (host,
// OS, time, pointer, clicks, a page the wheel scrolls, typed text) as a PNG after an Annex-B start
// code; "<room>_Control" applies the viewer's mouse and keyboard events (Android key codes) to that
// picture; "<room>_File" is the agent's file service (FileRoom) on a folder of this machine.
// Closing the server drops every room. Start: main(port [, folder]) or start(port).
package relay;

import app.core.StrictGson;
import com.google.gson.JsonObject;
import com.raltetix.protocol.data.PnsDataFactory;
import core.StatusSource;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public final class RelayStandIn {
    static final int WIDTH = 1280, HEIGHT = 720;
    public static volatile int pointerX = WIDTH / 2, pointerY = HEIGHT / 2;
    static final StringBuilder typed = new StringBuilder();
    /** The last left and right click (remote point), the wheel's scroll, what the agent shows. */
    public static volatile int clickX = -1, clickY = -1, rightClickX = -1, rightClickY = -1, scroll;
    public static volatile String state = "Desktop";
    /** Rooms the viewer left (Leave) or closed. */
    public static final Set<String> closedRooms = ConcurrentHashMap.newKeySet();
    static final Set<Socket> open = ConcurrentHashMap.newKeySet();
    static final Set<Integer> held = new HashSet<>();
    static final Map<Integer, String> KEYS = new TreeMap<>();
    static {
        String[][] names = {{"111", "Esc"}, {"61", "Tab"}, {"66", "Enter"}, {"112", "Del"}, {"124", "Ins"}, {"122", "Home"},
                {"123", "End"}, {"92", "PgUp"}, {"93", "PgDn"}, {"19", "Up"}, {"20", "Down"}, {"21", "Left"}, {"22", "Right"},
                {"120", "PrtSc"}, {"116", "ScrLk"}, {"113", "Ctrl"}, {"114", "Ctrl"}, {"57", "Alt"}, {"58", "Alt"},
                {"59", "Shift"}, {"60", "Shift"}, {"117", "Win"}, {"118", "Win"}, {"67", "Backspace"}};
        for (String[] n : names) KEYS.put(Integer.parseInt(n[0]), n[1]);
        for (int f = 1; f <= 12; f++) KEYS.put(130 + f, "F" + f);
    }

    public static void main(String[] args) throws IOException {
        if (args.length > 1) FileRoom.serveFrom(new java.io.File(args[1]));
        start(Integer.parseInt(args[0]));
    }

    public static ServerSocket start(int port) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket), "relay-room").start();
                } catch (IOException e) {
                    for (Socket socket : open) {
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                        }
                    }
                    return;
                }
            }
        }, "relay-accept");
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    private static String readLine(DataInputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) line.write(b);
        return line.toString("UTF-8");
    }

    private static void send(DataOutputStream out, byte[] data) throws IOException {
        synchronized (out) {
            out.writeInt(data.length);
            out.writeLong(0L);
            out.write(data);
            out.flush();
        }
    }

    private static byte[] receive(DataInputStream in) throws IOException {
        byte[] data = new byte[in.readInt()];
        in.readLong();
        in.readFully(data);
        return data;
    }

    private static void serve(Socket socket) {
        String room = "";
        open.add(socket);
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            JsonObject hello = StrictGson.INSTANCE.getGson().fromJson(readLine(in), JsonObject.class);
            room = hello.get("room").getAsString();
            if (room.endsWith("_Screen0")) {
                while (true) {
                    send(out, frame());
                    Thread.sleep(500L);
                }
            } else if (room.endsWith("_Control")) {
                while (true) control(new String(java.util.Base64.getDecoder().decode(receive(in)), StandardCharsets.UTF_8));
            } else if (room.endsWith("_Audio")) {
                while (true) receive(in);
            } else if (room.endsWith("_File")) {
                FileRoom.serve(hello.get("viewer").getAsString(), in, out);
            } else {
                PnsDataFactory agent = new PnsDataFactory("agent");
                while (true) {
                    JsonObject msg = StrictGson.INSTANCE.getGson().fromJson(new String(receive(in), StandardCharsets.UTF_8), JsonObject.class);
                    String category = msg.get("category").getAsString(), type = msg.get("type").getAsString();
                    if (category.equals("Member") && type.equals("Information")) {
                        send(out, json(agent.hostReady(screen())));
                        send(out, json(agent.screenStart()));
                    } else if (category.equals("Control") && type.equals("Request")) {
                        send(out, json(agent.acceptControl()));
                    } else if (category.equals("Control") && type.equals("Action")) {
                        int code = msg.get("code").getAsInt();
                        if (code == core.PnsCode.Control.CtrlAltDel) state = "Ctrl+Alt+Del: Lock, Switch user, Sign out, Task Manager";
                        else if (code == core.PnsCode.Control.WinL) state = "Locked";
                    } else if (category.equals("Member") && msg.get("code").getAsInt() == core.PnsCode.Member.Leave.code()) {
                        break;
                    }
                }
            }
        } catch (IOException | InterruptedException e) {
            // The viewer closed the room, or the relay stopped.
        } finally {
            open.remove(socket);
            closedRooms.add(room);
        }
    }

    private static byte[] json(Object message) {
        return StrictGson.INSTANCE.getGson().toJson(message).getBytes(StandardCharsets.UTF_8);
    }

    private static StatusSource screen() {
        return new StatusSource() {
            public int getMonitorIndex() { return 0; }
            public int getWidth() { return WIDTH; }
            public int getHeight() { return HEIGHT; }
            public int getState() { return 1; }
        };
    }

    /** Applies mouse events (move, clicks, wheel) and keys (typed text, named keys and chords). */
    private static void control(String json) {
        JsonObject message = StrictGson.INSTANCE.getGson().fromJson(json, JsonObject.class).getAsJsonObject("message");
        if (message == null) return;
        if (message.has("mouse") && !message.get("mouse").isJsonNull()) {
            JsonObject mouse = message.getAsJsonObject("mouse");
            int type = mouse.get("type").getAsInt();
            if (type == 5) {
                scroll += mouse.has("wheelY") ? mouse.get("wheelY").getAsInt() : 0;
            } else if (mouse.has("x") && !mouse.get("x").isJsonNull()) {
                pointerX = mouse.get("x").getAsInt();
                pointerY = mouse.get("y").getAsInt();
                if (type == 2) {
                    clickX = pointerX;
                    clickY = pointerY;
                } else if (type == 4) {
                    rightClickX = pointerX;
                    rightClickY = pointerY;
                }
            }
        } else if (message.has("keyboard") && !message.get("keyboard").isJsonNull()) {
            JsonObject key = message.getAsJsonObject("keyboard");
            synchronized (typed) {
                if (key.has("unicodeString") && !key.get("unicodeString").isJsonNull()) {
                    typed.append(key.get("unicodeString").getAsString());
                } else if (key.has("KEY_CODE")) {
                    int code = key.get("KEY_CODE").getAsInt();
                    if (key.get("KEY_Event").getAsInt() == 1) press(code);
                    else held.remove(code);
                }
                if (typed.length() > 80) typed.delete(0, typed.length() - 80);
            }
        }
    }

    /** A key going down: a character, Backspace, or the key's name with the modifiers held ("[Ctrl+Alt+Del]"). */
    private static void press(int code) {
        boolean shift = held.contains(59) || held.contains(60);
        StringBuilder chord = new StringBuilder();
        for (int modifier : new int[]{113, 114, 57, 58, 117, 118}) {
            if (held.contains(modifier)) chord.append(KEYS.get(modifier)).append('+');
        }
        String name = code >= 29 && code <= 54 ? String.valueOf((char) ((shift ? 'A' : 'a') + code - 29))
                : code >= 7 && code <= 16 ? String.valueOf((char) ('0' + code - 7)) : code == 62 ? " " : KEYS.get(code);
        held.add(code);
        if (name == null) name = String.valueOf(code);
        if (KEYS.containsKey(code) && name.matches("Ctrl|Alt|Shift|Win")) return;
        if (chord.length() == 0 && name.length() == 1) typed.append(name);
        else if (chord.length() == 0 && code == 67) {
            if (typed.length() > 0) typed.setLength(typed.length() - 1);
        } else typed.append('[').append(chord).append(name).append(']');
    }

    /** The picture of this machine, as PNG behind a 4-byte start code. */
    private static byte[] frame() throws IOException {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x1E4E79));
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 28));
        g.drawString(InetAddress.getLocalHost().getHostName() + " - " + System.getProperty("os.name") + " " + System.getProperty("os.version"), 40, 60);
        g.drawString(new Date().toString(), 40, 110);
        g.drawString(state, 40, 160);
        synchronized (typed) {
            g.drawString(typed.toString(), 40, 210);
        }
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 20));
        for (int line = 0; line < 40; line++) {
            int y = 260 + line * 30 - scroll;
            if (y > 240 && y < HEIGHT) g.drawString("Line " + (line + 1) + " of the agent's page (the wheel scrolls it)", 40, y);
        }
        g.setColor(Color.RED);
        g.drawRect(clickX - 10, clickY - 10, 20, 20);
        g.setColor(Color.YELLOW);
        g.drawRect(rightClickX - 10, rightClickY - 10, 20, 20);
        g.setColor(Color.WHITE);
        g.fillOval(pointerX - 6, pointerY - 6, 12, 12);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{0, 0, 0, 1});
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
