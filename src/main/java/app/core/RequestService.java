/*
 * A contract for running a service request and sending a log string.
 */
package app.core;

import org.json.JSONException;

public interface RequestService {
    ServiceResponse execute(ServiceRequest request) throws InterruptedException;

    boolean logCollect(String log) throws JSONException;
}
