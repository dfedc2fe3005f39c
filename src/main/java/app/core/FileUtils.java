/*
 * Static helpers that return a file after making sure it and its parent directories exist on disk.
 */
package app.core;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    /**
     * An existing file is returned as it is. Otherwise the absolute parent path is created first;
     * for example, new File("a/b/c.txt") gets a/b made under the working directory, and then the
     * empty file is created. If either creation step fails, an IOException is raised.
     */
    public static File ensureFile(File file) throws IOException {
        if (file.exists()) {
            return file;
        }

        File target = file.getAbsoluteFile().getParentFile();
        if (!target.exists()) {
            if (!target.mkdirs()) {
                throw new IOException("Cannot create directories :: path = " + file.getParent());
            }
        }

        if (!file.createNewFile()) {
            throw new IOException("Cannot create file :: path = " + file.getPath());
        }

        return file;
    }

    public static File ensureFileAt(String path) throws IOException {
        File file = new File(path);
        return ensureFile(file);
    }

    private FileUtils() {}
}
