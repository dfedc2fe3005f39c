/*
 * Keeps error reports waiting for upload as a JSON array in errorlog.json. The file is loaded
 * once, when the single instance is made, and rewritten whole on every add or delete. All access
 * goes through the synchronized methods of that one instance. getAll hands out a copy, so callers
 * can loop over it while reports are added or removed.
 */
package app.core;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Error reports waiting for upload, kept in the file errorlog.json of the app's files.
 */
public class ErrorLogStore {
    private static ErrorLogStore instance;
    private final File file;
    private final List<ErrorLogItem> items = new ArrayList<>();

    private ErrorLogStore(Context context) {
        // The application context is used because the store lives as long as the process and must
        // not hold on to a screen.
        file = new File(context.getApplicationContext().getFilesDir(), "errorlog.json");
        try {
            if (file.exists()) {
                JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                for (int i = 0; i < array.length(); i++) {
                    items.add(ErrorLogItem.fromJson(array.getJSONObject(i)));
                }
            }
        } catch (IOException | JSONException e) {
            // A missing file leaves the store empty; a read or parse error keeps whatever entries
            // were read before the error.
            AppLogger.logException(e);
        }
    }

    public static synchronized ErrorLogStore getInstance(Context context) {
        if (instance == null) {
            // Only the first call's context is used; contexts passed later are ignored.
            instance = new ErrorLogStore(context);
        }
        return instance;
    }

    public synchronized List<ErrorLogItem> getAll() {
        // Returns a copy, so callers may loop over it while other threads add or delete reports.
        return new ArrayList<>(items);
    }

    public synchronized void add(ErrorLogItem item) {
        items.add(item);
        write();
    }

    /** Drops an uploaded report; false when it was not stored. */
    public synchronized boolean removeUploaded(String id) {
        return delete(id);
    }

    public synchronized boolean delete(String id) {
        for (int i = 0; i < items.size(); i++) {
            // Only the first report with this id is removed; a report with a duplicate id stays
            // stored.
            if (items.get(i).error.id.equals(id)) {
                items.remove(i);
                write();
                return true;
            }
        }
        return false;
    }

    private void write() {
        // Opening the stream empties the file, then the whole list is written again.
        try (FileOutputStream out = new FileOutputStream(file)) {
            JSONArray array = new JSONArray();
            for (ErrorLogItem item : items) {
                array.put(item.toJson());
            }
            out.write(array.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            // A failed write is only logged, and the list in memory still holds the change.
            AppLogger.logException(e);
        }
    }
}
