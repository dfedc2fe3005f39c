package app.core;

import java.text.SimpleDateFormat;
import java.util.Date;

/** One row of an explorer pane: a file or folder of the phone or of the agent PC. */
public class FileItem {
    public String name;
    public boolean isDirectory;
    public long size;
    /** Last change, in milliseconds since 1970. */
    public long date;
    public boolean checked;

    public FileItem(String name, boolean isDirectory, long size, long date) {
        this.name = name;
        this.isDirectory = isDirectory;
        this.size = size;
        this.date = date;
    }

    public String getDateText() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(date));
    }
}
