package app.core;

public final class TimeRangeFactory {
   @NonNull
   public static final TimeRange create(@NonNull TimeRange.Companion companion, long start, long endInclusive) {
      // Both bounds are taken as milliseconds and converted to durations, with the end kept
      // inclusive.
      return new TimeRangeImpl(Durations.fromMillis(start), Durations.fromMillis(endInclusive));
   }

   // Default-argument variant: bit 1 of the mask selects the default start, bit 2 the default end
   public static TimeRange create$default(TimeRange.Companion companion, long start, long endInclusive, int mask, Object unused) {
      // For example, mask 2 keeps the given start and uses the default end.
      return create(companion, (mask & 1) != 0 ? Durations.Companion.defaultStart() : start,
              (mask & 2) != 0 ? Durations.Companion.defaultEnd() : endInclusive);
   }
}
