/*
 * Presents an enum's constants as a read-only List, fetching the array from a provider on first
 * use and caching it. Lookups rely on ordinals: an element counts as present only if the entry at
 * its ordinal is that same constant. Because each constant appears once, indexOf and lastIndexOf
 * return the same position. Non-enum arguments yield false or -1.
 */
package app.core;

import java.io.Serializable;

@SinceVersion(version = "1.8")
@WasExperimental
final class EnumEntriesList<T extends Enum<T>> extends AbstractList implements EnumList<T>, Serializable {

    @NonNull
    private final ActionCallback<T[]> entriesProvider;

    @Nullable
    private volatile T[] cachedValues;

    public EnumEntriesList(@NonNull ActionCallback<T[]> entriesProvider) {
        super();
        Intrinsics.checkNotNullParameter(entriesProvider, "entriesProvider");
        this.entriesProvider = entriesProvider;
    }

    // Resolves the enum constants lazily and caches them.
    private final T[] getEntries() {
        // The cache is volatile but has no lock, so two threads making a first call may both
        // invoke the provider; either resulting array is kept.
        T[] entries = this.cachedValues;
        if (entries != null) {
            return entries;
        } else {
            entries = this.entriesProvider.invoke();
            this.cachedValues = entries;
            return entries;
        }
    }

    /**
     * Wraps the resolved entries in EnumEntriesSerialized, which runs the provider first if it has
     * not run yet.
     */
    private final Object toSerializedForm() {
        return new EnumEntriesSerialized(this.getEntries());
    }

    @Override
    public int size() {
        return this.getEntries().length;
    }

    public boolean containsElement(@NonNull T element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // For a constant with ordinal 2, this compares the entry at index 2 by identity. A
        // constant of another enum type never matches.
        return ArrayUtils.getOrNull(this.getEntries(), element.ordinal()) == element;
    }

    @Override
    public final boolean contains(Object element) {
        return element instanceof Enum ? this.containsElement((T) element) : false;
    }

    @Override
    @NonNull
    public T get(int index) {
        T[] entries = this.getEntries();
        Companion.checkElementIndex(index, entries.length);
        return entries[index];
    }

    @Override
    public final int indexOf(Object element) {
        return element instanceof Enum ? this.indexOfElement((T) element) : -1;
    }

    public int indexOfElement(@NonNull T element) {
        Intrinsics.checkNotNullParameter(element, "element");
        int ordinal = element.ordinal();
        return ArrayUtils.getOrNull(this.getEntries(), ordinal) != element ? -1 : ordinal;
    }

    public int elementIndex(@NonNull T element) {
        Intrinsics.checkNotNullParameter(element, "element");
        return this.indexOf(element);
    }

    @Override
    public final int lastIndexOf(Object element) {
        return element instanceof Enum ? this.elementIndex((T) element) : -1;
    }
}
