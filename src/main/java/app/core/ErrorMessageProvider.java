/*
 * A single call: it takes the exception and gives back the text to show for it.
 */
package app.core;

/**
 * Gives the text shown for an RsException's error code.
 */
public interface ErrorMessageProvider {
    String getMessage(RsException exception);
}
