/*
 * Base of the explorer's two panes: the folder path, its rows, select mode and the copy list that
 * a paste into the other pane reads. Subclasses say whether they are the phone side and when the
 * folder is the top one, and EventTracker drives both panes through these shared fields.
 */
package app.core;

import java.util.ArrayList;

/**
 * One pane of the explorer: the folder shown, its rows (a ".." row first below the top folder),
 * select mode and the rows copied from it for a paste into the other pane.
 */
public abstract class ExplorerSession {
    protected String currentPath = "";
    protected String previousPath = "";
    protected ArrayList<FileItem> fileList = new ArrayList<FileItem>();
    protected ArrayList<FileItem> copyList = new ArrayList<FileItem>();
    protected boolean selectMode;

    public abstract boolean isLocal();

    /** The folder shown is the top one (no ".." row). */
    public abstract boolean isRootDirectory();

    public String getCurrentPath() {
        return currentPath;
    }

    public void setCurrentPath(String path) {
        // The old folder is kept as the previous path, one step back only.
        previousPath = currentPath;
        currentPath = path;
    }

    public String getPreviousPath() {
        return previousPath;
    }

    public ArrayList<FileItem> getFileList() {
        return fileList;
    }

    /** items is a top-folder listing: it has no ".." row. */
    public boolean isRootList(ArrayList<FileItem> items) {
        // An empty list also counts as a top-folder listing.
        return items.isEmpty() || !"..".equals(items.get(0).name);
    }

    /** The pane has shown the new rows: checks of rows no longer listed are gone. */
    public void onListChanged() {
        // Select mode ends only when no listed row is still checked; a single checked row keeps it
        // on.
        if (selectMode) {
            for (FileItem f : fileList) {
                if (f.checked) {
                    return;
                }
            }
            selectMode = false;
        }
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public ArrayList<FileItem> getCopyList() {
        return copyList;
    }
}
