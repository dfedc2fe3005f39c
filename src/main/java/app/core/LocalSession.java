/*
 * Shows the device's external storage in a file pane. The pane starts at the storage root, and
 * `currentPath` and `fileList` come from `ExplorerSession`. `reloadFiles` reads the current
 * folder, sorts its entries, prepends a parent entry when below the root, then replaces `fileList`
 * and sends an event.
 */
package app.core;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/** The phone's pane: shared storage, from its top folder down. */
public class LocalSession extends ExplorerSession {
    /**
     * Read once at construction. `isRootDirectory` compares `currentPath` to this by exact string,
     * so the same folder written with a trailing slash would not count as the root.
     */
    private final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    public LocalSession() {
        currentPath = rootPath;
    }

    @Override
    public boolean isLocal() {
        return true;
    }

    @Override
    public boolean isRootDirectory() {
        return currentPath.equals(rootPath);
    }

    /** Reads the current folder again (folders first, by name) and tells the local pane (11/101). */
    public void reloadFiles() {
        ArrayList<FileItem> list = new ArrayList<FileItem>();
        // `listFiles` returns null when the path is not a readable directory. The list then stays
        // empty, holding at most the ".." entry.
        File[] files = new File(currentPath).listFiles();
        if (files != null) {
            for (File f : files) {
                // Folders get size 0 instead of `File.length`, whose value for a directory is not
                // meaningful.
                list.add(new FileItem(f.getName(), f.isDirectory(), f.isDirectory() ? 0 : f.length(), f.lastModified()));
            }
        }
        Collections.sort(list, new Comparator<FileItem>() {
            @Override
            public int compare(FileItem a, FileItem b) {
                if (a.isDirectory != b.isDirectory) {
                    return a.isDirectory ? -1 : 1;
                }
                return a.name.compareToIgnoreCase(b.name);
            }
        });
        // Added after sorting so ".." is always first, whatever name order the sort produced.
        if (!isRootDirectory()) {
            list.add(0, new FileItem("..", true, 0, 0));
        }
        // Assigns a new list rather than changing the old one, so holders of the previous list see
        // no change.
        fileList = list;
        EventTracker.getInstance().sendEvent(11, 101, 0, null);
    }
}
