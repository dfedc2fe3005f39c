package raltetix.androidViewer.remoteview;

import java.util.ArrayList;

import app.core.ProcessListInfo;

/**
 * A titled group of process entries. It keeps the list passed in, not a copy.
 */
public class InfoSection {
    public ArrayList<ProcessListInfo.ProcessEntry> items;
    public String title;

    InfoSection(String title, ArrayList<ProcessListInfo.ProcessEntry> items) {
        this.title = title;
        this.items = items;
    }
}
