/*
 * Loads public suffix rules into a PublicSuffixMatcher, either lazily from a bundled classpath
 * resource as a shared default or on demand from a URL or a file. Both loaders open a stream,
 * parse it as UTF-8 with PublicSuffixParser and close it whatever the outcome.
 */
package app.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Arrays;

@Contract(threading = ThreadingMode.SAFE)
public final class PublicSuffixListLoader {
    /**
     * Volatile so that a thread seeing a non-null value also sees the fully built matcher under
     * double-checked locking.
     */
    private static volatile PublicSuffixMatcher instance;

    public static PublicSuffixMatcher getDefaultList() {
        // The unlocked check skips the lock once the list is loaded; the check inside the lock
        // stops two threads from both loading it.
        if (instance == null) {
            Class<PublicSuffixListLoader> clazz = PublicSuffixListLoader.class;
            synchronized (clazz) {
                if (instance == null) {
                    URL defaultResource = clazz.getResource("/mozilla/public-suffix-list.txt");
                    if (defaultResource != null) {
                        try {
                            // On an IOException the failure is logged when warnings are enabled
                            // and instance stays null, so this call returns null and the next call
                            // tries again.
                            instance = loadFromUrl(defaultResource);
                        } catch (IOException e) {
                            Logger2 log = new Logger2(clazz);
                            if (log.isWarnEnabled()) {
                                log.warn("Failure loading public suffix list from default resource", e);
                            }
                        }
                    } else {
                        // Without the resource, the default matcher knows only the suffix "com".
                        instance = new PublicSuffixMatcher(Arrays.asList("com"), null);
                    }
                }
            }
        }
        return instance;
    }

    private static PublicSuffixMatcher parseStream(InputStream instream) throws IOException {
        return new PublicSuffixMatcher(new PublicSuffixParser().parseLists(new InputStreamReader(instream, StandardCharset.UTF_8)));
    }

    public static PublicSuffixMatcher loadFromUrl(URL url) throws IOException {
        Args.notNull(url, "URL");
        InputStream in = url.openStream();
        try {
            return parseStream(in);
        } finally {
            // Closing in finally releases the stream even when parsing throws.
            in.close();
        }
    }

    public static PublicSuffixMatcher loadFromFile(File file) throws IOException {
        Args.notNull(file, "File");
        InputStream in = new FileInputStream(file);
        try {
            return parseStream(in);
        } finally {
            in.close();
        }
    }
}
