/*
 * Static helpers that build ranges over doubles, floats and comparable values, test whether an
 * element is in a range, and check a step flag. The rangeTo overloads return ranges that include
 * their end, and the rangeUntil overloads return ranges that exclude it. The generic overloads
 * pass both bounds to ParameterChecks.checkNotNull before constructing the range.
 */
package app.core;

class RangeFunctions {
    public RangeFunctions() {
    }

    @InlineOnlyMarker
    @AvailableSince(version = "1.3")
    private static final <T, R extends InclusiveRange<T> & Iterable<? extends T>> boolean contains(R range, T element) {
        ParameterChecks.checkNotNull(range, "<this>");
        return element != null && range.contains((Comparable) element);
    }

    @InlineOnlyMarker
    @AvailableSince(version = "1.7")
    @ExperimentalMarker
    private static final <T, R extends ExclusiveEndRange<T> & Iterable<? extends T>> boolean contains(R range, T element) {
        ParameterChecks.checkNotNull(range, "<this>");
        return element != null && range.contains((Comparable) element);
    }

    @AvailableSince(version = "1.1")
    @NeverNull
    public static final InclusiveFloatingRange<Double> rangeTo(double start, double endInclusive) {
        return new InclusiveDoubleRange(start, endInclusive);
    }

    @AvailableSince(version = "1.1")
    @NeverNull
    public static final InclusiveFloatingRange<Float> rangeTo(float start, float endInclusive) {
        return new InclusiveFloatRange(start, endInclusive);
    }

    @NeverNull
    public static final <T extends Comparable<? super T>> InclusiveRange<T> rangeTo(@NeverNull T start, @NeverNull T that) {
        ParameterChecks.checkNotNull(start, "<this>");
        ParameterChecks.checkNotNull(that, "that");
        return new InclusiveComparableRange<>(start, that);
    }

    @AvailableSince(version = "1.7")
    @ExperimentalMarker
    @NeverNull
    public static final ExclusiveEndRange<Double> rangeUntil(double start, double endExclusive) {
        return new ExclusiveEndDoubleRange(start, endExclusive);
    }

    @AvailableSince(version = "1.7")
    @ExperimentalMarker
    @NeverNull
    public static final ExclusiveEndRange<Float> rangeUntil(float start, float endExclusive) {
        return new ExclusiveEndFloatRange(start, endExclusive);
    }

    @AvailableSince(version = "1.7")
    @ExperimentalMarker
    @NeverNull
    public static final <T extends Comparable<? super T>> ExclusiveEndRange<T> rangeUntil(@NeverNull T start, @NeverNull T that) {
        ParameterChecks.checkNotNull(start, "<this>");
        ParameterChecks.checkNotNull(that, "that");
        return new ExclusiveEndComparableRange<>(start, that);
    }

    /**
     * Only the boolean decides the outcome, and step is used just for the message. For example,
     * checkStep(false, -2) throws "Step must be positive, was: -2.", while checkStep(true, -2)
     * returns normally.
     */
    public static final void checkStep(boolean isPositive, @NeverNull Number step) {
        ParameterChecks.checkNotNull(step, "step");
        if (!isPositive) {
            throw new IllegalArgumentException("Step must be positive, was: " + step + '.');
        }
    }
}
