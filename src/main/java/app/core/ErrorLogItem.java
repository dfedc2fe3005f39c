/*
 * An error report in two parts, the error and the client it came from. toJson flattens both into
 * one JSON object with eleven keys, and fromJson rebuilds a report from the same keys.
 * ErrorLogStore saves and reloads reports only through these two methods, so a key renamed in one
 * method must be renamed in the other.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One stored error report: the error and the client it happened on.
 */
public class ErrorLogItem {
    public static class Error {
        public String id = "";
        public String errorCode = "";
        public String errorMessage = "";
        /**
         * Written as a JSON number; when the key is missing it reads back as 0.
         */
        public long timestamp;
        public String correlationId = "";
        public String errorDetail = "";
        public String attachmentPath = "";
    }

    public static class ClientInfo {
        public String product = "";
        public String clientType = "";
        public String version = "";
        public String device = "";

        /** One line, "key=value; ..." for the X-Client-Info header. */
        public String asText() {
            // Example: product A, clientType B, version 1 and device D give "product=A;
            // clientType=B; version=1; device=D".
            return "product=" + product + "; clientType=" + clientType + "; version=" + version + "; device=" + device;
        }
    }

    /**
     * Final, so callers fill in the fields of these parts rather than replacing the parts.
     */
    public final Error error = new Error();
    public final ClientInfo clientInfo = new ClientInfo();

    /**
     * Both parts share one flat object, so their key names must stay distinct or one value would
     * overwrite the other.
     */
    JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("id", error.id).put("errorCode", error.errorCode).put("errorMessage", error.errorMessage)
                .put("timestamp", error.timestamp).put("correlationId", error.correlationId)
                .put("errorDetail", error.errorDetail).put("attachmentPath", error.attachmentPath)
                .put("product", clientInfo.product).put("clientType", clientInfo.clientType)
                .put("version", clientInfo.version).put("device", clientInfo.device);
    }

    static ErrorLogItem fromJson(JSONObject o) {
        ErrorLogItem item = new ErrorLogItem();
        // A missing key reads back as an empty string, so no text field is null after loading.
        item.error.id = o.optString("id");
        item.error.errorCode = o.optString("errorCode");
        item.error.errorMessage = o.optString("errorMessage");
        item.error.timestamp = o.optLong("timestamp");
        item.error.correlationId = o.optString("correlationId");
        item.error.errorDetail = o.optString("errorDetail");
        item.error.attachmentPath = o.optString("attachmentPath");
        item.clientInfo.product = o.optString("product");
        item.clientInfo.clientType = o.optString("clientType");
        item.clientInfo.version = o.optString("version");
        item.clientInfo.device = o.optString("device");
        return item;
    }
}
