/*
 * Models a sequence of chars that runs from first toward last in signed steps, iterated by a
 * CharProgressionIterator over the stored bounds. The constructor trims last to the final char the
 * step actually reaches, so equality and hashing compare these trimmed bounds. Every empty
 * progression equals every other one.
 */
package app.core;

import kotlin.collections.CharIterator;
import kotlin.internal.ProgressionUtilKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.ranges.CharProgressionIterator;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CharProgression implements Iterable<Character>, KMappedMarker {
    @NotNull
    public static final Companion Companion = new Companion(null);
    private final char first;
    private final char last;
    private final int step;

    public CharProgression(char start, char endInclusive, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        if (step == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        }
        this.first = start;
        // getProgressionLastElement gives the last char reached without passing endInclusive.
        // Start 'a', end 'e' and step 3 yield 'a' and 'd', so last is 'd'.
        this.last = (char) ProgressionUtilKt.getProgressionLastElement(start, endInclusive, step);
        this.step = step;
    }

    @Override // java.lang.Iterable
    @NotNull
    public CharIterator iterator() {
        return new CharProgressionIterator(this.first, this.last, this.step);
    }

    public final char getFirst() {
        return this.first;
    }

    public final char getLast() {
        return this.last;
    }

    @Override // java.lang.Object
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof CharProgression) {
            // Empty progressions compare equal whatever their bounds or step. This keeps equals
            // consistent with the fixed hashCode of -1 that every empty progression returns.
            if (isEmpty() && ((CharProgression) obj).isEmpty()) {
                return true;
            }
            if (this.first != ((CharProgression) obj).first || this.last != ((CharProgression) obj).last || this.step != ((CharProgression) obj).step) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override // java.lang.Object
    public int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        return (((this.first * 31) + this.last) * 31) + this.step;
    }

    /**
     * A positive step is empty when first lies above last, and a negative step when first lies
     * below last. When first equals last, the progression always holds one element.
     */
    public boolean isEmpty() {
        return this.step > 0 ? Intrinsics.compare((int) this.first, (int) this.last) > 0 : Intrinsics.compare((int) this.first, (int) this.last) < 0;
    }

    @Override // java.lang.Object
    @NotNull
    public String toString() {
        StringBuilder sb;
        int i;
        // Descending progressions print with downTo and the step negated, so 'e' to 'a' by -2
        // prints as e downTo a step 2.
        if (this.step > 0) {
            sb = new StringBuilder();
            sb.append(this.first);
            sb.append("..");
            sb.append(this.last);
            sb.append(" step ");
            i = this.step;
        } else {
            sb = new StringBuilder();
            sb.append(this.first);
            sb.append(" downTo ");
            sb.append(this.last);
            sb.append(" step ");
            i = -this.step;
        }
        sb.append(i);
        return sb.toString();
    }

    public final int getStep() {
        return this.step;
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final CharProgression fromClosedRange(char rangeStart, char rangeEnd, int step) {
            return new CharProgression(rangeStart, rangeEnd, step);
        }

        /**
         * Public constructor that ignores its marker argument and delegates to the private one.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
