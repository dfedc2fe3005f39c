/*
 * Allows retries only for requests whose HTTP method is in a fixed set of idempotent verbs; the
 * retry count and the sent-request flag are passed to BaseRetryHandler.
 */
package app.core;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@ThreadSafety(threading = ThreadingMode.IMMUTABLE)
public class IdempotentRetryHandler extends BaseRetryHandler {
    private final Map<String, Boolean> idempotentMethods = new ConcurrentHashMap<>();

    /**
     * Defaults to 3 retries, without retrying requests that were already sent.
     */
    public IdempotentRetryHandler() { this(3, false); }

    public IdempotentRetryHandler(int retryCount, boolean requestSentRetryEnabled) {
        super(retryCount, requestSentRetryEnabled);
        this.idempotentMethods.put("GET", Boolean.valueOf(true));
        this.idempotentMethods.put("HEAD", Boolean.valueOf(true));
        this.idempotentMethods.put("PUT", Boolean.valueOf(true));
        this.idempotentMethods.put("DELETE", Boolean.valueOf(true));
        this.idempotentMethods.put("OPTIONS", Boolean.valueOf(true));
        this.idempotentMethods.put("TRACE", Boolean.valueOf(true));
    }

    @Override
    protected boolean isRetriable(HttpRequest request) {
        // Upper-casing with Locale.ROOT lets "get" match GET whatever the device locale. A method
        // not in the map, such as POST, gives null and therefore false.
        String method = request.getRequestLine().getMethod().toUpperCase(Locale.ROOT);
        Boolean b = this.idempotentMethods.get(method);
        return b != null && b.booleanValue();
    }
}
