/*
 * loadThumbnails hands over the row list, its folder and its handler under the shared lock and
 * wakes the thread. run takes them, clears the slot, then fetches, decodes and scales each image
 * not yet cached. Only the newest list is held, and a list already taken runs to its end. The
 * cache uses the loader's own monitor rather than the shared lock.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Base64;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Loads small pictures of the PC pane's image rows from the agent ("get" over the remote
 * session), keyed "folder/name"; each one loaded is announced to the handler given. Waits on the
 * adapter's lock when idle; the adapter waits for the thread to end.
 */
public class ThumbnailLoader extends Thread {
    private final int width;
    private final int height;
    private final Object lock;
    private final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
    private ArrayList<FileItem> pending;
    private String pendingDir;
    private Handler handler;
    private volatile boolean stopped;

    public ThumbnailLoader(int width, int height, Object lock) {
        this.width = width;
        this.height = height;
        this.lock = lock;
    }

    public synchronized Bitmap getCachedBitmap(String path) {
        return cache.get(path);
    }

    public void loadThumbnails(ArrayList<FileItem> items, String dir, Handler handler) {
        synchronized (lock) {
            // A list not yet taken by run is replaced, not queued; the copy keeps later changes to
            // items away from the loop.
            pending = new ArrayList<FileItem>(items);
            pendingDir = dir;
            this.handler = handler;
            lock.notifyAll();
        }
    }

    public void requestStop() {
        stopped = true;
    }

    public synchronized void release() {
        cache.clear();
    }

    @Override
    public void run() {
        // stopped is read here and before each file, so a stop takes effect between files.
        while (!stopped) {
            ArrayList<FileItem> items;
            String dir;
            Handler h;
            synchronized (lock) {
                items = pending;
                dir = pendingDir;
                h = handler;
                pending = null;
                if (items == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        break;
                    }
                    continue;
                }
            }
            for (FileItem f : items) {
                if (f == null) {
                    continue;
                }
                // With an empty dir the key is "/name" while the request sends only the name;
                // callers of getCachedBitmap must build the key the same way.
                String key = dir + "/" + f.name;
                if (stopped || f.isDirectory || !isImage(f.name) || getCachedBitmap(key) != null) {
                    continue;
                }
                JSONObject a;
                // A failed request, or an answer without data, skips the file; it is tried again
                // only when a later list holds it.
                try {
                    a = EventTracker.getInstance().getRemoteSession().request(new JSONObject().put("cmd", "get").put("path", dir.isEmpty() ? f.name : key));
                } catch (Exception e) {
                    continue;
                }
                if (a == null || !a.has("data")) {
                    continue;
                }
                byte[] data = Base64.decode(a.optString("data"), Base64.NO_WRAP);
                // decodeByteArray gives null for bytes that are not an image, which skips the file
                // with no message.
                Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (b != null) {
                    synchronized (this) {
                        // Scaled to exactly width by height, so the aspect ratio is not kept; each
                        // cached picture is followed by one empty message 0.
                        cache.put(key, Bitmap.createScaledBitmap(b, width, height, true));
                    }
                    h.sendEmptyMessage(0);
                }
            }
        }
    }

    private static boolean isImage(String name) {
        // A name without a dot is taken whole, so a file named "gif" counts; "Photo.JPG" gives
        // "jpg" and matches.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return ext.matches("png|jpg|jpeg|bmp|gif|tiff|tif");
    }
}
