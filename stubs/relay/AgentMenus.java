// Part of the relay stand-in (not the real agent): what the agent does with the viewer's menu
// messages in the protocol room. Screen pause stops the screen room's pictures and resume lets
// them run again; input block (monitor lock) and the sound share state change what the agent's
// screen shows; system information is shown on it; a monitor select switches the agent's
// monitor and answers the selection. The agent has `monitors` monitors, announced after Ready.
package relay;

import app.core.StrictGson;
import com.google.gson.JsonObject;
import com.raltetix.protocol.data.MessageDataDisplayChange;
import com.raltetix.protocol.data.MessageDataMonitor;
import com.raltetix.protocol.data.PnsData;
import com.raltetix.protocol.data.PnsDataFactory;
import core.PnsCategory;
import core.PnsCode;
import core.PnsMessageType;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class AgentMenus {
    /** The agent's monitors, and what the menus set on it. */
    public static volatile int monitors = 1, selected;
    /** Handled, with nothing to answer. */
    static final byte[] NONE = new byte[0];
    public static volatile boolean paused, inputBlocked, soundShared;

    /** A new agent: one monitor, nothing set, its desktop shown. */
    static void reset() {
        monitors = 1;
        selected = 0;
        paused = inputBlocked = soundShared = false;
        RelayStandIn.state = "Desktop";
    }

    /** What the agent's user has typed so far, with the chords pressed ("[Ctrl+c]"). */
    public static String typed() {
        synchronized (RelayStandIn.typed) {
            return RelayStandIn.typed.toString();
        }
    }

    /** The agent's monitors (the selected one marked), 1280x720 each. */
    static byte[] displays() {
        List<MessageDataMonitor> list = new ArrayList<>();
        for (int i = 0; i < monitors; i++) list.add(new MessageDataMonitor(i, i == selected ? 1 : 0, RelayStandIn.WIDTH, RelayStandIn.HEIGHT));
        return json(new PnsData<>("agent", PnsMessageType.Event, PnsCategory.Monitor, PnsCode.Monitor.DisplayChange, new MessageDataDisplayChange(list)));
    }

    /** The screen quality the viewer last set (RelayStandIn's tools apply it). */
    public static int quality() {
        return RelayStandIn.quality;
    }

    /** Acts on one protocol-room message: the agent's answer, NONE, or null when it is no menu message. */
    static byte[] act(JsonObject msg) throws java.io.IOException {
        String category = msg.get("category").getAsString();
        int code = msg.get("code").getAsInt();
        JsonObject message = msg.has("message") && msg.get("message").isJsonObject() ? msg.getAsJsonObject("message") : new JsonObject();
        if (category.equals("Screen") && code == PnsCode.Screen.Pause) {
            paused = true;
        } else if (category.equals("Screen") && code == PnsCode.Screen.Resume) {
            paused = false;
        } else if (category.equals("Monitor") && code == PnsCode.Monitor.Select) {
            selected = message.getAsJsonObject("monitor").get("selected").getAsInt();
            RelayStandIn.state = "Monitor " + (selected + 1) + " of " + monitors;
            return json(new PnsDataFactory("agent").selectMonitor(selected));
        } else if (category.equals("Monitor") && (code == PnsCode.Monitor.MonitorLock || code == PnsCode.Monitor.MonitorUnlock)) {
            inputBlocked = code == PnsCode.Monitor.MonitorLock;
            RelayStandIn.state = inputBlocked ? "Local input blocked" : "Local input free";
        } else if (category.equals("System") && code == PnsCode.System.Show) {
            Runtime rt = Runtime.getRuntime();
            RelayStandIn.state = "System: " + InetAddress.getLocalHost().getHostName() + ", " + System.getProperty("os.name") + " "
                    + System.getProperty("os.arch") + ", " + rt.availableProcessors() + " CPUs, load "
                    + ManagementFactory.getOperatingSystemMXBean().getSystemLoadAverage() + ", disk free "
                    + new File("/").getFreeSpace() / (1 << 20) + " MB";
        } else if (category.equals("MediaShare")) {
            if (code == PnsCode.MediaShare.Share || code == PnsCode.MediaShare.Start) soundShared = true;
            else if (code == PnsCode.MediaShare.Stop) soundShared = false;
            RelayStandIn.state = soundShared ? "Sound shared" : "Sound not shared";
        } else {
            return null;
        }
        return NONE;
    }

    static byte[] json(Object message) {
        return StrictGson.INSTANCE.getGson().toJson(message).getBytes(StandardCharsets.UTF_8);
    }
}
