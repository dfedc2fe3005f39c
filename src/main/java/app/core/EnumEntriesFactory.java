/*
 * Builds EnumEntriesList instances in two ways: from a callback that supplies the enum array, or
 * from an array already in hand. fromArray wraps that array in a local callback that returns the
 * same array.
 */
package app.core;

public final class EnumEntriesFactory {
    @SinceVersion(version = "1.8")
    @WasExperimental
    @NonNull
    @PublishedApi
    public static final <E extends Enum<E>> EnumList<E> fromProvider(@NonNull ActionCallback<E[]> entriesProvider) {
        Intrinsics.checkNotNullParameter(entriesProvider, "entriesProvider");
        return new EnumEntriesList<>(entriesProvider);
    }

    @SinceVersion(version = "1.8")
    @WasExperimental
    @NonNull
    @PublishedApi
    public static final <E extends Enum<E>> EnumList<E> fromArray(@NonNull E[] entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        final class ArrayEntries extends FunctionBase<E[]> implements ActionCallback<E[]> {
            ArrayEntries() {
                super(0);
            }

            @Override
            @NonNull
            public final E[] invoke() {
                return entries;
            }
        }
        // size() is called once on the new list before it is returned, and its result is
        // discarded.
        EnumEntriesList<E> list = new EnumEntriesList<>(new ArrayEntries());
        list.size();
        return list;
    }
}
