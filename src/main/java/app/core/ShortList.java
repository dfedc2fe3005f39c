/*
 * Collects short values into a primitive short array and copies them out, with sizing and copying
 * helpers from GrowableBuffer.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ShortList extends GrowableBuffer<short[]> {

    @NonNull private final short[] items;

    public ShortList(int i2) {
        super(i2);

        items = new short[i2];
    }

    @Override
    protected int lengthOf(@NonNull short[] lengthOf) {
        Intrinsics.checkNotNullParameter(lengthOf, "<this>");

        return lengthOf.length;
    }

    public final void add(short s) {
        short[] sArr = this.items;
        int internalSize = internalSize();
        ensureCapacity(internalSize + 1);

        sArr[internalSize] = s;
    }

    @NonNull
    public final short[] toArray() {
        // Copies into a new array of exactly size() elements, via the base class helper.
        return toArray(this.items, new short[size()]);
    }
}
