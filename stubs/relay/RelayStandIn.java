// Stand-in for the RSNet relay and the agent behind it (both are other programs). It speaks the
// framing of the RSNetSocket stand-in: a hello line {"room":..,"viewer":..,..}, then packets
// [int32 length][int64 user tag][bytes]. Per room it plays the agent: the protocol room answers
// the viewer's welcome with Ready (this machine's screen size) and the screen start, and its
// control request with Confirm; "<room>_Screen0" streams a generated picture of this machine (host,
// OS, time, pointer, typed text) as a PNG after an Annex-B start code; "<room>_Control" applies
// the viewer's mouse and keyboard events to that picture; "<room>_File" is the agent's file service
// (FileRoom) on a folder of this machine. Start: main(port [, folder]) or start(port).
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
import javax.imageio.ImageIO;

public final class RelayStandIn {
    static final int WIDTH = 1280, HEIGHT = 720;
    static volatile int pointerX = WIDTH / 2, pointerY = HEIGHT / 2;
    static final StringBuilder typed = new StringBuilder();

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
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            JsonObject hello = StrictGson.INSTANCE.getGson().fromJson(readLine(in), JsonObject.class);
            String room = hello.get("room").getAsString();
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
                    }
                }
            }
        } catch (IOException | InterruptedException e) {
            // The viewer closed the room.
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

    /** Moves the pointer to mouse events and collects typed text. */
    private static void control(String json) {
        JsonObject message = StrictGson.INSTANCE.getGson().fromJson(json, JsonObject.class).getAsJsonObject("message");
        if (message == null) return;
        if (message.has("mouse") && !message.get("mouse").isJsonNull()) {
            JsonObject mouse = message.getAsJsonObject("mouse");
            if (mouse.has("x") && !mouse.get("x").isJsonNull()) {
                pointerX = mouse.get("x").getAsInt();
                pointerY = mouse.get("y").getAsInt();
            }
        } else if (message.has("keyboard") && !message.get("keyboard").isJsonNull()) {
            JsonObject key = message.getAsJsonObject("keyboard");
            synchronized (typed) {
                if (key.has("unicodeString") && !key.get("unicodeString").isJsonNull()) typed.append(key.get("unicodeString").getAsString());
                else if (key.has("KEY_Event") && key.get("KEY_Event").getAsInt() == 1) typed.append('[').append(key.get("KEY_CODE").getAsInt()).append(']');
                if (typed.length() > 80) typed.delete(0, typed.length() - 80);
            }
        }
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
        synchronized (typed) {
            g.drawString(typed.toString(), 40, 160);
        }
        g.fillOval(pointerX - 6, pointerY - 6, 12, 12);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{0, 0, 0, 1});
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
