package app.core;

/**
 * Each constructor passes its arguments unchanged to the matching Messages constructor; no state
 * of its own.
 */
public class ProgramException extends Messages {

	private static final long SERIAL_VERSION = -2143571074341228994L;

	/**
	 * Constructs a new {@code ProgramException} that includes the current stack trace.   
	 *
	 */
	public ProgramException() {
		super();
	}

	/**
	 * Constructs a new {@code ProgramException} with the current stack trace
	 * and the specified detail message.
	 *
	 * @param message
	 *            the detail message for this exception.
	 */
	public ProgramException(String message) {
		super(message);
	}

	/**
	 * Constructs a new {@code ProgramException} with the specified exception 
	 * and the detailed message. 
	 *
	 * @param message
	 *            the detail message for this exception. 
	 * @param throwable
	 *            the trigger for this exception. 
	 */
	public ProgramException(String message, Throwable throwable) {
		super(message, throwable);
	}
}
