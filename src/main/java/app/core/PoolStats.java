/*
 * Immutable snapshot of four pool counts: leased, pending, available and the maximum. The counts
 * are set once in the constructor and read back through getters, and toString renders them on one
 * line.
 */
package app.core;

import java.io.Serializable;

/**
 * Stats with pool status, including available, leased items,
 * pending requests, and the maximum number requests this pool should manage.
 */
@Contract(threading = ThreadingMode.IMMUTABLE)
public class PoolStats implements Serializable {

    /**
     * A fixed serial version keeps previously serialized instances readable as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = -2807686144795228544L;

    private final int leased;
    private final int pending;
    private final int available;
    private final int max;

    /**
     * Values are stored as given, with no range or consistency checks, so negative counts or a
     * leased count above max are kept unchanged.
     */
    public PoolStats(final int leased, final int pending, final int available, final int max) {
        super();
        this.leased = leased;
        this.pending = pending;
        this.available = available;
        this.max = max;
    }

    public int getAvailable() {
        return this.available;
    }

    public int getLeased() {
        return this.leased;
    }

    public int getMax() {
        return this.max;
    }

    public int getPending() {
        return this.pending;
    }

    /**
     * Produces text such as [leased: 2; pending: 0; available: 3; max: 10], with the fields always
     * in that order.
     */
    @Override
    public String toString() {
        final StringBuilder buffer = new StringBuilder();
        buffer.append("[leased: ").append(this.leased);
        buffer.append("; pending: ").append(this.pending);
        buffer.append("; available: ").append(this.available);
        buffer.append("; max: ").append(this.max);
        buffer.append("]");
        return buffer.toString();
    }

}
