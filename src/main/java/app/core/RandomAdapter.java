/*
 * Presents a RandomSource as a java.util.Random by forwarding each value request to impl. Because
 * next is forwarded too, inherited Random methods also draw from impl. Seeding is refused after
 * the first setSeed call.
 */
package app.core;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

final class RandomAdapter extends Random
{
    private static final long serialVersionUID = 0L;

    @NotNullRef
    private final RandomSource impl;

    /**
     * Starts false and is set by the first setSeed call.
     */
    private boolean seedSet;

    @NotNullRef
    private static final Companion Companion = new Companion(null);

    public RandomAdapter(@NotNullRef RandomSource impl)
    {
        super();

        Intrinsics.checkNotNullParameter(impl, "impl");

        this.impl = impl;
    }

    @NotNullRef
    public final RandomSource getImpl()
    {
        return impl;
    }

    @Override
    protected int next(int bitCount)
    {
        return impl.next(bitCount);
    }

    @Override
    public boolean nextBoolean()
    {
        return impl.nextBoolean();
    }

    @Override
    public void nextBytes(@NotNullRef byte[] bytes)
    {
        Intrinsics.checkNotNullParameter(bytes, "bytes");
        impl.nextBytes(bytes);
    }

    @Override
    public double nextDouble()
    {
        return impl.nextDouble();
    }

    @Override
    public float nextFloat()
    {
        return impl.nextFloat();
    }

    @Override
    public int nextInt()
    {
        return impl.nextInt();
    }

    @Override
    public long nextLong()
    {
        return impl.nextLong();
    }

    @Override
    public void setSeed(long seed)
    {
        // The Random superclass constructor calls setSeed during construction, so that first call
        // must pass. Its seed is discarded and impl is not reseeded, and every later call throws.
        if (seedSet) {
            throw new UnsupportedOperationException("Setting seed is not supported.");
        }

        seedSet = true;
    }

    @Override
    public int nextInt(int bound)
    {
        // Bound checking, such as for zero or negative bounds, is left to impl.nextIntBound.
        return impl.nextIntBound(bound);
    }

    private static final class Companion
    {
        private Companion()
        {
            // NOOP
        }

        public Companion(ConstructorMarker constructorMarker)
        {
            this();
        }
    }
}
