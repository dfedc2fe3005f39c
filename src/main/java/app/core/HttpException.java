package app.core;

/**
 * An HTTP request that the server answered with an error status.
 */
public class HttpException extends RsException {
    private final int statusCode;

    public HttpException(int errorCode, int statusCode, String description) {
        super(errorCode, description);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
