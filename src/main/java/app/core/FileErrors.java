/*
 * Builds a java.nio FileSystemException, passing the message as its file argument.
 */
package app.core;

import java.nio.file.FileSystemException;

public final class FileErrors {
    public static FileSystemException create(String message) {
        return new FileSystemException(message);
    }
}
