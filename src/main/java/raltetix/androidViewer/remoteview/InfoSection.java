package raltetix.androidViewer.remoteview;

import java.util.ArrayList;

import app.core.InfoList;

/**
 * A titled group of InfoList items. It keeps the list passed in, not a copy.
 */
public class InfoSection {
    public ArrayList<InfoList.Item> items;
    public String title;

    InfoSection(String title, ArrayList<InfoList.Item> items) {
        this.title = title;
        this.items = items;
    }
}
