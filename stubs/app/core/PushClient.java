// Stand-in for the push messaging library's client (the library is not on any registry). It
// speaks lines of JSON over TCP to the push server at the configured host and port: first
// {"destination", "package", "userId", "userName", "token", "deviceId"}, then it reads
// {"type", "message", "data" (base64)} lines until the server closes, each handed to the
// command listener (type 100: the destination's console is there; 200: its result data).
package app.core;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public class PushClient {
    private final String packageName;
    private PushServerConfig config;
    private CommandListener listener;
    private String destination;

    public PushClient(Context context, String packageName) {
        this.packageName = packageName;
    }

    public void setServerConfig(PushServerConfig config) {
        this.config = config;
    }

    public void setCommandListener(CommandListener listener) {
        this.listener = listener;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void sendToDestination(String destination) {
        this.destination = destination;
    }

    /** Lets setup configure this client, then talks to the server on a worker thread. */
    public void execute(Function1<? super PushClient, Unit> setup) {
        setup.invoke(this);
        if (config == null || destination == null) {
            return;
        }
        new Thread(this::run).start();
    }

    private void run() {
        try (Socket socket = new Socket(config.host, config.port)) {
            JSONObject hello = new JSONObject().put("destination", destination).put("package", packageName);
            AuthInfo auth = config.authInfo;
            if (auth != null) {
                hello.put("userId", auth.userId).put("userName", auth.userName).put("token", auth.token)
                        .put("deviceId", auth.deviceId);
            }
            Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            out.write(hello + "\n");
            out.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                JSONObject reply = new JSONObject(line);
                String data = reply.optString("data", "");
                if (listener != null) {
                    listener.onResult(reply.optInt("type"), reply.optString("message", null),
                            data.isEmpty() ? null : Base64.decode(data, Base64.DEFAULT));
                }
            }
        } catch (Exception e) {
            AppLogger.exception(e);
        }
    }
}
