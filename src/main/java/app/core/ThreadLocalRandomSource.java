/*
 * Implements each random operation by delegating to the calling thread's ThreadLocalRandom, so the
 * object holds no state of its own. Lower bounds are inclusive and upper bounds exclusive.
 * ThreadLocalRandom throws IllegalArgumentException for a non-positive bound or an empty range.
 * getRandom returns the current thread's generator.
 */
package app.core;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends RandomSource {
    @Override // app.core.RandomSource
    public double nextDouble2(double until) {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        return current.nextDouble(until);
    }

    @Override // app.core.RandomSource
    public int nextInt2(int from, int until) {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        return current.nextInt(from, until);
    }

    @Override // app.core.RandomSource
    public long nextLong3(long until) {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        return current.nextLong(until);
    }

    @Override // app.core.RandomSource
    public long nextLong2(long from, long until) {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        return current.nextLong(from, until);
    }

    @Override // app.core.RandomSource
    @NotNull
    public Random getRandom() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        return current;
    }
}
