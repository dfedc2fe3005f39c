package app.core;

import java.io.IOException;
import java.io.InputStream;

/**
 * A StreamWrapper implementation that simply wraps the provided InputStream in a WrappedInputStream.
 */
@Threaded(threading = ThreadingMode.IMMUTABLE)
public class ImmutableStreamWrapper implements StreamWrapper {

    /**
     * The class holds no state, so this single instance serves all callers.
     */
    private static final ImmutableStreamWrapper INSTANCE = new ImmutableStreamWrapper();

    public static ImmutableStreamWrapper getInstance() {
        return INSTANCE;
    }

    @Override
    public InputStream wrap(InputStream is) throws IOException {
        // Each call creates a new wrapper, so wrappers are never shared between streams.
        return new WrappedInputStream(is);
    }
}
