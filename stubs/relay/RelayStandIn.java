// Stand-in for the RSNet relay and the agent behind it (both are other programs). It speaks the
// framing of the RSNetSocket stand-in: a hello line {"room":..,"viewer":..,..}, then packets
// [int32 length][int64 user tag][bytes]. Per room it plays the agent: the protocol room answers
// the viewer's welcome with Ready (its screen size, a fixed 1280x720) and the screen start, its control
// request with Confirm, Ctrl+Alt+Del and Win+L by showing the security screen or locking, and its
// Leave by closing the room; "<room>_Screen0" streams a generated picture of this machine (host,
// OS, time, pointer, clicks, a page the wheel scrolls, typed text) as a PNG after an Annex-B start
// code; "<room>_Control" applies the viewer's mouse and keyboard events to that picture;
// "<room>_File" is the agent's file service (FileRoom) on a folder of this machine.
// For the classic viewer's tools the protocol room answers with this machine's real process list
// and system facts, ends a process only if it started it (one worker it starts itself), and
// applies colour depth, frame rate, resolution, Hx and quality settings, clicks and wheel steps
// to the picture. Closing the server drops every room. Start: main(port [, folder]) or start(port).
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
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

public final class RelayStandIn {
    static final int WIDTH = 1280, HEIGHT = 720;
    public static volatile int pointerX = WIDTH / 2, pointerY = HEIGHT / 2;
    /** Screen resolutions the agent offers; the picture has the selected one's size. */
    static final int[][] RESOLUTIONS = {{WIDTH, HEIGHT}, {1024, 768}, {800, 600}};
    static volatile int resolution;
    static final StringBuilder typed = new StringBuilder();
    static volatile int colorMode = 2, hx, quality = 100, clicks, frameRate = 2;
    /** The last left and right click (remote point), the wheel's steps, what the agent shows. */
    public static volatile int clickX = -1, clickY = -1, rightClickX = -1, rightClickY = -1, wheel;
    public static volatile String state = "Desktop";
    /** Rooms the viewer joined. */
    public static final Set<String> joinedRooms = ConcurrentHashMap.newKeySet();
    /** Rooms the viewer left (Leave) or closed. */
    public static final Set<String> closedRooms = ConcurrentHashMap.newKeySet();
    static final Set<Socket> open = ConcurrentHashMap.newKeySet();
    /** Processes this agent started itself: the only ones it ends when asked. */
    static final java.util.List<Process> started = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        if (args.length > 1) FileRoom.serveFrom(new java.io.File(args[1]));
        start(Integer.parseInt(args[0]));
    }

    public static ServerSocket start(int port) throws IOException {
        if (started.stream().noneMatch(Process::isAlive)) {
            Process worker = new ProcessBuilder("sleep", "3600").start();
            started.add(worker);
            Runtime.getRuntime().addShutdownHook(new Thread(worker::destroy));
        }
        // A new agent: its screen at the first resolution and full colour, nothing clicked yet.
        AgentMenus.reset();
        resolution = 0;
        colorMode = 2;
        clickX = clickY = rightClickX = rightClickY = -1;
        state = "Desktop";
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
            joinedRooms.add(room);
            if (room.endsWith("_Screen0")) {
                while (true) {
                    if (!AgentMenus.paused) send(out, frame());
                    Thread.sleep(new long[]{1000L, 500L, 200L}[Math.max(1, Math.min(frameRate, 3)) - 1]);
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
                        send(out, AgentMenus.displays());
                    } else if (category.equals("Control") && type.equals("Request")) {
                        send(out, json(agent.acceptControl()));
                    } else if (category.equals("Member") && msg.get("code").getAsInt() == core.PnsCode.Member.Leave.code()) {
                        break;
                    } else if (category.equals("Control") && type.equals("Action") && msg.get("code").getAsInt() == core.PnsCode.Control.WinL) {
                        state = "Locked";
                    } else {
                        byte[] answer = AgentMenus.act(msg);
                        if (answer == null) tool(agent, out, msg, category, type, msg.get("code").getAsInt());
                        else if (answer.length > 0) send(out, answer);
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

    /** The classic viewer's tool requests and screen settings. */
    private static void tool(PnsDataFactory agent, DataOutputStream out, JsonObject msg, String category, String type, int code) throws IOException {
        JsonObject body = msg.has("message") && msg.get("message").isJsonObject() ? msg.getAsJsonObject("message") : new JsonObject();
        if (category.equals("Control") && type.equals("Action") && code == core.PnsCode.Control.CtrlAltDel) {
            synchronized (typed) {
                typed.append("<Ctrl+Alt+Del>");
            }
            state = "Ctrl+Alt+Del: Lock, Switch user, Sign out, Task Manager";
        } else if (category.equals("System") && type.equals("Request") && code == core.PnsCode.System.ProcessList) {
            send(out, json(agent.processList(new app.core.ProcessListInfo(processes()))));
        } else if (category.equals("System") && type.equals("Action") && code == core.PnsCode.System.EndProcess) {
            long pid = Long.parseLong(body.get("processId").getAsString());
            for (Process process : started) {
                if (process.pid() == pid) {
                    process.destroy();
                    // Ended before the next request is answered.
                    try {
                        process.waitFor(2, java.util.concurrent.TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (category.equals("System") && type.equals("Request") && code == core.PnsCode.System.Info) {
            send(out, json(agent.systemInfo(new app.core.SystemInfoEvent(systemFacts(), deviceFacts()))));
        } else if (category.equals("Screen") && type.equals("Action") && code == core.PnsCode.Screen.Setting) {
            hx = body.get("hx").getAsInt();
            colorMode = body.get("colorMode").getAsInt();
            frameRate = body.get("frameRate").getAsInt();
            send(out, json(agent.screenSettingConfirm()));
        } else if (category.equals("Screen") && type.equals("Request") && code == core.PnsCode.Screen.Resolution) {
            java.util.List<com.raltetix.protocol.data.MessageDataResolution> list = new java.util.ArrayList<>();
            for (int[] size : RESOLUTIONS) list.add(new com.raltetix.protocol.data.MessageDataResolution(size[0], size[1]));
            send(out, json(agent.resolutions(new com.raltetix.protocol.data.MessageDataResolutionList(list, resolution))));
        } else if (category.equals("Screen") && type.equals("Action") && code == core.PnsCode.Screen.Resolution) {
            for (int i = 0; i < RESOLUTIONS.length; i++) {
                if (RESOLUTIONS[i][0] == body.get("width").getAsInt() && RESOLUTIONS[i][1] == body.get("height").getAsInt()) resolution = i;
            }
        } else if (category.equals("Screen") && type.equals("Action") && code == core.PnsCode.Screen.Quality) {
            quality = body.getAsJsonObject("screen").get("quality").getAsInt();
        }
    }

    /** This machine's running processes: command name and pid. */
    static java.util.List<app.core.ProcessListInfo.ProcessEntry> processes() {
        java.util.List<app.core.ProcessListInfo.ProcessEntry> list = new java.util.ArrayList<>();
        ProcessHandle.allProcesses().forEach(p -> p.info().command().ifPresent(command ->
                list.add(new app.core.ProcessListInfo.ProcessEntry(new java.io.File(command).getName(), String.valueOf(p.pid())))));
        return list;
    }

    /** This machine's system facts under the names the viewer shows. */
    static app.core.AppStorage systemFacts() throws IOException {
        app.core.AppStorage info = new app.core.AppStorage();
        InetAddress local = InetAddress.getLocalHost();
        info.machineName = local.getHostName();
        info.cpuArchitecture = System.getProperty("os.arch");
        info.cpu = Runtime.getRuntime().availableProcessors() + " x " + firstValue("/proc/cpuinfo", "model name");
        info.memory = firstValue("/proc/meminfo", "MemTotal");
        info.productName = System.getProperty("os.name");
        info.productVersion = System.getProperty("os.version");
        info.winPlatform = firstValue("/etc/os-release", "PRETTY_NAME").replace("\"", "");
        info.registerUserName = System.getProperty("user.name");
        long upMillis = (long) (Double.parseDouble(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("/proc/uptime"))).split(" ")[0]) * 1000);
        info.systemUpTime = java.time.Duration.ofMillis(upMillis).toString();
        info.bootUpTime = new Date(System.currentTimeMillis() - upMillis).toString();
        info.productId = local.getHostAddress();
        return info;
    }

    /** This machine's facts under the names a phone agent gives them; what it has not (SIM, battery) stays empty. */
    static app.core.ConnectionManager deviceFacts() throws IOException {
        app.core.ConnectionManager info = new app.core.ConnectionManager();
        info.modelName = InetAddress.getLocalHost().getHostName();
        info.osVersion = System.getProperty("os.name") + " " + System.getProperty("os.version");
        info.buildNumber = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("/proc/version"))).trim();
        info.rootingInfo = "root".equals(System.getProperty("user.name")) ? "Rooted" : "Not rooted";
        java.io.File root = new java.io.File("/");
        info.internalStorageSize = (root.getTotalSpace() >> 20) + " MB (" + (root.getUsableSpace() >> 20) + " MB free)";
        info.memoryState = firstValue("/proc/meminfo", "MemAvailable") + " of " + firstValue("/proc/meminfo", "MemTotal") + " free";
        info.languageSetState = java.util.Locale.getDefault().toLanguageTag();
        return info;
    }

    /** The value after the first "key:" or "key=" line of a system file, or "". */
    private static String firstValue(String file, String key) throws IOException {
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(file))) {
            if (line.startsWith(key)) return line.substring(line.indexOf(line.contains(":") ? ':' : '=') + 1).trim();
        }
        return "";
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
            int button = mouse.get("type").getAsInt();
            if (button == 5) {
                wheel += mouse.has("wheelY") && !mouse.get("wheelY").isJsonNull() ? mouse.get("wheelY").getAsInt() : 0;
            } else if (mouse.has("x") && !mouse.get("x").isJsonNull()) {
                pointerX = mouse.get("x").getAsInt();
                pointerY = mouse.get("y").getAsInt();
                if (button == 2 || button == 4) clicks++;
                if (button == 2) {
                    clickX = pointerX;
                    clickY = pointerY;
                } else if (button == 4) {
                    rightClickX = pointerX;
                    rightClickY = pointerY;
                }
            }
        } else if (message.has("keyboard") && !message.get("keyboard").isJsonNull()) {
            JsonObject key = message.getAsJsonObject("keyboard");
            synchronized (typed) {
                if (key.has("unicodeString") && !key.get("unicodeString").isJsonNull()) {
                    typed.append(key.get("unicodeString").getAsString());
                } else if (key.has("KEY_Event") && key.get("KEY_Event").getAsInt() == 1) {
                    typed.append('[').append(key.get("KEY_CODE").getAsInt()).append(']');
                }
                if (typed.length() > 80) typed.delete(0, typed.length() - 80);
            }
        }
    }

    /** Two colours (black and white) or 256 (3-3-2 bits, each spread over 0-255 so that white stays white) as the viewer's colour setting asks. */
    private static BufferedImage reduceColours(BufferedImage image, int mode) {
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y), r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
                image.setRGB(x, y, mode == 0 ? (r + g + b > 384 ? 0xffffff : 0) : (r >> 5) * 255 / 7 << 16 | (g >> 5) * 255 / 7 << 8 | (b >> 6) * 85);
            }
        }
        return image;
    }

    /** The picture of this machine, as PNG behind a 4-byte start code. */
    private static byte[] frame() throws IOException {
        int width = RESOLUTIONS[resolution][0], height = RESOLUTIONS[resolution][1];
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x1E4E79));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 28));
        g.drawString(InetAddress.getLocalHost().getHostName() + " - " + System.getProperty("os.name") + " " + System.getProperty("os.version"), 40, 60);
        g.drawString(new Date().toString(), 40, 110);
        g.drawString(state, 40, 160);
        synchronized (typed) {
            g.drawString(typed.toString(), 40, 210);
        }
        g.drawString("quality " + quality + ", Hx " + (hx == 1 ? "on" : "off") + ", colours " + new String[]{"2", "256", "high"}[colorMode] + ", fps " + frameRate + ", wheel " + wheel + ", clicks " + clicks, 40, 238);
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 20));
        for (int line = 0; line < 40; line++) {
            int y = 260 + line * 30 - wheel;
            if (y > 240 && y < HEIGHT) g.drawString("Line " + (line + 1) + " of the agent's page (the wheel scrolls it)", 40, y);
        }
        g.setColor(Color.RED);
        g.drawRect(clickX - 10, clickY - 10, 20, 20);
        g.setColor(Color.YELLOW);
        g.drawRect(rightClickX - 10, rightClickY - 10, 20, 20);
        g.setColor(Color.WHITE);
        g.fillOval(pointerX - 6, pointerY - 6, 12, 12);
        g.dispose();
        if (colorMode < 2) image = reduceColours(image, colorMode);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{0, 0, 0, 1});
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
