/*
 * Application exception over ProtocolException2; both constructors only forward to the matching
 * super constructor.
 */
package app.core;

public class AppException extends ProtocolException2 {

	private static final long serialVersionUID = 7371235577078589013L;

	public AppException() {
        super();
    }

    public AppException(final String message) {
        super(message);
    }

}
